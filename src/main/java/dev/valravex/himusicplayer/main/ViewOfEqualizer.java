/*
 * On each click, builds a new dialog with one label and one SeekBar for each band of the shared
 * equalizer. Each bar maps the equalizer's level range onto SeekBar progress from 0 upward, and
 * writes every change straight back to that band.
 */
package dev.valravex.himusicplayer.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.audiofx.Equalizer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Click listener of the equalizer button: opens a dialog with one control per band of
 * MusicPlayer's equalizer.
 */
final class ViewOfEqualizer implements View.OnClickListener {
    private final Activity activity;

    ViewOfEqualizer(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final Equalizer equalizer = MusicPlayer.getEqualizer();
        // range[0] is the lowest band level and range[1] the highest; progress starts at 0, so
        // levels are shifted by range[0].
        final short[] range = equalizer.getBandLevelRange();
        final LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            // Final copy of the index, for the listener below to capture.
            final short b = band;
            final TextView label = new TextView(activity);
            // getCenterFreq is in milliHertz.
            label.setText((equalizer.getCenterFreq(b) / 1000) + " Hz");
            layout.addView(label);
            final SeekBar bar = new SeekBar(activity);
            bar.setMax(range[1] - range[0]);
            // Example: a range of -1500 to 1500 gives a max of 3000, and a level of 0 shows as
            // progress 1500.
            bar.setProgress(equalizer.getBandLevel(b) - range[0]);
            // The listener is set after setProgress, so placing the bar at the current level does
            // not write a level back.
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    equalizer.setBandLevel(b, (short) (progress + range[0]));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(bar);
        }
        new AlertDialog.Builder(activity).setView(layout).show();
    }
}
