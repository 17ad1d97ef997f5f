/*
 * Checks the first screen after launch with queue 3, 1. The tree shows only its two top folders,
 * the queue lists a.wav then c.wav, and track 1 (Ann's Alpha) is loaded at 00:00 of 00:03.
 */
package dev.valravex.himusicplayer.main;

import static org.junit.Assert.assertEquals;

import dev.valravex.himusicplayer.R;

import org.junit.Test;

import java.util.Arrays;

/** The start: the tree collapsed, the saved queue shown and its track 1 loaded, paused. */
public class StartTest extends AppTestBase {
    @Test
    public void launchShowsTreeQueueAndPausedTrackOne() throws Exception {
        install();
        saveQueue(3, 1);
        launch();
        assertEquals(Arrays.asList("jazz", "rock"), rows(activity.findViewById(R.id.mainTreeView),
                R.id.demo_list_item_description));
        assertEquals(Arrays.asList("a.wav", "c.wav"), rows(activity.findViewById(R.id.currentPlayList),
                R.id.currentPlayListItem));
        assertEquals("[Artist] Ann  [Title] Alpha", text(R.id.artistAndTitle));
        assertEquals("00:00/00:03", text(R.id.timer));
    }
}
