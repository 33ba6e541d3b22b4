package best.live_wallpapers.birds_3d_live_wallpaper_2014;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import best.live_wallpapers.birds_3d_live_wallpaper_2014.ads.AdManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Launcher. Sets up the interstitial ad, its timer and the ad manager that every screen shares,
 * then opens the home screen.
 */
public class MainActivity1 extends Activity {
    public static InterstitialAd interstitialAd;
    /** Interstitials closed so far; every ad gate reads it. */
    public static int adCloseCount;
    /** Set when adTimer runs out, cleared while it counts down. */
    public static boolean adTimerFinished;
    public static CountDownTimer adTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build());
        adTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                adTimerFinished = false;
            }

            @Override
            public void onFinish() {
                adTimerFinished = true;
            }
        };
        AdManager.initInstance();
        startActivity(new Intent(getApplicationContext(), MainLaunch.class));
        finish();
    }
}
