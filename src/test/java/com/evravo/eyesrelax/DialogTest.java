/*
 * Checks the app's dialogs. Back on each of four screens asks "Do you want to quit?". The negative
 * answer only closes the dialog, and the positive answer from Main.exit ends the process with
 * status 0. The error dialog is centred and cannot be cancelled. The file also checks
 * Main.haveInternet against the shadow connectivity manager and Main.hideSystemKeyBoard against
 * the shadow keyboard. exitStatus catches System.exit with a temporary SecurityManager so the JVM
 * keeps running and the status can be checked.
 */
package com.evravo.eyesrelax;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.evravo.Main;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class DialogTest extends AppTestBase {

    @Test
    public void backOnEachScreenAsksAndYesEndsTheProcess() {
        // This is the first activity opened. After the positive answer at the end, the test
        // expects it to be finishing.
        Activity first = open(MainActivity.class);
        for (Class<? extends Activity> screen : Arrays.asList(MainActivity.class, CaptionActivity.class,
                SportActivity.class, SportEndActivity.class)) {
            Activity shown = open(screen);
            // On SportEndActivity the first back press is taken (it returns true) but no new
            // dialog appears: the latest dialog is still the earlier one. Only after 3000 ms on
            // the looper does back ask.
            if (screen == SportEndActivity.class) {
                AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
                assertTrue(shown.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
                assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
                idle(3000);
            }
            assertTrue(shown.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Do you want to quit?", shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Runs the tasks that the click posted, so that the dismissal has taken effect before
            // the dialog is checked.
            idle(0);
            assertFalse(dialog.isShowing());
            assertFalse(shown.isFinishing());
        }
        // The prompt is opened directly rather than by back. Only its positive button is clicked,
        // and it must exit with status 0.
        Main.exit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(0, exitStatus(dialog.getButton(DialogInterface.BUTTON_POSITIVE)));
        assertTrue(first.isFinishing());
    }

    @Test
    public void errorIsCentredNotCancelableAndOkEndsTheProcess() {
        open(MainActivity.class);
        Main.error(R.string.sport_close_mmo);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("Keep your eyes gently closed and relax.", message.getText().toString());
        assertEquals(Gravity.CENTER, message.getGravity());
        // Not cancelable: back or a touch outside cannot close the dialog, so OK is the only way
        // out.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(0, exitStatus(dialog.getButton(DialogInterface.BUTTON_POSITIVE)));
    }

    @Test
    public void networkStateAndKeyboardHiding() {
        Activity main = open(MainActivity.class);
        assertTrue(Main.haveInternet());
        // With no active network info, Main.haveInternet reports false.
        shadowOf((ConnectivityManager) main.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertFalse(Main.haveInternet());

        InputMethodManager keyboard = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
        View field = main.findViewById(R.id.txt_time);
        // The keyboard is shown first so that the later hide has a visible state to change.
        keyboard.showSoftInput(field, 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        Main.hideSystemKeyBoard(main, field);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    /** Clicks the button and returns the status that System.exit was called with. */
    private static int exitStatus(View button) {
        SecurityManager saved = System.getSecurityManager();
        // A one-element array lets the anonymous SecurityManager write the status. It starts at
        // -1, which means exit was never reached.
        final int[] status = {-1};
        System.setSecurityManager(new SecurityManager() {
            // Allowing every permission keeps this manager from blocking anything else, including
            // putting the saved manager back in finally.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int code) {
                // The status is recorded, then the exception stops System.exit. The exception
                // travels out through performClick or idle to the catch below.
                status[0] = code;
                throw new SecurityException("exit");
            }
        });
        try {
            button.performClick();
            idle(0);
            // fail throws an AssertionError, which the catch does not take, so a click that does
            // not exit fails the test.
            fail("System.exit was not called");
        } catch (SecurityException expected) {
            return status[0];
        } finally {
            // Restoring the earlier manager lets later tests and the test runner exit normally.
            System.setSecurityManager(saved);
        }
        return -1;
    }
}
