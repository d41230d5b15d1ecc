package app.download;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.StatusUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

import assist.SpeedAssist;
import breakpoint.BlockData;
import breakpoint.BreakpointData;
import bus.EventDispatcher;
import cause.TaskEndReason;
import listener.SpeedTaskListener;
import speed.TaskSpeed;

import muu.downloader.pinterest.MyApplication;
import muu.downloader.pinterest.bean.HistoryBean;
import muu.downloader.pinterest.db.HistoryBeanRepository;

import event.DownloadEvent;

import util.Logger;
import util.MediaPathUtil;

/**
 * Lazy singleton without locking, so concurrent first calls may create separate instances.
 */
public class DownloadScheduler {
    public static DownloadScheduler instance;

    public static DownloadScheduler getInstance() {
        if (instance == null) {
            instance = new DownloadScheduler();
        }
        return instance;
    }

    /**
     * Tag 101 carries the history record through to handleTaskEnd, which reads it back under the
     * same key.
     */
    public void startDownload(HistoryBean historyBean) {
        DownloadTask task = new DownloadTask.Builder(historyBean.getDownloadUrl(), historyBean.getFilePath(), historyBean.getFileName())
                .c(1000)
                .d(false)
                .b(1)
                .a();
        task.addTag(101, historyBean);
        task.m(new TaskListener());
    }


    public class TaskListener extends SpeedTaskListener {

        @Override
        public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {
            Logger.log("connectEnd status:" + StatusUtil.b(task));
            EventDispatcher.getDefault().post(new DownloadEvent(task, null, null));
        }

        @Override
        public void taskStart(DownloadTask task) {
            Logger.log("taskStart status:" + StatusUtil.b(task));
            EventDispatcher.getDefault().post(new DownloadEvent(task, null, null));
        }

        @Override
        public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
            Logger.log("connectStart status:" + StatusUtil.b(task));
            EventDispatcher.getDefault().post(new DownloadEvent(task, null, null));
        }

        @Override
        public void infoReady(DownloadTask task, BreakpointData info, boolean fromBreakpoint, SpeedAssist.SpeedModel model) {
            Logger.log("infoReady status:" + StatusUtil.b(task));
            EventDispatcher.getDefault().post(new DownloadEvent(task, null, null));
        }

        /**
         * Only whole-task progress is tagged PROGRESS_COMPLETE; per-block progress goes out
         * untyped.
         */
        @Override
        public void progress(DownloadTask task, long increaseBytes, TaskSpeed info) {
            EventDispatcher.getDefault().post(new DownloadEvent(task, info, DownloadEventType.PROGRESS_COMPLETE));
        }

        @Override
        public void progressBlock(DownloadTask task, int blockIndex, long increaseBytes, TaskSpeed info) {
            StatusUtil.b(task);
            EventDispatcher.getDefault().post(new DownloadEvent(task, info, null));
        }


        @Override
        public void blockEnd(DownloadTask task, int blockIndex, BlockData info, TaskSpeed model) {
            Logger.log("blockEnd status:" + StatusUtil.b(task));
            EventDispatcher.getDefault().post(new DownloadEvent(task, model, DownloadEventType.BLOCK_END_COMPLETE));
        }

        @Override
        public void taskEnd(DownloadTask task, TaskEndReason cause, Exception realCause, TaskSpeed model) {
            handleTaskEnd(task, model);
        }

        /**
         * Runs for every end reason, so an error or cancel with a leftover file still copies it to
         * the gallery.
         */
        public final void handleTaskEnd(DownloadTask task, TaskSpeed model) {
            Logger.log("------------------- taskEnd status:" + StatusUtil.b(task));
            HistoryBean historyBean = (HistoryBean) task.getTag(101);
            if (historyBean != null) {
                //先确认文件已保存到本地，然后把文件保存到相册，然后更新下载的记录
                String savePath = historyBean.getFilePath() + File.separator + historyBean.getFileName();

                File file = new File(savePath);

                if (file.exists()) {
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

                        Uri uri = MediaSaver.getInstance().saveToGallery(MyApplication.getAppInstance(), historyBean.getFilePath(), historyBean.getFileName(), downloadContentType, type);
                        // After a successful insert the record switches to the gallery folder; the
                        // path cut at the last slash, e.g. "/a/DCIM/x/f.jpg" becomes "/a/DCIM/x".
                        // A path with no slash makes substring throw, and that is caught below.
                        if (uri != null) {
                            String prefixPath = MediaPathUtil.getPath(MyApplication.getAppInstance(), uri);
                            historyBean.setFilePath(prefixPath.substring(0, prefixPath.lastIndexOf("/")));
                            HistoryBeanRepository.getInstance().update(historyBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Tags the possibly updated record back so listeners of the final event see the new
            // folder.
            task.addTag(101, historyBean);
            EventDispatcher.getDefault().post(new DownloadEvent(task, model, DownloadEventType.TASK_END_COMPLETE));
        }
    }

}
