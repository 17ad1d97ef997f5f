/*
 * Checks that a drag in the queue list moves the row, keeps the loaded track current in
 * MusicPlayer's numbering and changes the saved order. drag is shared with DragEditTest; it builds
 * a down, a move and an up at row centres.
 */
package dev.valravex.himusicplayer.main;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.widget.ListView;

import dev.valravex.himusicplayer.R;

import org.junit.Test;

/** A drag in the queue moves the row, the player's numbering and the saved order. */
public class DragQueueTest extends AppTestBase {
    /** Drags laid-out row from onto row to, as a finger does. */
    static void drag(ListView list, int from, int to) {
        // Half of the first child's height puts each touch at a row's vertical centre, as long as
        // the rows share one height.
        int h = list.getChildAt(0).getHeight() / 2;
        int y = list.getChildAt(from).getTop() + h, z = list.getChildAt(to).getTop() + h;
        int[] act = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // Event times are 0, 1 and 2. The down lands on the source row's centre, and the move
            // and up on the target's, with x fixed at 99.
            list.dispatchTouchEvent(MotionEvent.obtain(0, i, act[i], 99, i > 0 ? z : y, 0));
        }
    }

    @Test
    public void dragMovesQueueRow() throws Exception {
        install();
        saveQueue(1, 2, 3);
        launch();
        ListView list = activity.findViewById(R.id.currentPlayList);
        rows(list, R.id.currentPlayListItem);
        // Queue 1, 2, 3 shows c, d, a. Dragging row 1 onto row 0 gives d, c, a, so the loaded
        // c.wav is now number 2.
        drag(list, 1, 0);
        assertEquals(asList("d.wav", "c.wav", "a.wav"), rows(list, R.id.currentPlayListItem));
        assertEquals(2, MusicPlayer.getNumber());
        // Next from number 2 goes to number 3, a.wav, shown as Ann and Alpha.
        activity.findViewById(R.id.next).performClick();
        assertEquals("[Artist] Ann  [Title] Alpha", text(R.id.artistAndTitle));
        TreeViewListMain.saveCurrentList();
        // Saved ids 2, 1, 3 follow the dragged order d, c, a.
        assertEquals(asList(2L, 1L, 3L), SQLConnection.getPlayList("himp_current_play_list"));
    }
}
