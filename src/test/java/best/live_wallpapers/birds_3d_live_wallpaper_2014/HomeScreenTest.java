/*
 * Robolectric tests of the home screen MainLaunch: the storage permission flow, the native ad
 * area, the card actions, the drawer, and the interstitial gate in front of the frame pickers.
 * Every test runs the launcher first to create the shared ad objects, then resets the static ad
 * state, so results do not depend on test order. Helpers start the screen with or without storage
 * granted, tap a card and wait out its bounce, read the next started activity as a short string,
 * and answer the pending permission request the way the system does.
 */
package best.live_wallpapers.birds_3d_live_wallpaper_2014;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import best.live_wallpapers.birds_3d_live_wallpaper_2014.ads.AdManager;
import best.live_wallpapers.birds_3d_live_wallpaper_2014.ads.NativeAdHolder;
import best.live_wallpapers.birds_3d_live_wallpaper_2014.portrait.FrameSelection;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Order matters, because both the request and the answers are compared array to array.
     */
    private static final String[] STORAGE = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    private MainLaunch home;

    @Before
    public void setUp() {
        Robolectric.buildActivity(MainActivity1.class).setup();
        MainActivity1.adCloseCount = 0;
        MainActivity1.adTimerFinished = false;
        AdManager.nativeAdHolder = null;
        // Drops intents queued earlier so they do not leak into the test's checks.
        shadowOf(app).clearNextStartedActivities();
    }

    private void start(boolean granted) {
        if (granted) {
            // Permissions are granted before the activity is built, because the screen decides
            // whether to ask while it starts.
            shadowOf(app).grantPermissions(STORAGE);
        }
        home = Robolectric.buildActivity(MainLaunch.class).setup().get();
    }

    /** Clicks a view and lets its bounce run to its end. */
    private void tap(int id) {
        home.findViewById(id).performClick();
        // One second covers the bounce animation, after which the card acts.
        idle(1);
    }

    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private String next() {
        Intent in = shadowOf(home).getNextStartedActivity();
        return in == null ? null : in.getComponent() != null ? in.getComponent().getClassName()
                : in.getAction() + " " + in.getData();
    }

    private void assertStorageRequested(PermissionsRequest request) {
        // The screen uses request code 0 for its storage request.
        assertEquals(0, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
    }

    /** Answers the pending storage request the way the system does; no results means interrupted. */
    private void answer(int... results) {
        // Robolectric delivers a permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS; answering that intent routes the result back to the screen.
        Intent request = shadowOf(home).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        // A null data intent yields empty results, which the screen must treat as an interrupted
        // request.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, results.length == 0 ? null : new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, STORAGE)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** Access asked for directly at start; a refusal toasts only in mode 1 (My Creations card). */
    @Test
    public void storageRequestedAtStartAndRefusalToastsOnlyFromGalleryCard() {
        start(false);
        PermissionsRequest first = shadowOf(home).getLastRequestedPermission();
        assertStorageRequested(first);
        assertNull(ShadowDialog.getLatestDialog());
        answer(PERMISSION_DENIED, PERMISSION_DENIED);
        // A refusal at start is silent.
        assertEquals(0, ShadowToast.shownToastCount());

        // The My Creations card asks again. Here a partial grant counts as a refusal and shows a
        // "Sorry" toast.
        tap(R.id.greetings_love_quotes);
        assertNotSame(first, shadowOf(home).getLastRequestedPermission());
        assertStorageRequested(shadowOf(home).getLastRequestedPermission());
        answer(PERMISSION_GRANTED, PERMISSION_DENIED);
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sorry"));
        tap(R.id.greetings_love_quotes);
        // An interrupted request also toasts, which makes the second toast.
        answer();
        assertEquals(2, ShadowToast.shownToastCount());
        tap(R.id.greetings_love_quotes);
        answer(PERMISSION_GRANTED, PERMISSION_GRANTED);
        // A full grant adds no toast, and the answer alone starts nothing.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** With a rationale due the dialog comes first; No thanks is silent at start, toasts from the card; Continue requests. */
    @Test
    public void rationaleDialogButtons() {
        // With a rationale due for read access, the screen shows its own dialog instead of
        // requesting at once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        start(false);
        assertNull(shadowOf(home).getLastRequestedPermission());
        Dialog atStart = ShadowDialog.getLatestDialog();
        assertTrue(atStart.isShowing());
        // "No thanks" closes the dialog without a toast when it comes from the start.
        atStart.findViewById(R.id.notnow).performClick();
        assertFalse(atStart.isShowing());
        assertEquals(0, ShadowToast.shownToastCount());

        tap(R.id.greetings_love_quotes);
        Dialog fromCard = ShadowDialog.getLatestDialog();
        // Each ask builds a new dialog rather than reusing the first.
        assertNotSame(atStart, fromCard);
        fromCard.findViewById(R.id.notnow).performClick();
        // The same button toasts when the dialog came from the card, and still requests nothing.
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(home).getLastRequestedPermission());

        tap(R.id.greetings_love_quotes);
        Dialog again = ShadowDialog.getLatestDialog();
        // Continue closes the dialog and only then makes the real request.
        again.findViewById(R.id.continue1).performClick();
        assertFalse(again.isShowing());
        assertStorageRequested(shadowOf(home).getLastRequestedPermission());
    }

    private String shownAdHeadline() {
        FrameLayout frame = home.findViewById(R.id.frameLayout);
        assertEquals(View.VISIBLE, home.findViewById(R.id.half_ad).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.adload).getVisibility());
        // The ad view is inflated into the frame as its single child, and the loading view is
        // gone.
        assertEquals(1, frame.getChildCount());
        return ((TextView) frame.getChildAt(0).findViewById(R.id.ad_headline)).getText().toString();
    }

    /** Native ad requested when online, a preloaded holder's ad shown as is, area gone offline. */
    @Test
    public void nativeAdAreaFollowsNetworkAndPreloadedAd() {
        start(true);
        // A fresh load gives the headline "Test Ad" here.
        assertEquals("Test Ad", shownAdHeadline());

        // A holder placed in AdManager.nativeAdHolder is shown as it is, instead of a new load.
        NativeAdHolder preloaded = AdManager.getInstance().loadNativeAd(app);
        preloaded.setNativeAd(new UnifiedNativeAd("Preloaded"));
        AdManager.nativeAdHolder = preloaded;
        start(true);
        assertEquals("Preloaded", shownAdHeadline());

        // With no active network canShowAds returns false, so the area is hidden and nothing is
        // inflated.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        start(true);
        assertEquals(View.GONE, home.findViewById(R.id.half_ad).getVisibility());
        assertEquals(0, ((FrameLayout) home.findViewById(R.id.frameLayout)).getChildCount());
    }

    /** Card actions wait for the bounce's end: rate, publisher page, share chooser. */
    @Test
    public void cardsActWhenBounceEnds() {
        start(true);
        View rate = home.findViewById(R.id.photocake);
        // The click only starts the bounce, so no intent exists until the animation ends.
        rate.performClick();
        assertNotNull(rate.getAnimation());
        assertNull(next());
        idle(1);
        // Rate opens the market page of the app's own package.
        assertEquals(Intent.ACTION_VIEW + " market://details?id=" + home.getPackageName(), next());
        tap(R.id.more);
        assertTrue(next().startsWith(Intent.ACTION_VIEW + " market://search?q=pub:"));

        tap(R.id.share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(home.getString(R.string.share_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(home.getString(R.string.share_text_prefix) + home.getString(R.string.share_text_content),
                send.getStringExtra(Intent.EXTRA_TEXT));
        // The shared text carries the wallpaper's web link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Wallpaper: https://"));
    }

    /** Drawer opens and closes, links the four other apps, icons sized to width / 13, texts white. */
    @Test
    public void drawerOpensClosesLinksAppsAndSizesIcons() {
        start(true);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        View panel = home.findViewById(R.id.drawerll);
        home.findViewById(R.id.navigationnn).performClick();
        // The drawer slides rather than snapping, so each click is followed by a settle before the
        // state is checked.
        settle();
        assertTrue(drawer.isDrawerOpen(panel));
        home.findViewById(R.id.homel).performClick();
        settle();
        assertFalse(drawer.isDrawerOpen(panel));

        String[] apps = {"face_projector_photo_frames", "name_on_birthday_cake_pro", "name_on_birthday_cake",
                "name_on_birthday_greetings"};
        int[] ids = {R.id.app1, R.id.app2, R.id.app3, R.id.app4};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            assertEquals(Intent.ACTION_VIEW + " market://details?id=best.live_wallpapers." + apps[i], next());
        }
        // Icons are scaled to a width of screen width / 13; a 480-pixel screen, for example, gives
        // 36 pixels.
        int size = home.getResources().getDisplayMetrics().widthPixels / 13;
        for (int id : new int[]{R.id.home_l, R.id.rate_l, R.id.share_l, R.id.more_l}) {
            assertEquals(size, ((BitmapDrawable) ((ImageView) home.findViewById(id)).getDrawable()).getBitmap().getWidth());
        }
        for (int id : new int[]{R.id.homet, R.id.ratet, R.id.sharet, R.id.moret}) {
            assertEquals(Color.WHITE, ((TextView) home.findViewById(id)).getCurrentTextColor());
        }
    }

    /** Runs the drawer's slide to its end: the slide only advances while the views are drawn. */
    private void settle() {
        idle(1);
        View root = home.getWindow().getDecorView();
        // Drawing the whole decor view once pushes the drawer's slide forward; idling alone would
        // leave it part-way.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        idle(1);
    }

    /** The ad gate of the landscape (3) and portrait (2) cards over its flag/count branches. */
    @Test
    public void adGateShowsAdOnlyWhenDue() {
        start(true);
        // The first tap, with a loaded ad and a count of 0, shows the ad; after it closes the
        // count is 1 and the picker starts.
        tap(R.id.greetings);
        assertEquals(1, MainActivity1.adCloseCount);
        assertTrue(MainActivity1.interstitialAd.isLoaded());
        assertEquals(BackGroundSelectionWithAds.class.getName(), next());
        // 31 seconds is past the 30-second timer, which was restarted when the ad closed.
        idle(31);
        assertTrue("timer restarted and ran out", MainActivity1.adTimerFinished);

        // With the timer finished, the next card shows another ad and the count reaches 2.
        tap(R.id.greetings_love);
        assertEquals(2, MainActivity1.adCloseCount);
        assertEquals(FrameSelection.class.getName(), next());
        // Cancelling stops the timer from setting the flag later and overriding the values set
        // below.
        MainActivity1.adTimer.cancel();

        // Timer still running and count above 0: no ad, and the count stays unchanged.
        MainActivity1.adTimerFinished = false;
        tap(R.id.greetings);
        assertEquals(2, MainActivity1.adCloseCount);
        assertEquals(BackGroundSelectionWithAds.class.getName(), next());

        // Flag set but count reset to 0: the count stays 0 and the portrait picker still opens.
        MainActivity1.adTimerFinished = true;
        MainActivity1.adCloseCount = 0;
        tap(R.id.greetings_love);
        assertEquals(0, MainActivity1.adCloseCount);
        assertEquals(FrameSelection.class.getName(), next());

        MainActivity1.adTimerFinished = false;
        // A new interstitial that was never loaded is not shown.
        MainActivity1.interstitialAd = new InterstitialAd(home);
        tap(R.id.greetings);
        assertEquals(0, MainActivity1.adCloseCount);
        assertEquals(BackGroundSelectionWithAds.class.getName(), next());

        // Even a null interstitial does not block navigation.
        MainActivity1.interstitialAd = null;
        tap(R.id.greetings);
        assertEquals(BackGroundSelectionWithAds.class.getName(), next());
    }
}
