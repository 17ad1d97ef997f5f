/*
 * Steps through play modes with next and previous on a two-track queue. It also checks the mode
 * button's image after each mode click.
 */
package dev.valravex.himusicplayer.main;

import static org.junit.Assert.*;

import dev.valravex.himusicplayer.R;

import org.junit.Test;

/** Play mode steps and shows its image; next and previous, and the ends of the queue. */
public class NextPreviousTest extends PlayerTestBase {
    @Test
    public void nextPrevious() throws Exception {
        start(3, 4);
        click(R.id.playPause);
        run(1000);
        // One second in, previous restarts the same track, so the position is back near 0 (within
        // 99 ms).
        click(R.id.previous);
        assertEquals(0, player().getCurrentPosition(), 99);
        click(R.id.next);
        assertEquals("Beta", title());
        // Two mode clicks from Normal reach Repeat, so next from Beta, the last track, wraps to
        // Alpha.
        click(R.id.mode, R.id.mode, R.id.next);
        assertEquals("Alpha", title());
        // Two more clicks return to Normal. The second next at the last track leaves Beta shown
        // and stops playback.
        click(R.id.mode, R.id.mode, R.id.next, R.id.next);
        assertEquals("Beta", title());
        assertFalse(playing());
    }

    @Test
    public void modeImages() throws Exception {
        start();
        // Each click moves the mode on one step. The list holds the image expected after each
        // click, ending back at Normal.
        for (int res : new int[] {R.drawable.mode_shuffle, R.drawable.mode_repeat,
                R.drawable.mode_repeat_one, R.drawable.mode_normal}) {
            click(R.id.mode);
            assertEquals(res, image(activity.findViewById(R.id.mode)));
        }
    }
}
