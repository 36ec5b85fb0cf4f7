/*
 * Checks plan choice and steps. On MainActivity, the time and eye toggles each behave as a radio
 * group, show the plan's minutes and keep the choice. Start rebuilds the Coach from the stored
 * choices and opens the first caption. The next button walks the captions to the end screen, and
 * start on a caption opens the exercise. The last test drives the Coach directly: it stops at its
 * last step, and resetSport starts a plan over.
 */
package com.evravo.eyesrelax;

import android.app.Activity;
import android.widget.ToggleButton;

import com.evravo.eyesrelax.coach.Coach;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PlanTest extends AppTestBase {

    @Test
    public void togglesActAsRadioGroupsAndShowThePlanMinutes() {
        // Slot 0 and eye 0 show as morning and myopia, a plan of 5 minutes.
        choosePlan(0, 0);
        Activity main = open(MainActivity.class);
        assertChecked(main, R.id.btn_time_morning, R.id.btn_time_daylight, R.id.btn_time_night);
        assertChecked(main, R.id.btn_eye_myopia, R.id.btn_eye_normal, R.id.btn_eye_hyperopia);
        assertEquals("5", text(main, R.id.txt_time));

        main.findViewById(R.id.btn_time_night).performClick();
        main.findViewById(R.id.btn_eye_normal).performClick();
        // A second click on the toggle that is already checked must leave it checked, not clear
        // the group.
        main.findViewById(R.id.btn_eye_normal).performClick();
        assertChecked(main, R.id.btn_time_night, R.id.btn_time_morning, R.id.btn_time_daylight);
        assertChecked(main, R.id.btn_eye_normal, R.id.btn_eye_myopia, R.id.btn_eye_hyperopia);
        // Night plus normal gives a 6-minute plan.
        assertEquals("6", text(main, R.id.txt_time));

        // A new MainActivity shows the same choices, so the clicks were stored, not just drawn.
        Activity again = open(MainActivity.class);
        assertChecked(again, R.id.btn_time_night, R.id.btn_time_morning, R.id.btn_time_daylight);
        assertChecked(again, R.id.btn_eye_normal, R.id.btn_eye_myopia, R.id.btn_eye_hyperopia);
    }

    @Test
    public void startRebuildsThePlanAndOpensItsFirstCaption() throws Exception {
        choosePlan(0, 0);
        Activity main = open(MainActivity.class);
        // The Coach is moved one step under plan (0, 0), then the choices change to (2, 1). Start
        // must build a new plan, so the caption shows step 1 of 7. Its total of 06:00 matches the
        // 6 minutes that night plus normal showed above.
        Coach.getInstance().setNextStatus();
        choosePlan(2, 1);

        main.findViewById(R.id.btn_start).performClick();
        Activity caption = follow(main);
        assertEquals(CaptionActivity.class, caption.getClass());
        assertEquals("1 / 7", text(caption, R.id.txt_title_total));
        assertEquals("Close your eyes", text(caption, R.id.txt_title));
        assertEquals("Keep your eyes gently closed and relax.", text(caption, R.id.txt_mmo));
        assertEquals("00:28 / 06:00", text(caption, R.id.txt_totaltime));
    }

    @Test
    public void skipShowsEachNextCaptionThenTheEndScreen() throws Exception {
        choosePlan(0, 0);
        Activity caption = open(CaptionActivity.class);
        // Two clicks on next are made before the started caption is followed. That caption is step
        // 2 of the 6-step, 5-minute plan (0, 0).
        caption.findViewById(R.id.btn_next).performClick();
        caption.findViewById(R.id.btn_next).performClick();
        caption = follow(caption);
        assertEquals("2 / 6", text(caption, R.id.txt_title_total));
        assertEquals("Blink", text(caption, R.id.txt_title));
        assertEquals("00:24 / 05:00", text(caption, R.id.txt_totaltime));
        // From here one click per step opens the next caption. Four clicks go from step 2 to 6 /
        // 6.
        for (int step = 3; step <= 6; step++) {
            caption.findViewById(R.id.btn_next).performClick();
            caption = follow(caption);
        }
        assertEquals("6 / 6", text(caption, R.id.txt_title_total));
        caption.findViewById(R.id.btn_next).performClick();
        assertEquals(SportEndActivity.class, follow(caption).getClass());

        // This caption is opened while the Coach is still on the last step. Start finishes the
        // caption and opens SportActivity.
        Activity last = open(CaptionActivity.class);
        last.findViewById(R.id.btn_start).performClick();
        assertTrue(last.isFinishing());
        assertEquals(SportActivity.class, follow(last).getClass());
    }

    @Test
    public void coachStopsAtTheLastStepAndResetStartsOver() {
        choosePlan(1, 1);
        Coach coach = Coach.getInstance();
        // Ten advances are more than plan (1, 1) has steps. The index stops at 7 and isNextStatus
        // turns false instead of going further.
        for (int i = 0; i < 10; i++) {
            coach.setNextStatus();
        }
        assertFalse(coach.isNextStatus());
        assertEquals(7, coach.getSportStepIndex());
        assertEquals(27, coach.getSportTime());
        // A reset goes back to step index 1 with status CLOSE. For plan (1, 2) the total is 300
        // seconds.
        coach.resetSport(1, 2);
        assertEquals(1, coach.getSportStepIndex());
        assertEquals(Coach.SportStatusEnum.CLOSE, coach.getSportStatus());
        assertEquals(300, coach.getSportTotalTime());
    }

    /** The first toggle is checked, the others are not. */
    private static void assertChecked(Activity screen, int checked, int... unchecked) {
        assertTrue(((ToggleButton) screen.findViewById(checked)).isChecked());
        for (int id : unchecked) {
            assertFalse(((ToggleButton) screen.findViewById(id)).isChecked());
        }
    }
}
