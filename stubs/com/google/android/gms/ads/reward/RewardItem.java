// Stand-in for Google Mobile Ads (an ad service, not rebuilt): the reward handed to onRewarded.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
