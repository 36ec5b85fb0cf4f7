/*
 * Base class for these Robolectric tests. Before each test it puts the app's static state back to
 * fixed values, using reflection for private fields. It also gives tests short helpers to store
 * plan choices, open activities fully, follow the activity a screen started, read a TextView's
 * text and move the paused main looper's clock forward.
 */
package com.evravo.eyesrelax;

import android.app.Activity;
import android.content.Intent;

import com.evravo.Main;
import com.evravo.UserData;
import com.evravo.eyesrelax.coach.Coach;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** Clears the app's statics, which Robolectric keeps from one test to the next. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void resetStatics() throws Exception {
        // Private statics are set through field(). The three values here are the starting values
        // that every test in these classes expects.
        setStatic(Main.class, "m_Initialize", false);
        // Dropping the singleton keeps a Coach that an earlier test moved through its steps from
        // leaking into the next test.
        setStatic(Coach.class, "instance", null);
        setStatic(SportEndActivity.class, "mAdmobWaitCount", 3);
        Main.view = null;
        // There are ten entries: four 0s and six 1s. Tests that need a fixed choice replace this
        // with one entry. In SportEndTest, {1} ends with the interstitial ad loaded and {0} ends
        // with the rewarded video loaded.
        Main.ads_random = new int[]{0, 0, 0, 0, 1, 1, 1, 1, 1, 1};
        // Robolectric makes a new application object for each test, so the context saved by an
        // earlier test must be replaced.
        Main.ApplicationContext = RuntimeEnvironment.getApplication();
    }

    static Object getStatic(Class<?> owner, String name) throws Exception {
        return field(owner, name).get(null);
    }

    static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        field(owner, name).set(null, value);
    }

    /**
     * getDeclaredField finds only fields declared on owner itself, not inherited ones, and throws
     * NoSuchFieldException for an unknown name. setAccessible is what allows private fields to be
     * read and written.
     */
    private static Field field(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Stores the plan's choices, as MainActivity's toggles do; the Coach is built from them. */
    static void choosePlan(int time, int eye) {
        UserData.setMainTime(time);
        UserData.setMainEye(eye);
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent());
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() drives the activity through create, start, postCreate, resume and visible, so
        // its views and listeners are ready when this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen that the activity started last, with the intent it was started with. */
    static Activity follow(Activity from) throws Exception {
        // Each call takes the intent off the shadow's queue. A second follow on the same start
        // therefore sees null, and the next line then throws a NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    static String text(Activity screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }

    static void idle(long millis) {
        // The main looper is paused: time moves only here. Tasks that fall due within millis run
        // in order, and idle(0) runs only those already due.
        idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }
}
