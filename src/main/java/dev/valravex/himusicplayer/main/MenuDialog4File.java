/*
 * Builds the long-press menu for a track in the tree view. One button per play list adds the track
 * to that list under the list's stored name. Another button opens a tag editor filled with the
 * artist and title read from the database. Saving writes those two tags into the audio file with
 * jaudiotagger, then copies them into the database and the player's now-playing line, and shows a
 * toast if the write does not finish. Each lookup turns the track's tree ID into a database key
 * through TreeViewListMain's translate map.
 */
package dev.valravex.himusicplayer.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import dev.valravex.himusicplayer.R;

import java.io.File;
import java.io.IOException;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.exceptions.CannotWriteException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagException;

/**
 * Menu dialog for file.
 */
class MenuDialog4File extends AlertDialog {
    /**
     * Dialog is bound to file(music)
     *
     * @param context  context of the dialog.
     * @param optionId Local ID of file
     */
    public MenuDialog4File(Context context, final long optionId) {
        super(context);
        View menu = View.inflate(TreeViewListMain.activity, R.layout.file_menu, null);
        setView(menu);

        //set buttons
        for (final ConstantParams.PLAYLIST p : ConstantParams.PLAYLIST.values()) {
            menu.findViewById(p.getAddButtonId()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TreeViewListMain.addToPlayList(optionId, p.getName());
                    MenuDialog4File.this.dismiss();
                }
            });
        }
        //open tag editor
        menu.findViewById(R.id.open_tag_editor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is read as path, artist, title. If it is null or has no title entry,
                // nothing happens and this menu stays open.
                String[] mData = SQLConnection.getTrackData(TreeViewListMain.getTranslateMap().get(optionId), false);
                if (mData != null && mData.length > 2) {
                    MenuDialog4File.this.dismiss();
                    final Dialog M_DIALOG = new Dialog(TreeViewListMain.activity);
                    M_DIALOG.requestWindowFeature(Window.FEATURE_LEFT_ICON);
                    M_DIALOG.setContentView(R.layout.tag_editor);
                    M_DIALOG.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
                            android.R.drawable.ic_menu_edit);
                    // The title shows only the file name: the greedy regex strips everything up to
                    // the last slash, so /music/a/song.mp3 becomes song.mp3.
                    M_DIALOG.setTitle(mData[0].replaceAll("^(.*)\\/", ""));
                    final EditText artistTag = (EditText) M_DIALOG.findViewById(R.id.artist_tag);
                    final EditText titleTag = (EditText) M_DIALOG.findViewById(R.id.title_tag);
                    artistTag.setText(mData[1]);
                    titleTag.setText(mData[2]);
                    M_DIALOG.setCanceledOnTouchOutside(true);
                    M_DIALOG.show();
                    M_DIALOG.findViewById(R.id.edit_tag_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean writeSuccess = false;
                            try {
                                // The path is looked up again at save time with the same
                                // translated key, rather than taken from the array that filled the
                                // editor.
                                String[] mData = SQLConnection.getTrackData(TreeViewListMain.getTranslateMap().get(optionId), false);
                                AudioFile file = AudioFileIO.read(new File(mData[0]));
                                if (file != null) {
                                    // A file without a tag is left unchanged; writeSuccess stays
                                    // false, so the toast below is shown.
                                    if (file.getTag() != null) {
                                        Tag tags = file.getTag();
                                        tags.setField(FieldKey.ARTIST, artistTag.getText().toString());
                                        tags.setField(FieldKey.TITLE, titleTag.getText().toString());
                                        // The tags are committed to the file first, so the
                                        // database and the now-playing line change only after the
                                        // file write has returned.
                                        file.commit();
                                        //DB_UPDATE
                                        ContentValues values = new ContentValues();
                                        values.put("artist", artistTag.getText().toString());
                                        values.put("title", titleTag.getText().toString());
                                        SQLConnection.updateMusicData(values, mData[0]);
                                        // The array follows getTrackData's order of path, artist,
                                        // title; refreshTag shows entries 1 and 2.
                                        MusicPlayer.refreshTag(new String[]{mData[0], artistTag.getText().toString(),
                                                titleTag.getText().toString(), null});
                                        writeSuccess = true;
                                    }
                                }
                            } catch (ReadOnlyFileException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (InvalidAudioFrameException e) {
                                e.printStackTrace();
                            } catch (CannotReadException e) {
                                e.printStackTrace();
                            } catch (TagException e) {
                                e.printStackTrace();
                            } catch (CannotWriteException e) {
                                e.printStackTrace();
                            } finally {
                                // This one check covers a missing tag and every caught exception,
                                // and the editor is closed afterwards in those cases too.
                                if (!writeSuccess) {
                                    Toast.makeText(TreeViewListMain.activity, "Can't Write", Toast.LENGTH_SHORT).show();
                                }
                            }
                            M_DIALOG.dismiss();
                        }
                    });
                    M_DIALOG.findViewById(R.id.edit_tag_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            M_DIALOG.dismiss();
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean is_key_eaten;

        if (keyCode == KeyEvent.KEYCODE_MENU) {
            this.dismiss();
            is_key_eaten = true;
        } else {
            is_key_eaten = super.onKeyUp(keyCode, event);
        }
        return is_key_eaten;
    }
}
