/*
 * Tests the folder tree over a jazz and a rock folder. Taps open folders and tick tracks. The top
 * menu collapses folders, clears ticks and resets the root, and the folder menu ticks a folder's
 * tracks or makes the folder the root. The last test builds its own folders to check the node
 * order, the translate map and the tree builder's errors.
 */
package dev.valravex.himusicplayer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ListView;

import dev.valravex.himusicplayer.InMemoryTreeStateManager;
import dev.valravex.himusicplayer.NodeNotInTreeException;
import dev.valravex.himusicplayer.R;
import dev.valravex.himusicplayer.TreeBuilder;
import dev.valravex.himusicplayer.TreeConfigurationException;
import dev.valravex.himusicplayer.TreeStateManager;

import device.Device;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The folder tree: browse, its menu, the folder menu, and the order and errors it rests on. */
public class TreeTest extends AppTestBase {
    ListView tree;

    /**
     * The test application's default preferences, where the tree's root_directory is kept.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    void start() throws Exception {
        install();
        // launch returns the activity, and its tree view is kept for the helpers.
        tree = launch().findViewById(R.id.mainTreeView);
        ticks().clear(); // the static set outlives an earlier method's app
    }

    List<String> shown() {
        return rows(tree, R.id.demo_list_item_description);
    }

    static Set<Long> ticks() {
        return TreeViewListMain.getSimpleAdapter().getSelected();
    }

    /**
     * Opens the popup from the top menu button and runs one of its items by id.
     */
    void menu(int item) {
        activity.findViewById(R.id.top_menu).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
    }

    /**
     * shown() lays the tree out so the long-pressed row exists; the cast below fails unless the
     * dialog is the folder menu.
     */
    void folderMenu(int row, int button) {
        shown();
        tree.getChildAt(row).performLongClick();
        ((MenuDialog4Directory) ShadowAlertDialog.getLatestAlertDialog()).findViewById(button).performClick();
    }

    @Test
    public void tapsExpandFoldersAndTickTracks() throws Exception {
        start();
        tap(0);
        assertEquals(Arrays.asList("jazz", "c.wav", "d.wav", "rock"), shown());
        // Row 1 is c.wav, which ticks as 1; the second tap unticks it.
        tap(1);
        assertEquals(Set.of(1L), ticks());
        tap(1);
        assertTrue(ticks().isEmpty());
        tap(0);
        assertEquals(Arrays.asList("jazz", "rock"), shown());
    }

    @Test
    public void menuCollapsesClearsAndResetsRoot() throws Exception {
        start();
        tap(1);
        // Row 1 opens rock and row 2 ticks its first track; the tick stays through collapse_all,
        // which only closes folders.
        tap(2);
        menu(R.id.collapse_all_menu_item);
        assertEquals(Arrays.asList("jazz", "rock"), shown());
        assertEquals(Set.of(4L), ticks());
        menu(R.id.clear_selected_item);
        assertTrue(ticks().isEmpty());
        menu(R.id.initialize_root_path);
        assertEquals("", prefs().getString("root_directory", null));
        // With an empty root, the tree starts at the first folder of the music path's absolute
        // path, and the translate map holds four entries.
        assertEquals(List.of(music.getAbsolutePath().split("/")[1]), shown());
        assertEquals(4, TreeViewListMain.getTranslateMap().size());
    }

    @Test
    public void folderMenuSelectsAllAndSetsHome() throws Exception {
        start();
        folderMenu(0, R.id.select_all);
        assertEquals(Set.of(1L, 2L), ticks());
        // Row 1 is rock; after select_as_home the tree lists only rock's tracks and every tick is
        // cleared.
        folderMenu(1, R.id.select_as_home);
        assertEquals(new File(music, "rock").getPath(), prefs().getString("root_directory", null));
        assertEquals(Arrays.asList("a.wav", "b.wav"), shown());
        assertTrue(ticks().isEmpty());
    }

    @Test
    public void treeOrderTranslateMapAndErrors() throws Exception {
        // Builds its own folders instead of install's: a.wav at the top, c.wav in b and e.wav in
        // b/d.
        music = tmp.newFolder("music");
        wav(music, "a.wav", "A", "A", 1);
        wav(new File(music, "b"), "c.wav", "C", "C", 1);
        wav(new File(music, "b/d"), "e.wav", "E", "E", 1);
        Device.install(music);
        // The root is stored before launch so the tree is built from the new folder.
        prefs().edit().putString("root_directory", music.getPath()).commit();
        launch();
        final TreeStateManager<Long> m = TreeViewListMain.getManager();
        final StringBuilder walk = new StringBuilder();
        for (long i = 0; i < 5; i++) walk.append(m.getNodeName(i)).append(m.getNodeInfo(i).getLevel());
        // Node ids run depth first, with folders before files at each level: b (0), d, e.wav,
        // c.wav, then the top-level a.wav.
        assertEquals("b0d1e.wav2c.wav1a.wav0", walk.toString());
        // The keys are exactly the three track nodes, 2 to 4; the folder nodes 0 and 1 have no
        // entry.
        assertEquals(Map.of(2L, 3L, 3L, 2L, 4L, 1L), TreeViewListMain.getTranslateMap());
        // The tree has nodes 0 to 4 only, so asking for 5 throws.
        assertThrows(NodeNotInTreeException.class, () -> m.getNodeInfo(5L));
        final TreeBuilder<Long> b = new TreeBuilder<>(new InMemoryTreeStateManager<>());
        b.sequentiallyAddNextNode(0L, 0, "x");
        // Adding level 2 directly after level 0 skips a level, and the builder rejects it.
        assertThrows(TreeConfigurationException.class, () -> b.sequentiallyAddNextNode(1L, 2, "y"));
    }
}
