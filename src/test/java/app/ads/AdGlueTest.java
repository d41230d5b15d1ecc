/*
 * Tests the ad-support glue classes against the app and test server that AppTest provides, using
 * Robolectric shadows. They cover Volley requests that settle futures, a Binder proxy and stub for
 * scheduling work, the Ads log helper and a lifecycle-driven layout listener. They also cover
 * histogram bucketing, Custom Tabs launching and a Handler that logs and rethrows. Each test
 * builds its objects directly and checks them through ShadowLog, the shadow package manager or the
 * intents that were started.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.browser.customtabs.CustomTabsService;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.CustomTabsBinder;
import com.google.android.gms.internal.ads.SettableFuture;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import adsupport.FeatureFlags;
import muu.downloader.pinterest.AppTest;

public class AdGlueTest extends AppTest {
    <T> T result(Future<T> future) throws Exception {
        // Waits through await until isDone holds, so the get that follows returns or throws at
        // once instead of blocking on an unfinished request.
        await(future::isDone);
        return future.get();
    }

    @Test
    public void volleyRequestsDeliverIntoTheirFutures() throws Exception {
        RequestQueue queue = Volley.newRequestQueue(app);
        SettableFuture<NetworkResponse> got = new SettableFuture<>();
        // The future receives the whole NetworkResponse; the asserts expect the media URL to serve
        // 4096 bytes with status 200.
        queue.add(new HttpGetRequest(server.url("pinterest.com/media/a.jpg"), null, got));
        NetworkResponse response = result(got);
        assertEquals(200, response.statusCode);
        assertEquals(4096, response.data.length);

        ResponseFuture<String> text = new ResponseFuture<>(new ResponseFutureFactory());
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Test", "1");
        ByteBodyRequest post = new ByteBodyRequest(null, Request.Method.POST, server.url("pinterest.com/media/b.jpg"), text,
                new UrlLoadErrorListener(null, "b", text), "body".getBytes(), headers, new adsupport.DebugMode(null));
        // The header map passed to the constructor is what getHeaders returns.
        assertEquals("1", post.getHeaders().get("X-Test"));
        queue.add(post);
        assertEquals(4096, result(text).length());
        // With null headers, getHeaders still gives an empty map, not null.
        assertTrue(new ByteBodyRequest(null, 0, "u", text, null, null, null, null).getHeaders().isEmpty());

        SettableFuture<NetworkResponse> missing = new SettableFuture<>();
        // The unknown path must fail: get has to throw, and the cause must be a VolleyError.
        queue.add(new HttpGetRequest(server.url("missing"), null, missing));
        await(missing::isDone);
        try {
            missing.get();
            throw new AssertionError("no error");
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof VolleyError);
        }
        ResponseFuture<String> failed = new ResponseFuture<>(null);
        // Called directly, the error listener completes its future with null rather than an
        // exception, and logs under Ads a message that starts with the URL and a newline.
        new UrlLoadErrorListener(null, "http://x", failed).onErrorResponse(new VolleyError("down"));
        assertNull(failed.get());
        assertTrue(ShadowLog.getLogsForTag("Ads").get(0).msg.startsWith("Failed to load URL: http://x\n"));
    }

    @Test
    public void workCallsCrossTheBinder() throws Exception {
        List<Object> received = new ArrayList<>();
        // The overrides record what reaches the stub side of the Binder, so the list shows both
        // the order of calls and the unwrapped values.
        WorkManagerUtilStub stub = new WorkManagerUtilStub() {
            @Override
            public boolean scheduleWork(IObjectWrapper wrapped, String name, String workClass) {
                received.add(ObjectWrapper.unwrap(wrapped));
                received.add(name + " " + workClass);
                return true;
            }

            @Override
            public void cancelWork(IObjectWrapper wrapped) {
                received.add("cancel " + ObjectWrapper.unwrap(wrapped));
            }
        };
        // The proxy wraps the stub's own binder, so each call goes through the transaction in this
        // process and ObjectWrapper.unwrap yields the app object compared below.
        WorkManagerUtilProxy proxy = new WorkManagerUtilProxy(stub.asBinder());
        assertTrue(proxy.scheduleWork(ObjectWrapper.wrap(app), "offline_ping", "PingWorker"));
        proxy.cancelWork(ObjectWrapper.wrap("all"));
        assertEquals(List.of(app, "offline_ping PingWorker", "cancel all"), received);
    }

    @Test
    public void adLogLogsOnlyWhenAllowedAndLongTextsLineByLine() {
        // Making the tag loggable first shows that the silent call is held back by the
        // verboseLogging flag, not by Log's level filter.
        ShadowLog.setLoggable("Ads", Log.VERBOSE);
        AdLog.log("hidden");
        assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
        FeatureFlags.verboseLogging.set(true);
        try {
            AdLog.log("short");
            // The 4000-character first line is logged whole under Ads, and each line after it goes
            // to Ads-cont in order.
            AdLog.log("a".repeat(4000) + "\nsecond\nthird");
            List<ShadowLog.LogItem> ads = ShadowLog.getLogsForTag("Ads");
            assertEquals(List.of("short", "a".repeat(4000)), List.of(ads.get(0).msg, ads.get(1).msg));
            assertEquals("second", ShadowLog.getLogsForTag("Ads-cont").get(0).msg);
            assertEquals("third", ShadowLog.getLogsForTag("Ads-cont").get(1).msg);
        } finally {
            // The flag is static, so it is reset in finally to keep it from leaking into other
            // tests even when an assert fails.
            FeatureFlags.verboseLogging.set(false);
        }
    }

    @Test
    public void theLayoutListenerIsAttachedOnlyWhileStartedAndResumed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        List<String> layouts = new ArrayList<>();
        ViewTreeObserver.OnGlobalLayoutListener listener = () -> layouts.add("layout");
        GlobalLayoutWatcher watcher = new GlobalLayoutWatcher(activity, view, listener, null);
        // Resumed but not started: the watcher must stay detached, as it needs both states.
        watcher.onResume();
        assertFalse(watcher.attached);
        watcher.onStart();
        assertTrue(watcher.attached);
        // A layout dispatched on the decor view's observer reaches the listener, so that observer
        // is where attaching registers it.
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(1, layouts.size());
        // Pausing alone detaches, so the second dispatch leaves the count at 1.
        watcher.onPause();
        assertFalse(watcher.attached);
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(1, layouts.size());
        // Still started, so resuming attaches again; stopping then detaches.
        watcher.onResume();
        assertTrue(watcher.attached);
        watcher.onStop();
        assertFalse(watcher.attached);
    }

    @Test
    public void histogramBucketsAreHalfOpenAndFractionsCountEverySample() {
        // Two buckets, low from 0 to 10 and high from 10 to 20.
        Histogram histogram = new Histogram(new HistogramSpec(List.of("low", "high"), List.of(0.0, 10.0), List.of(10.0, 20.0)), null);
        for (double sample : new double[]{0, 9.9, 10, 25}) {
            histogram.addSample(sample);
        }
        List<HistogramBucket> buckets = histogram.toBuckets();
        // 0 and 9.9 fall in low and 10 in high, since upper bounds are exclusive; 25 fits no
        // bucket but still counts among the four samples, so the fractions are 2/4 = 0.5 and 1/4 =
        // 0.25.
        assertEquals(2, buckets.get(0).count);
        assertEquals(1, buckets.get(1).count);
        assertEquals(0.5, buckets.get(0).fraction, 0);
        assertEquals(0.25, buckets.get(1).fraction, 0);
        assertEquals("high", buckets.get(1).label);
    }

    @Test
    public void customTabsOpenInTheResolvedBrowser() {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Registers a browser activity for plain http VIEW intents; its package is the one the
        // launched intent must name.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), browser);
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = "com.example.browser";
        service.serviceInfo.name = "Tabs";
        // The same package is also registered as offering the Custom Tabs connection service.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage("com.example.browser"), service);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new CustomTabsLauncher(null, new CustomTabsBinder(), activity, Uri.parse("https://ads.example/landing")).execute();
        // The started intent must be a VIEW of the landing URL, addressed to that package.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://ads.example/landing", opened.getDataString());
        assertEquals("com.example.browser", opened.getPackage());
    }

    @Test
    public void theHandlerReportsAndRethrowsWhatDispatchThrows() {
        AdMobHandler handler = new AdMobHandler(Looper.getMainLooper());
        IllegalStateException thrown = new IllegalStateException("in ad code");
        try {
            // The message's callback throws; dispatchMessage must let the very same exception out
            // and log it under Ads as the throwable.
            handler.dispatchMessage(android.os.Message.obtain(handler, () -> {
                throw thrown;
            }));
            throw new AssertionError("not rethrown");
        } catch (IllegalStateException e) {
            assertSame(thrown, e);
        }
        assertSame(thrown, ShadowLog.getLogsForTag("Ads").get(0).throwable);
    }
}
