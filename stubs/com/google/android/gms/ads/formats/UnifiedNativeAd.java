/*
 * Stand-in for the ad SDK, which no public registry serves: an ad service is not rebuilt here.
 * It has only the members that the app calls, and shows no real ads.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

/** A test ad: its headline, and no body, call to action, icon, price, rating or video. */
public class UnifiedNativeAd {
    private final String headline;

    public UnifiedNativeAd(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public NativeAd.Image getIcon() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public VideoController getVideoController() {
        return new VideoController();
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
