package dev.valravex.himusicplayer.main;

import static org.junit.Assert.*;

import dev.valravex.himusicplayer.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Play and pause: with no player it queues the ticks and plays; then it pauses and resumes. */
public class PlayPauseTest extends PlayerTestBase {
    @Test
    public void playPause() throws Exception {
        start();
        click(R.id.playPause);
        assertEquals(1, ShadowToast.shownToastCount());
        tap(0, 2);
        click(R.id.playPause);
        assertEquals("[d.wav]", queue());
        run(2000);
        click(R.id.playPause);
        assertFalse(playing());
        run(9000);
        click(R.id.playPause);
        assertTrue(playing());
        assertEquals(2000, player().getCurrentPosition(), 99);
    }
}
