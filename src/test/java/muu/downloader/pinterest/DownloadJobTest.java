/*
 * End-to-end download tests against the sample pin server. A pin link is copied, MainActivity is
 * launched, and the test waits for the download dialog and taps a row. Assertions then cover the
 * progress view, the history row, the stored record and file, and the media store insert. Further
 * tests cover the storage permission flow, the status codes, history paging and the rate-prompt
 * schedule. Each test gets a fresh app and recording media store from the base class.
 */
package muu.downloader.pinterest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.view.View;

import com.liulishuo.okdownload.StatusUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.dialog.RateUsDialog;
import app.download.StatusMapper;
import app.history.HistoryFragment;
import app.util.PermissionUtils;
import muu.downloader.pinterest.activity.MainActivity;
import muu.downloader.pinterest.bean.HistoryBean;
import muu.downloader.pinterest.db.HistoryBeanRepository;
import muu.downloader.pinterest.model.APPUser;

public class DownloadJobTest extends AppTest {
    /**
     * The link is copied before launch so MainActivity opens the download dialog for it; the
     * method returns once that dialog exists.
     */
    MainActivity openDialog(String pin) throws Exception {
        copy(server.url(pin));
        MainActivity main = launch().get();
        await(() -> dialog() != null);
        return main;
    }

    /**
     * The row is an adapter position from 0, found among the dialog list's laid-out views.
     */
    void tapRow(int row) {
        dialog().recyclerView.getLayoutManager().findViewByPosition(row).performClick();
    }

    @Test
    public void aTappedRowIsDownloadedIntoTheGallery() throws Exception {
        MainActivity main = openDialog("pinterest.com/pin/100");
        tapRow(0);
        HistoryFragment history = historyTab(main);
        assertTrue(ShadowToast.showedToast("Download started"));
        assertEquals(View.VISIBLE, linkTab(main).downloadProgressRoot.getVisibility());
        // A maximum of 10000 implies progress is reported in hundredths of a percent.
        assertEquals(10000, linkTab(main).progressBar.getMax());
        assertEquals(1, history.historyList.size());

        await(() -> "Download done".equals(toast()));
        HistoryBean stored = HistoryBeanRepository.getInstance().loadPage(0).get(0);
        assertEquals("clip.mp4", stored.getFileName());
        // 22 is the code that statusCodes maps from COMPLETED.
        assertEquals(22, stored.getDownloadStatus());
        assertEquals(4096, stored.getTotalSize());
        // getFilePath holds the folder, and the file itself, named getFileName, is inside it with
        // the full 4096 bytes.
        assertTrue(stored.getFilePath().endsWith("DCIM/PinterestDownloader/Video"));
        assertEquals(4096, new File(stored.getFilePath(), "clip.mp4").length());
        ContentValues values = mediaStore.inserted.get(0);
        assertEquals("video/mp4", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals(22, history.historyList.get(0).getDownloadStatus());
        assertEquals(View.GONE, linkTab(main).downloadProgressRoot.getVisibility());
        // the first download asks for a rating
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateUsDialog);
    }

    @Test
    public void aDownloadThatBreaksOffStaysOutOfTheGallery() throws Exception {
        MainActivity main = openDialog("pinterest.com/pin/700");
        tapRow(0);
        HistoryFragment history = historyTab(main);
        // A status above 22 means IDLE (23) or UNKNOWN (24) in the mapping below, so the download
        // ended without completing.
        await(() -> history.historyList.get(0).getDownloadStatus() > 22);
        // With a condition that never holds, this simply runs the looper for 300 ms, so any late
        // media store insert would still show up.
        AppHost.idleUntil(() -> false, 300);
        assertTrue(mediaStore.inserted.isEmpty());
        assertFalse(HistoryBeanRepository.getInstance().loadPage(0).get(0).getFilePath().contains("DCIM"));
    }

    @Test
    public void imagesGetTheirMimeTypeFromTheExtension() throws Exception {
        openDialog("pinterest.com/pin/200");
        tapRow(0);
        await(() -> "Download done".equals(toast()));
        assertEquals("image/png", mediaStore.inserted.get(0).getAsString(MediaStore.MediaColumns.MIME_TYPE));
        // Images go under the Image folder, just as videos went under Video in the first test.
        assertEquals("DCIM/PinterestDownloader/Image", mediaStore.inserted.get(0).getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        openDialog("pinterest.com/pin/200");
        // The second row of the same pin is a JPEG, and that second insert must carry image/jpeg.
        dialog().recyclerView.getLayoutManager().findViewByPosition(1).performClick();
        await(() -> mediaStore.inserted.size() == 2);
        assertEquals("image/jpeg", mediaStore.inserted.get(1).getAsString(MediaStore.MediaColumns.MIME_TYPE));
    }

    @Test
    public void storageAccessIsAskedForWhenNotHeld() throws Exception {
        // Denying the storage permissions makes tapping a row ask for them instead of downloading.
        shadowOf((Application) app).denyPermissions(PermissionUtils.storagePermissions());
        MainActivity main = openDialog("pinterest.com/pin/100");
        tapRow(0);
        // The permission request uses code 12, and no history record exists until the grant
        // arrives.
        assertEquals(12, shadowOf(main).getLastRequestedPermission().requestCode);
        assertTrue(HistoryBeanRepository.getInstance().loadPage(0).isEmpty());

        String[] asked = PermissionUtils.storagePermissions();
        // With one of the two permissions denied, an alert dialog appears and still nothing is
        // stored.
        main.onRequestPermissionsResult(12, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(HistoryBeanRepository.getInstance().loadPage(0).isEmpty());

        // Once both are granted, the pending download goes ahead: one record is stored, and the
        // download later finishes.
        main.onRequestPermissionsResult(12, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(1, HistoryBeanRepository.getInstance().loadPage(0).size());
        await(() -> "Download done".equals(toast()));
    }

    @Test
    public void statusCodes() {
        // Statuses map to consecutive codes: PENDING 20, RUNNING 21, COMPLETED 22, IDLE 23,
        // UNKNOWN 24.
        assertEquals(20, StatusMapper.toStatusCode(StatusUtil.Status.PENDING));
        assertEquals(21, StatusMapper.toStatusCode(StatusUtil.Status.RUNNING));
        assertEquals(22, StatusMapper.toStatusCode(StatusUtil.Status.COMPLETED));
        assertEquals(23, StatusMapper.toStatusCode(StatusUtil.Status.IDLE));
        assertEquals(24, StatusMapper.toStatusCode(StatusUtil.Status.UNKNOWN));
    }

    @Test
    public void historyPagesHoldEightNewestFirst() {
        for (int i = 0; i < 10; i++) {
            HistoryBean bean = new HistoryBean();
            bean.setHistoryId("h" + i);
            // Dates run from 1000 to 1009, so newest first gives h9..h2 on page 0, then h1 and h0
            // on page 1, and page 2 is empty.
            bean.setDate(1000 + i);
            HistoryBeanRepository.getInstance().insert(bean);
        }
        List<HistoryBean> first = HistoryBeanRepository.getInstance().loadPage(0);
        assertEquals(8, first.size());
        assertEquals("h9", first.get(0).getHistoryId());
        assertEquals("h2", first.get(7).getHistoryId());
        assertEquals(2, HistoryBeanRepository.getInstance().loadPage(1).size());
        assertTrue(HistoryBeanRepository.getInstance().loadPage(2).isEmpty());
    }

    @Test
    public void theRatePromptShowsAfterTheFirstFourthAndEighthDownloadWhileWanted() {
        HistoryFragment history = historyTab(launch().get());
        int[] shownAt = new int[9];
        for (int i = 1; i <= 8; i++) {
            HistoryBean bean = new HistoryBean();
            bean.setHistoryId("r" + i);
            HistoryBeanRepository.getInstance().insert(bean);
            // Clearing rateDialog and the recorded dialogs makes each call be judged only on the
            // current row count.
            history.rateDialog = null;
            ShadowDialog.reset();
            history.maybeShowRateDialog();
            shownAt[i] = ShadowDialog.getLatestDialog() instanceof RateUsDialog ? 1 : 0;
        }
        // Index 0 is unused, so the prompt appears after the 1st, 4th and 8th stored download and
        // at no count between.
        assertEquals("[0, 1, 0, 0, 1, 0, 0, 0, 1]", java.util.Arrays.toString(shownAt));
        // With showRated set to false, even the 8 stored rows that just prompted get no dialog.
        APPUser.getIntance().setShowRated(false);
        ShadowDialog.reset();
        history.rateDialog = null;
        history.maybeShowRateDialog();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
