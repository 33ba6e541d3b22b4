/*
 * Drives MatrixTouchListener with synthetic MotionEvents on a bare ImageView, then maps test
 * points through the static matrix to see where drags and pinches moved them. matrix, savedMatrix
 * and SharedImageHolder.frameView are all static, so reset() clears them before every test;
 * otherwise one test's gesture would carry into the next. The frame view is replaced because the
 * listener changes its alpha while a finger is down.
 */
package best.live_wallpapers.birds_3d_live_wallpaper_2014;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MatrixTouchListenerTest {
    private final MatrixTouchListener listener = new MatrixTouchListener();
    private final ImageView photo = new ImageView(RuntimeEnvironment.getApplication());

    @Before
    public void reset() {
        MatrixTouchListener.matrix.reset();
        MatrixTouchListener.savedMatrix.reset();
        SharedImageHolder.frameView = new ImageView(RuntimeEnvironment.getApplication());
    }

    /** Sends an event with one pointer per (x, y) pair. */
    private void touch(int action, float... xy) {
        // Coordinates come in x, y pairs, and integer division drops an odd trailing value.
        // Pointer ids are 0, 1, … in argument order.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The event goes straight to onTouch rather than through the view's dispatch, so no layout
        // or hit testing is involved.
        listener.onTouch(photo, MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static void assertMaps(float x, float y, float toX, float toY) {
        float[] p = {x, y};
        MatrixTouchListener.matrix.mapPoints(p);
        // The 0.01 tolerance absorbs float rounding in the matrix product.
        assertArrayEquals(new float[]{toX, toY}, p, 0.01f);
    }

    /** One finger drags by its offset from touch-down, from where the last drag left; the frame dims while touched. */
    @Test
    public void dragTranslatesAndDimsFrame() {
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals(150, SharedImageHolder.frameView.getImageAlpha());
        touch(MotionEvent.ACTION_MOVE, 20, 30);
        touch(MotionEvent.ACTION_MOVE, 40, 60);
        // The moves do not add up: each is measured from the down point (10, 10). The second move,
        // to (40, 60), gives (30, 50) and replaces the first.
        assertMaps(0, 0, 30, 50);
        touch(MotionEvent.ACTION_UP, 40, 60);
        assertEquals(255, SharedImageHolder.frameView.getImageAlpha());

        touch(MotionEvent.ACTION_DOWN, 0, 0);
        touch(MotionEvent.ACTION_MOVE, 5, 0);
        // After the lift the (30, 50) offset becomes the new start. A 5 px move from a fresh down
        // at (0, 0) therefore ends at (35, 50).
        assertMaps(0, 0, 35, 50);
    }

    /** Fingers at (200, 400) and (400, 800) spread to twice their distance: x2 about (300, 600); 10 px or closer: no scaling. */
    @Test
    public void pinchScalesAboutMidpoint() {
        touch(MotionEvent.ACTION_DOWN, 200, 400);
        // The pointer index sits in the action's high bits; index 1 marks the second finger as the
        // one going down.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 400, 400, 800);
        touch(MotionEvent.ACTION_MOVE, 100, 200, 500, 1000);
        // The finger distance grows from about 447 to about 894, a factor of 2. The midpoint (300,
        // 600) stays fixed, and (400, 800), 100 and 200 away from it, ends 200 and 400 away, at
        // (500, 1000).
        assertMaps(300, 600, 300, 600);
        assertMaps(400, 800, 500, 1000);

        touch(MotionEvent.ACTION_MOVE, 298, 596, 302, 604);
        // These fingers are about 8.9 px apart, within the 10 px cutoff. (400, 800) maps to
        // itself, so the earlier doubling is not carried over.
        assertMaps(400, 800, 400, 800);
    }
}
