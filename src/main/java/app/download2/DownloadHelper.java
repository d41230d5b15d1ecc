package app.download2;

import app.breakpoint.ResumeInfo;

import app.breakpoint.ResumeStrategy;

import app.core.DownloadContext;

import com.liulishuo.okdownload.a_2;

import java.io.File;
import java.io.IOException;

/**
 * Hands out one shared BreakpointStore per helper and builds breakpoint records for tasks;
 * onTaskStart does nothing here.
 */
public class DownloadHelper {

    public final BreakpointStore breakpointStore = new BreakpointStore();

    public void onTaskStart(BreakpointInfo info, a_2 task) {}
    public BreakpointInfo createBreakpointInfo(a_2 task, ResumeInfo fileInfo, ResumeStrategy strategy) {
        return new BreakpointInfo(task, fileInfo, strategy);
    }
    /**
     * A task with no file, or a file already gone, is not an error; only a failed delete of an
     * existing file throws.
     */
    public void deleteTaskFile(a_2 task) throws IOException {
        File file = task.n();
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

    /**
     * The global config switch overrides everything: when off, no task preallocates, whatever it
     * asks for.
     */
    public boolean isPreAllocate(a_2 task) {
        if (!DownloadContext.getInstance().getConfig().isEnabled()) return false;
        // a value set on the task itself wins over the default
        if (task.z() != null) return task.z();
        // With the switch on and nothing set on the task, preallocation defaults to on.
        return true;
    }
}
