package device;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/**
 * Stands in for the device around the app under Robolectric: the system media store, filled by
 * the media scanner from a folder of audio files, and the decoder that tells MediaPlayer each
 * file's duration. The shadows of this package, listed in robolectric.properties, add the
 * device's services, visualizer and equalizer.
 */
public final class Device {

    private Device() {
    }

    /**
     * Sets up the device for one run; call it before launching the activity. It registers
     * {@link MediaStoreProvider} for the authority "media", scans musicFolder into it and gives
     * MediaPlayer the duration of every scanned file.
     */
    public static void install(File musicFolder) {
        ShadowLocalServices.forgetAll();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        MediaStoreProvider.scan(resolver, musicFolder);
        try (Cursor cursor = resolver.query(Media.EXTERNAL_CONTENT_URI,
                new String[] { Media.DATA, Media.DURATION }, null, null, null)) {
            while (cursor.moveToNext()) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cursor.getString(0)),
                        new MediaInfo(cursor.getInt(1), 0));
            }
        }
    }
}
