/*
 * Tests DownloadHelper's file deletion, process-stream creation and preallocation decision. Also
 * runs a DefaultDownloadListener subclass through a real okdownload task against the test server.
 * The task helper builds each task on a server media URL, saving into the app's files directory
 * under the given name.
 */
package app.download3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.breakpoint.DownloadStore;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.file.DownloadUriOutputStream;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.download2.DownloadHelper;
import muu.downloader.pinterest.AppTest;

public class DownloadHelpersTest extends AppTest {
    /**
     * null keeps the builder's default, which the helper treats as preallocating in the checks
     * below.
     */
    DownloadTask task(String name, Boolean preAllocate) {
        DownloadTask.Builder builder = new DownloadTask.Builder(server.url("pinterest.com/media/" + name), app.getFilesDir().getPath(), name);
        if (preAllocate != null) {
            builder.setPreAllocateLength(preAllocate);
        }
        return builder.build();
    }

    @Test
    public void theHelperDeletesTaskFilesAndDecidesPreallocation() throws Exception {
        DownloadHelper helper = new DownloadHelper();
        // Each helper keeps one breakpoint store: the same instance on every call, a different one
        // for another helper.
        assertSame(helper.getBreakpointStore(), helper.getBreakpointStore());
        assertNotSame(helper.getBreakpointStore(), new DownloadHelper().getBreakpointStore());

        DownloadTask task = task("a.jpg", null);
        assertTrue(new File(app.getFilesDir(), "a.jpg").createNewFile());
        // Deletes the existing file; the second call, on a file that is now missing, must not
        // throw.
        helper.deleteTaskFile(task);
        assertFalse(task.getFile().exists());
        helper.deleteTaskFile(task);
        File folder = new File(app.getFilesDir(), "b.jpg");
        // A non-empty directory at the task's path cannot be deleted as a file, so deleteTaskFile
        // has to throw IOException with that message.
        assertTrue(new File(folder, "inside").mkdirs());
        try {
            helper.deleteTaskFile(task("b.jpg", null));
            fail();
        } catch (IOException e) {
            assertEquals("Delete file failed!", e.getMessage());
        }
        // Only checks that a stream is created for a breakpoint info pointing at the same file.
        assertNotNull(helper.createProcessStream(task, new BreakpointInfo(task.getId(), task.getUrl(), app.getFilesDir(), "a.jpg"),
                (DownloadStore) OkDownload.with().breakpointStore()));

        // With the default output stream factory a task preallocates unless its builder set false.
        assertTrue(helper.isPreAllocate(task));
        assertFalse(helper.isPreAllocate(task("c.jpg", false)));
        assertTrue(helper.isPreAllocate(task("c.jpg", true)));
    }

    @Test
    public void withTheGlobalSwitchOffNothingPreallocates() {
        // Installs an OkDownload singleton whose output stream factory reports no seek support;
        // after that, even a task that asks for preallocation gets false.
        OkDownload.setSingletonInstance(new OkDownload.Builder(app).outputStreamFactory(new DownloadUriOutputStream.Factory() {
            @Override
            public boolean supportSeek() {
                return false;
            }
        }).build());
        assertFalse(new DownloadHelper().isPreAllocate(task("c.jpg", true)));
    }

    @Test
    public void aDownloadReachesTheSpeedCallbacks() throws Exception {
        List<String> heard = new ArrayList<>();
        // Callbacks left empty are not checked; the four that add to heard record the order of
        // events.
        DefaultDownloadListener listener = new DefaultDownloadListener() {
            @Override
            public void taskStart(DownloadTask task) {
            }

            @Override
            public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> headers) {
            }

            @Override
            public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> headers) {
            }

            @Override
            public void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint, Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                heard.add("infoReady");
            }

            @Override
            public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset, SpeedCalculator blockSpeed) {
            }

            @Override
            public void progress(DownloadTask task, long currentOffset, SpeedCalculator taskSpeed) {
                heard.add("progress");
            }

            @Override
            public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info, SpeedCalculator blockSpeed) {
                heard.add("blockEnd");
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, SpeedCalculator taskSpeed) {
                heard.add("taskEnd " + cause + " " + task.getFile().length() + " " + (taskSpeed != null));
            }
        };
        // The task runs asynchronously, so the test waits until the last recorded event is
        // taskEnd.
        task("clip.mp4", null).enqueue(listener);
        await(() -> heard.size() > 0 && heard.get(heard.size() - 1).startsWith("taskEnd"));
        assertEquals("infoReady", heard.get(0));
        assertTrue(heard.contains("progress"));
        // the block ends once its fetch has ended, after its progress began
        assertTrue(heard.indexOf("blockEnd") > heard.indexOf("progress"));
        // Completed, the file holds the 4096 served bytes, and a task speed calculator was passed
        // in.
        assertEquals("taskEnd COMPLETED 4096 true", heard.get(heard.size() - 1));
    }
}
