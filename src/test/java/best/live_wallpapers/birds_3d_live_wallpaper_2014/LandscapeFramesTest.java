/*
 * Robolectric tests of BackGroundSelectionWithAds, the landscape frame grid. Tapping a frame
 * passes the ad gate and then asks the gallery for a photo with request code 1. The result is
 * decoded with a sample size chosen from the screen, turned by its EXIF orientation, stored in
 * selectedBitmap, and handed to Second together with the frame position. The tests run on the
 * default screen and on a 320x480 one, and also cover a cancelled pick, an unreadable file and a
 * missing interstitial.
 */
package best.live_wallpapers.birds_3d_live_wallpaper_2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class LandscapeFramesTest {
    private BackGroundSelectionWithAds activity;

    @Before
    public void start() {
        Robolectric.buildActivity(MainActivity1.class).setup();
        MainActivity1.adCloseCount = 0;
        MainActivity1.adTimerFinished = false;
        // Cleared so that a bitmap left by another test cannot pass for a new decode.
        BackGroundSelectionWithAds.selectedBitmap = null;
        activity = Robolectric.buildActivity(BackGroundSelectionWithAds.class).setup().get();
    }

    private IntentForResult tapFrame(int position) {
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // Measuring and laying out by hand makes the grid create its children, so a position can
        // be tapped.
        grid.measure(640, 1000);
        grid.layout(0, 0, 640, 1000);
        PickedImage.tap(grid, grid.getChildAt(position));
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Picks a 1600x800 photo with that EXIF orientation; returns the bitmap for Second. */
    private Bitmap pick(IntentForResult picker, String name, int orientation) throws Exception {
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(PickedImage.publish(activity, name, 1600, 800, orientation)));
        // The decoded photo is only reachable through this static.
        return BackGroundSelectionWithAds.selectedBitmap;
    }

    /** 14 frames, 2 columns; tap -> ad -> picker -> sampled, rotated photo -> Second; back finishes. */
    @Test
    public void frameTapPicksPhotoAndOpensEditor() throws Exception {
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        assertEquals(14, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        IntentForResult picker = tapFrame(3);
        assertTrue(grid.getChildAt(3).findViewById(R.id.theme_img) instanceof ImageView);
        // The first tap shows the loaded interstitial, and one close is counted.
        assertEquals(1, MainActivity1.adCloseCount);
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picker.intent.getData());
        // Request code 1 is the code the activity expects when the picked photo comes back.
        assertEquals(1, picker.requestCode);

        // Target 1000: sample 2 -> 800x400; EXIF 6 turns it to 400x800.
        Bitmap photo = pick(picker, "land6", 6);
        assertEquals(400, photo.getWidth());
        assertEquals(800, photo.getHeight());
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(Second.class.getName(), editor.getComponent().getClassName());
        // The editor receives the tapped position as "pos".
        assertEquals(3, editor.getIntExtra("pos", -1));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** 320x480 targets 400; EXIF 8 swaps sides, 3 keeps them, none and a small photo keep size; no 2nd ad before the timer; cancel and an unreadable photo open nothing. */
    @Test
    @Config(qualifiers = "w320dp-h480dp-mdpi")
    public void smallScreenRotationsAndCancel() throws Exception {
        // The 400 target samples the 1600x800 photo by 4, giving 400x200, and EXIF 8 then swaps it
        // to 200x400.
        Bitmap photo = pick(tapFrame(0), "land8", 8);
        assertEquals(200, photo.getWidth());
        assertEquals(400, photo.getHeight());

        IntentForResult picker = tapFrame(1);
        // The count is still 1, because the timer has not finished, so the second tap shows no ad.
        assertEquals(1, MainActivity1.adCloseCount);
        assertTrue(MainActivity1.interstitialAd.isLoaded());
        photo = pick(picker, "land3", 3);
        // EXIF 3 is a half turn, which keeps 400x200.
        assertEquals(400, photo.getWidth());
        assertEquals(200, photo.getHeight());
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("pos", -1));

        // 150 px is under half the target: the sample size rounds to 0 (full size); no EXIF: as decoded.
        shadowOf(activity).receiveResult(tapFrame(4).intent, Activity.RESULT_OK,
                new Intent().setData(PickedImage.publish(activity, "plain", 150, 100, 0)));
        assertEquals(150, BackGroundSelectionWithAds.selectedBitmap.getWidth());
        assertEquals(100, BackGroundSelectionWithAds.selectedBitmap.getHeight());

        picker = tapFrame(2);
        // Clears the queue so the check below sees only what the cancel starts.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick opens no editor and leaves the grid open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // A file that is no image opens no editor; with no interstitial at all, back still finishes.
        pick(picker, "nopath", -1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        MainActivity1.adCloseCount = 0;
        MainActivity1.interstitialAd = null;
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
