/*
 * Plays a two-track queue and reads notification 1. Its text shows the artist and title, and its
 * image follows the track after a remote next. Previous, play/pause and close actions handed to
 * ReceiverControl act on the player and the activity.
 */
package dev.valravex.himusicplayer.main;

import static org.junit.Assert.*;

import android.widget.TextView;

import dev.valravex.himusicplayer.R;
import dev.valravex.himusicplayer.main.ReceiverControl.REMOTE;

import org.junit.Test;

/** Notification: the playing track's artist, title and art; its four buttons' actions. */
public class NotificationTest extends PlayerTestBase {
    @Test
    public void notification() throws Exception {
        start(1, 3);
        click(R.id.playPause);
        // The remote views are inflated against the activity so their text views can be read.
        var note = note().contentView.apply(activity, null);
        assertEquals("Cat", ((TextView) note.findViewById(R.id.remote_artist)).getText());
        assertEquals("Gamma", ((TextView) note.findViewById(R.id.remote_title)).getText());
        receive(REMOTE.NEXT.getAction());
        StringBuilder uris = new StringBuilder();
        note().contentView.visitUris(uris::append);
        // After next, the views visit exactly one URI: a file URI built from the fourth field of
        // getTrackData for id 3.
        assertEquals("file://" + SQLConnection.getTrackData(3L, true)[3], uris.toString());
        receive(REMOTE.PREVIOUS.getAction());
        assertEquals("Gamma", title());
        receive(REMOTE.PLAYPAUSE.getAction());
        assertFalse(playing());
        receive(REMOTE.CLOSE.getAction());
        assertTrue(activity.isFinishing());
        assertNull(note());
    }
}
