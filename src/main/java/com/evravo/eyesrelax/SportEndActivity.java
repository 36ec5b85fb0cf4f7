/*
 * Shows the screen that follows the last exercise step, loads an interstitial ad and a rewarded ad
 * into Main's shared fields, and tries to show one of them 3 s later through waitAdmob. btn_end
 * and the HOME/BACK keys do nothing until isAction is set, which happens on waitAdmob's first run
 * or at once when Main.isDebug is true. After that, btn_end cancels any pending waitAdmob and
 * opens MainActivity, while HOME/BACK cancel it and call Main.exit.
 */
package com.evravo.eyesrelax;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.evravo.Main;
import com.evravo.UserData;

public class SportEndActivity extends Activity  {

    /**
     * Static; both exit paths set it to null, and waitAdmob checks for null before reposting, so
     * no retry is scheduled once the user has left.
     */
    private static Handler hl_timeout=  new Handler();
    private Button btn_end;
    private boolean isAction=false;

    /**
     * Static, so its count carries over between instances while the class stays loaded; waitAdmob
     * only decrements it.
     */
    private static  int mAdmobWaitCount=3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sportend);
        Main.Initialize(this);

        Main.view = (RelativeLayout) findViewById(R.id.activity_sportend);

        Main.mInterstitialAd = new InterstitialAd(this);
        Main.mInterstitialAd.setAdUnitId(Main.getString(R.string.banner_ad_unit_id2));

        MobileAds.initialize(this, Main.getString(R.string.banner_ad_app_id));
        Main.mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);

        Main.mInterstitialAd.loadAd(new AdRequest.Builder().build());
        Main.mRewardedVideoAd.loadAd(Main.getString(R.string.banner_ad_unit_id3), new AdRequest.Builder().build());


        Main.mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
            @Override
            public void onAdLeftApplication() {
            }

        });

        Main.mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoAdClosed() {

            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // Loads another rewarded ad after a reward, so one can be ready for a later
                // attempt.
                Main.mRewardedVideoAd.loadAd(Main.getString(R.string.banner_ad_unit_id3), new AdRequest.Builder().build());
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                // Retries the load immediately whenever a rewarded ad fails to load.
                Main.mRewardedVideoAd.loadAd(Main.getString(R.string.banner_ad_unit_id3), new AdRequest.Builder().build());
            }


        });


        btn_end = (Button) findViewById(R.id.btn_end);
        btn_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before waitAdmob's first run, or before debug mode unlocks the screen, are
                // ignored.
                if (!isAction)
                    return;
                if (hl_timeout!=null)
                {
                    hl_timeout.removeCallbacks(waitAdmob);
                }
                hl_timeout=null;

                Intent intent = new Intent();
                intent.setClass(SportEndActivity.this, MainActivity.class);
                startActivity(intent);
                SportEndActivity.this.finish();
                SportEndActivity.this.overridePendingTransition(R.anim.popup_show, R.anim.popup_hide);
            }
        });

        // In debug mode no ad is waited for and the button works at once.
        if (!Main.isDebug) {
            hl_timeout = new Handler();

            if (hl_timeout!=null) {
                hl_timeout.postDelayed(waitAdmob, 3 * 1000);
            }
            else
            {
                isAction=true;
            }
        }
        else
            isAction=true;

    }

    /**
     * Runs 3 s after onCreate. When an ad is loaded and UserData.getCRT_CUT() is below 1, it shows
     * the rewarded ad if a random entry of ads_random is 1, otherwise the interstitial. If neither
     * is shown, it retries each second while mAdmobWaitCount is positive, then decrements CRT_CUT
     * once. When no ad is loaded it neither retries nor counts down.
     */
    private Runnable waitAdmob=new Runnable(){
        public void run(){
            // The first run unlocks btn_end and the keys whether or not any ad is loaded.
            if (!isAction)
            {
                isAction=true;
            }
            if(Main.mInterstitialAd.isLoaded()||Main.mRewardedVideoAd.isLoaded())
            {
                if ( Main.mRewardedVideoAd.isLoaded() && UserData.getCRT_CUT() < 1) {
                    // Math.random() is in [0, 1), so the product is 0 to 99999 and the remainder
                    // is always a valid index. With ads_random of length 4, 0.73 gives 73000 % 4 =
                    // 0.
                    int intIndex=(int) (Math.random()*100000) % Main.ads_random.length;
                    if (Main.ads_random[intIndex]==1)
                    {
                        Main.randomCRT_CUT();
                        Main.mRewardedVideoAd.show();
                        return;
                    }
                }
                // Reached when no rewarded ad is ready, CRT_CUT is 1 or more, or the random pick
                // was not 1.
                if ( Main.mInterstitialAd.isLoaded() && UserData.getCRT_CUT() < 1) {
                    Main.randomCRT_CUT();
                    Main.mInterstitialAd.show();
                    return;
                }

                if ( mAdmobWaitCount >0) {
                    if (hl_timeout!=null) {
                        hl_timeout.postDelayed(waitAdmob, 1 * 1000);
                    }
                } else {
                    if (UserData.getCRT_CUT() > 0)
                        UserData.setCRT_CUT(UserData.getCRT_CUT() - 1);
                }

                // Starting from 3, runs at 3, 4, 5 and 6 s repost while the count is 3, 2, 1, then
                // decrement CRT_CUT at 0, leaving -1. Later visits in the same process then skip
                // the retries.
                mAdmobWaitCount--;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_HOME) || (keyCode == KeyEvent.KEYCODE_BACK))
        {
            // Before isAction is set, HOME and BACK are still consumed but do nothing.
            if (isAction)
            {
                if (hl_timeout!=null)
                {
                    hl_timeout.removeCallbacks(waitAdmob);
                }
                hl_timeout=null;

                Main.exit();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
