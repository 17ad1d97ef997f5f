/*
 * Builds the long-press menu for a folder in the tree view. One button marks every file under the
 * folder and redraws the list. The other rebuilds the folder's absolute path by walking its
 * parents through the tree manager and makes that path the new root. Each button closes the dialog
 * after acting, and the menu key closes it as well.
 */
package dev.valravex.himusicplayer.main;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import dev.valravex.himusicplayer.R;

import java.io.File;

/**
 * Menu for directory tree.
 */
class MenuDialog4Directory extends AlertDialog {
    /**
     * Dialog is built for a directory.
     *
     * @param context     context of the dialog.
     * @param directoryId local ID of directory.
     */
    public MenuDialog4Directory(Context context, final long directoryId) {
        super(context);
        // Inflated against the main activity rather than the passed context, so
        // TreeViewListMain.activity has to be set before this dialog is built.
        View menu = View.inflate(TreeViewListMain.activity, R.layout.directory_menu, null);

        setView(menu);

        //select all files of this directory
        menu.findViewById(R.id.select_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TreeViewListMain.getSimpleAdapter().selectAll(directoryId);
                TreeViewListMain.getSimpleAdapter().refresh();
                MenuDialog4Directory.this.dismiss();
            }
        });
        //set this directory as root
        menu.findViewById(R.id.select_as_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is built from the node upward, with each parent's name and a separator
                // inserted at the front. For a folder rock under music under sdcard, this gives
                // /sdcard/music/rock, and the loop ends when getParent returns null at the top.
                StringBuilder root_path = new StringBuilder(File.separator).append(TreeViewListMain.getManager()
                        .getNodeName(directoryId));
                for (Long parentId = TreeViewListMain.getManager().getParent(directoryId); parentId != null;
                     parentId = TreeViewListMain.getManager().getParent(parentId)) {
                    root_path.insert(0, TreeViewListMain.getManager().getNodeName(parentId));
                    root_path.insert(0, File.separator);
                }
                TreeViewListMain.changeRootDir(root_path.toString());
                MenuDialog4Directory.this.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean is_key_eaten;

        // A second press of the menu key closes the menu instead of passing the key on, and
        // reports the key as handled.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            this.dismiss();
            is_key_eaten = true;
        } else {
            is_key_eaten = super.onKeyUp(keyCode, event);
        }
        return is_key_eaten;
    }
}
