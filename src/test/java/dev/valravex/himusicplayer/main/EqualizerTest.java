/*
 * Opens the equalizer dialog with track 3 loaded. It checks that the dialog holds a label and a
 * seek bar for every band of MusicPlayer's equalizer, and that moving one bar sets that band's
 * level.
 */
package dev.valravex.himusicplayer.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import dev.valravex.himusicplayer.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The equalizer: its button opens a control per band, which sets that band's level. */
public class EqualizerTest extends AppTestBase {
    @Test
    public void controlSetsBandLevel() throws Exception {
        install();
        saveQueue(3);
        launch();
        final View button = activity.findViewById(R.id.equalizer);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        final ViewGroup bands = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // Two children per band, a label then a bar, so band 2's label is child 4 and its bar is
        // child 5.
        assertEquals(2 * MusicPlayer.getEqualizer().getNumberOfBands(), bands.getChildCount());
        assertEquals("910 Hz", ((TextView) bands.getChildAt(4)).getText().toString());
        final SeekBar bar = (SeekBar) bands.getChildAt(5);
        assertEquals(1500, bar.getProgress());
        // Moving progress from 1500 to 2000 gives band level 500, the same 500 step.
        bar.setProgress(2000);
        assertEquals(500, MusicPlayer.getEqualizer().getBandLevel((short) 2));
    }
}
