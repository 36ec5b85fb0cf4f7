/*
 * Checks app start. The manifest's launcher activity opens MainActivity after one second and
 * finishes itself. The file then checks what each launch stores in UserData: the plan's time slot,
 * chosen from the local hour, and a CRT_CUT of -1 with today's login date on the first launch of a
 * day.
 */
package com.evravo.eyesrelax;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.evravo.UserData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {

    /** The app's start: the manifest's launcher activity, opened as Android opens it. */
    @Test
    public void launcherOpensInitThenMainAfterOneSecond() throws Exception {
        // Built the way Android starts an app. The first activity that the package manager
        // resolves for it is the one under test.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0);
        Activity init = open(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch);

        // At 900 ms nothing has been started yet. The next 100 ms brings the total to 1000 ms,
        // when the start of MainActivity must be queued.
        idle(900);
        assertNull(shadowOf(init).getNextStartedActivity());
        idle(100);
        Activity main = follow(init);
        assertTrue(init.isFinishing());
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(-1, UserData.getCRT_CUT());
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), UserData.getLoginDate());
    }

    @Test
    public void slotFollowsTheLocalHour() {
        // Each pair is {local hour, expected slot}. Hours 4 to 9 give 0, 10 to 17 give 1, and 18
        // as well as 3 give 2. Each pair sits on a boundary.
        int[][] hourToSlot = {{3, 2}, {4, 0}, {9, 0}, {10, 1}, {17, 1}, {18, 2}};
        TimeZone saved = TimeZone.getDefault();
        try {
            for (int[] c : hourToSlot) {
                // Picks the UTC offset that makes the local hour equal c[0]. For example, a wanted
                // hour of 3 at UTC hour 20 gives floorMod(-17, 24) = 7 and "GMT+07:00". Offsets
                // above 12 are turned negative: 20 becomes -4, giving "GMT-04:00".
                int offset = Math.floorMod(c[0] - ZonedDateTime.now(ZoneOffset.UTC).getHour(), 24);
                TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset)));
                launch();
                assertEquals("hour " + c[0], c[1], UserData.getMainTime());
            }
        } finally {
            // The default zone is global to the JVM, so it is restored for the tests that follow.
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void crtCutResetsOnlyOnTheFirstLaunchOfADay() {
        launch();
        UserData.setCRT_CUT(5);
        // A second launch on the same day keeps the stored 5.
        launch();
        assertEquals(5, UserData.getCRT_CUT());
        // A login date in the past makes the next launch count as the first of a new day, which
        // resets CRT_CUT to -1.
        UserData.setLoginDate("2000/01/01");
        launch();
        assertEquals(-1, UserData.getCRT_CUT());
    }

    private static void launch() {
        open(InitActivity.class);
        // One second is the delay after which InitActivity switches screens, as the first test
        // shows.
        idle(1000);
    }
}
