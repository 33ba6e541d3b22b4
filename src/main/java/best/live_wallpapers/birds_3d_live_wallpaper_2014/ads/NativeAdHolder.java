package best.live_wallpapers.birds_3d_live_wallpaper_2014.ads;

import com.google.android.gms.ads.formats.j;

/**
 * Filled from an ad-load callback. adLoaded only goes from false to true, and nativeAd stays null
 * until the callback runs.
 */
public class NativeAdHolder {
    private boolean adLoaded;
    private j nativeAd;

    public void setNativeAd(j nativeAd) {
        this.nativeAd = nativeAd;
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public void markAdLoaded() {
        adLoaded = true;
    }

    public j getNativeAd() {
        return nativeAd;
    }
}
