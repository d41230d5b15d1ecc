package app.callback;

import java.util.List;

import muu.downloader.pinterest.model.AcquireBean;

/**
 * ParseTask's outcome; called on the parsing thread.
 */
public interface ParseCallback {
    void onResult(List<AcquireBean> acquireBeans);

    void onNoResult();

    void onError();
}
