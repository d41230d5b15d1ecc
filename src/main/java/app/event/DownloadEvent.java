/*
 * Bundles one okdownload task callback: the task, its speed calculator and the event type.
 */
package app.event;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;

import app.download.DownloadEventType;
import muu.downloader.pinterest.bean.HistoryBean;

/**
 * A download callback; historyBean is the record tagged 101 on the task.
 */
public class DownloadEvent {
    public final DownloadTask task;
    public final SpeedCalculator speedInfo;
    public final DownloadEventType status;
    public final HistoryBean historyBean;

    public DownloadEvent(DownloadTask task, SpeedCalculator speedInfo, DownloadEventType status) {
        this.task = task;
        this.speedInfo = speedInfo;
        this.status = status;
        // Reads the record from the task once, when the event is built. It is null if the task has
        // no such tag.
        this.historyBean = (HistoryBean) task.getTag(101);
    }
}
