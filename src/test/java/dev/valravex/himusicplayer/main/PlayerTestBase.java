/*
 * Shared steps for the player tests, built on AppTestBase. start installs, stores a queue and
 * launches. The other helpers click views and read the queue rows, the stored current list and the
 * shown title. They also reach MusicPlayer's static player by reflection and read image resources
 * and notification 1.
 */
package dev.valravex.himusicplayer.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.ImageView;

import dev.valravex.himusicplayer.R;

import java.lang.reflect.Field;

/** Test steps; receive hands an action to a new ReceiverControl, as the system does. */
public abstract class PlayerTestBase extends AppTestBase {
    /**
     * These ids are stored as the queue before launch; with none the queue is empty.
     */
    void start(long... queue) throws Exception {
        install();
        saveQueue(queue);
        launch();
    }

    /**
     * Clicks every id in order, then calls idle once after all the clicks.
     */
    void click(int... ids) {
        for (int id : ids) activity.findViewById(id).performClick();
        idle();
    }

    String queue() {
        return rows(activity.findViewById(R.id.currentPlayList), R.id.currentPlayListItem).toString();
    }

    static String stored() {
        return SQLConnection.getPlayList(ConstantParams.CURRENT_LIST).toString();
    }

    String title() {
        // The greedy pattern strips up to the last "] ", so "[Artist] Ann  [Title] Alpha" gives
        // "Alpha".
        return text(R.id.artistAndTitle).replaceAll(".*] ", "");
    }

    /**
     * Opens a private static MusicPlayer field; get and set take null because there is no
     * instance.
     */
    static Field field(String name) throws Exception {
        Field f = MusicPlayer.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static MediaPlayer player() throws Exception {
        return (MediaPlayer) field("player").get(null);
    }

    /**
     * Needs an existing player; with none, player() returns null and isPlaying throws
     * NullPointerException.
     */
    static boolean playing() throws Exception {
        return player().isPlaying();
    }

    static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    Notification note() {
        // Reads notification id 1 from the shadow manager; the close tests expect null once it is
        // cancelled.
        return shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(1);
    }

    void receive(String action) {
        new ReceiverControl().onReceive(activity, new Intent(action));
        idle();
    }
}
