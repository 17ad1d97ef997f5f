package dev.valravex.himusicplayer.main;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.net.Uri;
import android.widget.TextView;

import dev.valravex.himusicplayer.R;
import dev.valravex.himusicplayer.main.ReceiverControl.REMOTE;

import org.junit.Test;

import java.io.File;

/** Notification: the playing track's artist, title and art; its four buttons' actions. */
public class NotificationTest extends PlayerTestBase {
    @Test
    public void notification() throws Exception {
        File art = tmp.newFile();
        ContentValues values = new ContentValues();
        values.put("album_art", art.getPath());
        start(1, 3);
        activity.getContentResolver().update(Uri.parse("content://media/external/audio/albums"),
                values, "album='rock'", null);
        click(R.id.playPause);
        var note = note().contentView.apply(activity, null);
        assertEquals("Cat", ((TextView) note.findViewById(R.id.remote_artist)).getText());
        assertEquals("Gamma", ((TextView) note.findViewById(R.id.remote_title)).getText());
        receive(REMOTE.NEXT.getAction());
        StringBuilder uris = new StringBuilder();
        note().contentView.visitUris(uris::append);
        assertEquals("file://" + art, uris.toString());
        receive(REMOTE.PREVIOUS.getAction());
        assertEquals("Gamma", title());
        receive(REMOTE.PLAYPAUSE.getAction());
        assertFalse(playing());
        receive(REMOTE.CLOSE.getAction());
        assertTrue(activity.isFinishing());
        assertNull(note());
    }
}
