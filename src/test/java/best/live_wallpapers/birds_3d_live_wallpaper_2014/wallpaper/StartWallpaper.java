package best.live_wallpapers.birds_3d_live_wallpaper_2014.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The live wallpaper's start in its host here (README): started as the system's wallpaper picker
 * does, then one frame drawn on a canvas of this class's own, since the host's surface gives none.
 * Left out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartWallpaper {

    @Test
    public void start() {
        Bird_3d_birdleaves_Wallpaper.LeavesEngine engine = LeavesWallpaperTest.showWallpaper();
        engine.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        System.out.println("Wallpaper settings in force: "
                + PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getAll()
                + " (unset keys take the defaults), frame every " + engine.speed + " ms");
        System.out.println("Leaves drawn: " + engine.leaves.size());
        engine.onVisibilityChanged(false);
        engine.onDestroy();
    }
}
