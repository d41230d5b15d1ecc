package app.download3;

import com.liulishuo.okdownload.DownloadTask;

import i8.c_2;

import download.callback.DownloadBlockListener;
import download.callback.ListenerDispatcher;
import download.callback.TaskInfoCache;

/**
 * All dispatcher-level callbacks are final no-ops. Subclasses receive events only through
 * SegmentCallback from the store.
 */
public abstract class DefaultDownloadListener extends DownloadListenerBase
        implements DownloadBlockListener.SegmentCallback {

    /**
     * Creates its own store when none is given.
     */
    public DefaultDownloadListener() {
        this(new DownloadBlockListener());
    }

    public DefaultDownloadListener(DownloadBlockListener store) {
        // BlockInfoFactory makes the dispatcher keep one SegmentRecord per task.
        super(new ListenerDispatcher<>(new BlockInfoFactory()));
        store.setListener(this);
        // The store is both the source of SegmentCallback events and the dispatcher's interceptor,
        // so one instance must be used for both.
        attachStore(store);
    }

    @Override
    public final void onTaskStart(DownloadTask task,
                                  c_2 info,
                                  boolean isResume,
                                  ListenerDispatcher.TaskRecord record) {
        // ignore
    }

    @Override
    public final void onBlockEnd(DownloadTask task,
                                 int blockIndex, i8.a_2 info) {
        // ignore
    }

    @Override
    public final void onTaskError(DownloadTask task,
                                  j8.a_2 cause, Exception realCause,
                                  ListenerDispatcher.TaskRecord record) {
        // ignore
    }

    @Override
    public final void onBlockProgress(DownloadTask task,
                                      int blockIndex, long increaseBytes) {
        // ignore
    }

    @Override
    public final void onProgress(DownloadTask task,
                                 long increaseBytes) {
        // ignore
    }

    public static class BlockInfoFactory
            implements TaskInfoCache.RecordFactory<DownloadBlockListener.SegmentRecord> {

        @Override
        public DownloadBlockListener.SegmentRecord create(int blockCount) {
            return new DownloadBlockListener.SegmentRecord(blockCount);
        }
    }
}
