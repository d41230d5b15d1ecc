/*
 * Walks through the settings screen opened from the main screen. It covers the language picker and
 * the restart it triggers, the about, share and policy entries, links to sister apps, and the
 * rating dialog. Started activities are taken from Robolectric's queue of started intents and
 * built by hand, because Robolectric does not launch them itself. storeLink reduces an intent to
 * its action and data so a store link compares as one string.
 */
package muu.downloader.pinterest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.AboutDialog;
import app.dialog.RateUsDialog;
import muu.downloader.pinterest.activity.MainActivity;
import muu.downloader.pinterest.activity.PolicyActivity;
import muu.downloader.pinterest.activity.RestartActivity;
import muu.downloader.pinterest.activity.SettingActivity;
import muu.downloader.pinterest.model.APPUser;

public class SettingsTest extends AppTest {
    SettingActivity settings(MainActivity main) {
        main.settingImage.performClick();
        // The settings activity is built from the intent that the main screen queued when its
        // settings icon was clicked.
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static String storeLink(Intent intent) {
        return intent.getAction() + " " + intent.getDataString();
    }

    @Test
    public void choosingALanguageRestartsTheAppInIt() {
        MainActivity main = launch().get();
        SettingActivity settings = settings(main);
        // These are the default download folder and language shown on a fresh install.
        assertEquals("/storage/emulated/0/DCIM/PinterestDownloader", settings.downloadLocationText.getText().toString());
        assertEquals("English", settings.languageText.getText().toString());

        settings.languageLayout.performClick();
        ListView languages = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(0, languages.getCheckedItemPosition());
        // performItemClick needs the row's view, so the adapter builds row 1 to stand in for a tap
        // on the second language.
        languages.performItemClick(languages.getAdapter().getView(1, null, languages), 1, 1);
        assertEquals(1, APPUser.getIntance().getLanguage());
        // Both activities finish, and the relaunch goes through RestartActivity, which starts
        // MainActivity again.
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());

        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(RestartActivity.class.getName(), restart.getComponent().getClassName());
        RestartActivity restarting = Robolectric.buildActivity(RestartActivity.class, restart).setup().get();
        MainActivity again = Robolectric.buildActivity(MainActivity.class, shadowOf(restarting).getNextStartedActivity()).setup().get();
        // The new main screen's tab titles are in Spanish, which shows the stored language is
        // applied on relaunch.
        assertEquals("Enlace", again.tabLayout.getTabAt(0).getText());
        assertEquals("Historial", again.tabLayout.getTabAt(1).getText());
        assertEquals("Español", settings(again).languageText.getText().toString());
    }

    @Test
    public void aboutSharePolicySisterAppsAndBack() {
        SettingActivity settings = settings(launch().get());
        settings.aboutLayout.performClick();
        AboutDialog about = (AboutDialog) ShadowDialog.getLatestDialog();
        assertEquals("1.0.0", about.versionText.getText().toString());
        about.checkUpdateButton.performClick();
        // The update button opens the app's own store page with a VIEW intent.
        assertEquals("android.intent.action.VIEW https://play.google.com/store/apps/details?id=muu.downloader.pinterest",
                storeLink(shadowOf(settings).getNextStartedActivity()));

        settings.shareLayout.performClick();
        // Sharing goes through a chooser, so the actual send intent is read from its EXTRA_INTENT.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=muu.downloader.pinterest", share.getStringExtra(Intent.EXTRA_TEXT));

        settings.policyLayout.performClick();
        Intent policy = shadowOf(settings).getNextStartedActivity();
        PolicyActivity policyScreen = Robolectric.buildActivity(PolicyActivity.class, policy).setup().get();
        policyScreen.findViewById(R.id.backIv).performClick();
        assertTrue(policyScreen.isFinishing());

        settings.openInstagramButton.performClick();
        // Only the package id at the end is checked for each sister app.
        assertTrue(storeLink(shadowOf(settings).getNextStartedActivity()).endsWith("id=com.example.insdownloader"));
        settings.facebookInstallLayout.performClick();
        assertTrue(storeLink(shadowOf(settings).getNextStartedActivity()).endsWith("id=com.example.fbdownloader"));
        settings.backButton.performClick();
        assertTrue(settings.isFinishing());
    }

    static int emoji(RateUsDialog dialog) {
        // The resource id the emoji drawable was loaded from tells which face is showing.
        return shadowOf(dialog.emojiImage.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theRateDialogFollowsTheStars() {
        SettingActivity settings = settings(launch().get());
        settings.rateLayout.performClick();
        RateUsDialog rate = (RateUsDialog) ShadowDialog.getLatestDialog();
        assertEquals(5f, rate.ratingBar.getRating(), 0);
        // The array is indexed by star count, so index 0 is never read, and one to three stars all
        // show the crying face.
        int[] emojis = {R.drawable.moji_cry, R.drawable.moji_cry, R.drawable.moji_cry, R.drawable.moji_grin, R.drawable.moji_hug, R.drawable.moji_love};
        for (int stars = 1; stars <= 5; stars++) {
            rate.ratingBar.stars[stars - 1].performClick();
            assertEquals("stars " + stars, emojis[stars], emoji(rate));
        }

        rate.ratingBar.stars[2].performClick();
        // With three stars, the button shows a thank-you toast, marks the rating as given and
        // closes the dialog.
        rate.give5StarButton.performClick();
        assertEquals("Thank you for your rating!", toast());
        assertTrue(APPUser.getIntance().isShowRated());
        assertFalse(rate.isShowing());

        rate.show();
        rate.ratingBar.stars[3].performClick();
        rate.give5StarButton.performClick();
        // With four stars, the flag is cleared and the same button opens the app's store page
        // instead.
        assertFalse(APPUser.getIntance().isShowRated());
        assertTrue(storeLink(shadowOf(settings).getNextStartedActivity()).endsWith("id=muu.downloader.pinterest"));
    }
}
