package device;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Albums;
import android.provider.MediaStore.Audio.Media;
import android.provider.MediaStore.Audio.Playlists.Members;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagException;
import org.jaudiotagger.tag.images.Artwork;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Stands in for the system media store, the content provider of authority {@code media} that the
 * app reads through {@link MediaStore}: audio media and albums of the external and internal
 * volumes, and the external playlists with their members. The rows live in an in-memory SQLite
 * database. {@link #scan} fills the external audio media from a folder the way the device's media
 * scanner does.
 */
public class MediaStoreProvider extends ContentProvider {

    // The match codes index TABLES.
    private static final int AUDIO_EXTERNAL = 0;
    private static final int AUDIO_INTERNAL = 1;
    private static final int ALBUMS_EXTERNAL = 2;
    private static final int ALBUMS_INTERNAL = 3;
    private static final int PLAYLISTS = 4;
    private static final int MEMBERS = 5;
    private static final String[] TABLES = { "audio_external", "audio_internal",
            "albums_external", "albums_internal", "playlists", "members" };

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        MATCHER.addURI(MediaStore.AUTHORITY, "external/audio/media", AUDIO_EXTERNAL);
        MATCHER.addURI(MediaStore.AUTHORITY, "internal/audio/media", AUDIO_INTERNAL);
        MATCHER.addURI(MediaStore.AUTHORITY, "external/audio/albums", ALBUMS_EXTERNAL);
        MATCHER.addURI(MediaStore.AUTHORITY, "internal/audio/albums", ALBUMS_INTERNAL);
        MATCHER.addURI(MediaStore.AUTHORITY, "external/audio/playlists", PLAYLISTS);
        MATCHER.addURI(MediaStore.AUTHORITY, "external/audio/playlists/#/members", MEMBERS);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String volume : new String[] { "external", "internal" }) {
                    db.execSQL("CREATE TABLE audio_" + volume + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + " _data TEXT, artist TEXT, title TEXT, album_id INTEGER, duration INTEGER)");
                    db.execSQL("CREATE TABLE albums_" + volume + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + " album TEXT, album_art TEXT)");
                }
                db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
                db.execSQL("CREATE TABLE members (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " audio_id INTEGER, play_order INTEGER, playlist_id INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        int table = MATCHER.match(uri);
        return db.query(TABLES[table], projection, where(table, selection),
                whereArgs(table, uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int table = MATCHER.match(uri);
        if (table == MEMBERS) {
            values = new ContentValues(values);
            values.put(Members.PLAYLIST_ID, playlistId(uri));
        }
        return ContentUris.withAppendedId(uri, db.insert(TABLES[table], null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int table = MATCHER.match(uri);
        return db.update(TABLES[table], values, where(table, selection),
                whereArgs(table, uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int table = MATCHER.match(uri);
        return db.delete(TABLES[table], where(table, selection), whereArgs(table, uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** A members URI reaches only the rows of its own playlist. */
    private static String where(int table, String selection) {
        return table == MEMBERS
                ? DatabaseUtils.concatenateWhere(selection, Members.PLAYLIST_ID + " = ?")
                : selection;
    }

    private static String[] whereArgs(int table, Uri uri, String[] selectionArgs) {
        return table == MEMBERS
                ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { playlistId(uri) })
                : selectionArgs;
    }

    /** The id in content://media/external/audio/playlists/&lt;id&gt;/members. */
    private static String playlistId(Uri uri) {
        return uri.getPathSegments().get(3);
    }

    /**
     * Adds every audio file below folder to the external audio media, as the device's media
     * scanner does: the absolute path, artist and title from the file's tag (the file name
     * without extension as title and "&lt;unknown&gt;" as artist when the tag has none), the
     * duration, and the album, one album row per album name (the folder's name when the tag has
     * none). The first picture in a tag becomes its album's art, a file in the app's cache folder,
     * unless the album has art already. Files that jaudiotagger cannot read are not audio and are
     * left out.
     */
    public static void scan(ContentResolver resolver, File folder) {
        File[] files = folder.listFiles();
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                scan(resolver, file);
                continue;
            }
            AudioFile audio;
            try {
                audio = AudioFileIO.read(file);
            } catch (CannotReadException | IOException | TagException | ReadOnlyFileException
                    | InvalidAudioFrameException e) {
                continue;
            }
            Tag tag = audio.getTag();
            String name = file.getName();
            ContentValues values = new ContentValues();
            values.put(Media.DATA, file.getAbsolutePath());
            values.put(Media.ARTIST, field(tag, FieldKey.ARTIST, MediaStore.UNKNOWN_STRING));
            values.put(Media.TITLE, field(tag, FieldKey.TITLE,
                    name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name));
            long album = albumId(resolver, field(tag, FieldKey.ALBUM, folder.getName()));
            values.put(Media.ALBUM_ID, album);
            values.put(Media.DURATION,
                    Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000));
            resolver.insert(Media.EXTERNAL_CONTENT_URI, values);
            Artwork artwork = tag == null ? null : tag.getFirstArtwork();
            if (artwork != null) {
                albumArt(resolver, album, artwork.getBinaryData());
            }
        }
    }

    /** Writes picture as the album's art file and stores its path, when the album has no art yet. */
    private static void albumArt(ContentResolver resolver, long album, byte[] picture) {
        String[] id = { String.valueOf(album) };
        try (Cursor cursor = resolver.query(Albums.EXTERNAL_CONTENT_URI, new String[] { Albums.ALBUM_ART },
                Albums._ID + " = ?", id, null)) {
            if (!cursor.moveToFirst() || !cursor.isNull(0)) {
                return;
            }
        }
        File art = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album_art_" + album);
        try {
            Files.write(art.toPath(), picture);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ContentValues values = new ContentValues();
        values.put(Albums.ALBUM_ART, art.getPath());
        resolver.update(Albums.EXTERNAL_CONTENT_URI, values, Albums._ID + " = ?", id);
    }

    /** The tag's first value for key, or absent when there is none. */
    private static String field(Tag tag, FieldKey key, String absent) {
        String value = tag == null ? "" : tag.getFirst(key);
        return value.isEmpty() ? absent : value;
    }

    /** The id of the external album row of that name, added when there is none yet. */
    private static long albumId(ContentResolver resolver, String album) {
        try (Cursor cursor = resolver.query(Albums.EXTERNAL_CONTENT_URI, new String[] { Albums._ID },
                Albums.ALBUM + " = ?", new String[] { album }, null)) {
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        ContentValues values = new ContentValues();
        values.put(Albums.ALBUM, album);
        return ContentUris.parseId(resolver.insert(Albums.EXTERNAL_CONTENT_URI, values));
    }
}
