/*
 * Exercises AppGallery, which lists the files in the app's storage folder, with storage
 * permissions granted and AsyncTask work run inline. setUp launches MainActivity1 once to get the
 * home intent and load its static interstitial. It then zeroes adCloseCount, adTimerFinished and
 * nativeAdHolder, because these statics outlive activities and the tests assert on them. Files are
 * created empty; only their presence in the folder counts.
 */
package best.live_wallpapers.birds_3d_live_wallpaper_2014.appgallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.birds_3d_live_wallpaper_2014.GalleryShare2;
import best.live_wallpapers.birds_3d_live_wallpaper_2014.MainActivity1;
import best.live_wallpapers.birds_3d_live_wallpaper_2014.MainLaunch;
import best.live_wallpapers.birds_3d_live_wallpaper_2014.PickedImage;
import best.live_wallpapers.birds_3d_live_wallpaper_2014.R;
import best.live_wallpapers.birds_3d_live_wallpaper_2014.ads.AdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class AppGalleryTest {
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Birds 3D Photo Frames");
    private Intent homeIntent;
    private final Intent galleryIntent = new Intent(RuntimeEnvironment.getApplication(), AppGallery.class);

    @Before
    public void setUp() throws Exception {
        // Share URIs built later must resolve against this test's storage root, not one cached
        // from an earlier test.
        PickedImage.clearFileProviderRoots();
        // AsyncTasks run on the calling thread, so the list is loaded by the time setup() or
        // idle() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity1 launcher = Robolectric.buildActivity(MainActivity1.class).setup().get();
        homeIntent = shadowOf(launcher).getNextStartedActivity();
        MainActivity1.adCloseCount = 0;
        MainActivity1.adTimerFinished = false;
        AdManager.nativeAdHolder = null;
        // The mkdirs result is ignored, since it is false when the folder already exists.
        folder.mkdirs();
    }

    private void jpeg(String name) throws IOException {
        // createNewFile returns false for an existing file, so a duplicate name fails the test.
        assertTrue(new File(folder, name).createNewFile());
    }

    /** My Creations card → ad → gallery lists the saved files; a tap shares one, a delete result reloads. */
    @Test
    public void myCreationsListsSharesAndReloadsAfterDelete() throws IOException {
        jpeg("a.jpg");
        jpeg("b.jpg");
        MainLaunch home = Robolectric.buildActivity(MainLaunch.class, homeIntent).setup().get();
        home.findViewById(R.id.greetings_love_quotes).performClick();
        // onAnimationEnd is called by hand, with no animation object, after the card click; only
        // then is the started activity checked.
        home.onAnimationEnd(null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AppGallery.class.getName(), next.getComponent().getClassName());
        // adCloseCount went from 0 to 1, so one pass through the ad gate came before the gallery
        // opened.
        assertEquals(1, MainActivity1.adCloseCount);

        // Reset so that the ad pass from the row tap below is counted on its own.
        MainActivity1.adCloseCount = 0;
        AppGallery gallery = Robolectric.buildActivity(AppGallery.class, next).setup().get();
        RecyclerView rv = gallery.findViewById(R.id.recyclerView);
        assertEquals(2, rv.getAdapter().getItemCount());
        // Once loading ends, progress and loading text are INVISIBLE rather than GONE. The empty
        // placeholder is GONE because two files were found.
        assertEquals(View.INVISIBLE, gallery.findViewById(R.id.progress).getVisibility());
        assertEquals(View.INVISIBLE, gallery.findViewById(R.id.loading_text).getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.no_images).getVisibility());

        // setup() has laid out the list, so row 0 has a position. The tap sends DOWN then UP at
        // its centre through the RecyclerView.
        PickedImage.tap(rv, rv.getChildAt(0));
        assertEquals(1, MainActivity1.adCloseCount);
        ShadowActivity.IntentForResult share = shadowOf(gallery).getNextStartedActivityForResult();
        assertNotNull(share);
        // Request code 101 is also the code onActivityResult must see before it reloads.
        assertEquals(101, share.requestCode);
        assertEquals(GalleryShare2.class.getName(), share.intent.getComponent().getClassName());
        String path = share.intent.getStringExtra("filepath");
        assertTrue(new File(path).exists());
        assertTrue(share.intent.getBooleanExtra("delete", false));
        // uripath holds a FileProvider content URI under the app's authority, while filepath holds
        // the raw path.
        assertTrue(share.intent.getStringExtra("uripath").startsWith(
                "content://best.live_wallpapers.birds_3d_live_wallpaper_2014.fileprovider/"));

        // The file is deleted first, so the reload finds one file. idle() then runs the reload
        // posted by the result.
        assertTrue(new File(path).delete());
        shadowOf(gallery).receiveResult(share.intent, 101, new Intent().putExtra("deleted", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rv.getAdapter().getItemCount());

        MainActivity1.adCloseCount = 0;
        // With the interstitial set to null, the tap is still expected to open the share screen.
        MainActivity1.interstitialAd = null;
        shadowOf(gallery).clearNextStartedActivities();
        PickedImage.tap(rv, rv.getChildAt(0));
        assertNotNull(shadowOf(gallery).getNextStartedActivityForResult());
    }

    /** An empty folder shows the placeholder and toast; only result 101 with "deleted" reloads. */
    @Test
    public void emptyFolderPlaceholderAndReloadOnlyOnDeletedResult() throws IOException {
        AppGallery gallery = Robolectric.buildActivity(AppGallery.class, galleryIntent).setup().get();
        RecyclerView rv = gallery.findViewById(R.id.recyclerView);
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.no_images).getVisibility());
        // An empty folder shows the no_images placeholder and also a toast.
        assertEquals("No Saved Images", ShadowToast.getTextOfLatestToast());

        jpeg("c.jpg");
        // None of these three results reloads c.jpg. The first lacks the deleted extra. The second
        // carries deleted under RESULT_OK instead of result code 101. The third has null data,
        // which must be handled without failing.
        shadowOf(gallery).callOnActivityResult(101, 101, new Intent());
        shadowOf(gallery).callOnActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("deleted", true));
        shadowOf(gallery).callOnActivityResult(101, 101, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rv.getAdapter().getItemCount());
        // Result code 101 together with deleted=true reloads the list, which now picks up c.jpg.
        shadowOf(gallery).callOnActivityResult(101, 101, new Intent().putExtra("deleted", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    /** Starting the gallery preloads the native ad into AdManager.nativeAdHolder for the home screen. */
    @Test
    public void galleryPreloadsNativeAdIntoHolder() {
        Robolectric.buildActivity(AppGallery.class, galleryIntent).setup();
        // setUp set nativeAdHolder to null, so a loaded holder here can only come from starting
        // the gallery.
        assertTrue(AdManager.nativeAdHolder.isAdLoaded());
        assertEquals("Test Ad", AdManager.nativeAdHolder.getNativeAd().getHeadline());
    }
}
