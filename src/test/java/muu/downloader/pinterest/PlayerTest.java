/*
 * Opens the video player on a history entry, then checks which source it plays and how the
 * fullscreen lock affects controls, touches and orientation. play writes a small clip.mp4 into the
 * app's external files dir and builds a HistoryBean pointing at it. Giving play another file name
 * leaves that file missing, which forces the fallback to the download URL. touch sends
 * single-pointer events to the player's texture container through its own onTouch.
 */
package muu.downloader.pinterest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import cn.jzvd.Jzvd;
import muu.downloader.pinterest.activity.PlayerActivity;
import muu.downloader.pinterest.bean.HistoryBean;
import muu.downloader.pinterest.view.JzvdStdLockScreen;

public class PlayerTest extends AppTest {
    ActivityController<PlayerActivity> play(String fileName) throws Exception {
        // The file on disk is always named clip.mp4; only the name stored in the bean changes.
        File video = new File(app.getExternalFilesDir(null), "clip.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        HistoryBean bean = new HistoryBean();
        bean.setFilePath(video.getParent());
        bean.setFileName(fileName);
        bean.setDownloadUrl(server.url("pinterest.com/media/clip.mp4"));
        bean.setFileType(1);
        return Robolectric.buildActivity(PlayerActivity.class, new Intent(app, PlayerActivity.class).putExtra("bean", bean)).setup();
    }

    static boolean touch(JzvdStdLockScreen player, int action, float x) {
        // y is fixed at 50 and only the action and x vary, so a DOWN at 10 followed by a MOVE at
        // 90 is a horizontal drag of 80.
        return player.onTouch(player.textureViewContainer, MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 50, 0));
    }

    @Test
    public void playsTheDownloadedFileElseTheDownloadUrl() throws Exception {
        ActivityController<PlayerActivity> controller = play("clip.mp4");
        PlayerActivity activity = controller.get();
        assertEquals(new File(app.getExternalFilesDir(null), "clip.mp4").getAbsolutePath(), activity.videoPlayer.jzDataSource.getCurrentUrl());
        // The player starts preparing on setup, without any tap on play.
        assertEquals(Jzvd.STATE_PREPARING, activity.videoPlayer.state);
        assertEquals(app.getColor(R.color.black), activity.getWindow().getStatusBarColor());
        // Pausing the activity releases the player and clears the static current-player slot.
        controller.pause();
        assertNull(Jzvd.CURRENT_JZVD);

        // gone.mp4 does not exist in the files dir, so the bean's download URL is played instead.
        assertEquals(server.url("pinterest.com/media/clip.mp4"), play("gone.mp4").get().videoPlayer.jzDataSource.getCurrentUrl());
        // Without the bean extra, the activity finishes during setup.
        assertTrue(Robolectric.buildActivity(PlayerActivity.class).setup().get().isFinishing());
    }

    @Test
    public void theFullscreenLockHoldsTheControlsAndOrientation() throws Exception {
        ActivityController<PlayerActivity> controller = play("clip.mp4");
        PlayerActivity activity = controller.get();
        JzvdStdLockScreen player = activity.videoPlayer;
        // The original parent is kept so the test can check that the player returns to the same
        // place after leaving fullscreen.
        ViewGroup place = (ViewGroup) player.getParent();
        player.fullscreenButton.performClick();
        assertEquals(Jzvd.SCREEN_FULLSCREEN, player.screen);
        assertEquals(View.VISIBLE, player.lockButton.getVisibility());

        player.lockButton.performClick();
        assertTrue(player.locked);
        // Locking pins the orientation to plain landscape, while unlocked fullscreen uses sensor
        // landscape, as checked further down.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // Requesting the playing UI while locked still keeps the top bar, bottom bar and start
        // button hidden.
        player.changeUiToPlayingShow();
        assertEquals(View.GONE, player.topContainer.getVisibility());
        assertEquals(View.GONE, player.bottomContainer.getVisibility());
        assertEquals(View.GONE, player.startButton.getVisibility());
        // While locked, onTouch returns true for both the press and the drag, consuming them.
        assertTrue(touch(player, MotionEvent.ACTION_DOWN, 10));
        assertTrue(touch(player, MotionEvent.ACTION_MOVE, 90));

        // The lock button is hidden first, so the tap that follows shows that a tap alone brings
        // it back while locked.
        player.lockButton.setVisibility(View.GONE);
        touch(player, MotionEvent.ACTION_DOWN, 10);
        touch(player, MotionEvent.ACTION_UP, 10);
        assertEquals(View.VISIBLE, player.lockButton.getVisibility());

        player.lockButton.performClick();
        assertFalse(player.locked);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, player.topContainer.getVisibility());
        assertEquals(View.VISIBLE, player.bottomContainer.getVisibility());

        player.fullscreenButton.performClick();
        // Leaving fullscreen puts the player back as the only child of its original parent, still
        // the current player and still preparing.
        assertSame(place, player.getParent());
        assertEquals(1, place.getChildCount());
        assertEquals(Jzvd.SCREEN_NORMAL, player.screen);
        assertEquals(View.GONE, player.lockButton.getVisibility());
        assertSame(player, Jzvd.CURRENT_JZVD);
        assertEquals(Jzvd.STATE_PREPARING, player.state);
        // Back is sent as a down and up pair, and once out of fullscreen it finishes the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        controller.pause();
        assertNull(Jzvd.CURRENT_JZVD);
    }
}
