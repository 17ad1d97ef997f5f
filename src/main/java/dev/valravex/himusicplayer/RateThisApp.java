/*
 * Decides when to ask for a rating, based on the first launch time and a launch count kept in a
 * private SharedPreferences file. onStart has to run on each launch for these to advance, and
 * showRateDialogIfNeeded reads the same keys. Rate opens the store page and opts out, No only opts
 * out, and the neutral button lowers the launch count.
 */
package dev.valravex.himusicplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import dev.valravex.himusicplayer.main.ConstantParams;

import java.util.concurrent.TimeUnit;

/**
 * Asks the user to rate the app once it has been installed for ConstantParams.CRITERIA_DAYS days
 * and launched ConstantParams.CRITERIA_TIMES times.
 */
public final class RateThisApp {
    private static final String PREFS = "RateThisApp";
    private static final String KEY_INSTALL_DATE = "install_date";
    private static final String KEY_LAUNCH_TIMES = "launch_times";
    private static final String KEY_OPT_OUT = "opt_out";

    private RateThisApp() {
    }

    /**
     * Keeps the first launch's date and counts this launch.
     */
    public static void onStart(Context context) {
        final SharedPreferences pref = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        // Only the first call stores a date, so later launches keep measuring from the first one.
        if (!pref.contains(KEY_INSTALL_DATE)) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, pref.getInt(KEY_LAUNCH_TIMES, 0) + 1).commit();
    }

    public static void showRateDialogIfNeeded(final Context context) {
        final SharedPreferences pref = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // With no stored date this falls back to now, giving 0 days. Days are truncated: 3.9 days
        // counts as 3.
        final long days = TimeUnit.MILLISECONDS.toDays(
                System.currentTimeMillis() - pref.getLong(KEY_INSTALL_DATE, System.currentTimeMillis()));
        // The opt-out is checked first, so once it is set no launch count or age brings the dialog
        // back.
        if (pref.getBoolean(KEY_OPT_OUT, false) || days < ConstantParams.CRITERIA_DAYS
                || pref.getInt(KEY_LAUNCH_TIMES, 0) < ConstantParams.CRITERIA_TIMES) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.rta_dialog_title)
                .setMessage(R.string.rta_dialog_message)
                .setPositiveButton(R.string.rta_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                        // After rating, every later call returns early on the opt-out flag.
                        pref.edit().putBoolean(KEY_OPT_OUT, true).commit();
                    }
                })
                .setNeutralButton(R.string.rta_dialog_cancel, new DialogInterface.OnClickListener() {
                    // The install date is left as it is, so from here only the launch count keeps
                    // the dialog hidden.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Counting restarts so that the dialog comes back after INTERVAL_TIMES
                        // more launches.
                        pref.edit().putInt(KEY_LAUNCH_TIMES,
                                ConstantParams.CRITERIA_TIMES - ConstantParams.INTERVAL_TIMES).commit();
                    }
                })
                .setNegativeButton(R.string.rta_dialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stores the same opt-out flag as the Rate button, without opening the
                        // store.
                        pref.edit().putBoolean(KEY_OPT_OUT, true).commit();
                    }
                })
                .show();
    }
}
