/*
 * Shows a HistoryBean's image in a zoomable view. Glide loads it from the saved file if that file
 * exists and from the download URL otherwise.
 */
package muu.downloader.pinterest.activity;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import app.base.BaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;

import muu.downloader.pinterest.R;
import muu.downloader.pinterest.bean.HistoryBean;
import muu.downloader.pinterest.view.ZoomImageView;

public class PreImageActiviry extends BaseActivity {
    public ZoomImageView imageView;
    public HistoryBean historyBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pre_image_activiry);

        // initViews must run first, because it reads the bean and binds imageView, and loadImage
        // needs both.
        initViews();

        loadImage();

        setupFullscreen();
    }

    public final void loadImage() {
        // Without the bean there is nothing to show, as in PlayerActivity.
        if (historyBean == null) {
            finish();
            return;
        }
        // Built the same way as in PlayerActivity; for example, folder dir and name a.jpg give
        // dir/a.jpg.
        String filePath = historyBean.getFilePath() + File.separator + historyBean.getFileName();
        File file = new File(filePath);

        // Prefer the downloaded file, fall back to the remote URL
        RequestBuilder<Drawable> requestBuilder = file.exists() ? Glide.with(this).load(filePath) :
                Glide.with(this).load(historyBean.getDownloadUrl());

        requestBuilder.into(imageView);
    }

    public final void initViews() {
        Bundle bundle = getIntent().getExtras();
        // With no extras the activity finishes before imageView is bound. loadImage then finds
        // historyBean null and returns without touching the view.
        if (bundle == null) {
            finish();
            return;
        }

        // A missing "bean" key leaves historyBean null, which loadImage handles.
        historyBean = (HistoryBean) bundle.getSerializable("bean");
        imageView = findViewById(R.id.iv_zoom);
    }

    public final void setupFullscreen() {
        try {
            // On API 21 and above both bars are painted black with light status-bar mode off. Any
            // exception is only printed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.black));
                window.setNavigationBarColor(getResources().getColor(R.color.black));
                setStatusBarLightMode(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
