package app.ads;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.google.android.gms.ads.internal.util.g_2;
import com.google.android.gms.internal.ads.m0_2;

import adsupport.ActionCallback;
import adsupport.PackageNameResolver;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;

public final class CustomTabsLauncher implements ActionCallback {
	public final Context context;
	public final Uri uri;
	public final m0_2 factory;

	public CustomTabsLauncher(g_2 util, m0_2 factory, Context context, Uri uri) {
		this.factory = factory;
		this.context = context;
		this.uri = uri;
	}

	@Override
	public final void execute() {
		CustomTabsSession session = this.factory.c();
		CustomTabsIntent tabsIntent = new CustomTabsIntent.Builder(session).build();
		// Pins the intent to the resolved package so only that package can handle it.
		tabsIntent.intent.setPackage(PackageNameResolver.resolve(this.context));
		tabsIntent.launchUrl(this.context, this.uri);
		this.factory.b((Activity) this.context);
	}
}
