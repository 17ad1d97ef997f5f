package dev.valravex.himusicplayer.main;

import static org.junit.Assert.*;

import dev.valravex.himusicplayer.R;

import org.junit.Test;

/** A finished track (a 3 s, b 4 s) in Normal moves on; Shuffle, Repeat, RepeatOne reach a. */
public class CompletionTest extends PlayerTestBase {
    @Test
    public void finishedTrack() throws Exception {
        start(3, 4);
        click(R.id.playPause);
        run(3500);
        assertEquals("Beta", title());
        for (int ms : new int[] {4000, 7000, 3000}) {
            click(R.id.mode);
            run(ms);
            assertEquals("Alpha", title());
        }
    }
}
