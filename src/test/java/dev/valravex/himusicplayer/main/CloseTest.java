/*
 * Checks the two ways out of the player screen. The back key starts the home screen and leaves the
 * activity running. The close button, after a touch drag has swapped the queue, saves the shown
 * order, drops the player, finishes the activity and removes the notification.
 */
package dev.valravex.himusicplayer.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.MotionEvent;

import dev.valravex.himusicplayer.R;

import org.junit.Test;

/** Back goes home and keeps the app; close stores the queue as shown and stops everything. */
public class CloseTest extends PlayerTestBase {
    @Test
    public void backAndClose() throws Exception {
        start(3, 4);
        // A false return, a recorded home intent and isFinishing staying false together show that
        // back hands off to the launcher instead of closing.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK)));
        assertEquals("Intent { act=android.intent.action.MAIN cat=[android.intent.category.HOME] }",
                shadowOf(activity).getNextStartedActivity().toString());
        assertFalse(activity.isFinishing());
        // The result is dropped; the call lays out the queue rows before the touches below.
        queue();
        // Each pair is an action code and a y: 0 (down) at y 30, 2 (move) to y 110, then 1 (up) at
        // y 110. This drags the first row onto the second.
        for (int[] e : new int[][] {{0, 30}, {2, 110}, {1, 110}}) {
            activity.findViewById(R.id.currentPlayList).dispatchTouchEvent(
                    MotionEvent.obtain(0, e[0], e[0], 9, e[1], 0));
        }
        assertEquals("[b.wav, a.wav]", queue());
        click(R.id.close);
        // Ids 4 and 3 match the swapped rows b.wav and a.wav, so close stores the shown order, not
        // the order the test started with.
        assertEquals("[4, 3]", stored());
        assertNull(player());
        assertTrue(activity.isFinishing());
        assertNull(note());
    }
}
