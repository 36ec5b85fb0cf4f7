/*
 * Splash screen that waits one second, records the time-of-day preset, detects a new calendar day
 * and then replaces itself with MainActivity.
 */
package com.evravo.eyesrelax;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.evravo.Main;
import com.evravo.UserData;

import java.sql.Date;
import java.text.SimpleDateFormat;

//预加载
public class InitActivity extends Activity {

    Handler  hl_timeout = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init);
        Main.Initialize(this);
        Main.view = (RelativeLayout) findViewById(R.id.activity_init);

        // The Handler is created on the main thread, so login runs there after 1000 ms and can
        // start activities.
        new Handler().postDelayed(login, 1000);


    }



    private Runnable login = new Runnable()
    {
        @Override
        public void run()
        {
            // HH yields 0..23: 4–9 maps to 0 (morning), 10–17 to 1 (daylight), and 18–23 or 0–3 to
            // 2 (night); e.g. 2 o'clock gives 2 and 17 gives 1.
            int CURR_HOUR = Integer.valueOf(new SimpleDateFormat("HH").format(new Date(System.currentTimeMillis())));

            if(CURR_HOUR>=4 && CURR_HOUR<=9)
                UserData.setMainTime(0);
            else
            if(CURR_HOUR>=10 &&CURR_HOUR<=17)
                UserData.setMainTime(1);
            else
                UserData.setMainTime(2);

            Main.LoginDate =  new SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date());

            // Compares today's yyyy/MM/dd string with the stored one. On a new day, or on the
            // first launch when the stored value is "", CRT_CUT becomes -1 and the date is saved,
            // so this happens at most once a day.
            if(!Main.LoginDate.equals(UserData.getLoginDate()))
            {
                UserData.setCRT_CUT(-1);
                UserData.setLoginDate(Main.LoginDate);
            }


            Intent intent = new Intent();
            intent.setClass(InitActivity.this, MainActivity.class);

            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.popup_show, R.anim.popup_hide);
        }
    };


        @Override
        protected void onResume() {
            super.onResume();
        }

        @Override
        protected void onPause() {
            super.onPause();
        }

        @Override
        protected void onStop() {
            super.onStop();
        }

        @Override
        protected void onRestart() {
            super.onRestart();
        }
    @Override
    protected void onDestroy() {
        super.onDestroy();


    }


}
