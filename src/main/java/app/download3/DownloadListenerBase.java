/*
 * Turns the raw DownloadListener callbacks into calls on a Listener4Assist dispatcher, which
 * reports back through the Listener4Callback methods that this class leaves to subclasses. Task
 * end, progress, block fetch end and both start paths are forwarded to the dispatcher. Connect
 * trial events and fetchStart are dropped. The forwarding methods are final, so a subclass cannot
 * cut the dispatcher out of the event flow, while the ignored hooks stay overridable.
 */
package app.download3;

import com.liulishuo.okdownload.DownloadTask;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.assist.Listener4Assist;

import java.util.List;
import java.util.Map;

public abstract class DownloadListenerBase implements DownloadListener,
        Listener4Assist.Listener4Callback {

    /**
     * Every forwarded event goes through this one instance, which subclasses can also reach.
     */
    public final Listener4Assist dispatcher;

    public DownloadListenerBase(Listener4Assist dispatcher) {
        this.dispatcher = dispatcher;
        // This is registered in the constructor, so this object is the dispatcher's callback
        // before any subclass constructor body runs, such as the one that installs the assist
        // extension.
        dispatcher.setCallback(this);
    }

    @Override
    public final void taskEnd(DownloadTask task,
                                   EndCause cause, Exception realCause) {
        dispatcher.taskEnd(task, cause, realCause);
    }

    @Override
    public final void downloadFromBreakpoint(DownloadTask task, BreakpointInfo info) {
        // Here isResume is true. downloadFromBeginning sends the same start event with false.
        dispatcher.infoReady(task, info, true);
    }

    @Override
    public void connectTrialEnd(DownloadTask task,
                                  int responseCode, Map<String, List<String>> responseHeaders) {
        //ignore
    }

    @Override
    public void fetchEnd(DownloadTask task, int blockIndex, long contentLength) {
        // The dispatcher takes only the block index, so contentLength is not passed on.
        dispatcher.fetchEnd(task, blockIndex);
    }

    @Override
    public final void fetchProgress(DownloadTask task,
                                 int blockIndex, long increaseBytes) {
        dispatcher.fetchProgress(task, blockIndex, increaseBytes);
    }

    @Override
    public void fetchStart(DownloadTask task,
                                  int blockIndex, long contentLength) {
        // ignore
    }

    @Override
    public final void downloadFromBeginning(DownloadTask task, BreakpointInfo info, ResumeFailedCause cause) {
        dispatcher.infoReady(task, info, false);
    }

    @Override
    public void connectTrialStart(DownloadTask task, Map<String, List<String>> requestHeaders) {
        // ignore
    }

    /**
     * Installs the interceptor that dispatcher consults. DefaultDownloadListener passes its assist
     * extension here.
     */
    public void setAssistExtend(Listener4Assist.AssistExtend assistExtend) {
        dispatcher.setAssistExtend(assistExtend);
    }
}
