package muu.downloader.pinterest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import f2.q_2;
import f2.y_2;
import muu.downloader.pinterest.R;

/**
 * Adds a screen-lock button to the base player. All lock behaviour applies only while l equals 1.
 */
public class JzvdStdLockScreen extends y_2 {

    public float touchDownX;
    public float touchDownY;
    public boolean locked;
    public ImageView lockButton;

    public JzvdStdLockScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void E0() {
        super.E0();

        // Posted rather than run inline, so the hide runs after the base call's own visibility
        // changes and is not overwritten by them.
        post(this::hideLockViews);
    }

    @Override
    public void L0() {
        super.L0();

        if (l != 1) {
            return;
        }

        if (!locked) {
            if (B.getVisibility() == View.VISIBLE) {
                lockButton.setVisibility(View.VISIBLE);
            } else {
                lockButton.setVisibility(GONE);
            }
        } else {
            // While locked, the button only toggles once its tag has been set to 1 by a click on
            // it. The unboxing cast throws if the tag was never set.
            if ((int) lockButton.getTag() != 1) {
                return;
            }
            p0.setVisibility(View.GONE);
            if (lockButton.getVisibility() == GONE) {
                lockButton.setVisibility(View.VISIBLE);
            } else {
                lockButton.setVisibility(GONE);
            }

        }
    }

    @Override
    public void P() {
        super.P();
        lockButton.setBackgroundResource(R.mipmap.unlock);
        lockButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void Q() {
        super.Q();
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
        // Every click first goes to the base handler; only the lock button's id is handled here.
        if (id == R.id.lock) {
            if (l != 1) {
                return;
            }
            // Marks that the lock button has been used, which enables the toggle in L0().
            lockButton.setTag(1);
            if (!locked) {
                locked = true;
                q_2.k(getContext(), 0);
                lockButton.setBackgroundResource(R.mipmap.lock);
                E0();
            } else {
                // Unlocking restores B, A and u, which t0() and v0() hide while locked.
                q_2.k(getContext(), 6);
                locked = false;
                lockButton.setBackgroundResource(R.mipmap.unlock);
                B.setVisibility(View.VISIBLE);
                p0.setVisibility(View.GONE);
                A.setVisibility(View.VISIBLE);
                u.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While locked, down and move events are consumed, so the base class never receives them.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                if (l != 1) {
                    return super.onTouch(v, event);
                }
                if (locked) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (l != 1) {
                    return super.onTouch(v, event);
                }
                if (locked) {
                    // a tap on the locked screen toggles the controls
                    if (event.getX() == touchDownX || event.getY() == touchDownY) {
                        Q0();
                        L0();
                        p0.setVisibility(View.VISIBLE);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (l != 1) {
                    return super.onTouch(v, event);
                }
                if (locked) {
                    return true;
                }
                break;
        }
        // Events that are not handled above fall through to the base handler.
        return super.onTouch(v, event);
    }

    @Override
    public void t0() {
        super.t0();

        // After the base update, the locked state hides B, A and u again.
        if (locked) {
            B.setVisibility(View.GONE);
            A.setVisibility(View.GONE);
            u.setVisibility(View.GONE);
        }
    }

    @Override
    public void u0() {
        super.u0();
        if (l != 1) {
            return;
        }
        p0.setVisibility(View.GONE);
        lockButton.setVisibility(View.GONE);
    }

    @Override
    public void v0() {
        super.v0();

        if (l != 1) {
            return;
        }
        p0.setVisibility(View.GONE);
        if (locked) {
            A.setVisibility(View.GONE);
            B.setVisibility(View.GONE);
            u.setVisibility(View.GONE);
        } else {
            A.setVisibility(View.VISIBLE);
            B.setVisibility(View.VISIBLE);
            u.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void w(Context context) {
        super.w(context);
        // The lock button must be looked up here, because the other overrides use it without a
        // null check.
        lockButton = findViewById(R.id.lock);
        lockButton.setOnClickListener(this);
    }

    private void hideLockViews() {
        if (l != 1) {
            return;
        }
        lockButton.setVisibility(View.GONE);
        p0.setVisibility(View.GONE);
    }

}
