/*
 * Drives the rate dialog through the RateThisApp preferences. start restarts the activity and
 * returns the dialog it showed, or null, and click presses one button of the dialog its own start
 * shows. A high launch count alone shows nothing, but an install date 21 days back does. The
 * neutral button postpones, the negative one opts out and the positive one opens the market page.
 */
package dev.valravex.himusicplayer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rate dialog: shown at start once the criteria are met, and again as its buttons say. */
public class RateTest extends AppTestBase {
    @Test
    public void shownByCriteriaUntilNoOrOk() {
        launch();
        final SharedPreferences p = activity.getSharedPreferences("RateThisApp", 0);
        p.edit().putInt("launch_times", 100).commit();
        assertNull(start());
        p.edit().putLong("install_date", System.currentTimeMillis() - 21 * 86400000L)
                .putInt("launch_times", ConstantParams.CRITERIA_TIMES - 2).commit();
        // This restart shows nothing; the restart inside the next click shows the dialog.
        assertNull(start());
        click(AlertDialog.BUTTON_NEUTRAL);
        // After the neutral button, INTERVAL_TIMES minus one restarts show nothing, and the dialog
        // returns in the click below.
        for (int i = 1; i < ConstantParams.INTERVAL_TIMES; i++) assertNull(start());
        click(AlertDialog.BUTTON_NEGATIVE);
        // After the negative button no restart shows it.
        assertNull(start());
        // Removing opt_out brings the dialog back at the next start.
        p.edit().remove("opt_out").commit();
        click(AlertDialog.BUTTON_POSITIVE);
        final Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("market://details?id=dev.valravex.himusicplayer", i.getDataString());
        assertNull(start());
    }

    /**
     * Resets the recorded dialogs first, so null means this restart showed none.
     */
    private AlertDialog start() {
        ShadowAlertDialog.reset();
        // Stop then restart reruns the activity's start-up path, where the dialog check happens.
        controller.stop().restart();
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(int which) {
        start().getButton(which).performClick();
        idle();
    }
}
