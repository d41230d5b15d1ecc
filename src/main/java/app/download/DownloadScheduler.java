/*
 * Starts downloads for history records through the okdownload library and forwards each listener
 * callback to EventBus as a DownloadEvent. startDownload builds a single-connection task from the
 * record's URL, directory and file name, stores the record on the task under tag 101, and enqueues
 * it with a TaskListener. Lifecycle callbacks post untyped events, while whole-task progress,
 * block end and successful task end post typed ones. When a task ends, the record is read back
 * from tag 101. For a completed file, the record is copied to the gallery through MediaSaver, its
 * directory is updated from the returned URI and saved through HistoryBeanRepository, and then the
 * final event is posted.
 */
package app.download;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.StatusUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import org.greenrobot.eventbus.EventBus;

import muu.downloader.pinterest.MyApplication;
import muu.downloader.pinterest.bean.HistoryBean;
import muu.downloader.pinterest.db.HistoryBeanRepository;

import app.event.DownloadEvent;

import app.util.Logger;
import app.util.MediaPathUtil;

public class DownloadScheduler {
    /**
     * Shared instance created on first use by getInstance; it holds no other state, so each
     * startDownload call is independent.
     */
    public static DownloadScheduler instance;

    public static DownloadScheduler getInstance() {
        if (instance == null) {
            instance = new DownloadScheduler();
        }
        return instance;
    }

    public void startDownload(HistoryBean historyBean) {
        // Progress callbacks arrive at most once per 1000 ms. With passIfAlreadyCompleted set to
        // false, a file that is already complete is downloaded again rather than ending at once.
        // One connection means the file is fetched as a single block.
        DownloadTask task = new DownloadTask.Builder(historyBean.getDownloadUrl(), historyBean.getFilePath(), historyBean.getFileName())
                .setMinIntervalMillisCallbackProcess(1000)
                .setPassIfAlreadyCompleted(false)
                .setConnectionCount(1)
                .build();
        // Key 101 is how handleTaskEnd finds the record again, so both places must use the same
        // key.
        task.addTag(101, historyBean);
        // enqueue runs the task asynchronously, and each task gets its own listener instance.
        task.enqueue(new TaskListener());
    }


    /**
     * Every callback posts a DownloadEvent carrying the task, an optional speed calculator and an
     * optional DownloadEventType; subscribers read the status from the task itself.
     */
    public class TaskListener extends DownloadListener4WithSpeed {

        @Override
        public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {
            // Events with a null type only signal a change in connection or task state.
            Logger.log("connectEnd status:" + StatusUtil.getStatus(task));
            EventBus.getDefault().post(new DownloadEvent(task, null, null));
        }

        @Override
        public void taskStart(DownloadTask task) {
            Logger.log("taskStart status:" + StatusUtil.getStatus(task));
            EventBus.getDefault().post(new DownloadEvent(task, null, null));
        }

        @Override
        public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
            Logger.log("connectStart status:" + StatusUtil.getStatus(task));
            EventBus.getDefault().post(new DownloadEvent(task, null, null));
        }

        @Override
        public void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint, Listener4SpeedAssistExtend.Listener4SpeedModel model) {
            Logger.log("infoReady status:" + StatusUtil.getStatus(task));
            EventBus.getDefault().post(new DownloadEvent(task, null, null));
        }

        @Override
        public void progress(DownloadTask task, long increaseBytes, SpeedCalculator info) {
            // Only whole-task progress is typed PROGRESS_COMPLETE, at the 1000 ms interval set in
            // startDownload.
            EventBus.getDefault().post(new DownloadEvent(task, info, DownloadEventType.PROGRESS_COMPLETE));
        }

        @Override
        public void progressBlock(DownloadTask task, int blockIndex, long increaseBytes, SpeedCalculator info) {
            StatusUtil.getStatus(task);
            // Per-block progress posts an untyped event that still carries the speed calculator.
            EventBus.getDefault().post(new DownloadEvent(task, info, null));
        }


        @Override
        public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info, SpeedCalculator model) {
            Logger.log("blockEnd status:" + StatusUtil.getStatus(task));
            EventBus.getDefault().post(new DownloadEvent(task, model, DownloadEventType.BLOCK_END_COMPLETE));
        }

        @Override
        public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, SpeedCalculator model) {
            // taskEnd fires for every end cause, so all end handling lives in handleTaskEnd.
            handleTaskEnd(task, cause, model);
        }

        /**
         * Runs for every end reason, but only a completed download is copied to the gallery and
         * reported as complete; an error or cancel leaves its partial file where it is.
         */
        public final void handleTaskEnd(DownloadTask task, EndCause cause, SpeedCalculator model) {
            Logger.log("------------------- taskEnd status:" + StatusUtil.getStatus(task));
            // This is null for a task not started through startDownload; the gallery copy is then
            // skipped, but the event is still posted.
            HistoryBean historyBean = (HistoryBean) task.getTag(101);
            if (historyBean != null) {
                //先确认文件已保存到本地，然后把文件保存到相册，然后更新下载的记录
                String savePath = historyBean.getFilePath() + File.separator + historyBean.getFileName();

                File file = new File(savePath);

                if (cause == EndCause.COMPLETED && file.exists()) {
                    //复制到相册，然后更新数据库的记录
                    try {
                        //先根据文件类型和链接后缀确定 MIME 类型
                        int downloadContentType = historyBean.getFileType();
                        String type;
                        if (1 == downloadContentType) {
                            type = "video/mp4";
                        } else if (0 == downloadContentType) {
                            String ext = MimeTypeMap.getFileExtensionFromUrl(historyBean.getDownloadUrl());
                            if ("gif".equals(ext)) {
                                type = "image/gif";
                            } else if ("png".equals(ext)) {
                                type = "image/png";
                            } else {
                                type = "image/jpeg";
                            }
                        } else {
                            type = "image/jpeg";
                        }

                        // A null URI comes back when the type is neither 0 nor 1 or the copy
                        // failed; the record then keeps its private directory.
                        Uri uri = MediaSaver.getInstance().saveToGallery(MyApplication.getAppInstance(), historyBean.getFilePath(), historyBean.getFileName(), downloadContentType, type);
                        if (uri != null) {
                            String prefixPath = MediaPathUtil.getPath(MyApplication.getAppInstance(), uri);
                            // Only the directory changes, taken as everything before the last
                            // slash; for example, ".../DCIM/x/y.jpg" becomes ".../DCIM/x".
                            historyBean.setFilePath(prefixPath.substring(0, prefixPath.lastIndexOf("/")));
                            HistoryBeanRepository.getInstance().update(historyBean);
                        }
                    } catch (Exception e) {
                        // The exception is caught here so the end event below is still posted.
                        e.printStackTrace();
                    }
                }
            }

            // The record, possibly now holding the gallery directory, is attached again so
            // subscribers reading tag 101 from the event's task see the update.
            task.addTag(101, historyBean);
            // Only COMPLETED is typed TASK_END_COMPLETE. Errors, cancels and other causes post an
            // untyped event, so subscribers must check the task to learn that it ended.
            EventBus.getDefault().post(new DownloadEvent(task, model, cause == EndCause.COMPLETED ? DownloadEventType.TASK_END_COMPLETE : null));
        }
    }

}
