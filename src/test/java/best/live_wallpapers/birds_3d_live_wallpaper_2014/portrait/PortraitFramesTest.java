/*
 * Tests FrameSelection, the portrait frame grid. With storage granted, tapping a frame opens an
 * image chooser. The picked photo is downsampled and EXIF-rotated into
 * FrameSelection.selectedBitmap, and then an ad pass leads to Portrait_Second. Without storage,
 * tapping triggers the permission request and the rationale dialog. setUp resets the ad counters
 * and selectedBitmap, then clears activities started during creation so each test sees only its
 * own.
 */
package best.live_wallpapers.birds_3d_live_wallpaper_2014.portrait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.birds_3d_live_wallpaper_2014.MainActivity1;
import best.live_wallpapers.birds_3d_live_wallpaper_2014.PickedImage;
import best.live_wallpapers.birds_3d_live_wallpaper_2014.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PortraitFramesTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private FrameSelection activity;

    @Before
    public void start() {
        Robolectric.buildActivity(MainActivity1.class).setup();
        MainActivity1.adCloseCount = 0;
        MainActivity1.adTimerFinished = false;
        FrameSelection.selectedBitmap = null;
        activity = Robolectric.buildActivity(FrameSelection.class).setup().get();
        shadowOf(activity).clearNextStartedActivities();
    }

    private void tapFrame(int position) {
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // The grid has no window to lay it out, so it is measured and laid out at 640 x 2000 by
        // hand. This gives its children positions that tap can aim at.
        grid.measure(640, 2000);
        grid.layout(0, 0, 640, 2000);
        PickedImage.tap(grid, grid.getChildAt(position));
    }

    private ShadowActivity.IntentForResult nextChooser() {
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(222, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent inner = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, inner.getAction());
        assertEquals("image/*", inner.getType());
        return chooser;
    }

    /** Granted tap -> chooser -> sampled, rotated photo -> ad -> Portrait_Second; back -> timed ad -> finish. */
    @Test
    public void frameTapChoosesPhotoAndOpensEditor() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, WRITE);
        // The grid holds 20 frames.
        assertEquals(20, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        tapFrame(5);
        ShadowActivity.IntentForResult chooser = nextChooser();

        // Target 1000: sample 2 -> 400x800; EXIF 6 turns it to 800x400.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(PickedImage.publish(activity, "port6", 800, 1600, 6)));
        assertEquals(800, FrameSelection.selectedBitmap.getWidth());
        assertEquals(400, FrameSelection.selectedBitmap.getHeight());
        // One ad pass runs between picking the photo and opening the editor.
        assertEquals(1, MainActivity1.adCloseCount);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(Portrait_Second.class.getName(), editor.getComponent().getClassName());
        // imagepos carries the tapped grid position, 5 here.
        assertEquals(5, editor.getIntExtra("imagepos", -1));

        // Without a path column the photo still comes from the URI, unrotated.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(PickedImage.publish(activity, "cloud", 800, 1600, -2)));
        // 800 x 1600 is sampled by 2 to 400 x 800, and nothing swaps the sides, so the width stays
        // 400.
        assertEquals(400, FrameSelection.selectedBitmap.getWidth());
        assertEquals(Portrait_Second.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With adTimerFinished set, back runs an ad, bringing the count to 2, and then finishes.
        MainActivity1.adTimerFinished = true;
        activity.onBackPressed();
        assertEquals(2, MainActivity1.adCloseCount);
        assertTrue(activity.isFinishing());
    }

    /** No storage: a tap asks (denied toasts, granted opens the chooser); with a rationale, No thanks toasts, Continue asks. */
    @Test
    public void missingStoragePermission() {
        tapFrame(0);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        // Two permissions are requested with code 0. The activity started for a result is the
        // permission request, not the chooser.
        assertEquals(2, request.requestedPermissions.length);
        assertFalse(Intent.ACTION_CHOOSER.equals(shadowOf(activity).getNextStartedActivityForResult().intent.getAction()));

        int granted = PackageManager.PERMISSION_GRANTED;
        // A single denied entry among the results is enough to toast and start nothing.
        activity.onRequestPermissionsResult(0, request.requestedPermissions, new int[]{granted, PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sorry.. Images cannot be retrieved"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // With both granted, the chooser opens.
        activity.onRequestPermissionsResult(0, request.requestedPermissions, new int[]{granted, granted});
        nextChooser();

        // A rationale for WRITE makes the next tap show a dialog instead of requesting at once.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        tapFrame(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.notnow).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cannot access photos"));
        // No thanks closes the dialog and toasts, and requests nothing: the last request is still
        // the earlier one.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());

        tapFrame(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.continue1).performClick();
        // Continue issues a new request, again with code 0.
        assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);

        // With no interstitial, back still finishes the activity.
        MainActivity1.interstitialAd = null;
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
