package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import wd.mp3.musicplayer.R;

/**
 * PlayListActivity's list: the saved playlists; a tap opens a playlist's songs, a tap on a song
 * plays that playlist from it, a long press on a playlist renames it.
 */
public class PlaylistFragment extends Fragment {

	private ListView listView;
	private TextView headerText;
	// The playlist whose songs are shown; null while the playlists are shown.
	private PlaylistObject openPlaylist;
	private ArrayList<TrackObject> songs = new ArrayList<TrackObject>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_playlist, container, false);
		listView = (ListView) view.findViewById(R.id.list_playlist);
		headerText = (TextView) view.findViewById(R.id.text_playlist_header);

		// The header shows the open playlist's name; a tap on it goes back to the playlists.
		headerText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPlaylist = null;
				refreshData();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (openPlaylist == null) {
					openPlaylist = PlaylistManager.getInstance().getPlaylists().get(position);
					refreshData();
				} else {
					MusicDataManager.getInstance().setTrackList(new ArrayList<TrackObject>(songs));
					((PlayerHost) getActivity()).showSong(songs.get(position), true, true);
				}
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
				if (openPlaylist != null) {
					return false;
				}
				PlaylistObject playlist = PlaylistManager.getInstance().getPlaylists().get(position);
				((PlaylistHost) getActivity()).showPlaylistDialog(true, playlist, new ActionCallback() {
					@Override
					public void onCompleted() {
						refreshData();
					}
				});
				return true;
			}
		});

		refreshData();
		return view;
	}

	// Reloads the shown list; an instance with no view (MainActivity.refreshFragment) does nothing.
	public void refreshData() {
		if (listView == null || getActivity() == null) {
			return;
		}
		if (openPlaylist == null) {
			ArrayList<String> names = new ArrayList<String>();
			for (PlaylistObject playlist : PlaylistManager.getInstance().getPlaylists()) {
				names.add(playlist.getName());
			}
			headerText.setVisibility(View.GONE);
			listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.item_playlist,
					R.id.text_playlist_name, names));
			return;
		}

		// The playlist keeps song ids: they are looked up among the device's songs, in its order.
		Map<Long, TrackObject> deviceSongs = new HashMap<Long, TrackObject>();
		for (TrackObject song : MusicLibrary.loadSongs(getActivity())) {
			deviceSongs.put(song.getId(), song);
		}
		songs = new ArrayList<TrackObject>();
		ArrayList<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Long id : openPlaylist.getTrackIds()) {
			TrackObject song = deviceSongs.get(id);
			if (song != null) {
				songs.add(song);
				Map<String, String> row = new HashMap<String, String>();
				row.put("title", song.getTitle());
				row.put("artist", song.getArtist());
				rows.add(row);
			}
		}
		headerText.setText(getString(R.string.pl_playlist_header, openPlaylist.getName()));
		headerText.setVisibility(View.VISIBLE);
		listView.setAdapter(new SimpleAdapter(getActivity(), rows, R.layout.item_playlist_song,
				new String[]{"title", "artist"}, new int[]{R.id.text_song_title, R.id.text_song_artist}));
	}
}
