/*
 * Tests the menu opened by a long press on a tree row, with jazz opened by start. Its add buttons
 * append the row's track id to each play list, and a folder row opens the folder menu instead. Its
 * tag editor writes artist and title to both the store and the audio file, but only on OK. edit
 * fills the editor and returns what it showed first; tags reads both copies so they can be
 * compared.
 */
package dev.valravex.himusicplayer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import dev.valravex.himusicplayer.R;
import dev.valravex.himusicplayer.main.ConstantParams.PLAYLIST;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The track menu of a long-pressed tree row (rows: jazz, c.wav, d.wav, rock). */
public class TrackMenuTest extends AppTestBase {
    /**
     * rows lays the tree out so getChildAt returns the current rows.
     */
    ListView tree() {
        ListView tree = activity.findViewById(R.id.mainTreeView);
        rows(tree, R.id.demo_list_item_description);
        return tree;
    }

    void start(long... queue) throws Exception {
        install();
        saveQueue(queue);
        launch();
        // Opening row 0 (jazz) puts c.wav at row 1 and d.wav at row 2.
        tap(0);
    }

    AlertDialog menu(int row) {
        // The row's menu becomes the latest alert dialog, which is returned.
        tree().getChildAt(row).performLongClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Types Zed, Zeta in the row's tag editor, clicks button; gives what it showed. */
    String edit(int row, int button) {
        menu(row).findViewById(R.id.open_tag_editor).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        TextView a = d.findViewById(R.id.artist_tag), t = d.findViewById(R.id.title_tag);
        String shown = a.getText() + "/" + t.getText();
        a.setText("Zed");
        t.setText("Zeta");
        d.findViewById(button).performClick();
        return shown;
    }

    /** Artist/title in the store, then in the file. */
    String tags(long id) throws Exception {
        // Index 0 is used as the file path, and indexes 1 and 2 as the stored artist and title.
        String[] s = SQLConnection.getTrackData(id, false);
        // Reads the tag of the file on disk with jaudiotagger, separately from the store.
        var t = AudioFileIO.read(new File(s[0])).getTag();
        return s[1] + "/" + s[2] + " " + t.getFirst(FieldKey.ARTIST) + "/" + t.getFirst(FieldKey.TITLE);
    }

    @Test
    public void addButtonsAppendTrackToTheirList() throws Exception {
        start();
        // Id 1 (c.wav) is added to every list, each time through that list's own add button in a
        // fresh menu.
        for (PLAYLIST p : PLAYLIST.values()) {
            AlertDialog m = menu(1);
            assertEquals("c.wav", shadowOf(m).getTitle());
            m.findViewById(p.getAddButtonId()).performClick();
            assertEquals(List.of(1L), SQLConnection.getPlayList(p.getName()));
        }
        // Adding d.wav (id 2) appends after id 1 instead of replacing it.
        menu(2).findViewById(R.id.add_to_playList1).performClick();
        assertEquals(List.of(1L, 2L), SQLConnection.getPlayList("himp_play_list_1"));
        // Row 0 is a folder, so its long press opens a MenuDialog4Directory.
        assertEquals(MenuDialog4Directory.class, menu(0).getClass());
        assertFalse(TreeViewListMain.addToPlayList(0L, "himp_play_list_1"));
    }

    @Test
    public void tagEditorWritesOnOkOnlyOrSaysCantWrite() throws Exception {
        start();
        // Cancel closes the editor and leaves Cat/Gamma in both the store and the file.
        edit(1, R.id.edit_tag_cancel);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Cat/Gamma Cat/Gamma", tags(1));
        // OK on the first start, before the player exists
        assertEquals("Cat/Gamma", edit(1, R.id.edit_tag_ok));
        // OK closes the editor without a toast and writes Zed/Zeta to both copies.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getLatestToast());
        assertEquals("Zed/Zeta Zed/Zeta", tags(1));
        // Tapping d.wav ticks it, and reload queues and loads it, so its tags show in the title
        // line.
        tap(2);
        activity.findViewById(R.id.reload).performClick();
        idle();
        assertEquals("[Artist] Dan  [Title] Delta", text(R.id.artistAndTitle));
        // Editing the loaded track's tags updates the shown title line at once.
        edit(2, R.id.edit_tag_ok);
        assertEquals("[Artist] Zed  [Title] Zeta", text(R.id.artistAndTitle));
        // With c.wav's file deleted, writing its tags fails and the editor shows the Can't Write
        // toast.
        new File(music, "jazz/c.wav").delete();
        edit(1, R.id.edit_tag_ok);
        assertEquals("Can't Write", ShadowToast.getTextOfLatestToast());
    }
}
