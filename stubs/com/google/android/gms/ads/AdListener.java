/*
 * Stand-in for the ad SDK, which no public registry serves: an ad service is not rebuilt here.
 * It has only the members that the app calls, and shows no real ads.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
