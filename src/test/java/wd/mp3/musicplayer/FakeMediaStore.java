/*
 * ContentProvider that serves the device's audio rows from a static list of column-to-value maps,
 * which tests fill with add() after calling install(). install() runs first in each test: it
 * empties the rows, clears the noCursor switch, sets MusicDataManager's static instance field to
 * null through reflection, and registers the provider under MediaStore's authority. query() turns
 * the rows into a MatrixCursor in the caller's column order, skips non-music rows when the
 * selection names IS_MUSIC, and returns null instead when noCursor is set.
 */
package wd.mp3.musicplayer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.MusicDataManager;

/** Test scaffolding: the device's audio table for authority "media", and a fresh player state. */
public class FakeMediaStore extends ContentProvider {

	/**
	 * Shared by every provider instance and by the tests, which may also clear it directly to
	 * present an empty device.
	 */
	static final List<Map<String, Object>> rows = new ArrayList<>();
	/**
	 * When true, query returns null, as a provider that cannot answer would.
	 */
	static boolean noCursor;

	/** Empties the store and MusicDataManager, and registers the provider. */
	public static void install() throws Exception {
		rows.clear();
		noCursor = false;
		// The field is private, so setAccessible is needed before setting it; the target is null
		// because the field is static.
		Field instance = MusicDataManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
	}

	/** A song (playable by ShadowMediaPlayer) or, with isMusic false, another sound. */
	public static void add(long id, String title, String artist, int duration, boolean isMusic) {
		Map<String, Object> row = new HashMap<>();
		row.put(MediaStore.Audio.Media._ID, id);
		row.put(MediaStore.Audio.Media.TITLE, title);
		row.put(MediaStore.Audio.Media.ARTIST, artist);
		row.put(MediaStore.Audio.Media.DURATION, duration);
		// The file path comes from the id, so id 2 gives "/music/2.mp3", the same path registered
		// with ShadowMediaPlayer below.
		row.put(MediaStore.Audio.Media.DATA, "/music/" + id + ".mp3");
		// Album id is id + 10, so song 2's artwork URI ends in albumart/12; date added is in
		// seconds, 1600000000 + id.
		row.put(MediaStore.Audio.Media.ALBUM_ID, id + 10);
		row.put(MediaStore.Audio.Media.DATE_ADDED, 1600000000L + id);
		row.put(MediaStore.Audio.Media.IS_MUSIC, isMusic ? 1 : 0);
		rows.add(row);
		// Registering the path lets ShadowMediaPlayer prepare it, with the song's duration and a
		// 100 ms preparation delay; non-music rows are registered as well.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/music/" + id + ".mp3"),
				new ShadowMediaPlayer.MediaInfo(duration, 100));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		if (noCursor) {
			return null;
		}
		MatrixCursor cursor = new MatrixCursor(projection);
		for (Map<String, Object> row : rows) {
			// Only a selection that mentions IS_MUSIC filters; a null or different selection
			// returns every row.
			boolean filtered = selection != null && selection.contains(MediaStore.Audio.Media.IS_MUSIC);
			if (filtered && (Integer) row.get(MediaStore.Audio.Media.IS_MUSIC) == 0) {
				continue;
			}
			// Values are looked up by column name, so a projected column the row lacks comes back
			// null; the projection must be non-null because its length is read.
			Object[] values = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				values[i] = row.get(projection[i]);
			}
			cursor.addRow(values);
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Writes are ignored: insert returns null, and delete and update report 0 rows.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
