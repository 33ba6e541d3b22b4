/*
 * Checks the launch path under Robolectric. MainActivity1 ends with its static interstitial loaded
 * and hands off to MainLaunch. MainLaunch must then show all six home cards and a drawable in
 * home_l.
 */
package best.live_wallpapers.birds_3d_live_wallpaper_2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherOpensHomeScreenWithItsCards() {
        MainActivity1 launcher = Robolectric.buildActivity(MainActivity1.class).setup().get();
        assertTrue(launcher.isFinishing());
        // interstitialAd is static, so its loaded state can be read from the class after the
        // launcher has finished.
        assertTrue(MainActivity1.interstitialAd.isLoaded());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainLaunch.class.getName(), next.getComponent().getClassName());

        // MainLaunch is built from the captured intent, so the home screen runs with whatever
        // extras the launcher put in it.
        MainLaunch home = Robolectric.buildActivity(MainLaunch.class, next).setup().get();
        for (int card : new int[]{R.id.greetings, R.id.greetings_love, R.id.greetings_love_quotes,
                R.id.photocake, R.id.share, R.id.more}) {
            assertEquals(View.VISIBLE, home.findViewById(card).getVisibility());
        }
        assertNotNull(((android.widget.ImageView) home.findViewById(R.id.home_l)).getDrawable());
    }
}
