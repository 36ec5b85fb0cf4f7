/*
 * Checks SportEndActivity's ads. The end button does nothing until 3000 ms have passed on the
 * looper. Then exactly one of Main's two ads is loaded: which one depends on Main.ads_random, and
 * whether one is loaded at all depends on UserData's CRT_CUT. In the ad classes used here,
 * isLoaded turns true once loadAd is called and false again after show().
 */
package com.evravo.eyesrelax;

import android.app.Activity;

import com.evravo.Main;
import com.evravo.UserData;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SportEndTest extends AppTestBase {

    @Test
    public void firstEndOfTheDayShowsOneAdThenReturnsToMain() throws Exception {
        // -1 is the value that the first launch of a day leaves, as LaunchTest checks.
        UserData.setCRT_CUT(-1);
        Activity end = open(SportEndActivity.class);
        end.findViewById(R.id.btn_end).performClick();
        // Before the 3000 ms wait the end button starts nothing.
        assertNull(shadowOf(end).getNextStartedActivity());

        idle(3000);
        int cut = UserData.getCRT_CUT();
        // From -1 the value becomes something from 3 to 7 inclusive.
        assertTrue(cut >= 3 && cut <= 7);
        // The two booleans differ, so exactly one ad is loaded.
        assertNotEquals(Main.mInterstitialAd.isLoaded(), Main.mRewardedVideoAd.isLoaded());
        end.findViewById(R.id.btn_end).performClick();
        assertEquals(MainActivity.class, follow(end).getClass());
    }

    @Test
    public void adsRandomPicksTheAdAndLaterVisitsCountDown() {
        Main.ads_random = new int[]{1};
        UserData.setCRT_CUT(0);
        open(SportEndActivity.class);
        idle(3000);
        assertFalse(Main.mRewardedVideoAd.isLoaded());
        assertTrue(Main.mInterstitialAd.isLoaded());

        Main.ads_random = new int[]{0};
        UserData.setCRT_CUT(0);
        open(SportEndActivity.class);
        idle(3000);
        assertTrue(Main.mRewardedVideoAd.isLoaded());
        assertFalse(Main.mInterstitialAd.isLoaded());

        // Starting from 5, the value is still 5 at 5000 ms and is 4 by 6000 ms, with the
        // interstitial loaded. The next visit takes it down to 3 within 3000 ms.
        UserData.setCRT_CUT(5);
        open(SportEndActivity.class);
        idle(5000);
        assertEquals(5, UserData.getCRT_CUT());
        idle(1000);
        assertEquals(4, UserData.getCRT_CUT());
        assertTrue(Main.mInterstitialAd.isLoaded());
        open(SportEndActivity.class);
        idle(3000);
        assertEquals(3, UserData.getCRT_CUT());
    }
}
