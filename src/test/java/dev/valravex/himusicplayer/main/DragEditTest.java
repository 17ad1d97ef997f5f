/*
 * Drives the play list editor with list 1 stored as 1, 2, 3. Trashing a row drops it and shows the
 * save button. Reselecting list 1 reloads the stored rows and hides save. A drag then reorders the
 * rows and shows save again.
 */
package dev.valravex.himusicplayer.main;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import dev.valravex.himusicplayer.R;

import org.junit.Test;

/** Play list editor: a row's trash button removes that row, a drag moves one. */
public class DragEditTest extends AppTestBase {
    @Test
    public void trashAndDragShowSave() throws Exception {
        install();
        launch();
        SQLConnection.getPlayList("himp_play_list_1");
        SQLConnection.savePlayList("himp_play_list_1", asList(1L, 2L, 3L));
        PlayListEdit edit = openEditor();
        ListView list = edit.findViewById(R.id.editPlayList);
        View save = edit.findViewById(R.id.savePlayList);
        // The result is dropped; the call lays the list out so getChildAt finds rows.
        rows(list, R.id.edit_id);
        // Row 1 holds id 2, so only 1 and 3 remain shown; the store still holds 1, 2, 3.
        list.getChildAt(1).findViewById(R.id.trush_button).performClick();
        assertEquals(asList("1", "3"), rows(list, R.id.edit_id));
        assertEquals(View.VISIBLE, save.getVisibility());
        edit.findViewById(R.id.playList1).performClick();
        // Lets the list's delayed reload finish before the button is checked.
        run(100);
        assertEquals(View.INVISIBLE, save.getVisibility());
        rows(list, R.id.edit_id);
        // List 1 is back to 1, 2, 3 from the store, so moving row 0 onto row 2 gives 2, 3, 1.
        DragQueueTest.drag(list, 0, 2);
        assertEquals(asList("2", "3", "1"), rows(list, R.id.edit_id));
        assertEquals(View.VISIBLE, save.getVisibility());
    }
}
