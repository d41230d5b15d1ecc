/*
 * Checks the main screen's two tabs, its first-launch guide, and the order in which back presses
 * unwind its states. color reads the title color of a tab's custom view, which is how these tests
 * tell which tab is selected. The first-launch flag is kept in APPUser, so closing the guide in
 * one launch keeps it hidden on the next.
 */
package muu.downloader.pinterest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import muu.downloader.pinterest.activity.MainActivity;
import muu.downloader.pinterest.model.APPUser;

public class MainActivityTest extends AppTest {
    static int color(MainActivity main, int tab) {
        // Reads the title TextView inside the tab's custom view, so a tab without a custom view
        // would fail here with a NullPointerException.
        return ((TextView) main.tabLayout.getTabAt(tab).getCustomView().findViewById(R.id.title)).getCurrentTextColor();
    }

    @Test
    public void opensOnTheUrlTabWithTheGuideOnFirstLaunchOnly() throws Exception {
        MainActivity main = launch().get();
        assertEquals("URL", main.tabLayout.getTabAt(0).getText());
        assertEquals("History", main.tabLayout.getTabAt(1).getText());
        assertEquals(app.getColor(R.color.tab_select), color(main, 0));
        assertEquals(app.getColor(R.color.tab_no_select), color(main, 1));
        assertEquals(View.VISIBLE, main.settingImage.getVisibility());
        assertEquals(View.VISIBLE, main.howToUseImage.getVisibility());
        assertEquals(View.VISIBLE, main.howToUseLayout.getVisibility());
        assertEquals(2, main.howToUseViewPager.getAdapter().getCount());

        main.howToUseViewPager.setCurrentItem(1);
        // The condition is never true, so this idles for the whole span it is given, letting the
        // pager settle on page 1 before the close click.
        AppHost.idleUntil(() -> false, 100);
        main.findViewById(R.id.howToUseCloseBtn).performClick();
        assertEquals(View.GONE, main.howToUseLayout.getVisibility());
        assertFalse(APPUser.getIntance().isFirst());

        main.viewPager.setCurrentItem(1);
        assertEquals(app.getColor(R.color.tab_select), color(main, 1));
        assertEquals(View.VISIBLE, main.deleteImage.getVisibility());

        // A second launch reads the stored flag, so the guide stays hidden until the help icon is
        // tapped.
        MainActivity again = launch().get();
        assertEquals(View.GONE, again.howToUseLayout.getVisibility());
        again.howToUseImage.performClick();
        assertEquals(View.VISIBLE, again.howToUseLayout.getVisibility());
    }

    @Test
    public void backClosesTheGuideThenEditModeThenReturnsToUrlTabThenLeaves() throws Exception {
        MainActivity main = launch().get();
        main.viewPager.setCurrentItem(1);
        main.deleteImage.performClick();
        // Edit mode is entered from the history tab's delete icon, and 1 means it is on.
        assertEquals(1, main.editMode);

        // The first press closes the guide that shows on a first launch. The second ends edit
        // mode, the third moves back to the URL tab, and only the fourth finishes the activity.
        main.onBackPressed();
        assertEquals(View.GONE, main.howToUseLayout.getVisibility());
        assertEquals(1, main.editMode);
        main.onBackPressed();
        assertEquals(0, main.editMode);
        assertEquals(1, main.viewPager.getCurrentItem());
        main.onBackPressed();
        assertEquals(0, main.viewPager.getCurrentItem());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
