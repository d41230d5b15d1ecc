package app.download3;

import com.liulishuo.okdownload.DownloadTask;

import i8.c_2;

import java.util.List;
import java.util.Map;

import download.callback.ListenerDispatcher;

/**
 * Forwards download callbacks into dispatcher. The final methods cannot be overridden, so their
 * routing is fixed for all subclasses.
 */
public abstract class DownloadListenerBase implements g8.a_2,
        ListenerDispatcher.DispatchListener {

    public final ListenerDispatcher dispatcher;

    public DownloadListenerBase(ListenerDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        // This registers this before any subclass constructor body has run. A dispatch arriving
        // that early would see unset subclass fields.
        dispatcher.setListener(this);
    }

    @Override
    public final void onTaskFailed(DownloadTask task,
                                   j8.a_2 cause, Exception realCause) {
        dispatcher.dispatchTaskEnd(task, cause, realCause);
    }

    @Override
    public final void onTaskConnected(DownloadTask task, c_2 info) {
        // Here isResume is true. onTaskReady sends the same start event with false.
        dispatcher.dispatchTaskStart(task, info, true);
    }

    @Override
    public void onResponseHeaders(DownloadTask task,
                                  int responseCode, Map<String, List<String>> responseHeaders) {
        //ignore
    }

    @Override
    public void onSegmentStarted(DownloadTask task, int blockIndex, long contentLength) {
        dispatcher.dispatchBlockEnd(task, blockIndex);
    }

    @Override
    public final void onProgress(DownloadTask task,
                                 int blockIndex, long increaseBytes) {
        dispatcher.dispatchProgress(task, blockIndex, increaseBytes);
    }

    @Override
    public void onSegmentProgress(DownloadTask task,
                                  int blockIndex, long increaseBytes) {
        // ignore
    }

    @Override
    public final void onTaskReady(DownloadTask task, c_2 info, j8.b_2 model) {
        dispatcher.dispatchTaskStart(task, info, false);
    }

    @Override
    public void onRequestHeaders(DownloadTask task, Map<String, List<String>> requestHeaders) {
        // ignore
    }

    /**
     * Installs the interceptor that dispatcher consults. DefaultDownloadListener passes its block
     * store here.
     */
    public void attachStore(ListenerDispatcher.InterceptListener interceptListener) {
        dispatcher.setInterceptor(interceptListener);
    }
}
