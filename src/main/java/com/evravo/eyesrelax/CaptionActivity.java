/*
 * Shows the intro for the current exercise step held by the Coach singleton: the step position,
 * title, description, and step time against total time. Start opens SportActivity. Next either
 * advances Coach and relaunches this screen for the following step, or opens SportEndActivity when
 * isNextStatus is false. Each of these paths finishes this activity, and isAction lets only the
 * first tap through. Back and Home open the exit confirmation.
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

import com.evravo.Main;
import com.evravo.eyesrelax.coach.Coach;

//体操介绍界面
public class CaptionActivity extends Activity {


    /**
     * Set by the first button tap so a quick second tap cannot start a second navigation; each
     * fresh instance starts false.
     */
    boolean isAction = false;

    //UI

    TextView txt_title_total;
    TextView txt_title;
    TextView txt_mmo;
    TextView txt_totaltime;
    Button btn_next;
    Button btn_start;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_caption);
        Main.Initialize(this);
        // Registers this screen's root so Main.exit and Main.error build their dialogs on it.
        Main.view = (RelativeLayout) findViewById(R.id.activity_caption);


        Main.mAdView = (com.google.android.gms.ads.AdView)findViewById(R.id.adView);

        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

        if(!Main.isDebug)
            Main.mAdView.loadAd(adRequest);


        isAction = false;

        txt_title_total = (TextView)findViewById(R.id.txt_title_total);
        txt_title_total.setText(String.valueOf(Coach.getInstance().getSportStepIndex()) + " / " + String.valueOf(Coach.getInstance().getSportStepCount()));

        txt_title = (TextView)findViewById(R.id.txt_title);
        txt_title.setText(Coach.getInstance().getSportTitle());


        txt_mmo = (TextView)findViewById(R.id.txt_mmo);
        txt_mmo.setText(Coach.getInstance().getSportMMO());

        txt_totaltime = (TextView)findViewById(R.id.txt_totaltime);

        // The Coach values are split as seconds into zero-padded mm:ss, e.g. 125 gives 02:05, and
        // shown as step time / total time.
        String tot_time = String.format("%02d", Coach.getInstance().getSportTotalTime() / 60) + ":" +
                String.format("%02d", Coach.getInstance().getSportTotalTime() % 60);

        String step_time = String.format("%02d", Coach.getInstance().getSportTime() / 60) + ":" +
                String.format("%02d", Coach.getInstance().getSportTime() % 60);
        txt_totaltime.setText(step_time + " / " + tot_time);


        btn_next = (Button)findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(isAction)
                    return;

                isAction = true;

                 doSportEnd();
            }
        });
        btn_start = (Button)findViewById(R.id.btn_start);
        btn_start.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isAction)
                    return;

                isAction =true;

                Intent intent      = new Intent();
                intent.setClass(CaptionActivity.this, SportActivity.class);
                startActivity(intent);
                finish();

                overridePendingTransition(R.anim.popup_show, R.anim.popup_hide);
            }
        });


    }

    /**
     * When Coach reports another step, it advances and this activity restarts with its own intent,
     * so onCreate reads the new step; otherwise the sequence ends on SportEndActivity.
     */
    private void doSportEnd()
    {
        if(Coach.getInstance().isNextStatus())
        {

            Coach.getInstance().setNextStatus();
            finish();
            startActivity(getIntent());
            overridePendingTransition(R.anim.popup_show, R.anim.popup_hide);

            return;
        }

        Intent intent      = new Intent();
        intent.setClass(CaptionActivity.this, SportEndActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.popup_show, R.anim.popup_hide);
    }

    /**
     * Both keys show the exit confirmation and return true, so the key is consumed instead of
     * running the default Back handling.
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
