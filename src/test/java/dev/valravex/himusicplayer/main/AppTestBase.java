package dev.valravex.himusicplayer.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import dev.valravex.himusicplayer.R;

import device.Device;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.ArtworkFactory;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Launches the app as a user does, on tagged WAV files in two folders under music/:
 * rock/a.wav (3 s), rock/b.wav (4 s), jazz/c.wav (5 s), jazz/d.wav (6 s). The tag of a.wav holds a
 * picture, so the scan gives the album rock its art.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    File music;
    ActivityController<TreeViewListMain> controller;
    TreeViewListMain activity;

    /** Writes an 8 kHz 8-bit mono WAV of the given length, tagged with artist and title. */
    static File wav(File dir, String name, String artist, String title, int seconds) throws Exception {
        dir.mkdirs();
        final File f = new File(dir, name);
        final int n = 8000 * seconds;
        final ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) (128 + 100 * Math.sin(i / 10.0)));
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b.array());
        }
        final AudioFile audio = AudioFileIO.read(f);
        final Tag tag = audio.getTagOrCreateAndSetDefault();
        tag.setField(FieldKey.ARTIST, artist);
        tag.setField(FieldKey.TITLE, title);
        audio.commit();
        return f;
    }

    /** The four tracks, the media store filled from them, and root_directory set to music/. */
    void install() throws Exception {
        music = tmp.newFolder("music");
        final AudioFile a = AudioFileIO.read(wav(new File(music, "rock"), "a.wav", "Ann", "Alpha", 3));
        a.getTag().setField(ArtworkFactory.createArtworkFromFile(new File("src/main/res/drawable/icon.png")));
        a.commit();
        wav(new File(music, "rock"), "b.wav", "Bob", "Beta", 4);
        wav(new File(music, "jazz"), "c.wav", "Cat", "Gamma", 5);
        wav(new File(music, "jazz"), "d.wav", "Dan", "Delta", 6);
        Device.install(music);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("root_directory", music.getPath()).commit();
    }

    /** Saves the queue himp_current_play_list of media ids (scan order: c, d, a, b = 1 to 4). */
    static void saveQueue(long... ids) {
        final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        final ContentValues list = new ContentValues();
        list.put(MediaStore.Audio.Playlists.NAME, ConstantParams.CURRENT_LIST);
        final Uri members = MediaStore.Audio.Playlists.Members.getContentUri("external", ContentUris.parseId(
                resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, list)));
        for (int i = 0; i < ids.length; i++) {
            final ContentValues member = new ContentValues();
            member.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, ids[i]);
            member.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, i);
            resolver.insert(members, member);
        }
    }

    TreeViewListMain launch() {
        controller = Robolectric.buildActivity(TreeViewListMain.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The text of every visible row of a list, laid out as on screen. */
    static List<String> rows(ListView list, int textId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        final List<String> rt = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rt.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return rt;
    }

    /** Taps these rows of the folder tree, one after another, as a finger does. */
    void tap(int... rows) {
        final ListView tree = activity.findViewById(R.id.mainTreeView);
        for (int p : rows) {
            rows(tree, R.id.demo_list_item_description);
            tree.performItemClick(tree.getChildAt(p), p, tree.getItemIdAtPosition(p));
        }
    }

    /** Opens the play list editor with the edit button and lets its list load. */
    PlayListEdit openEditor() {
        activity.findViewById(R.id.edit).performClick();
        final PlayListEdit edit = Robolectric.buildActivity(PlayListEdit.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        idle();
        run(100);
        return edit;
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
