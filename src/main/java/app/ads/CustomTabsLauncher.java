/*
 * Action that opens a URI in a Custom Tab tied to the binder's session, limited to the package
 * chosen by PackageNameResolver, and then unbinds the binder.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.google.android.gms.ads.internal.util.AdUtil;
import com.google.android.gms.internal.ads.CustomTabsBinder;

import adsupport.ActionCallback;
import adsupport.PackageNameResolver;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;

public final class CustomTabsLauncher implements ActionCallback {
	public final Context context;
	public final Uri uri;
	public final CustomTabsBinder binder;

	public CustomTabsLauncher(AdUtil util, CustomTabsBinder binder, Context context, Uri uri) {
		this.binder = binder;
		this.context = context;
		this.uri = uri;
	}

	/**
	 * The context must be an Activity: it is cast for unbind, and a non-Activity context fails
	 * with ClassCastException only after the tab has launched.
	 */
	@Override
	public final void execute() {
		CustomTabsSession session = this.binder.getSession();
		CustomTabsIntent tabsIntent = new CustomTabsIntent.Builder(session).build();
		// Setting the package pins the intent to one browser app instead of letting the system
		// choose.
		tabsIntent.intent.setPackage(PackageNameResolver.resolve(this.context));
		tabsIntent.launchUrl(this.context, this.uri);
		this.binder.unbind((Activity) this.context);
	}
}
