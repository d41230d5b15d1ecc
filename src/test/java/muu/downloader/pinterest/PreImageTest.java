/*
 * Opens the image preview on a PNG written to the app's files dir, then checks the zoom view's
 * initial fit and its pinch zoom through the image matrix. pinch builds a two-pointer event with
 * both fingers at y 200, spread evenly either side of x 200. The pinch centre is therefore always
 * the point (200, 200), whatever the spread.
 */
package muu.downloader.pinterest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

import muu.downloader.pinterest.activity.PreImageActiviry;
import muu.downloader.pinterest.bean.HistoryBean;
import muu.downloader.pinterest.view.ZoomImageView;

public class PreImageTest extends AppTest {
    static MotionEvent pinch(int action, float spread) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // The first pointer keeps the default id 0, so the two pointers have ids 0 and 1.
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 200 - spread;
        at[1].x = 200 + spread;
        at[0].y = at[1].y = 200;
        long now = SystemClock.uptimeMillis();
        // After the coordinates come metaState, buttonState, xPrecision, yPrecision, deviceId,
        // edgeFlags, source and flags; all are zero except the two precisions.
        return MotionEvent.obtain(now, now, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void showsTheDownloadedImageAndPinchZooms() throws Exception {
        File image = new File(app.getExternalFilesDir(null), "pic.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 48x32 image is wider than it is tall, so fitting it fills the width and leaves
            // space above and below.
            Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        HistoryBean bean = new HistoryBean();
        bean.setFilePath(image.getParent());
        bean.setFileName("pic.png");
        PreImageActiviry activity = Robolectric.buildActivity(PreImageActiviry.class,
                new Intent(app, PreImageActiviry.class).putExtra("bean", bean)).setup().get();
        ZoomImageView view = activity.imageView;
        // The image is decoded after setup, so the test waits for a drawable.
        await(() -> view.getDrawable() != null);
        assertNotNull(view.getDrawable());
        assertEquals(app.getColor(R.color.black), activity.getWindow().getNavigationBarColor());

        // The drawable's own bounds mapped through the image matrix give where it lands on screen;
        // the 0.5 pixel slack covers float rounding.
        RectF shown = new RectF(0, 0, view.getDrawable().getIntrinsicWidth(), view.getDrawable().getIntrinsicHeight());
        view.getImageMatrix().mapRect(shown);
        assertTrue(shown + " in " + view.getWidth() + "x" + view.getHeight(), shown.left >= -0.5f && shown.top >= -0.5f
                && shown.right <= view.getWidth() + 0.5f && shown.bottom <= view.getHeight() + 0.5f);
        // Fit to width and centred vertically: in a view W wide, the shown height is W times
        // 32/48, centred at half the view height.
        assertEquals(view.getWidth(), shown.width(), 0.5f);
        assertEquals(view.getHeight() / 2f, shown.centerY(), 0.5f);

        Matrix before = new Matrix(view.getImageMatrix());
        view.dispatchTouchEvent(pinch(MotionEvent.ACTION_DOWN, 50));
        // The second finger goes down at pointer index 1, which is encoded in the action's
        // pointer-index bits.
        view.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50));
        view.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 120));
        view.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 180));
        // mapRadius(1) grows with the scale, so a larger value shows that spreading the fingers
        // from 100 to 360 pixels apart zoomed in.
        assertTrue(view.getImageMatrix().mapRadius(1) > before.mapRadius(1));
        float[] centre = {200, 200};
        Matrix inverse = new Matrix();
        before.invert(inverse);
        // The old matrix's inverse takes screen point (200,200) to the image point under the
        // fingers. The new matrix maps that point back to (200,200) only if the zoom kept it
        // fixed.
        inverse.mapPoints(centre);
        view.getImageMatrix().mapPoints(centre);
        assertEquals(200, centre[0], 0.5f);
        assertEquals(200, centre[1], 0.5f);
    }

    @Test
    public void anIntentWithoutTheBeanCloses() {
        // create() alone is enough, because the activity finishes in onCreate when the bean extra
        // is missing.
        assertTrue(Robolectric.buildActivity(PreImageActiviry.class).create().get().isFinishing());
    }
}
