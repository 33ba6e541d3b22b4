/*
 * Robolectric tests of the landscape editor Second, opened for frame position 3 over a blank 60x40
 * photo. Setup runs the launcher first so that the shared interstitial, timer and ad manager
 * exist. It then resets the static ad state and frame view that earlier tests may have changed.
 * The tests cover the frame dialog, the photo picker round trip and where the picked photo is
 * placed, and they reuse the portrait tests' checks for the panels and Save.
 */
package best.live_wallpapers.birds_3d_live_wallpaper_2014;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import best.live_wallpapers.birds_3d_live_wallpaper_2014.ads.AdManager;
import best.live_wallpapers.birds_3d_live_wallpaper_2014.portrait.PortraitEditorTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private Second editor;

    @Before
    public void photoPicked() {
        // The launcher must run before the statics are reset, because it creates the interstitial
        // and timer that the editor's ad gate reads.
        Robolectric.buildActivity(MainActivity1.class).setup();
        MainActivity1.adCloseCount = 0;
        MainActivity1.adTimerFinished = false;
        AdManager.nativeAdHolder = null;
        // Second reads its photo from this static, so it must be set before the activity is built.
        BackGroundSelectionWithAds.selectedBitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        SharedImageHolder.frameView = null;
        editor = Robolectric.buildActivity(Second.class,
                new Intent(RuntimeEnvironment.getApplication(), Second.class).putExtra("pos", 3)).setup().get();
    }

    static int frameRes(ImageView v) {
        // Identifies a drawable by the resource it was inflated from, so frames can be compared
        // without comparing pixels.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** Second: frame from "pos", native ad preloaded, edit toggle, pager frame choice, photo pick placed by the chosen frame's offsets. */
    @Test
    public void frameEditPagerAndPhotoPick() throws Exception {
        ImageView frames = editor.findViewById(R.id.frames);
        assertEquals(R.drawable.bird_frame_land_4, frameRes(frames));
        assertSame(frames, SharedImageHolder.frameView);
        assertTrue(AdManager.nativeAdHolder.isAdLoaded());

        editor.findViewById(R.id.edit_image).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.editimage_liner).getVisibility());

        editor.findViewById(R.id.backgrd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.editimage_liner).getVisibility());
        ViewPager pager = dialog.findViewById(R.id.bg_pager);
        assertEquals(14, pager.getAdapter().getCount());
        assertNotNull(dialog.findViewById(R.id.bg_indicator));
        // Lets the pager create its page views before their children are searched.
        ShadowLooper.idleMainLooper();
        View second = null;
        // Only pages the pager has created are its children, so the search covers those rather
        // than all 14.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView flag = pager.getChildAt(i).findViewById(R.id.flag);
            if (frameRes(flag) == R.drawable.bird_frame_land_2) second = flag;
        }
        second.performClick();
        assertEquals(R.drawable.bird_frame_land_2, frameRes(frames));
        assertFalse(dialog.isShowing());

        editor.findViewById(R.id.back).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        ImageView photo = editor.findViewById(R.id.userphoto1);
        // A cancelled pick leaves the photo alone, and so does the following pick of a file that
        // cannot be read as an image.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_CANCELED, null);
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(PickedImage.publish(editor, "nopath", 8, 6, -1)));
        assertSame(BackGroundSelectionWithAds.selectedBitmap, ((BitmapDrawable) photo.getDrawable()).getBitmap());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(PickedImage.publish(editor, "photo", 80, 60, 1)));

        Bitmap placed = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertSame(Second.sourceBitmap, placed);
        int screenW = editor.getResources().getDisplayMetrics().widthPixels;
        assertEquals(screenW, placed.getWidth());
        // The photo is scaled to the screen width. For example, an 80x60 pick on a 320-pixel
        // screen gives a factor of 0.25 and a height of 240.
        assertEquals((int) (60 / (80f / screenW)), placed.getHeight());
        Display d = editor.getWindowManager().getDefaultDisplay();
        float[] m = new float[9];
        photo.getImageMatrix().getValues(m);
        // Matrix entries 2 and 5 are the x and y translation. The test expects display height / 7
        // for x and display width / 7 for y, the offsets tied to the chosen frame.
        assertEquals(d.getHeight() / 7, m[2], 0f);
        assertEquals(d.getWidth() / 7, m[5], 0f);
    }

    /** Second: the saturation and RGB panels. */
    @Test
    public void saturationAndRgbPanels() {
        assertSame(BackGroundSelectionWithAds.selectedBitmap, Second.sourceBitmap);
        // Passing a supplier lets the shared check read Second.sourceBitmap at the moment it needs
        // it, rather than a value captured now.
        PortraitEditorTest.checkPanels(editor, () -> Second.sourceBitmap);
    }

    /** Second: Save. */
    @Test
    public void saveWritesJpegThenAdGateThenShare() throws Exception {
        PortraitEditorTest.checkSave(editor);
    }
}
