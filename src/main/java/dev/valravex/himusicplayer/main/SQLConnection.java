/*
 * Wraps MediaStore queries for audio tracks and playlists behind static methods that share one
 * ContentResolver. getHomeTracks lists a folder's tracks grouped by folder depth. getTrackData
 * returns one track's path, artist, title and album-art path and is used by the editing and
 * notification code. Playlists are kept in the external Playlists table: getPlayList reads members
 * in play order and creates a missing list, savePlayList rewrites all members, and addToPlayList
 * appends one.
 */
package dev.valravex.himusicplayer.main;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteと接続するためのクラス
 */
final class SQLConnection {
	
	/**
	 * Resolved once when the class first initialises, so TreeViewListMain.activity must be set
	 * before any SQLConnection call.
	 */
	private static final ContentResolver RESOLVER
		= TreeViewListMain.activity
			.getApplicationContext().getContentResolver();
	
	// MediaStore.Audio.Media用
	private static class ListBuffer extends ArrayList<String[]> {
		/**
		 * A named subclass lets getHomeTracks create an array of these lists, which Java forbids
		 * for a generic ArrayList type. The UID is there because ArrayList is Serializable.
		 */
		private static final long serialVersionUID = 1L;
	}
	/**
	 * 指定されたHomeFolder以下のファイルのデータを取得
	 * @param homeDir 取得する階層
	 * @return 該当するファイルのIDとファイルパスが二次元配列で返される
	 */
	static List<String[]> getHomeTracks(String homeDir) {
		List<String[]> rt = new ArrayList<String[]>();
		String[] columns = { MediaStore.Audio.Media._ID,
			MediaStore.Audio.Media.DATA };
		// The internal table is scanned and appended first, then the external one, each grouped on
		// its own.
		Uri[] uris = { MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
			MediaStore.Audio.Media.EXTERNAL_CONTENT_URI };
		for (Uri media : uris) {
			// Sorting by DATA keeps each folder's files next to each other, which the grouping
			// below relies on.
			Cursor cr = RESOLVER.query(media, columns,
				MediaStore.Audio.Media.DATA + " LIKE ? ",
				new String[]{ homeDir + File.separator + '%' },
				MediaStore.Audio.Media.DATA);
			if (cr != null) {
				int idx = cr.getColumnIndex(MediaStore.Audio.Media._ID);
				int fpIdx = cr.getColumnIndex(MediaStore.Audio.Media.DATA);
				// One buffer per folder depth below homeDir: slot 0 holds files directly in it,
				// slot 1 files one folder down, and so on up to slot 14.
				ListBuffer[] bf1 = new ListBuffer[15];
				if (cr.moveToNext()) {
					String prePath, prePathArr[];
					// Cutting homeDir off leaves paths starting with a separator. The paths
					// returned are these relative ones.
					if (homeDir.equals("")) {
						prePath = cr.getString(fpIdx);
					} else {
						prePath = cr.getString(fpIdx).substring(homeDir.length());
					}
					// The leading separator makes the first element empty, so "/x.mp3" has length
					// 2 (slot 0) and "/a/x.mp3" has length 3 (slot 1).
					prePathArr = prePath.split(File.separator);
					ListBuffer bf2 = new ListBuffer();
					int maxDepth = prePathArr.length - 1;
					String preIdx = cr.getString(idx);
					while (cr.moveToNext()) {
						String path, pathArr[];
						if (homeDir.equals("")) {
							path = cr.getString(fpIdx);
						} else {
							path = cr.getString(fpIdx).substring(homeDir.length());
						}
						pathArr = path.split(File.separator);
						// Each row is stored one step late: the previous row goes into its depth
						// slot once the next path is known.
						bf2.add(new String[]{ preIdx, prePath });
						bf1[prePathArr.length - 2] = bf2;
						int smallPathDepth;
						if (prePathArr.length < pathArr.length) {
							smallPathDepth = prePathArr.length - 1;
						} else {
							smallPathDepth = pathArr.length - 1;
						}
						if (maxDepth < (pathArr.length - 1)) {
							maxDepth = pathArr.length - 1;
						}
						// Compares folder names only, leaving out the file name. At the first
						// differing folder, the subtree just left is finished.
						for (int x = 1 ; x < smallPathDepth ; x++) {
							if (!prePathArr[x].equals(pathArr[x])) {
								// The finished slots are flushed deepest first and emptied. Slot 0
								// is never flushed here, because x starts at 1.
								for (int i = maxDepth - 1 ; i >= x ; i--) {
									if (bf1[i] != null && !bf1[i].isEmpty()) {
										for (int j = 0; j < bf1[i].size(); j++) {
											rt.add(bf1[i].get(j));
										}
										bf1[i] = new ListBuffer();
									}
								}
								break;
							}
						}
						// The new row joins whatever its depth slot already holds.
						if (bf1[(pathArr.length - 1) - 1] != null) {
							bf2 = bf1[(pathArr.length - 1) - 1];
						} else {
							bf2 = new ListBuffer();
						}
						prePath = path;
						prePathArr = pathArr;
						preIdx = cr.getString(idx);
					}
					bf2.add(new String[]{ preIdx, prePath });
					bf1[(prePathArr.length - 1) - 1] = bf2;
					// Final flush, this time including slot 0. For example, the sorted relative
					// paths /0.mp3, /a/1.mp3, /a/b/2.mp3, /c/3.mp3 come out as a/b/2, a/1, c/3, 0:
					// a folder's subfolders come before its own files, and root files come last.
					for (int i = maxDepth - 1 ; i >= 0 ; i--) {
						if (bf1[i] != null && !bf1[i].isEmpty()) {
							for (int j = 0; j < bf1[i].size(); j++) {
								rt.add(bf1[i].get(j));
							}
						}
					}
					cr.close();
				} else {
					cr.close();
				}
			}
		}
		return rt;
	}
	/**
	 * 指定されたIDの音楽ファイルのデータを取得する
	 * @param id 音楽ファイルのID
	 * @param needsAlbum アルバムアートのパスを取得するか
	 * @return ファイルパス，アーティスト，タイトル，アルバムアートのパスの配列が返される
	 */
	static String[] getTrackData(Long id, boolean needsAlbum) {
		String[] columns = { MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.ALBUM_ID };
		// The external table is tried first, and the first table holding the id wins. null means
		// neither table has it.
		for (Uri uri: new Uri[]{ MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.INTERNAL_CONTENT_URI }) {
			Cursor cr = RESOLVER.query(uri, columns, MediaStore.Audio.Media._ID
					+ " = ?", new String[] { id.toString() }, null);
			if (cr != null) {
				if (cr.moveToNext()) {
					int dataIdx = cr.getColumnIndex(MediaStore.Audio.Media.DATA);
					int artIdx = cr.getColumnIndex(MediaStore.Audio.Media.ARTIST);
					int titIdx = cr.getColumnIndex(MediaStore.Audio.Media.TITLE);
					int albIdx = cr.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
					
					String s = "";
					// The album-art path is looked up only when asked for and when the track has
					// an album id. Otherwise the fourth entry stays "".
					if (needsAlbum && !TextUtils.isEmpty(cr.getString(albIdx))) {
						s = getAlbumPath(cr.getString(albIdx), uri);
					}
					
					// Result layout: [0] path, [1] artist, [2] title, [3] album-art path.
					String[] ss = new String[] {
							cr.getString(dataIdx), cr.getString(artIdx),
							cr.getString(titIdx), s };
					cr.close();
					return ss;
				} else {
					cr.close();
				}
			}
		}
		return null;
	}
	
	private static String getAlbumPath(String id, Uri mediaUri) {
		String rt = "";
		Uri uri;
		// Reference comparison works because getTrackData passes the MediaStore constant itself.
		// The album table is matched to the media table the track came from.
		if (mediaUri == MediaStore.Audio.Media.INTERNAL_CONTENT_URI) {
			uri = MediaStore.Audio.Albums.INTERNAL_CONTENT_URI;
		} else {
			uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
		}
		
		Cursor cr = RESOLVER.query(uri, new String[] { MediaStore.Audio.Albums.ALBUM_ART }, MediaStore.Audio.Albums._ID
				+ " = ?", new String[] { id }, null);
		if (cr != null) {
			if (cr.moveToNext()) {
				rt = cr.getString(cr.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
			}
			cr.close();
		}
		return rt;
	}
	
	static void updateMusicData(ContentValues values, String path) {
		// The external table is updated first. Unless exactly one row changed, the same update is
		// tried on the internal table.
		int result = RESOLVER.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, MediaStore.Audio.Media.DATA + "=?" , new String[]{ path });
		if (result != 1) {
			RESOLVER.update(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, values, MediaStore.Audio.Media.DATA + "=?" , new String[]{ path });
		}
	}
	
	// MediaStore.Audio.Playlists用
	private static int getPlayListId(String listName) {
		// 0 stands for no playlist with that name, or a failed query.
		int rt = 0;
		Cursor cr = RESOLVER.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Playlists._ID },
				MediaStore.Audio.Playlists.NAME + "=?", new String[] { listName },
				null);
		if (cr != null) {
			if (cr.moveToFirst()) {
				rt = cr.getInt(0);
			} else {
				rt = 0;
			}
			cr.close();
		}
		return rt;
	}
	private static void createPlayList(String listName) {
		ContentValues values = new ContentValues(1);
		values.put(MediaStore.Audio.Playlists.NAME, listName);
		RESOLVER.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				values);
	}
	/**
	 * プレイリスト名から音楽ファイルIdのリストを取得する（存在しなければ作成する）
	 * @param listName 取得するプレイリスト名
	 * @return プレイリストに含まれる音楽ファイルIdのリストが返される
	 */
	static List<Long> getPlayList(String listName) {
		List<Long> rt = new ArrayList<Long>();
		int listId = getPlayListId(listName);
		// A missing list is created and returned empty.
		if (listId == 0) {
			createPlayList(listName);
		} else {
			Uri membersUri = MediaStore.Audio.Playlists.Members
					.getContentUri("external", listId);
			Cursor cr = RESOLVER.query(membersUri, new String[] { MediaStore.Audio.Playlists.Members.AUDIO_ID },
					null, null,
					MediaStore.Audio.Playlists.Members.PLAY_ORDER);
			// A failed member query returns null instead of an empty list.
			if (cr == null)
				return null;
			if (cr.moveToFirst()) {
				do {
					// Ids are read as int and widened to Long.
					rt.add(Long.valueOf(cr.getInt(0)));
				} while (cr.moveToNext());
			}
			cr.close();
		}
		return rt;
	}
	/**
	 * プレイリストに紐づく音楽ファイルIdを保存する
	 * @param listName 保存するプレイリスト名
	 * @param idList プレイリストに紐づける音楽ファイルIdのリスト
	 */
	static void savePlayList(String listName, List<Long> idList) {
		int listId = getPlayListId(listName);
		Uri membersUri = MediaStore.Audio.Playlists.Members
				.getContentUri("external", listId);
		// All members are deleted before inserting, so afterwards the list holds exactly idList. A
		// repeated id gets one member row per occurrence.
		RESOLVER.delete(membersUri, null, null);
		for (int i = 0; i < idList.size(); i++) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID,
					idList.get(i));
			values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, i);
			values.put(MediaStore.Audio.Playlists.Members.PLAYLIST_ID, listId);
			RESOLVER.insert(membersUri, values);
		}
	}
	
	static void addToPlayList(String listName, Long id) {
		int listId = getPlayListId(listName);
		// The second lookup picks up the id the insert just created.
		if (listId == 0) {
			createPlayList(listName);
			listId = getPlayListId(listName);
		}
		Uri membersUri = MediaStore.Audio.Playlists.Members
				.getContentUri("external", listId);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, id);
		// The track goes after the members already in the list, whose play orders run from 0.
		values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, getPlayList(listName).size());
		values.put(MediaStore.Audio.Playlists.Members.PLAYLIST_ID, listId);
		RESOLVER.insert(membersUri, values);
	}
	
}
