package app.task;

import com.liulishuo.okdownload.OkDownload;

/**
 * The queue of okdownload's running tasks, by task id.
 */
public class DownloadTaskManager {
    public static DownloadTaskManager instance;

    public final TaskQueue taskQueue = new TaskQueue();

    public static synchronized DownloadTaskManager getInstance() {
        if (instance == null) {
            instance = new DownloadTaskManager();
        }
        return instance;
    }

    public TaskQueue getTaskQueue() {
        return taskQueue;
    }

    public static class TaskQueue {
        /**
         * Stops the task's download if it is running or waiting.
         */
        public boolean remove(int taskId) {
            return OkDownload.with().downloadDispatcher().cancel(taskId);
        }
    }
}
