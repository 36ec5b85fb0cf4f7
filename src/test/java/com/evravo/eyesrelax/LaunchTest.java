package com.evravo.eyesrelax;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

import com.evravo.UserData;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {

    @Test
    public void launcherOpensInitThenMainAfterOneSecond() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.evravo.eyesrelax");
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> start = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity init = org.robolectric.Robolectric.buildActivity(start, launch).setup().get();

        idle(900);
        assertEquals(null, shadowOf(init).getNextStartedActivity());
        idle(100);
        Activity main = follow(init);
        assertTrue(init.isFinishing());
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(-1, UserData.getCRT_CUT());
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), UserData.getLoginDate());
    }
}
