/*
 * A message object that carries a single history record.
 */
package app.event;

import muu.downloader.pinterest.bean.HistoryBean;

public class DownloadFinishedEvent {
    public final HistoryBean historyBean;

    public DownloadFinishedEvent(HistoryBean historyBean) {
        this.historyBean = historyBean;
    }
}
