/*
 * Supplies the storage side of OkDownload tasks. It builds the multi-point output stream a task
 * writes through, deletes a task's file, and decides whether file space is allocated up front. It
 * also holds one BreakpointStore per helper.
 */
package app.download2;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.breakpoint.DownloadStore;
import com.liulishuo.okdownload.core.file.MultiPointOutputStream;

import java.io.File;
import java.io.IOException;

/**
 * Hands out one shared BreakpointStore per helper and builds breakpoint records for tasks;
 * completeProcessStream does nothing here.
 */
public class DownloadHelper {

    public final BreakpointStore breakpointStore = new BreakpointStore();

    public void completeProcessStream(MultiPointOutputStream processOutputStream, DownloadTask task) {}
    /**
     * Each call returns a new stream bound to the task's breakpoint info and store.
     */
    public MultiPointOutputStream createProcessStream(DownloadTask task, BreakpointInfo info, DownloadStore store) {
        return new MultiPointOutputStream(task, info, store);
    }
    /**
     * A task without a file, or with a file that does not exist, is not an error. Only an existing
     * file that cannot be removed raises IOException.
     */
    public void deleteTaskFile(DownloadTask task) throws IOException {
        File file = task.getFile();
        if (file == null) return;
        if (file.exists()) {
            if (!file.delete()) {
                throw new IOException("Delete file failed!");
            }
        }
    }

    public BreakpointStore getBreakpointStore() {
        return breakpointStore;
    }

    public boolean isPreAllocate(DownloadTask task) {
        // Preallocation needs a seekable output stream, so without seek support the task's own
        // setting is not consulted.
        if (!OkDownload.with().outputStreamFactory().supportSeek()) return false;
        // a value set on the task itself wins over the default
        if (task.getSetPreAllocateLength() != null) return task.getSetPreAllocateLength();
        return true;
    }
}
