/*
 * Plays one video full screen from a HistoryBean passed under the "bean" extra. It uses the
 * downloaded file when one exists and the download URL otherwise. onCreate binds the player,
 * resolves and starts the video, then darkens the system bars. A missing extra finishes the
 * activity, and onPause releases playback.
 */
package muu.downloader.pinterest.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import app.base.BaseActivity;
import app.util.Logger;

import com.bumptech.glide.Glide;

import cn.jzvd.Jzvd;

import java.io.File;

import muu.downloader.pinterest.R;
import muu.downloader.pinterest.bean.HistoryBean;
import muu.downloader.pinterest.view.JzvdStdLockScreen;

public class PlayerActivity extends BaseActivity {
    public JzvdStdLockScreen videoPlayer;
    public HistoryBean historyBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_player);

        bindViews();

        // Must follow bindViews, since it writes into videoPlayer.posterImageView.
        playVideo();

        // Still runs after playVideo has called finish, because finish does not end onCreate.
        setupFullscreen();
    }

    public final void playVideo() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }

        // A missing "bean" key gives null, which also closes the screen.
        historyBean = (HistoryBean) bundle.getSerializable("bean");
        if (historyBean == null) {
            finish();
            return;
        }

        // The path joins folder and name with the platform separator; for example, folder dir and
        // name a.mp4 give dir/a.mp4.
        String filePath = historyBean.getFilePath() + File.separator + historyBean.getFileName();
        Logger.log("play video filePath:" + filePath);

        // Play the local file when it exists, otherwise stream from the download URL
        File videoFile = new File(filePath);
        String videoPath = videoFile.exists() ? videoFile.getAbsolutePath() : historyBean.getDownloadUrl();

        // Any failure while loading the poster or starting the player shows play_failed and closes
        // the screen.
        try {
            Glide.with(this)
                    .load(historyBean.getThumbnail())
                    .into(videoPlayer.posterImageView);
            videoPlayer.setUp(videoPath, "");
            videoPlayer.startVideo();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.play_failed), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public final void bindViews() {
        videoPlayer = findViewById(R.id.jz_video);
    }

    public final void setupFullscreen() {
        try {
            // On API 21 and above both bars are painted black, and light status-bar mode is turned
            // off so the icons stay readable. Exceptions are only printed.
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

    @Override
    public void onPause() {
        super.onPause();
        // Releases every player when the screen leaves the foreground, so the video does not keep
        // playing in the background.
        Jzvd.releaseAllVideos();
    }
}
