/*
 * A message object carrying one URL string.
 */
package app.event;

public class ShareUrlEvent {
    public final String url;

    public ShareUrlEvent(String url) {
        this.url = url;
    }
}
