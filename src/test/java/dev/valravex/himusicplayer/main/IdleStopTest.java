package dev.valravex.himusicplayer.main;

import static org.junit.Assert.*;

import dev.valravex.himusicplayer.R;

import org.junit.Test;

/** Idle stop: the counter stops the app after 360 ticks (set to 359, then 2 s) not playing. */
public class IdleStopTest extends PlayerTestBase {
    boolean stopsAt359() throws Exception {
        field("finishCounter").set(null, 359);
        Thread.sleep(2000);
        idle();
        return activity.isFinishing();
    }

    @Test
    public void idleStop() throws Exception {
        start(1);
        click(R.id.playPause);
        assertFalse(stopsAt359());
        click(R.id.playPause);
        assertTrue(stopsAt359());
        assertNull(player());
    }
}
