package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's AdRequest, which no registry serves: the app only builds one and hands
 * it to NativeExpressAdView.loadAd. No ad service is rebuilt here.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
