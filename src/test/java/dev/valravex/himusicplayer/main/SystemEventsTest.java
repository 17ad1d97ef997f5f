/*
 * Plays track 1 and sends the broadcasts and phone states the app reacts to. An unplugged headset,
 * noisy audio and a ringing call pause playback, while each lost-storage action finishes the
 * activity.
 */
package dev.valravex.himusicplayer.main;

import static android.content.Intent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import dev.valravex.himusicplayer.R;

import org.junit.Test;

/** Unplugged headset, noisy audio and a ringing phone pause; lost storage stops the app. */
public class SystemEventsTest extends PlayerTestBase {
    /**
     * Sends the broadcast to the running activity, runs pending work and reports whether playback
     * continues.
     */
    boolean after(Intent broadcast) throws Exception {
        activity.sendBroadcast(broadcast);
        idle();
        return playing();
    }

    @Test
    public void systemEvents() throws Exception {
        start(1);
        Intent plug = new Intent(ACTION_HEADSET_PLUG);
        click(R.id.playPause);
        // The same intent is reused and putExtra replaces state, so 1 keeps playing and 0 pauses.
        assertTrue(after(plug.putExtra("state", 1)));
        assertFalse(after(plug.putExtra("state", 0)));
        click(R.id.playPause);
        assertFalse(after(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY)));
        click(R.id.playPause);
        var tm = shadowOf(activity.getSystemService(TelephonyManager.class));
        // The shadow telephony manager hands the new call state to registered listeners, which
        // pause playback.
        tm.setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(playing());
        click(R.id.playPause);
        // A second RINGING with the state unchanged does not pause again.
        tm.setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(playing());
        for (String a : new String[] {ACTION_MEDIA_UNMOUNTED, ACTION_MEDIA_EJECT,
                ACTION_MEDIA_BAD_REMOVAL, ACTION_MEDIA_REMOVED}) {
            // Each storage action gets a fresh launch, since the previous action finished the
            // activity.
            launch();
            // receive hands the action straight to a new ReceiverControl instead of broadcasting
            // it.
            receive(a);
            assertTrue(a, activity.isFinishing());
        }
    }
}
