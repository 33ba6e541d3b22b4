/*
 * Stand-in for the ad SDK, which no public registry serves: an ad service is not rebuilt here.
 * It has only the members that the app calls, and shows no real ads.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public class NativeAdOptions {
    public static class Builder {
        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
