/*
 * Adds a lock mode to the base player for fullscreen use. Pressing the lock button pins the
 * orientation to landscape and hides the top bar, the bottom bar and the start button. While
 * locked, the touch handler swallows gestures and only lets short taps toggle the lock button. The
 * UI-change overrides call their super method first and then read the locked flag, so they can
 * hide again any control the base class has just shown. Outside fullscreen, most overrides return
 * early and leave the base behaviour in place.
 */
package muu.downloader.pinterest.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.JZUtils;
import cn.jzvd.JzvdStd;
import muu.downloader.pinterest.R;

/**
 * Adds a screen-lock button to the base player. All lock behaviour applies only while the player
 * is fullscreen.
 */
public class JzvdStdLockScreen extends JzvdStd {

    /**
     * Coordinates saved on ACTION_DOWN, so that ACTION_UP can tell a tap from a drag.
     */
    public float touchDownX;
    public float touchDownY;
    /**
     * Set to true only in onClick, and always after the button's tag has been set to 1; it stays
     * true until the next lock click unlocks.
     */
    public boolean locked;
    public ImageView lockButton;

    /** JZVideo builds the copy that holds the player's place while it is fullscreen through this one. */
    public JzvdStdLockScreen(Context context) {
        super(context);
    }

    public JzvdStdLockScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void dissmissControlView() {
        super.dissmissControlView();

        // Posted to the view's message queue, so the lock button and bottom progress bar are
        // hidden on a later pass instead of inside the base dismiss call.
        post(this::hideLockViews);
    }

    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();

        if (screen != SCREEN_FULLSCREEN) {
            return;
        }

        // When unlocked, the lock button follows the bottom bar that the base toggle has just
        // shown or hidden. When locked, the bars stay hidden and the button flips its own
        // visibility instead.
        if (!locked) {
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                lockButton.setVisibility(View.VISIBLE);
            } else {
                lockButton.setVisibility(GONE);
            }
        } else {
            // getTag() is unboxed to int here; this branch is reached only when locked, and
            // locking sets the tag to 1 first.
            if ((int) lockButton.getTag() != 1) {
                return;
            }
            bottomProgressBar.setVisibility(View.GONE);
            if (lockButton.getVisibility() == GONE) {
                lockButton.setVisibility(View.VISIBLE);
            } else {
                lockButton.setVisibility(GONE);
            }

        }
    }

    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
        lockButton.setBackgroundResource(R.mipmap.unlock);
        lockButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        lockButton.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.lock_screen_jz_layout_std;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.lock) {
            if (screen != SCREEN_FULLSCREEN) {
                return;
            }
            // Marks that the lock button has been used, which enables the toggle in onClickUiToggle().
            lockButton.setTag(1);
            if (!locked) {
                locked = true;
                // Locking pins plain landscape, so rotating the device cannot flip the video;
                // unlocking below returns to sensor landscape, which follows the device between
                // the two landscape directions.
                JZUtils.setRequestedOrientation(getContext(), ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                lockButton.setBackgroundResource(R.mipmap.lock);
                dissmissControlView();
            } else {
                // Unlocking restores the bars and the start button, which changeUiToPauseShow() and
                // changeUiToPlayingShow() hide while locked.
                JZUtils.setRequestedOrientation(getContext(), ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                locked = false;
                lockButton.setBackgroundResource(R.mipmap.unlock);
                bottomContainer.setVisibility(View.VISIBLE);
                bottomProgressBar.setVisibility(View.GONE);
                topContainer.setVisibility(View.VISIBLE);
                startButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                // Outside fullscreen, every action goes straight to the base handler.
                if (screen != SCREEN_FULLSCREEN) {
                    return super.onTouch(v, event);
                }
                // Returning true consumes the down event, so the base class's gesture handling
                // never starts while the screen is locked.
                if (locked) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (screen != SCREEN_FULLSCREEN) {
                    return super.onTouch(v, event);
                }
                if (locked) {
                    // a tap on the locked screen, one that moves less than a gesture, toggles the
                    // controls
                    if (Math.abs(event.getX() - touchDownX) < THRESHOLD && Math.abs(event.getY() - touchDownY) < THRESHOLD) {
                        // Restarting the dismiss timer hides the controls again later. The
                        // progress bar is shown after the toggle because onClickUiToggle hides it
                        // while locked.
                        startDismissControlViewTimer();
                        onClickUiToggle();
                        bottomProgressBar.setVisibility(View.VISIBLE);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (screen != SCREEN_FULLSCREEN) {
                    return super.onTouch(v, event);
                }
                if (locked) {
                    return true;
                }
                break;
        }
        return super.onTouch(v, event);
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();

        // After the base update, the locked state hides the bars and the start button again.
        if (locked) {
            bottomContainer.setVisibility(View.GONE);
            topContainer.setVisibility(View.GONE);
            startButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        if (screen != SCREEN_FULLSCREEN) {
            return;
        }
        // In fullscreen, a cleared playing screen also hides the lock button and the thin bottom
        // progress bar.
        bottomProgressBar.setVisibility(View.GONE);
        lockButton.setVisibility(View.GONE);
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();

        if (screen != SCREEN_FULLSCREEN) {
            return;
        }
        bottomProgressBar.setVisibility(View.GONE);
        // While locked, this undoes the base show; while unlocked, the bars and start button are
        // forced visible.
        if (locked) {
            topContainer.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.GONE);
            startButton.setVisibility(View.GONE);
        } else {
            topContainer.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // The layout from getLayoutId() must contain a view with id lock, because every later
        // lockButton call depends on this lookup.
        lockButton = findViewById(R.id.lock);
        lockButton.setOnClickListener(this);
    }

    private void hideLockViews() {
        if (screen != SCREEN_FULLSCREEN) {
            return;
        }
        lockButton.setVisibility(View.GONE);
        bottomProgressBar.setVisibility(View.GONE);
    }

}
