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
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** Clears the app's statics, which Robolectric keeps from one test to the next. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void resetStatics() throws Exception {
        setStatic(Main.class, "m_Initialize", false);
        setStatic(Coach.class, "instance", null);
        setStatic(SportEndActivity.class, "mAdmobWaitCount", 3);
        Main.view = null;
        Main.ads_rund = new int[]{0, 0, 0, 0, 1, 1, 1, 1, 1, 1};
    }

    static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Stores the plan's choices as MainActivity does and opens the first caption. */
    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent()).setup().get();
    }

    static void choosePlan(int time, int eye) {
        Robolectric.buildActivity(InitActivity.class).setup();
        UserData.setMainTime(time);
        UserData.setMainEye(eye);
        Coach.getInstance().resetSport(time, eye);
    }

    /** The screen that activity started last, opened with its intent. */
    static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        ActivityController<? extends Activity> controller;
        try {
            controller = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return controller.setup().get();
    }

    static void idle(long millis) {
        idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }
}
