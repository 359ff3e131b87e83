/*
 * Holds the playlists in memory and rewrites all of them as one JSON text after every change. A
 * call that saves before load has run writes only what is in memory, replacing the stored
 * playlists.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import wd.mp3.musicplayer.R;

/**
 * The user's playlists, newest first. They are saved with their song ids as JSON in the app's
 * preferences and loaded when the app starts (Navigator.onCreate).
 */
public class PlaylistManager {

	private static final String TAG = "PlaylistManager";
	private static final String KEY_PLAYLISTS = "playlists";

	private static PlaylistManager instance;

	/**
	 * Replaced as a whole by load, so a list taken from getPlaylists earlier no longer follows
	 * later changes.
	 */
	private ArrayList<PlaylistObject> playlists = new ArrayList<PlaylistObject>();

	public static synchronized PlaylistManager getInstance() {
		if (instance == null) {
			instance = new PlaylistManager();
		}
		return instance;
	}

	/**
	 * Returns the live list, not a copy; its positions are the ones PlaylistFragment taps use.
	 */
	public ArrayList<PlaylistObject> getPlaylists() {
		return playlists;
	}

	public void load(Context context) {
		ArrayList<PlaylistObject> loaded = new ArrayList<PlaylistObject>();
		try {
			// With nothing saved, the "[]" default gives no playlists.
			JSONArray array = new JSONArray(prefs(context).getString(KEY_PLAYLISTS, "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				PlaylistObject playlist = new PlaylistObject(item.getLong("id"), item.getString("name"));
				JSONArray ids = item.getJSONArray("tracks");
				for (int j = 0; j < ids.length(); j++) {
					playlist.getTrackIds().add(ids.getLong(j));
				}
				loaded.add(playlist);
			}
		} catch (JSONException e) {
			// Playlists read before the bad entry are kept, since loaded still holds them.
			LogUtil.d(TAG, "saved playlists unreadable: " + e.getMessage());
		}
		playlists = loaded;
	}

	// A new playlist goes first: the callers add the song to getPlaylists().get(0) right after.
	public void addPlaylist(Context context, PlaylistObject playlist) {
		playlists.add(0, playlist);
		save(context);
	}

	public void renamePlaylist(Context context, PlaylistObject playlist, String name) {
		playlist.setName(name);
		save(context);
	}

	// showMessage toasts the playlist the song went to.
	public void addTrackToPlaylist(Context context, TrackObject track, PlaylistObject playlist,
			boolean showMessage, ActionCallback callback) {
		// No check for duplicates: adding a song twice stores its id twice.
		playlist.getTrackIds().add(track.getId());
		save(context);
		if (showMessage) {
			Toast.makeText(context, context.getString(R.string.pl_added_to_playlist,
					playlist.getName()), Toast.LENGTH_SHORT).show();
		}
		if (callback != null) {
			callback.onCompleted();
		}
	}

	/**
	 * Writes every playlist, not only the changed one; on a JSONException nothing is written and
	 * the text saved before stays.
	 */
	private void save(Context context) {
		JSONArray array = new JSONArray();
		try {
			for (PlaylistObject playlist : playlists) {
				JSONObject item = new JSONObject();
				item.put("id", playlist.getId());
				item.put("name", playlist.getName());
				item.put("tracks", new JSONArray(playlist.getTrackIds()));
				array.put(item);
			}
		} catch (JSONException e) {
			LogUtil.d(TAG, "playlists not saved: " + e.getMessage());
			return;
		}
		prefs(context).edit().putString(KEY_PLAYLISTS, array.toString()).apply();
	}

	/**
	 * The same file SettingManager uses; the keys differ.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(Constants.preferenceName, Context.MODE_PRIVATE);
	}
}
