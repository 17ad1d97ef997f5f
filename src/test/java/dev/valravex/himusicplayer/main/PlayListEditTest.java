/*
 * Tests the play list editor. open launches the app, appends ids to stored list 1 and opens the
 * editor. The helpers read its rows, row images, view visibility and the stored lists. click runs
 * pending work and the list's delayed load after every click, and yes confirms the latest dialog.
 */
package dev.valravex.himusicplayer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import dev.valravex.himusicplayer.R;
import dev.valravex.himusicplayer.main.ConstantParams.PLAYLIST;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The play list editor, opened by the edit button. */
public class PlayListEditTest extends AppTestBase {
    /**
     * Set by open; each test calls open before using any helper.
     */
    PlayListEdit edit;

    void open(long... list1) {
        launch();
        for (long id : list1) SQLConnection.addToPlayList("himp_play_list_1", id);
        edit = openEditor();
    }

    /** Clicks id (0: none), then runs the posts and the list's delayed load. */
    void click(int id) {
        // Id 0 only flushes queued work, as yes and trash need after their own clicks.
        if (id != 0) edit.findViewById(id).performClick();
        idle();
        run(100);
    }

    /** The shown list is static: show list 1 again. */
    @After
    public void back() {
        click(R.id.playList1);
    }

    void yes() {
        // Presses the positive button of the latest alert dialog, then flushes the work it queued.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        click(0);
    }

    List<String> ids() {
        return rows(edit.findViewById(R.id.editPlayList), R.id.edit_id);
    }

    /**
     * Calling ids() first lays the list out, so getChildAt finds the row.
     */
    View row(int i) {
        ids();
        return ((ListView) edit.findViewById(R.id.editPlayList)).getChildAt(i);
    }

    String str(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * ImageViews are read by their drawable and other views by their background; either way this
     * gives the resource id the drawable came from.
     */
    int res(View v) {
        return shadowOf(v instanceof ImageView ? ((ImageView) v).getDrawable() : v.getBackground())
                .getCreatedFromResId();
    }

    int shown(int id) {
        return edit.findViewById(id).getVisibility();
    }

    /**
     * Builds the table name from the list number, 1 to 5.
     */
    List<Long> stored(int list) {
        return SQLConnection.getPlayList("himp_play_list_" + list);
    }

    @Test
    public void editShowsListOneAndListButtonsSwitch() throws Exception {
        install();
        open(1, 4);
        View r = row(0);
        // Id 1 is jazz/c.wav by Cat, titled Gamma, and shows the no_image drawable; row 1 (id 4)
        // shows some other image.
        assertEquals(List.of(music + "/jazz/c.wav", "[Artist] Cat", "[Title] Gamma"),
                List.of(str(r, R.id.edit_path), str(r, R.id.edit_artist), str(r, R.id.edit_title)));
        assertEquals(R.drawable.no_image, res(r.findViewById(R.id.edit_image)));
        assertNotEquals(R.drawable.no_image, res(row(1).findViewById(R.id.edit_image)));
        // Lists 2 to 4 get one id each and list 5 stays empty.
        for (long k = 2; k < 5; k++) SQLConnection.addToPlayList("himp_play_list_" + k, k);
        for (int i = 0; i < 5; i++) {
            PLAYLIST p = PLAYLIST.values()[i];
            if (i > 0) click(p.getButtonId());
            assertEquals(stored(i + 1).toString(), ids().toString());
            // Only list 5 is empty, so the play button is hidden only there.
            assertEquals(i == 4 ? View.INVISIBLE : View.VISIBLE, shown(R.id.startPlayList));
            // The selected list's button shows its on drawable and every other button its off
            // drawable.
            for (PLAYLIST q : PLAYLIST.values()) {
                assertEquals(q == p ? q.getDrawableOn() : q.getDrawableOff(),
                        res(edit.findViewById(q.getButtonId())));
            }
        }
    }

    void trash(int row) {
        row(row).findViewById(R.id.trush_button).performClick();
        click(0);
    }

    @Test
    public void saveAsksThenStoresShownRows() throws Exception {
        install();
        open(2, 4, 1);
        // Trashing row 1 drops id 4 from the view only; the store keeps 2, 4, 1 until the dialog
        // is confirmed.
        trash(1);
        click(R.id.savePlayList);
        assertEquals(List.of(2L, 4L, 1L), stored(1));
        yes();
        assertEquals(List.of(2L, 1L), stored(1));
        // After a confirmed save the save button hides until the next change.
        assertEquals(View.INVISIBLE, shown(R.id.savePlayList));
        trash(0);
        trash(0);
        // With every row trashed, play shows the selection toast instead of queueing anything.
        click(R.id.startPlayList);
        assertEquals("Select any item", str(ShadowToast.getLatestToast().getView(), R.id.toast_text));
        click(R.id.savePlayList);
        yes();
        // Saving an empty view stores an empty list, and the play button then hides.
        assertEquals(List.of(), stored(1));
        assertEquals(View.INVISIBLE, shown(R.id.startPlayList));
    }

    @Test
    public void playQueuesShownListAndAddStoresQueue() throws Exception {
        install();
        open(2, 4);
        // Play replaces the queue with list 1's rows in order: id 2 is d.wav by Dan and id 4 is
        // b.wav.
        click(R.id.startPlayList);
        assertEquals(List.of("d.wav", "b.wav"),
                rows(activity.findViewById(R.id.currentPlayList), R.id.currentPlayListItem));
        assertEquals("[Artist] Dan  [Title] Delta", text(R.id.artistAndTitle));
        // 7000 ms on, the first track has ended and Beta is playing.
        run(7000);
        assertEquals("[Artist] Bob  [Title] Beta", text(R.id.artistAndTitle));
        click(R.id.playList2);
        // On list 2, add asks before storing the current queue there; nothing is stored until yes.
        click(R.id.addToPlayList);
        assertEquals(List.of(), stored(2));
        yes();
        // Confirming stores the queue ids 2, 4 in list 2, and the editor shows them.
        assertEquals(List.of(2L, 4L), stored(2));
        assertEquals(List.of("2", "4"), ids());
    }
}
