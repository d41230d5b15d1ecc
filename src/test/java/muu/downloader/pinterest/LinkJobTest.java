/*
 * Loads Pinterest links on the link screen against the local pin server, then checks the download
 * dialog, its media rows and the error toasts. Links arrive from the clipboard at launch or are
 * typed. urls turns the dialog's beans into short "file type" strings so a whole list compares in
 * one assertion. type enters a link and submits it the way a keyboard would.
 */
package muu.downloader.pinterest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.dialog.DownloadDialog;
import app.history.LinkFragment;
import muu.downloader.pinterest.activity.MainActivity;
import muu.downloader.pinterest.model.AcquireBean;

public class LinkJobTest extends AppTest {
    /**
     * Keeps only the last path segment of each download URL plus the bean's type, so
     * ".../media/s736.png" with type 0 becomes "s736.png 0". This keeps the server's free port out
     * of the assertions.
     */
    static List<String> urls(DownloadDialog dialog) {
        List<String> urls = new ArrayList<>();
        for (AcquireBean bean : dialog.beans) {
            urls.add(bean.getDownloadUrl().substring(bean.getDownloadUrl().lastIndexOf('/') + 1) + " " + bean.getType());
        }
        return urls;
    }

    LinkFragment type(MainActivity main, String link) {
        LinkFragment tab = linkTab(main);
        tab.urlEditText.setText(link);
        // Firing IME_ACTION_DONE submits the text that was just set, with no key events.
        tab.urlEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        return tab;
    }

    @Test
    public void aCopiedLinkIsLoadedAndItsMediaListedOncePerUrl() throws Exception {
        // The link is put on the clipboard before launch, and the assertion below shows it lands
        // in the URL field with no typing.
        copy(server.url("pinterest.com/pin/200"));
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        await(() -> dialog() != null);
        DownloadDialog dialog = dialog();
        assertEquals(server.url("pinterest.com/pin/200"), linkTab(main).urlEditText.getText().toString());
        // Pin 200 has four image entries, two of them the same s736.png, yet only three rows
        // appear because each URL is listed once.
        assertEquals(List.of("s736.png 0", "s236.jpg 0", "s60.jpg 0"), urls(dialog));
        assertEquals("Ann", dialog.nameText.getText().toString());
        assertFalse(linkTab(main).loadingDialog.isShowing());

        // The paste button with the same link shown reopens the dialog without loading again.
        dialog.dismiss();
        // Holding this reference lets assertSame prove that the paste button reused the loaded
        // list instead of parsing again.
        List<AcquireBean> loaded = linkTab(main).acquireBeans;
        main.findViewById(R.id.pasteBtn).performClick();
        assertSame(loaded, linkTab(main).acquireBeans);
        assertTrue(dialog.isShowing());

        // Leaving the screen ends the fragment's parse Timer.
        Timer timer = linkTab(main).timer;
        // After destroy, Timer.schedule throwing IllegalStateException is the visible sign that
        // the timer was cancelled.
        controller.pause().stop().destroy();
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    @Test
    public void typedLinksOfEachKindAndTheirErrors() throws Exception {
        // An empty clipboard means nothing loads at launch, so every link below is typed.
        copy("");
        MainActivity main = launch().get();
        main.howToUseLayout.performClick();

        // pin.it paths reach the server as a 302 redirect to the matching pin page, so this covers
        // short links; pin 100 gives only its video.
        type(main, server.url("pin.it/100"));
        await(() -> dialog() != null);
        assertEquals(List.of("clip.mp4 1"), urls(dialog()));
        dialog().dismiss();

        type(main, server.url("pinterest.com/pin/300"));
        // Also requiring isShowing means a dialog that is already dismissed cannot end the wait.
        await(() -> dialog() != null && dialog().isShowing());
        assertEquals(List.of("p1big.jpg 0", "p2.mp4 1"), urls(dialog()));
        dialog().dismiss();

        main.findViewById(R.id.gotoPinterestFBtn).performClick();
        assertEquals("Please install the Pinterest app", toast());

        // A link to another host is rejected at once: the text turns red and a toast appears, with
        // no waiting.
        LinkFragment tab = type(main, "https://example.com/pin/1");
        assertEquals(app.getColor(R.color.red), tab.urlEditText.getCurrentTextColor());
        assertEquals("This is not a Pinterest link", toast());

        // Each pair holds a server path and its expected toast: 400 has no page JSON, 500 has no
        // pins, 600 is a story without media, and the unknown path gets a 404.
        String[][] errors = {{"pinterest.com/pin/400", "Parsing failed"}, {"pinterest.com/pin/500", "Nothing found"},
                {"pinterest.com/pin/600", "This is not a video link"}, {"pinterest.com/nothing/1", "Parsing failed"}};
        for (String[] error : errors) {
            // Resetting first makes the wait catch the new toast rather than the one from the
            // previous attempt.
            ShadowToast.reset();
            type(main, server.url(error[0]));
            await(() -> toast() != null);
            assertEquals(error[0], error[1], toast());
            assertFalse(tab.loadingDialog.isShowing());
            // The paste button loads the failed link again rather than showing the last results.
            ShadowToast.reset();
            main.findViewById(R.id.pasteBtn).performClick();
            await(() -> toast() != null);
            assertEquals(error[0], error[1], toast());
        }
    }
}
