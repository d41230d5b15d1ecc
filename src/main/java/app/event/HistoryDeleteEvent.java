/*
 * A message object that carries the history record it concerns.
 */
package app.event;

import muu.downloader.pinterest.bean.HistoryBean;

public class HistoryDeleteEvent {
    public final HistoryBean historyBean;

    public HistoryDeleteEvent(HistoryBean historyBean) {
        this.historyBean = historyBean;
    }
}
