package best.live_wallpapers.birds_3d_live_wallpaper_2014.wallpaper;

import static org.junit.Assert.assertEquals;

import android.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsTest {

    /** Job 12: summaries show the defaults, follow each stored change, and stop following after onDestroy. */
    @Test
    @SuppressWarnings("deprecation")
    public void summariesFollowStoredValuesUntilDestroyed() {
        ActivityController<Bird_3d_birdleaves_Activity> controller =
                Robolectric.buildActivity(Bird_3d_birdleaves_Activity.class).setup();
        Bird_3d_birdleaves_Activity settings = controller.get();
        ListPreference total = (ListPreference) settings.findPreference("leaves_total");
        ListPreference speed = (ListPreference) settings.findPreference("leaves_moving_speed");
        ListPreference colour = (ListPreference) settings.findPreference("leaf_color");
        assertEquals("Leaves: Few", total.getSummary().toString());
        assertEquals("Speed: Medium", speed.getSummary().toString());
        assertEquals("Colour: Random", colour.getSummary().toString());

        total.setValue("40");
        speed.setValue("50");
        colour.setValue("3");
        assertEquals("Leaves: Many", total.getSummary().toString());
        assertEquals("Speed: Slow", speed.getSummary().toString());
        assertEquals("Colour: Blue", colour.getSummary().toString());
        colour.setValue("7");
        assertEquals("Colour: ", colour.getSummary().toString());

        controller.pause().stop().destroy();
        total.setValue("20");
        assertEquals("Leaves: Many", total.getSummary().toString());
    }
}
