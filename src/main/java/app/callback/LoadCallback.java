package app.callback;

public interface LoadCallback {
    /**
     * @param pageUrl the loaded page's final URL
     */
    void onLoadFinished(String pageUrl);

    void onLoadFailed();
}
