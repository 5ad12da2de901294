package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad SDK's NativeExpressAdView, which no registry serves: a plain view that the
 * layouts place in ad rows, where it shows its placeholder background. loadAd shows no ad and calls
 * no server.
 */
public class NativeExpressAdView extends FrameLayout {

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
