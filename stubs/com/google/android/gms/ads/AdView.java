/*
 * Stand-in for the ad SDK, which no public registry serves: an ad service is not rebuilt here.
 * It has only the members that the app calls, and shows no real ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A banner's place in a layout; it stays empty. */
public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
