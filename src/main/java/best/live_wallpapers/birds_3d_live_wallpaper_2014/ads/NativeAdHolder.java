/*
 * Carries one native ad and a flag that markAdLoaded sets; nothing here ever clears it.
 */
package best.live_wallpapers.birds_3d_live_wallpaper_2014.ads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeAdHolder {
    private boolean adLoaded;
    private UnifiedNativeAd nativeAd;

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public void markAdLoaded() {
        adLoaded = true;
    }

    public UnifiedNativeAd getNativeAd() {
        return nativeAd;
    }
}
