/*
 * The single test builds the launch intent in one of three ways: through ShareToActivity for a
 * shared link, straight to MainActivity after setting the clipboard, or straight with nothing set.
 * It then runs MainActivity and waits for either a download dialog or a toast. When a download row
 * is asked for, it taps that row and waits for the success toast. Finally, print reads the
 * activity's fields and the latest dialog and toast, and writes the screen as text.
 */
package muu.downloader.pinterest;

import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog.DownloadDialog;
import app.history.HistoryFragment;
import app.history.LinkFragment;
import muu.downloader.pinterest.activity.MainActivity;
import muu.downloader.pinterest.activity.ShareToActivity;
import muu.downloader.pinterest.bean.HistoryBean;

/**
 * The README's start: the app opened as Android would open it, with an optional link from the
 * sample pin server put on the clipboard (-Dlink=pinterest.com/pin/200) or shared from another app
 * (-Dshare=pinterest.com/pin/100), optionally downloading a row of the dialog (-Ddownload=1); it
 * prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // The server is started first, so its url and httpsUrl can turn a short pin path into a
        // full address.
        PinServer server = new PinServer();
        AppHost.start();
        Context app = RuntimeEnvironment.getApplication();
        String link = System.getProperty("link");
        String share = System.getProperty("share");
        Intent launch = new Intent(app, MainActivity.class);
        if (share != null) {
            // The link is embedded after other words, as another app's share text would be; a
            // value already starting with "http" is used unchanged.
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, "Look at this " + (share.startsWith("http") ? share : server.httpsUrl(share)));
            ShareToActivity shareTo = Robolectric.buildActivity(ShareToActivity.class, send).setup().get();
            // The launch intent becomes whatever ShareToActivity started; when it starts nothing
            // this is null, and the branch below prints only the toast.
            launch = shadowOf(shareTo).getNextStartedActivity();
        } else if (link != null) {
            ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                    .setPrimaryClip(ClipData.newPlainText("link", link.startsWith("http") ? link : server.url(link)));
        }
        if (launch == null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast() + " (nothing opened)");
            return;
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The wait is short, 500 ms, when no link was given and nothing is expected, and 15000 ms
        // otherwise; a timeout is not an error, because the screen is printed either way.
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DownloadDialog || ShadowToast.getLatestToast() != null,
                link == null && share == null ? 500 : 15000);
        String download = System.getProperty("download");
        if (download != null && ShadowDialog.getLatestDialog() instanceof DownloadDialog) {
            DownloadDialog dialog = (DownloadDialog) ShadowDialog.getLatestDialog();
            // The -Ddownload value counts rows from 1, so -Ddownload=1 taps adapter position 0.
            View row = dialog.recyclerView.getLayoutManager().findViewByPosition(Integer.parseInt(download) - 1);
            row.performClick();
            // Waits up to 30 s for the toast whose text equals the download_suc string.
            AppHost.idleUntil(() -> app.getString(R.string.download_suc).equals(ShadowToast.getTextOfLatestToast()), 30000);
        }
        print(main);
        server.stop();
    }

    static void print(MainActivity main) {
        System.out.println("==== " + main.getString(R.string.app_name) + " ====");
        // Only visible buttons contribute a label, so with delete and settings showing this prints
        // "Toolbar buttons: [delete] [settings] ".
        System.out.println("Toolbar buttons: " + visible(main.deleteImage, "delete") + visible(main.selectImage, "select")
                + visible(main.settingImage, "settings") + visible(main.howToUseImage, "how to use"));
        System.out.println("Tabs: " + main.tabTitles + ", selected: " + main.tabTitles.get(main.viewPager.getCurrentItem()));
        System.out.println("How-to-use overlay: " + (main.howToUseLayout.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        // Fragment 0 is cast to the link tab and fragment 1 to the history tab, as in the test
        // base class.
        LinkFragment linkFragment = (LinkFragment) main.fragments.get(0);
        System.out.println("Link field: " + linkFragment.urlEditText.getText());
        if (ShadowDialog.getLatestDialog() instanceof DownloadDialog) {
            DownloadDialog dialog = (DownloadDialog) ShadowDialog.getLatestDialog();
            System.out.println("Download dialog (" + dialog.nameText.getText() + "), " + dialog.beans.size() + " rows:");
            for (int i = 0; i < dialog.beans.size(); i++) {
                // Each row is read from the laid-out view at that position and numbered from 1,
                // matching the -Ddownload numbering.
                View row = dialog.recyclerView.getLayoutManager().findViewByPosition(i);
                System.out.println("  " + (i + 1) + ". " + ((TextView) row.findViewById(R.id.acquire_typeTv)).getText() + " "
                        + ((TextView) row.findViewById(R.id.acquire_sizeTv)).getText() + "  " + dialog.beans.get(i).getDownloadUrl());
            }
        }
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        HistoryFragment history = (HistoryFragment) main.fragments.get(1);
        System.out.println("History rows: " + history.historyList.size());
        for (HistoryBean bean : history.historyList) {
            // statusText maps the stored status code to a string resource id, which getString then
            // resolves.
            System.out.println("  " + bean.getFileName() + "  " + main.getString(app.adapter.HistoryAdapter.statusText(bean.getDownloadStatus()))
                    + "  " + bean.getCurrentSize() + "/" + bean.getTotalSize() + " bytes in " + bean.getFilePath());
        }
    }

    /**
     * The trailing space lets labels be concatenated directly; a view that is not VISIBLE adds
     * nothing.
     */
    static String visible(View view, String name) {
        return view.getVisibility() == View.VISIBLE ? "[" + name + "] " : "";
    }
}
