/*
 * Each visible view prints as one line: its class name, its resource entry name if it has one, and
 * its text if it is a TextView. Children are indented two spaces deeper than their parent.
 */
package best.live_wallpapers.birds_3d_live_wallpaper_2014;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host here (README): launches MainActivity1, follows the activity it
 * starts and prints what the home screen shows. Left out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity1 launcher = Robolectric.buildActivity(MainActivity1.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // getShortClassName drops the package prefix when the class lives in the app's own
        // package.
        System.out.println("MainActivity1 opened " + next.getComponent().getShortClassName());
        MainLaunch home = Robolectric.buildActivity(MainLaunch.class, next).setup().get();
        print(home.getWindow().getDecorView(), "");
    }

    /**
     * Walks the tree depth first. A view that is not VISIBLE returns before printing, so its whole
     * subtree is left out, whether it is INVISIBLE or GONE.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // NO_ID has no resource entry name, so views without an id get an empty id field.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
