/*
 * Runs one timed eye exercise step, chosen by Coach's sport status, then moves on to the next
 * step's CaptionActivity or to SportEndActivity. onCreate reads the step length from Coach and
 * sets up the views. It builds an AnimationEye over either the eye images or the far/near image,
 * and schedules startEvent and countdown on the shared handler 2 s later. countdown reposts itself
 * each second until the count drops below zero, then posts goto_sportend. Tapping next cancels the
 * animation and every pending runnable and ends the step at once.
 */
package com.evravo.eyesrelax;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evravo.Main;
import com.evravo.SoundPlayer;
import com.evravo.eyesrelax.animation.AnimationEye;
import com.evravo.eyesrelax.coach.Coach;

public class SportActivity extends Activity  {
    /**
     * Static, so the value is shared by every instance; countdown decrements it once per run.
     */
    static int mSportTime;
    /**
     * Set by the first tap on btn_next so later taps do nothing; onCreate clears it for each new
     * step.
     */
    static boolean isAction;
    private  AudioManager mAudioManager;
    private SoundPlayer mSoundPlayer;
    private Vibrator mVibrator;

    private static Button btn_next;
    private static TextView txt_timer;
    private static TextView txt_title_total;

    private static RelativeLayout relativeLayout_eye;
    private static ImageView imgview_white;
    private static ImageView imgview_pupil;
    private static ImageView imgview_eye;

    private static RelativeLayout relativeLayout_farnear;
    private static ImageView imgview_farnear;
    private static TextView txt_event;

    /**
     * Static handler shared by all instances; startEvent, countdown and goto_sportend are all
     * posted on it, which is what lets btn_next cancel them.
     */
    private static Handler hl_timeout=  new Handler();

    AnimationEye.AnimationEyeListener mListener;
    AnimationEye mAnimationEye;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sport);

        Main.Initialize(this);

        Main.view = (RelativeLayout)findViewById(R.id.activity_sport);

        isAction=false;

        mSportTime = Coach.getInstance().getSportTime();

        initView();

        // AnimationEye reports progress text through this callback, and it is shown in txt_event.
        mListener=new AnimationEye.AnimationEyeListener() {
            @Override
            public void doCallBack(String msg) {
                 txt_event.setText(msg);
            }
        };

        mSoundPlayer = new SoundPlayer();
        mSoundPlayer.init(this);

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        mVibrator = (Vibrator) getApplication().getSystemService(this.VIBRATOR_SERVICE);

        // FARNEAR animates only the single far/near image; every other status animates the pupil
        // and eye images, switching between the closed and open drawables. initView hides
        // whichever layout is not used.
        if (Coach.getInstance().getSportStatus() != Coach.SportStatusEnum.FARNEAR)
        {
            mAnimationEye=new AnimationEye(getApplicationContext(),imgview_pupil,imgview_eye,new int[]{R.drawable.eye_close,R.drawable.eye_open});
        }
        else
        {
            mAnimationEye=new AnimationEye(getApplicationContext(),imgview_farnear);
        }

        // Both are due at the same time; startEvent is posted first, so the animation starts just
        // before the first tick.
        hl_timeout.postDelayed(startEvent,2000);
        hl_timeout.postDelayed(countdown,2000);
    }

    private Runnable startEvent=new Runnable(){
        public void run(){
            // CLOSE and WINK are given the step length, while MOVE, FARNEAR and ROTATE are not. A
            // status outside these five starts no animation, but the countdown still runs.
            switch (Coach.getInstance().getSportStatus())
            {
                case CLOSE:
                    mAnimationEye.CloseEye(mSportTime,mListener);
                    break;
                case WINK:
                    mAnimationEye.WinkEye(mSportTime,mListener);
                    break;
                case MOVE:
                    mAnimationEye.MoveEye(mListener);
                    break;
                case FARNEAR:
                    mAnimationEye.FarNearEye(mListener);
                    break;
                case ROTATE:
                    mAnimationEye.RotateEye(mListener);
                    break;
            }
        }
    };

    private Runnable countdown=new Runnable(){
        public void run(){
            // Stops without reposting, so once Coach reports exit no further ticks run and
            // goto_sportend is never posted.
            if (Coach.getInstance().isExit())
                return;

            // With mSportTime 3, the screen shows 03, 02, 01 and 00 at 2, 3, 4 and 5 s. At 6 s the
            // count is -1, so the finish sound plays, and doSportEnd runs at 7 s.
            if (mSportTime >= 0) {
                mSoundPlayer.event_countdown_sound();
                doVolumeChangeVibrate();
                hl_timeout.postDelayed(countdown, 1*1000);
                txt_timer.setText(String.format("%02d", mSportTime));
            } else {
                doVolumeChangeVibrate();
                mSoundPlayer.event_countdown_finish_sound();
                hl_timeout.postDelayed(goto_sportend, 1*1000);
            }
            // Runs in both branches, so after the finish branch the value is -2 and no further
            // tick is posted.
            mSportTime--;
        }
    };


    private void initView()
    {
        txt_title_total = (TextView) findViewById(R.id.txt_title_total);
        // Shows the current step against the total, e.g. "2 / 5".
        txt_title_total.setText(String.valueOf(Coach.getInstance().getSportStepIndex())+" / "+String.valueOf(Coach.getInstance().getSportStepCount()));

        txt_timer = (TextView) findViewById(R.id.txt_timer);
        // Pads to two digits, so 5 shows as "05"; values of 100 or more print all their digits.
        txt_timer.setText(String.format("%02d", mSportTime));

        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against a second tap. Removing the pending startEvent, countdown and
                // goto_sportend means doSportEnd runs only once and nothing runs here after it.
                if (isAction)
                    return;
                isAction=true;
                mAnimationEye.removeAllAnimation();
                hl_timeout.removeCallbacks(startEvent);
                hl_timeout.removeCallbacks(countdown);
                hl_timeout.removeCallbacks(goto_sportend);

                doSportEnd();
            }
        });

        relativeLayout_eye=(RelativeLayout)findViewById(R.id.relativeLayout_eye);
        // Exactly one of the two layouts is visible, matching the AnimationEye constructor chosen
        // in onCreate.
        relativeLayout_eye.setVisibility(Coach.getInstance().getSportStatus() != Coach.SportStatusEnum.FARNEAR ? View.VISIBLE: View.GONE);
        imgview_white= (ImageView) findViewById(R.id.imgview_white);
        imgview_pupil= (ImageView) findViewById(R.id.imgview_pupil);
        imgview_eye= (ImageView) findViewById(R.id.imgview_eye);

        relativeLayout_farnear=(RelativeLayout)findViewById(R.id.relativeLayout_farnear);
        relativeLayout_farnear.setVisibility(Coach.getInstance().getSportStatus() == Coach.SportStatusEnum.FARNEAR ? View.VISIBLE : View.GONE);

        imgview_farnear= (ImageView) findViewById(R.id.imgview_farnear);
        txt_event= (TextView) findViewById(R.id.txt_event);
        txt_event.setText("");
    }

    /**
     * Vibrates for 100 ms only when the music stream volume is zero, so each tick is still felt
     * when the sound would be silent.
     */
    private void doVolumeChangeVibrate()
    {
        if (mAudioManager!=null) {
            int currVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (currVolume == 0) {
                if (mVibrator != null)
                    mVibrator.vibrate(100);
            }
        }
    }

    private Runnable goto_sportend=new Runnable(){
        public void run(){
            doSportEnd();
        }
    };

    /**
     * If Coach has another status, it advances to it and opens CaptionActivity; otherwise it opens
     * SportEndActivity. Both paths finish this activity and apply the popup_show/popup_hide
     * transition.
     */
    private void doSportEnd()
    {
        if (Coach.getInstance().isNextStatus())
        {
            Coach.getInstance().setNextStatus();

            Intent intent = new Intent();
            intent.setClass(SportActivity.this, CaptionActivity.class);
            startActivity(intent);

            SportActivity.this.finish();
            SportActivity.this.overridePendingTransition(R.anim.popup_show, R.anim.popup_hide);
        }
        else
        {
            Intent intent = new Intent();
            intent.setClass(SportActivity.this, SportEndActivity.class);
            startActivity(intent);

            SportActivity.this.finish();
            SportActivity.this.overridePendingTransition(R.anim.popup_show, R.anim.popup_hide);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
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
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // HOME and BACK both call Main.exit and consume the event, so the step cannot be left by
        // simply returning to the previous screen.
        if ((keyCode == KeyEvent.KEYCODE_HOME) || (keyCode == KeyEvent.KEYCODE_BACK))
        {
            Main.exit();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
