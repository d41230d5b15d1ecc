/*
 * Robolectric tests of how shared text reaches the app. The share helper starts ShareToActivity
 * with a plain-text ACTION_SEND intent. A Pinterest pin link found in that text is forwarded to
 * MainActivity, which puts it in the link field and opens a result dialog. Any other text gets a
 * toast and starts no activity.
 */
package muu.downloader.pinterest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import muu.downloader.pinterest.activity.MainActivity;
import muu.downloader.pinterest.activity.ShareToActivity;
import muu.downloader.pinterest.model.APPUser;

public class ShareTest extends AppTest {
    /**
     * Runs the activity through its whole startup with the text as EXTRA_TEXT, so the intent is
     * handled before the activity is returned.
     */
    ShareToActivity share(String text) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        return Robolectric.buildActivity(ShareToActivity.class, send).setup().get();
    }

    @Test
    public void aSharedPinLinkOpensTheAppAndIsLoadedOnce() throws Exception {
        copy("");
        // The link comes after other words, so the activity must find it inside the text.
        Intent next = shadowOf(share("Look at this " + server.httpsUrl("pinterest.com/pin/200"))).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        await(() -> dialog() != null);
        assertEquals(server.httpsUrl("pinterest.com/pin/200"), linkTab(main).urlEditText.getText().toString());
        // The pin served by the test server yields three beans in the dialog.
        assertEquals(3, dialog().beans.size());
        // The stored share URL is empty again once the link has been handed on.
        assertEquals("", APPUser.getIntance().getShareUrl());

        dialog().dismiss();
        // A second MainActivity starts after the dismissal; idling up to 500 ms and finding the
        // dialog hidden shows the link is not loaded again.
        Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.idleUntil(() -> false, 500);
        assertEquals(false, dialog().isShowing());
    }

    @Test
    public void otherTextOpensNothing() {
        // A link to another host is turned away just like text with no link at all.
        assertNull(shadowOf(share("Look at this https://example.com/a")).getNextStartedActivity());
        assertEquals("This is not a Pinterest link", toast());
        // The reset keeps the first toast from satisfying the second check.
        ShadowToast.reset();
        ShareToActivity plain = share("no link here");
        assertNull(shadowOf(plain).getNextStartedActivity());
        assertTrue(plain.isFinishing());
        assertEquals("This is not a Pinterest link", toast());
        assertEquals("", APPUser.getIntance().getShareUrl());
    }
}
