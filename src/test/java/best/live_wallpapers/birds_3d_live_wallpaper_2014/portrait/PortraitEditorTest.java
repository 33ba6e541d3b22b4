/*
 * Tests Portrait_Second. checkPanels and checkSave are exposed as static checks that take any
 * Activity with the same view ids. setUp first launches MainActivity1 for its static ad, resets
 * the ad counters and nativeAdHolder, and grants storage. It then sets
 * FrameSelection.selectedBitmap to a blank 40 x 60 photo and opens the editor with imagepos 5. The
 * helpers read the preview from userphoto1. The committed base image comes in through a Supplier
 * because each editor keeps it in its own field.
 */
package best.live_wallpapers.birds_3d_live_wallpaper_2014.portrait;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.*;

import best.live_wallpapers.birds_3d_live_wallpaper_2014.GalleryShare2;
import best.live_wallpapers.birds_3d_live_wallpaper_2014.MainActivity1;
import best.live_wallpapers.birds_3d_live_wallpaper_2014.PickedImage;
import best.live_wallpapers.birds_3d_live_wallpaper_2014.R;
import best.live_wallpapers.birds_3d_live_wallpaper_2014.SharedImageHolder;
import best.live_wallpapers.birds_3d_live_wallpaper_2014.ads.AdManager;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.Supplier;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class PortraitEditorTest {
    Portrait_Second editor;

    @Before
    public void setUp() throws Exception {
        // This launch loads MainActivity1.interstitialAd, which checkSave expects to be loaded
        // after Save's ad gate.
        Robolectric.buildActivity(MainActivity1.class).setup();
        MainActivity1.adCloseCount = 0;
        MainActivity1.adTimerFinished = false;
        AdManager.nativeAdHolder = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The editor starts from this one instance, and later assertSame checks depend on its
        // identity.
        FrameSelection.selectedBitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        // Passing imagepos 5 gives bird_frame_port_6, as the first assertion of
        // saturationAndRgbPanels shows.
        editor = Robolectric.buildActivity(Portrait_Second.class,
                new Intent(RuntimeEnvironment.getApplication(), Portrait_Second.class).putExtra("imagepos", 5)).setup().get();
    }

    static Bitmap shown(Activity editor) {
        // Assumes userphoto1 holds a BitmapDrawable; any other drawable makes the cast throw.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.userphoto1)).getDrawable()).getBitmap();
    }

    static int visibility(Activity editor, int id) {
        return editor.findViewById(id).getVisibility();
    }

    /** Portrait_Second: frame from "imagepos", native ad preloaded, an unreadable photo ignored, then the panels. */
    @Test
    public void saturationAndRgbPanels() throws Exception {
        ImageView frames = editor.findViewById(R.id.frames);
        assertEquals(R.drawable.bird_frame_port_6, shadowOf(frames.getDrawable()).getCreatedFromResId());
        // The editor publishes its frame view through the static SharedImageHolder.frameView,
        // whose alpha MatrixTouchListener changes while touched.
        assertSame(frames, SharedImageHolder.frameView);
        assertTrue(AdManager.nativeAdHolder.isAdLoaded());
        assertSame(FrameSelection.selectedBitmap, Portrait_Second.sourceBitmap);
        // Back opens the photo picker for a result. Answering it with a one-byte non-image file
        // must leave the original bitmap shown.
        editor.findViewById(R.id.back).performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(PickedImage.publish(editor, "nopath", 8, 6, -1)));
        assertSame(FrameSelection.selectedBitmap, shown(editor));
        checkPanels(editor, () -> Portrait_Second.sourceBitmap);
    }

    /** Saturation and RGB previews of either editor; Cancel restores the committed base, OK commits, OK before any move keeps it. */
    public static void checkPanels(Activity editor, Supplier<Bitmap> base) {
        // Taken once before any change, so later identity checks can tell a commit from a restore.
        Bitmap original = base.get();
        editor.findViewById(R.id.saturation).performClick();
        editor.findViewById(R.id.ok_btn).performClick();
        // OK with no slider move must keep the very same base object, not a processed copy.
        assertSame(original, base.get());
        editor.findViewById(R.id.saturation).performClick();
        assertEquals(View.VISIBLE, visibility(editor, R.id.saturationokcnbtn_liner));
        assertEquals(View.VISIBLE, visibility(editor, R.id.seekBarlinear2));
        ((SeekBar) editor.findViewById(R.id.seekBar2)).setProgress(128);
        // Moving the slider shows a new bitmap at once without committing it.
        assertNotSame(original, shown(editor));
        editor.findViewById(R.id.cancel_btn).performClick();
        // Cancel puts the committed base back on screen, leaves it unchanged, and hides the
        // OK/Cancel row.
        assertSame(original, shown(editor));
        assertSame(original, base.get());
        assertEquals(View.INVISIBLE, visibility(editor, R.id.saturationokcnbtn_liner));

        editor.findViewById(R.id.saturation).performClick();
        ((SeekBar) editor.findViewById(R.id.seekBar2)).setProgress(64);
        // The bitmap on screen after the move is the exact instance OK must commit as the new
        // base.
        Bitmap saturated = shown(editor);
        editor.findViewById(R.id.ok_btn).performClick();
        assertSame(saturated, base.get());

        editor.findViewById(R.id.rggb).performClick();
        assertEquals(View.VISIBLE, visibility(editor, R.id.rgbokcn_liner_btn));
        assertEquals(View.VISIBLE, visibility(editor, R.id.rgb_seekbar_lay));
        ((SeekBar) editor.findViewById(R.id.sb_red)).setProgress(200);
        // The RGB panel previews the same way: a red move shows a new bitmap, and rgbcancel_btn
        // brings back the saturated base.
        assertNotSame(saturated, shown(editor));
        editor.findViewById(R.id.rgbcancel_btn).performClick();
        assertSame(saturated, shown(editor));
        assertEquals(View.INVISIBLE, visibility(editor, R.id.rgbokcn_liner_btn));
        editor.findViewById(R.id.rggb).performClick();
        // Opening RGB and pressing OK with no move leaves the saturated base as the same object.
        editor.findViewById(R.id.rgbok_btn).performClick();
        assertSame(saturated, base.get());

        editor.findViewById(R.id.rggb).performClick();
        ((SeekBar) editor.findViewById(R.id.sb_green)).setProgress(30);
        ((SeekBar) editor.findViewById(R.id.sb_blue)).setProgress(90);
        // Green and blue moves stack into one preview, and rgbok_btn commits that instance.
        Bitmap tinted = shown(editor);
        assertNotSame(saturated, tinted);
        editor.findViewById(R.id.rgbok_btn).performClick();
        assertSame(tinted, base.get());
    }

    /** Portrait_Second: Save. */
    @Test
    public void saveWritesJpegThenAdGateThenShare() throws Exception {
        checkSave(editor);
    }

    /** Save writes a JPEG, toasts, runs the ad gate (ad at count 0, none after) and opens the share screen with a FileProvider URI; a failed write shares nothing. */
    public static void checkSave(Activity editor) throws Exception {
        // The URI checked below has to use this test's storage root, so cached roots are cleared
        // before saving.
        PickedImage.clearFileProviderRoots();
        editor.findViewById(R.id.save).performClick();
        File dir = new File(Environment.getExternalStorageDirectory(), "Birds 3D Photo Frames");
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        // Exactly one file, named with a number of one to four digits.
        assertTrue(saved[0].getName().matches("Birds Photo Frame-\\d{1,4}\\.jpg"));
        try (FileInputStream in = new FileInputStream(saved[0])) {
            // FF D8 is the JPEG start-of-image marker, so the saved bytes are a real JPEG.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        assertEquals("Image Saved To My Creations", ShadowToast.getTextOfLatestToast());
        // The gate shows an ad at count 0, raising the count to 1. The interstitial is expected to
        // be loaded again afterwards.
        assertEquals(1, MainActivity1.adCloseCount);
        assertTrue(MainActivity1.interstitialAd.isLoaded());

        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(GalleryShare2.class.getName(), share.getComponent().getClassName());
        Uri uri = Uri.parse(share.getStringExtra("uripath"));
        assertEquals("content", uri.getScheme());
        assertEquals("best.live_wallpapers.birds_3d_live_wallpaper_2014.fileprovider", uri.getAuthority());
        // The URI's last segment is the name of the file just written, which ties the share to
        // that save.
        assertEquals(saved[0].getName(), uri.getLastPathSegment());

        editor.findViewById(R.id.save).performClick();
        // A second save leaves the count at 1, so no second ad is shown, yet the share screen
        // still opens.
        assertEquals(1, MainActivity1.adCloseCount);
        assertNotNull(shadowOf(editor).getNextStartedActivity());

        // A folder that can't be written to: the failure is toasted and nothing is shared.
        for (File f : dir.listFiles()) f.delete();
        // A plain file replaces the folder under the same name, so the JPEG cannot be written
        // inside it.
        assertTrue(dir.delete() && dir.createNewFile());
        shadowOf(editor).clearNextStartedActivities();
        editor.findViewById(R.id.save).performClick();
        assertEquals("Sorry.. Image could not be saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
