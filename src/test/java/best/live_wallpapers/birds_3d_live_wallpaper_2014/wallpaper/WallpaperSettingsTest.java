/*
 * Robolectric test of the settings screen. It finds the three list preferences by key and checks
 * that each summary starts at its default. It then checks that each summary follows every value
 * set and stops following once the activity is destroyed.
 */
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

    /** Summaries show the defaults, follow every stored value (an unknown colour shows none), and stop following after onDestroy. */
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

        // Each row pairs a stored value with the summary it should produce.
        String[][] cases = {{"40", "Leaves: Many"}, {"20", "Leaves: Normal"}, {"10", "Leaves: Few"}};
        for (String[] c : cases) {
            total.setValue(c[0]);
            assertEquals(c[1], total.getSummary().toString());
        }
        cases = new String[][]{{"10", "Speed: Fast"}, {"20", "Speed: Medium"}, {"50", "Speed: Slow"}};
        for (String[] c : cases) {
            speed.setValue(c[0]);
            assertEquals(c[1], speed.getSummary().toString());
        }
        cases = new String[][]{{"1", "Colour: Yellow"}, {"2", "Colour: Red"}, {"3", "Colour: Blue"},
                {"0", "Colour: Random"}, {"7", "Colour: "}};
        for (String[] c : cases) {
            colour.setValue(c[0]);
            assertEquals(c[1], colour.getSummary().toString());
        }

        // After destroy, setting "40" leaves the summary at its last text, "Leaves: Few".
        controller.pause().stop().destroy();
        total.setValue("40");
        assertEquals("Leaves: Few", total.getSummary().toString());
    }
}
