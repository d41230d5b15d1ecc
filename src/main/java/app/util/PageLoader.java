package app.util;

import java.io.IOException;

import app.callback.LoadCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads a link off the main thread, following redirects (a pin.it link lands on its pin page),
 * and hands on the page's final URL, whose last segment is the post id.
 */
public class PageLoader {
    public static PageLoader instance;

    public final OkHttpClient client = new OkHttpClient();
    public LoadCallback callback;

    public static synchronized PageLoader getInstance() {
        if (instance == null) {
            instance = new PageLoader();
        }
        return instance;
    }

    public PageLoader setCallback(LoadCallback callback) {
        this.callback = callback;
        return this;
    }

    public void load(String url) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log("load failed: " + e);
                callback.onLoadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
                if (response.isSuccessful()) {
                    callback.onLoadFinished(response.request().url().toString());
                } else {
                    callback.onLoadFailed();
                }
            }
        });
    }
}
