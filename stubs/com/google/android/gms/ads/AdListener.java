// Stand-in for Google Mobile Ads (an ad service, not rebuilt): interstitial callbacks, none of
// which the stand-in calls.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
