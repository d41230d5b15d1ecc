/*
 * History tab tests. Helpers store finished download records, each with a small real file, then
 * open the tab and lay out its list so rows can be clicked. Tests cover opening a video or image
 * row, loading the next page by pulling up, and a detach/attach cycle that must not duplicate
 * rows. They also cover the row popup's rename, share and delete, and edit mode's select-all and
 * bulk delete. Each test reads the result through the fragment's list, the repository, and the
 * files in the shared folder.
 */
package muu.downloader.pinterest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.nio.file.Files;

import app.adapter.HistoryAdapter;
import app.dialog.RenameDialog;
import app.history.HistoryFragment;
import muu.downloader.pinterest.activity.MainActivity;
import muu.downloader.pinterest.activity.PlayerActivity;
import muu.downloader.pinterest.activity.PreImageActiviry;
import muu.downloader.pinterest.bean.HistoryBean;
import muu.downloader.pinterest.db.HistoryBeanRepository;

public class HistoryTest extends AppTest {
    /**
     * Set by store(); the tests check renamed and deleted files in this folder.
     */
    File folder;

    /** Stores finished downloads named d0.jpg (oldest) .. d{n-1}.jpg, every third one a video. */
    void store(int n) throws Exception {
        folder = new File(Environment.getExternalStorageDirectory(), "DCIM/PinterestDownloader/Image");
        folder.mkdirs();
        for (int i = 0; i < n; i++) {
            HistoryBean bean = new HistoryBean();
            bean.setHistoryId("id" + i);
            bean.setDate(1000 + i);
            // Indices divisible by 3 become videos (type 1, .mp4); with n = 10 these are d0, d3,
            // d6 and d9.
            bean.setFileType(i % 3 == 0 ? 1 : 0);
            bean.setFileName("d" + i + (i % 3 == 0 ? ".mp4" : ".jpg"));
            bean.setFilePath(folder.getPath());
            bean.setDownloadUrl(server.url("pinterest.com/media/" + bean.getFileName()));
            // 22 is the completed status code, so each stored row counts as a finished download.
            bean.setDownloadStatus(22);
            // A three-byte file is written so that rename, share and delete have a real file to
            // act on.
            Files.write(new File(folder, bean.getFileName()).toPath(), new byte[]{1, 2, 3});
            HistoryBeanRepository.getInstance().insert(bean);
        }
    }

    HistoryFragment open(MainActivity main) throws Exception {
        // The how-to-use overlay is hidden, and the pager moves to tab 1; the 100 ms idle lets the
        // tab load its rows.
        main.howToUseLayout.setVisibility(View.GONE);
        main.viewPager.setCurrentItem(1);
        AppHost.idleUntil(() -> false, 100);
        return historyTab(main);
    }

    View row(HistoryFragment history, int position) {
        // The list is measured and laid out by hand at 1080x4000, so findViewByPosition has child
        // views to return instead of null.
        history.recyclerView.measure(0, 0);
        history.recyclerView.layout(0, 0, 1080, 4000);
        return history.recyclerView.getLayoutManager().findViewByPosition(position);
    }

    PopupWindow menu(HistoryFragment history, int position) {
        row(history, position).findViewById(R.id.history_menuIv).performClick();
        // The row's menu button opens a popup, read back as the application's latest PopupWindow.
        return shadowOf((Application) app).getLatestPopupWindow();
    }

    @Test
    public void rowsPlayOrShowTheirDownloadAndPageOnPull() throws Exception {
        store(10);
        MainActivity main = launch().get();
        HistoryFragment history = open(main);
        // Ten rows are stored, but the first page holds 8, starting with the newest, d9.mp4.
        assertEquals(8, history.historyList.size());
        assertEquals("d9.mp4", history.historyList.get(0).getFileName());
        assertEquals(View.GONE, history.emptyLayout.getVisibility());

        // Row 0 is the video d9.mp4 and opens PlayerActivity with the bean; row 1, d8.jpg, opens
        // PreImageActiviry.
        row(history, 0).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("id9", ((HistoryBean) play.getSerializableExtra("bean")).getHistoryId());
        row(history, 1).performClick();
        assertEquals(PreImageActiviry.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        pull(history);
        // The first pull loads the remaining two rows, so the list ends with the oldest, d0.mp4.
        assertEquals(10, history.historyList.size());
        assertEquals("d0.mp4", history.historyList.get(9).getFileName());
        pull(history);
        // A second pull finds no further rows, shows the toast and leaves the list unchanged.
        assertEquals("No more data", toast());
        assertEquals(10, history.historyList.size());
    }

    /** Scrolls to the end of the list, then drags a finger up the refresh layout and lets go. */
    static void pull(HistoryFragment history) throws Exception {
        // The list is scrolled to its end first, so the upward drag counts as loading more at the
        // bottom.
        history.recyclerView.scrollToPosition(history.historyList.size() - 1);
        AppHost.idleUntil(() -> false, 100);
        SmartRefreshLayout layout = history.refreshLayout;
        long t = SystemClock.uptimeMillis();
        // The drag starts at the horizontal centre, 10 px above the bottom edge.
        float x = layout.getWidth() / 2f, y = layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves, 15 px apart every 16 ms, drag 300 px upward; the finger lifts at 400 ms,
        // then the test waits up to 3 s for the layout to return to RefreshState.None.
        for (int i = 1; i <= 20; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y - i * 15, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y - 300, 0));
        AppHost.idleUntil(() -> layout.getState() == RefreshState.None, 3000);
    }

    @Test
    public void aTabTakenBackListsEachDownloadOnce() throws Exception {
        store(3);
        MainActivity main = launch().get();
        HistoryFragment history = open(main);
        // as the pager does with a tab it lets go of and takes back
        main.getSupportFragmentManager().beginTransaction().detach(history).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(history).commitNow();
        assertEquals(3, history.historyList.size());
        // Deleting through row 0's menu must leave 2 rows, so the list holds each download once.
        menu(history, 0).getContentView().findViewById(R.id.delBtn).performClick();
        AppHost.idleUntil(() -> false, 100);
        assertEquals(2, history.historyList.size());
    }

    @Test
    public void noDownloadsShowTheEmptyView() throws Exception {
        assertEquals(View.VISIBLE, open(launch().get()).emptyLayout.getVisibility());
    }

    @Test
    public void theRowMenuRenamesSharesAndDeletes() throws Exception {
        store(2);
        MainActivity main = launch().get();
        HistoryFragment history = open(main);

        // With two rows, row 0 is the newer, d1.jpg, and the rename box shows its name without the
        // extension.
        menu(history, 0).getContentView().findViewById(R.id.renameBtn).performClick();
        RenameDialog rename = (RenameDialog) ShadowDialog.getLatestDialog();
        assertEquals("d1", rename.renameEdit.getText().toString());
        // A name of only spaces is rejected with an error, and the dialog stays open.
        rename.renameEdit.setText("  ");
        rename.renameText.performClick();
        assertEquals("The name cannot be empty", rename.renameEdit.getError().toString());
        // The extension is kept, so "holiday" renames both the file and the record to holiday.jpg.
        rename.renameEdit.setText("holiday");
        rename.renameText.performClick();
        assertFalse(rename.isShowing());
        assertTrue(new File(folder, "holiday.jpg").exists());
        assertEquals("holiday.jpg", HistoryBeanRepository.getInstance().findByHistoryId("id1").get(0).getFileName());
        assertEquals("holiday.jpg", ((android.widget.TextView) row(history, 0).findViewById(R.id.history_fileNameTv)).getText().toString());

        menu(history, 0).getContentView().findViewById(R.id.shareBtn).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The chooser carries the send intent in EXTRA_INTENT; it shares an image type through a
        // content URI.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        // Delete removes the file, passes its path to the media scanner, drops the record, and
        // leaves one row.
        menu(history, 0).getContentView().findViewById(R.id.delBtn).performClick();
        AppHost.idleUntil(() -> false, 100);
        assertFalse(new File(folder, "holiday.jpg").exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(new File(folder, "holiday.jpg").getPath()));
        assertEquals(1, history.historyList.size());
        assertTrue(HistoryBeanRepository.getInstance().findByHistoryId("id1").isEmpty());
    }

    @Test
    public void editModeSelectsAllAndDeletesTheSelection() throws Exception {
        store(3);
        MainActivity main = launch().get();
        HistoryFragment history = open(main);
        HistoryAdapter adapter = history.adapter;

        // The delete icon turns on edit mode, which shows the bulk-delete bar and the row
        // checkboxes.
        main.deleteImage.performClick();
        assertEquals(View.VISIBLE, history.deleteAllLayout.getVisibility());
        assertEquals(View.VISIBLE, row(history, 0).findViewById(R.id.history_checkbox).getVisibility());
        // With nothing selected, the delete button opens no confirmation.
        history.deleteText.performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The select icon toggles between all 3 rows selected and none.
        main.selectImage.performClick();
        assertEquals(3, adapter.getSelectedMap().values().stream().filter(b -> b).count());
        main.selectImage.performClick();
        assertEquals(0, adapter.getSelectedMap().values().stream().filter(b -> b).count());
        // In edit mode a tap selects the row: row 0 is d2.jpg (id2) and row 2 is d0.mp4 (id0), so
        // after confirming only id1 remains.
        row(history, 0).performClick();
        row(history, 2).performClick();
        history.deleteText.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> history.historyList.size() == 1);
        assertEquals("id1", history.historyList.get(0).getHistoryId());
        assertEquals(1, HistoryBeanRepository.getInstance().loadPage(0).size());
        assertFalse(new File(folder, "d2.jpg").exists());

        // Cancel hides the bar and returns editMode to 0.
        history.cancelText.performClick();
        assertEquals(View.GONE, history.deleteAllLayout.getVisibility());
        assertEquals(0, main.editMode);
    }
}
