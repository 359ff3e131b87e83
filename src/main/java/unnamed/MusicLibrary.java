/*
 * Queries MediaStore for the device's songs and turns each row into a TrackObject, sorted by
 * title.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Date;

/** The one place that reads the device's songs (MediaStore audio marked IS_MUSIC). */
public class MusicLibrary {

	/**
	 * A song's artwork URI is this base with its ALBUM_ID appended, so album 5 gives this base
	 * followed by /5.
	 */
	public static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

	/**
	 * The column order here fixes the indexes 0 to 6 that loadSongs reads.
	 */
	private static final String[] PROJECTION = {MediaStore.Audio.Media._ID,
			MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
			MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA,
			MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATE_ADDED};

	// An unreadable store (no cursor, or storage permission refused) gives an empty list.
	public static ArrayList<TrackObject> loadSongs(Context context) {
		ArrayList<TrackObject> songs = new ArrayList<TrackObject>();
		Cursor cursor;
		try {
			// Only rows with IS_MUSIC non-zero come back, ordered by title ascending.
			cursor = context.getContentResolver().query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION,
					MediaStore.Audio.Media.IS_MUSIC + " != 0", null,
					MediaStore.Audio.Media.TITLE + " ASC");
		} catch (SecurityException e) {
			LogUtil.d("MusicLibrary", "no permission to read songs: " + e.getMessage());
			return songs;
		}
		if (cursor == null) {
			return songs;
		}
		try {
			while (cursor.moveToNext()) {
				TrackObject song = new TrackObject();
				song.setId(cursor.getLong(0));
				song.setTitle(cursor.getString(1));
				song.setArtist(cursor.getString(2));
				song.setDuration(cursor.getLong(3));
				song.setPath(cursor.getString(4));
				song.setArtworkUri(ContentUris.withAppendedId(ALBUM_ART_URI, cursor.getLong(5)));
				// DATE_ADDED is in seconds.
				song.setCreatedDate(new Date(cursor.getLong(6) * 1000L));
				songs.add(song);
			}
		} finally {
			// Closing in finally releases the cursor even when reading a row throws.
			cursor.close();
		}
		return songs;
	}
}
