// Stand-in for Google Mobile Ads (an ad service, not rebuilt): an ad request. No ad server is reached.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
