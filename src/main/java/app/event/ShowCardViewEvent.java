/*
 * A message object carrying one history record.
 */
package app.event;

import muu.downloader.pinterest.bean.HistoryBean;

public class ShowCardViewEvent {
    public final HistoryBean bean;

    public ShowCardViewEvent(HistoryBean bean) {
        this.bean = bean;
    }
}
