package unnamed;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import wd.mp3.musicplayer.R;

/**
 * The Home page: all the device's songs, or those whose title or artist holds the searched text
 * (case and accents ignored). The search box hands its text to the activity's search.
 */
public class HomeFragment extends Fragment {

	public ArrayList<TrackObject> allSongs;
	public String query = "";
	public boolean isSearch;
	public SongsFragment.SongAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		adapter = new SongsFragment.SongAdapter(getActivity());
		SongsFragment.bindSongList(this, (ListView) view.findViewById(R.id.list_songs), adapter);
		final EditText searchBox = (EditText) view.findViewById(R.id.edit_search);
		searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String text = searchBox.getText().toString().trim();
				// An empty box shows all songs again.
				if (StringUtils.isEmpty(text)) {
					loadData(false, "", false);
				} else {
					((SearchHost) getActivity()).searchSongs(text, false);
				}
				return true;
			}
		});
		// Also applies a search asked for before the page existed.
		loadData(true, query, isSearch);
		return view;
	}

	public void loadData(boolean reload, String query, boolean isSearch) {
		this.query = query;
		this.isSearch = isSearch;
		if (getActivity() == null) {
			return;
		}
		if (reload || allSongs == null) {
			allSongs = MusicLibrary.loadSongs(getActivity());
		}
		if (adapter != null) {
			adapter.clear();
			adapter.addAll(isSearch ? filter(allSongs, query) : allSongs);
		}
	}

	public static ArrayList<TrackObject> filter(ArrayList<TrackObject> songs, String query) {
		String key = StringUtils.normalizeText(query);
		ArrayList<TrackObject> found = new ArrayList<TrackObject>();
		for (TrackObject song : songs) {
			if (StringUtils.normalizeText(song.getTitle()).contains(key)
					|| StringUtils.normalizeText(song.getArtist()).contains(key)) {
				found.add(song);
			}
		}
		return found;
	}
}
