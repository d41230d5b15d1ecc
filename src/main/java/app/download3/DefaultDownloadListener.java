package app.download3;

import com.liulishuo.okdownload.DownloadTask;

import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.assist.Listener4Assist;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.liulishuo.okdownload.core.listener.assist.ListenerModelHandler;

/**
 * All dispatcher-level callbacks are final no-ops. Subclasses receive events only through
 * Listener4SpeedCallback from the assist extension.
 */
public abstract class DefaultDownloadListener extends DownloadListenerBase
        implements Listener4SpeedAssistExtend.Listener4SpeedCallback {

    /**
     * Creates its own assist extension when none is given.
     */
    public DefaultDownloadListener() {
        this(new Listener4SpeedAssistExtend());
    }

    public DefaultDownloadListener(Listener4SpeedAssistExtend assistExtend) {
        // BlockInfoFactory makes the dispatcher keep one Listener4SpeedModel per task.
        super(new Listener4Assist<>(new BlockInfoFactory()));
        assistExtend.setCallback(this);
        // The assist extension is both the source of Listener4SpeedCallback events and the dispatcher's interceptor,
        // so one instance must be used for both.
        setAssistExtend(assistExtend);
    }

    @Override
    public final void infoReady(DownloadTask task,
                                  BreakpointInfo info,
                                  boolean isResume,
                                  Listener4Assist.Listener4Model record) {
        // ignore
    }

    @Override
    public final void blockEnd(DownloadTask task,
                                 int blockIndex, BlockInfo info) {
        // ignore
    }

    @Override
    public final void taskEnd(DownloadTask task,
                                  EndCause cause, Exception realCause,
                                  Listener4Assist.Listener4Model record) {
        // ignore
    }

    @Override
    public final void progressBlock(DownloadTask task,
                                      int blockIndex, long increaseBytes) {
        // ignore
    }

    @Override
    public final void progress(DownloadTask task,
                                 long increaseBytes) {
        // ignore
    }

    public static class BlockInfoFactory
            implements ListenerModelHandler.ModelCreator<Listener4SpeedAssistExtend.Listener4SpeedModel> {

        @Override
        public Listener4SpeedAssistExtend.Listener4SpeedModel create(int blockCount) {
            return new Listener4SpeedAssistExtend.Listener4SpeedModel(blockCount);
        }
    }
}
