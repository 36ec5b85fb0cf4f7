/*
 * Home screen for choosing a time-of-day preset and an eye type, each offered as three
 * ToggleButtons that act as a single-choice group. Choices are saved through UserData. Every
 * change calls Coach.resetSport with both stored ints and shows the resulting total in minutes.
 * Start resets Coach the same way and replaces this screen with CaptionActivity. The ads SDK is
 * initialized here, and a banner is requested unless Main.isDebug is set.
 */
package com.evravo.eyesrelax;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.evravo.Main;
import com.evravo.UserData;
import com.evravo.eyesrelax.coach.Coach;

//主界面
public class MainActivity extends Activity {


    private Button btn_start;
    ToggleButton btn_time_morning;
    ToggleButton btn_time_daylight;
    ToggleButton btn_time_night;

    ToggleButton btn_eye_myopia;//近视眼
    ToggleButton btn_eye_normal;//正常

    ToggleButton btn_eye_hyperopia;//远視眼镜

    TextView txt_time;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        Main.Initialize(this);
        Main.view = (RelativeLayout) findViewById(R.id.activity_main);

        // Main.getString works here because Main.Initialize ran just above and set
        // ApplicationContext.
        MobileAds.initialize(this, Main.getString(R.string.banner_ad_app_id));

        Main.mAdView = (AdView)findViewById(R.id.adView);


        AdRequest adRequest = new AdRequest.Builder().build();

        if(!Main.isDebug)
            Main.mAdView.loadAd(adRequest);


        txt_time = (TextView)findViewById(R.id.txt_time);
        // Integer division by 60, e.g. 330 gives 5; before any choice is made, this shows whatever
        // Coach currently holds.
        txt_time.setText(String.valueOf(Coach.getInstance().getSportTotalTime()/60));

        btn_start = (Button)findViewById(R.id.btn_start);
        btn_start.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {


                // Rebuilds the step sequence from the stored choices, so CaptionActivity reads a
                // sequence that matches the current buttons.
                Coach.getInstance().resetSport(UserData.getMainTime(),UserData.getMainEye());


                Intent intent      = new Intent();
                intent.setClass(MainActivity.this, CaptionActivity.class);
                startActivity(intent);

                finish();
                overridePendingTransition(R.anim.popup_show, R.anim.popup_hide);
            }
        });



        //Toggle Button初始化
        btn_time_morning = (ToggleButton)findViewById(R.id.btn_time_morning);
        // Each button carries its enum as a tag, so one shared listener per group can tell which
        // button was tapped.
        btn_time_morning.setTag(Main.SportAtTimeEnum.MORNING);

        btn_time_daylight = (ToggleButton)findViewById(R.id.btn_time_daylight);
        btn_time_daylight.setTag(Main.SportAtTimeEnum.DAYLIGHT);

        btn_time_night = (ToggleButton)findViewById(R.id.btn_time_night);
        btn_time_night.setTag(Main.SportAtTimeEnum.NIGHT);

        btn_eye_myopia = (ToggleButton)findViewById(R.id.btn_eye_myopia);
        btn_eye_myopia.setTag(Main.SportAtEyeEnum.MYOPIA);

        btn_eye_normal = (ToggleButton)findViewById(R.id.btn_eye_normal);
        btn_eye_normal.setTag(Main.SportAtEyeEnum.NORMAL);

        btn_eye_hyperopia = (ToggleButton) findViewById(R.id.btn_eye_hyperopia);
        btn_eye_hyperopia.setTag(Main.SportAtEyeEnum.HYPEROPIA);

        // Exactly one button per group starts checked, since each stored int maps to one enum;
        // out-of-range values check MORNING or MYOPIA.
        btn_time_morning.setChecked(Main.getIntToSportAtTimeEnume(UserData.getMainTime()) == Main.SportAtTimeEnum.MORNING);
        btn_time_daylight.setChecked(Main.getIntToSportAtTimeEnume(UserData.getMainTime()) == Main.SportAtTimeEnum.DAYLIGHT);
        btn_time_night.setChecked(Main.getIntToSportAtTimeEnume(UserData.getMainTime()) == Main.SportAtTimeEnum.NIGHT);

        btn_eye_myopia.setChecked(Main.getIntToSportAtEyeEnume(UserData.getMainEye()) == Main.SportAtEyeEnum.MYOPIA);
        btn_eye_normal.setChecked(Main.getIntToSportAtEyeEnume(UserData.getMainEye()) == Main.SportAtEyeEnum.NORMAL);
        btn_eye_hyperopia.setChecked(Main.getIntToSportAtEyeEnume(UserData.getMainEye()) == Main.SportAtEyeEnum.HYPEROPIA);

        View.OnClickListener listener_time = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Main.SportAtTimeEnum data = (Main.SportAtTimeEnum)v.getTag();

                // A ToggleButton flips its own state before the listener runs, so this re-checks
                // the tapped button even if it was already on and unchecks the other two.
                btn_time_morning.setChecked(data == Main.SportAtTimeEnum.MORNING);
                btn_time_daylight.setChecked(data == Main.SportAtTimeEnum.DAYLIGHT);
                btn_time_night.setChecked(data == Main.SportAtTimeEnum.NIGHT);

                // Saved before resetSport because resetSport is fed from UserData, which must
                // already hold the new choice.
                UserData.setMainTime(Main.getSportAtTimeEnumeToInt(data));

                Coach.getInstance().resetSport(UserData.getMainTime(),UserData.getMainEye());
                txt_time.setText(String.valueOf(Coach.getInstance().getSportTotalTime()/60));

            }
        };
        View.OnClickListener listener_eye = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Main.SportAtEyeEnum data = (Main.SportAtEyeEnum)v.getTag();

                // Same single-choice handling as the time group.
                btn_eye_myopia.setChecked(data == Main.SportAtEyeEnum.MYOPIA);
                btn_eye_normal.setChecked(data == Main.SportAtEyeEnum.NORMAL);

                btn_eye_hyperopia.setChecked(data == Main.SportAtEyeEnum.HYPEROPIA);


                UserData.setMainEye(Main.getSportAtEyeEnumeToInt(data));

                Coach.getInstance().resetSport(UserData.getMainTime(),UserData.getMainEye());
                txt_time.setText(String.valueOf(Coach.getInstance().getSportTotalTime()/60));

            }
        };
        btn_time_morning.setOnClickListener(listener_time);
        btn_time_daylight.setOnClickListener(listener_time);
        btn_time_night.setOnClickListener(listener_time);

        btn_eye_myopia.setOnClickListener(listener_eye);
        btn_eye_normal.setOnClickListener(listener_eye);
        btn_eye_hyperopia.setOnClickListener(listener_eye);



    }

    /**
     * Back and Home show Main.exit's confirmation and consume the key instead of finishing this
     * screen.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            {
                Main.exit();
                return true;
            }
            case KeyEvent.KEYCODE_HOME:
            {
                Main.exit();
                return true;
            }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

}
