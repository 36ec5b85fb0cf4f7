/*
 * Checks SportActivity, which runs one Coach step. The timer starts from the step's seconds and
 * does not move for the first two seconds. The step's events appear one after another in txt_event
 * with their images or layouts. At the end the countdown sounds play on SoundPlayer's SoundPool, a
 * vibration runs, and the next caption or the end screen opens. The sport helper sets the plan and
 * the step, and the events helper samples txt_event every 100 ms of looper time.
 */
package com.evravo.eyesrelax;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;

import com.evravo.SoundPlayer;
import com.evravo.eyesrelax.coach.Coach;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SportTest extends AppTestBase {

    @Test
    public void stepCountsDownWithSoundAndVibrationThenOpensTheNextCaption() throws Exception {
        // After one advance this is step 2 of plan (0, 0), "Blink", whose caption shows 00:24, so
        // the timer starts at "24".
        Activity sport = sport(0, 0, 1);
        Vibrator vibrator = (Vibrator) sport.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        AudioManager audio = (AudioManager) sport.getSystemService(Context.AUDIO_SERVICE);
        // With the music volume at 5, the first two seconds bring no change to the timer and no
        // vibration.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertEquals("24", text(sport, R.id.txt_timer));
        idle(2000);
        assertEquals("24", text(sport, R.id.txt_timer));
        assertFalse(shadowOf(vibrator).isVibrating());

        // The music stream is muted before the countdown. The 100 ms vibration below is then
        // expected.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        List<String> events = events(sport, 24000);
        assertEquals("00", text(sport, R.id.txt_timer));
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
        // Forty-eight changes in 24 seconds is one change every 500 ms, starting with Close.
        assertEquals(48, events.size());
        assertEquals(Arrays.asList("Close", "Open", "Close"), events.subList(0, 3));

        // One second after "00" both countdown sounds have played but the screen is still open. A
        // further second opens the caption of step 3.
        idle(1000);
        // SoundPlayer's pool is private static, so it is read through reflection.
        SoundPool sounds = (SoundPool) getStatic(SoundPlayer.class, "soundPool");
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.event_countdown));
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.event_countdown_finish));
        assertFalse(sport.isFinishing());
        idle(1000);
        Activity caption = follow(sport);
        assertEquals(CaptionActivity.class, caption.getClass());
        assertEquals("3 / 6", text(caption, R.id.txt_title_total));
    }

    /** Night + normal, step 6: eight circles, turning each way in turn, a wink between them. */
    @Test
    public void rotateCirclesEightTimesWithAWinkBetween() {
        // Plan (2, 1) advanced five times: step 6.
        Activity sport = sport(2, 1, 5);
        assertEquals(Coach.SportStatusEnum.ROTATE, Coach.getInstance().getSportStatus());
        idle(2000);
        List<String> expected = new ArrayList<>();
        // Eight turn names plus seven Close/Open pairs between them makes 22 events. Turns
        // alternate, with even circles clockwise.
        for (int circle = 0; circle < 8; circle++) {
            if (circle > 0) {
                expected.addAll(Arrays.asList("Close", "Open"));
            }
            expected.add(circle % 2 == 0 ? "Clockwise" : "Anticlockwise");
        }
        assertEquals(expected, events(sport, 77000));
    }

    @Test
    public void eachKindPlaysItsOwnAnimation() {
        Activity close = sport(0, 0, 0);
        idle(2000);
        assertEquals("Close", text(close, R.id.txt_event));
        ImageView lid = close.findViewById(R.id.imgview_eye);
        // The image is checked by the drawable resource it was created from.
        assertEquals(R.drawable.eye_close, shadowOf(lid.getDrawable()).getCreatedFromResId());

        Activity move = sport(0, 0, 2);
        idle(2000);
        // Sixteen directions, each followed by Centre, with Close and Open before every direction
        // but the first: 16 × 2 + 15 × 2 = 62 events in 110 seconds.
        List<String> expected = new ArrayList<>();
        for (String way : new String[]{"Left", "Right", "Left", "Right", "Up", "Down", "Up", "Down",
                "Up left", "Down right", "Up left", "Down right", "Up right", "Down left", "Up right", "Down left"}) {
            expected.addAll(expected.isEmpty() ? Arrays.asList(way, "Centre") : Arrays.asList("Close", "Open", way, "Centre"));
        }
        assertEquals(expected, events(move, 110000));

        Activity farNear = sport(0, 0, 4);
        // This step hides the eye layout and shows the far/near layout instead. Its events are ten
        // alternating Far and Near.
        assertEquals(View.GONE, farNear.findViewById(R.id.relativeLayout_eye).getVisibility());
        assertEquals(View.VISIBLE, farNear.findViewById(R.id.relativeLayout_farnear).getVisibility());
        idle(2000);
        assertEquals(Arrays.asList("Far", "Near", "Far", "Near", "Far", "Near", "Far", "Near", "Far", "Near"),
                events(farNear, 77000));
    }

    @Test
    public void nextOnTheLastStepOpensTheEndScreen() throws Exception {
        // Plan (0, 0) advanced five times is its sixth and last step.
        Activity sport = sport(0, 0, 5);
        idle(3000);
        sport.findViewById(R.id.btn_next).performClick();
        sport.findViewById(R.id.btn_next).performClick();
        assertEquals(SportEndActivity.class, follow(sport).getClass());
        // follow took the one started intent off the queue, so nothing else was started by the two
        // clicks.
        assertEquals(null, shadowOf(sport).getNextStartedActivity());
    }

    /** Daytime + myopia, step 5 (a wink) before a close-eyes step. */
    @Test
    public void nextBeforeTheStepStartsCancelsItsAnimation() throws Exception {
        Activity sport = sport(1, 0, 4);
        sport.findViewById(R.id.btn_next).performClick();
        idle(3000);
        // The step's animation never showed anything, even after 3000 ms.
        assertEquals("", text(sport, R.id.txt_event));
        assertEquals(CaptionActivity.class, follow(sport).getClass());
    }

    private static Activity sport(int time, int eye, int step) {
        choosePlan(time, eye);
        // choosePlan stores the choices and resetSport restarts the Coach on that plan. Each
        // advance then moves one step, so step n opens the plan's step n + 1.
        Coach.getInstance().resetSport(time, eye);
        for (int i = 0; i < step; i++) {
            Coach.getInstance().setNextStatus();
        }
        return open(SportActivity.class);
    }

    /** Each new text that txt_event shows over the given time. */
    private static List<String> events(Activity sport, long millis) {
        List<String> seen = new ArrayList<>();
        for (long time = 0; time < millis; time += 100) {
            idle(100);
            String event = text(sport, R.id.txt_event);
            if (!event.isEmpty() && (seen.isEmpty() || !seen.get(seen.size() - 1).equals(event))) {
                seen.add(event);
            }
        }
        return seen;
    }
}
