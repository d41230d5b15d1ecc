/*
 * Abstract JUnit base for the app's Robolectric tests. Before each test it starts a PinServer and
 * the host pieces, keeps the recording media store, and keeps the application context. After each
 * test it stops the server and clears the singletons, so the next test's application starts fresh.
 * The helpers launch MainActivity, put text on the clipboard, wait on a condition, and fetch the
 * latest download dialog, toast, or tab fragment.
 */
package muu.downloader.pinterest;

import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.dialog.DownloadDialog;
import app.history.HistoryFragment;
import app.history.LinkFragment;
import muu.downloader.pinterest.activity.MainActivity;

/**
 * Base of the app's tests: the sample pin server, the host's part, and a fresh app each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public PinServer server;
    /**
     * Holds every ContentValues that the app inserts into the media store during the current test.
     */
    public AppHost.RecordingMediaStore mediaStore;
    public Context app;

    @Before
    public void startHost() throws Exception {
        server = new PinServer();
        mediaStore = AppHost.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void resetHost() throws Exception {
        server.stop();
        // The reset runs after the server stops; it clears the singletons that would otherwise
        // keep this test's application into the next one.
        AppHost.reset();
    }

    public ActivityController<MainActivity> launch() {
        // setup() drives the activity through create, start, resume and visible, so its fragments
        // exist when this returns.
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
    }

    public void copy(String text) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("link", text));
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Fails the test with "timed out" if the condition does not hold within 20 s of looper
        // time.
        assertTrue("timed out", AppHost.idleUntil(condition, 20000));
    }

    public static DownloadDialog dialog() {
        // Returns null when the latest dialog is something else, which lets callers use dialog()
        // != null as a wait condition.
        return ShadowDialog.getLatestDialog() instanceof DownloadDialog ? (DownloadDialog) ShadowDialog.getLatestDialog() : null;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static LinkFragment linkTab(MainActivity main) {
        return (LinkFragment) main.fragments.get(0);
    }

    public static HistoryFragment historyTab(MainActivity main) {
        return (HistoryFragment) main.fragments.get(1);
    }
}
