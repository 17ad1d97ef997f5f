/*
 * Seeks by setting the seek bar and ending the touch, then reads the timer once it has refreshed.
 */
package dev.valravex.himusicplayer.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;

import dev.valravex.himusicplayer.R;

import org.junit.Test;

/** Seek and timer: releasing the seek bar moves playback there and shows "mm:ss/mm:ss". */
public class SeekTest extends PlayerTestBase {
    String release(int ms) throws Exception {
        SeekBar bar = activity.findViewById(R.id.seekBar01);
        bar.setProgress(ms);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle();
        // Real time must pass for the timer's update; the second idle then runs what it posted.
        Thread.sleep(1500);
        idle();
        return text(R.id.timer);
    }

    @Test
    public void seek() throws Exception {
        start(1);
        click(R.id.playPause);
        // Track 1 lasts five seconds, and a 4500 ms position shows as 00:04, with the seconds cut
        // down.
        assertEquals("00:04/00:05", release(4500));
        assertEquals(4500, player().getCurrentPosition(), 99);
        click(R.id.next);
        // After next on the one-track queue, the release leaves the timer at 00:00/00:00.
        assertEquals("00:00/00:00", release(2000));
    }
}
