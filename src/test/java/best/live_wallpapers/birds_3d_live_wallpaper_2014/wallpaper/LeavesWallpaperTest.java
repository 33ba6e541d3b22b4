/*
 * Robolectric tests of the leaves live wallpaper. showWallpaper drives an engine through the
 * host's lifecycle calls, and Recorder, a Canvas, captures each bitmap the engine draws and where
 * its centre lands. nextFrameIn reads the main looper's queue to see when the next frame is due.
 * Together they check the leaf count and frame interval under default and stored settings, that
 * frames stop when hidden or destroyed, and how one FallingSprite wraps at the edges.
 */
package best.live_wallpapers.birds_3d_live_wallpaper_2014.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;

import best.live_wallpapers.birds_3d_live_wallpaper_2014.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LeavesWallpaperTest {

    /** Records each drawn bitmap and where its (integer) centre, the rotation's pivot, lands. */
    static class Recorder extends Canvas {
        final List<Bitmap> bitmaps = new ArrayList<>();
        final List<float[]> centres = new ArrayList<>();

        Recorder() {
            // The 1×1 backing bitmap only gives the Canvas a target, because the overridden
            // drawBitmap never draws into it.
            super(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
            // Each half-size is rounded down as an int before the float conversion, so a
            // 31-pixel-wide bitmap gives 15, not 15.5.
            float[] c = {bitmap.getWidth() / 2, bitmap.getHeight() / 2};
            // mapPoints overwrites c in place, turning the bitmap-local centre into its position
            // on the canvas after the matrix's transforms.
            matrix.mapPoints(c);
            bitmaps.add(bitmap);
            centres.add(c);
        }
    }

    /**
     * This is the one shadow of the main looper that all tests here read the frame schedule from.
     */
    private static final ShadowLooper MAIN = shadowOf(Looper.getMainLooper());

    /** Starts the wallpaper as the system's picker does; StartWallpaper uses it too. */
    static Bird_3d_birdleaves_Wallpaper.LeavesEngine showWallpaper() {
        Bird_3d_birdleaves_Wallpaper service = Robolectric.buildService(Bird_3d_birdleaves_Wallpaper.class).create().get();
        Bird_3d_birdleaves_Wallpaper.LeavesEngine engine = (Bird_3d_birdleaves_Wallpaper.LeavesEngine) service.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        // The surface is given a 1080×1920 size before visibility is switched on last, the order a
        // host uses.
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
        engine.onVisibilityChanged(true);
        return engine;
    }

    private static long nextFrameIn() {
        Duration next = MAIN.getNextScheduledTaskTime();
        // Gives -1 when the queue is empty, because the next-task time is then zero. Otherwise it
        // gives the milliseconds still to wait: a task due at uptime 1020 with the clock at 1000
        // gives 20.
        return next.isZero() ? -1 : next.toMillis() - SystemClock.uptimeMillis();
    }

    /** Default settings draw 10 leaves every 20 ms while visible; hiding or destroying stops the frames. */
    @Test
    public void defaultsDrawTenLeavesEvery20msUntilHiddenOrDestroyed() {
        // Runs tasks already queued, so later readings show only the engine's own frames.
        MAIN.idle();
        Bird_3d_birdleaves_Wallpaper.LeavesEngine engine = showWallpaper();
        Recorder canvas = new Recorder();
        engine.draw(canvas);
        assertEquals(10, canvas.bitmaps.size());
        assertEquals(20, nextFrameIn());
        // Advancing the clock 20 ms runs the due frame, which queues the next one 20 ms ahead.
        MAIN.idleFor(Duration.ofMillis(20));
        assertEquals(20, nextFrameIn());

        engine.onVisibilityChanged(false);
        assertEquals(-1, nextFrameIn());
        engine.onVisibilityChanged(true);
        assertEquals(20, nextFrameIn());
        engine.onDestroy();
        assertEquals(-1, nextFrameIn());
    }

    /** Stored settings ("40", "10", red) give 40 red leaves every 10 ms, each moving down per frame. */
    @Test
    public void storedSettingsPickCountSpeedAndColour() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("leaves_total", "40").putString("leaves_moving_speed", "10")
                .putString("leaf_color", "2").commit();
        MAIN.idle();
        Bird_3d_birdleaves_Wallpaper.LeavesEngine engine = showWallpaper();
        assertEquals(10, nextFrameIn());
        Recorder canvas = new Recorder();
        engine.draw(canvas);
        engine.draw(canvas);
        // Two frames of 40 leaves give 80 records. The check below assumes each frame draws the
        // leaves in the same order, so record i and record i+40 are one leaf.
        assertEquals(80, canvas.bitmaps.size());
        for (int i = 0; i < 40; i++) {
            // The drawn bitmap was created from another bitmap, which was decoded from a resource,
            // so the resource id is two links back.
            Bitmap source = shadowOf(canvas.bitmaps.get(i)).getCreatedFromBitmap();
            assertEquals(R.drawable.leaf_red, shadowOf(source).getCreatedFromResId());
            float fall = canvas.centres.get(i + 40)[1] - canvas.centres.get(i)[1];
            // Each leaf must fall between 1 and 4 pixels per frame, with 0.01 of slack at both
            // ends.
            assertTrue(fall > 0.99f && fall < 4.01f);
        }
    }

    /** FallingSprite: falling wraps to the start above the top at one sprite height below the bottom; rising wraps to that bound. */
    @Test
    public void spriteWrapsBothWays() {
        Bitmap art = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.leaf_yellow);
        FallingSprite sprite = new FallingSprite(art, 100, 200);
        Recorder canvas = new Recorder();
        sprite.draw(canvas);
        // With 200 moves and one draw after each, the sprite crosses the bound at least once.
        for (int i = 0; i < 200; i++) {
            sprite.move(true);
            sprite.draw(canvas);
        }
        Bitmap drawn = canvas.bitmaps.get(0);
        float h = drawn.getHeight(), halfW = drawn.getWidth() / 2;
        float[] start = canvas.centres.get(0);
        // The first draw puts the centre at -h + halfW. For h = 40 and halfW = 15 that is -25.
        assertEquals(-h + halfW, start[1], 0.01f);
        int wrap = 1;
        while (canvas.centres.get(wrap)[1] > canvas.centres.get(wrap - 1)[1]) wrap++;
        float[] last = canvas.centres.get(wrap - 1), first = canvas.centres.get(wrap);
        float step = canvas.centres.get(1)[1] - start[1];
        // Before the wrap the centre is still short of 100 + h + halfW (155 in the example), and
        // one more step would reach it.
        assertTrue(last[1] < 100 + h + halfW && last[1] + step >= 100 + h + halfW - 0.01f);
        assertEquals(start[0], first[0], 0.01f);
        assertEquals(start[1], first[1], 0.01f);

        FallingSprite rising = new FallingSprite(art, 100, 200);
        // Rising from the start wraps at once, so the first drawn centre sits at the lower bound.
        rising.move(false);
        Recorder up = new Recorder();
        rising.draw(up);
        assertEquals(100 + up.bitmaps.get(0).getHeight() + up.bitmaps.get(0).getWidth() / 2, up.centres.get(0)[1], 0.01f);
    }
}
