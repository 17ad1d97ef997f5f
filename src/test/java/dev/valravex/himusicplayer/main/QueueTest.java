/*
 * Checks the reload button. With nothing ticked it shows the Select any item toast. With ticks it
 * queues the ticked tracks in tree order, stores their ids and plays the first.
 */
package dev.valravex.himusicplayer.main;

import static org.junit.Assert.*;

import android.widget.TextView;

import dev.valravex.himusicplayer.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Build the queue: reload queues the ticks in tree order, stores it and plays track 1. */
public class QueueTest extends PlayerTestBase {
    @Test
    public void reload() throws Exception {
        start();
        click(R.id.reload);
        assertEquals("Select any item", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.toast_text)).getText());
        // Row 1 opens rock and row 0 opens jazz above it; then b.wav at row 5 and c.wav at row 1
        // are ticked. The queue follows tree order (c, then b), not tick order.
        tap(1, 0, 5, 1);
        click(R.id.reload);
        assertEquals("[c.wav, b.wav]", queue());
        assertEquals("[1, 4]", stored());
        assertEquals("Gamma", title());
        assertTrue(playing());
        // Row 1 unticks c.wav and row 2 ticks d.wav, so the next queue is d, b.
        tap(1, 2);
        click(R.id.reload);
        assertEquals("[d.wav, b.wav]", queue());
        assertEquals("Delta", title());
    }
}
