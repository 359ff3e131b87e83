package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.text.Collator;
import java.util.ArrayList;
import java.util.TreeMap;

import wd.mp3.musicplayer.R;

/** The Artists page: the artists of the device's songs; a tap shows an artist's songs. */
public class ArtistsFragment extends Fragment {

	// Artist name to that artist's songs, in the locale's alphabetical order; names differing only
	// in case are one artist.
	public TreeMap<String, ArrayList<TrackObject>> artists;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_artists, container, false);
		Collator order = Collator.getInstance();
		order.setStrength(Collator.SECONDARY);
		artists = new TreeMap<String, ArrayList<TrackObject>>(order);
		for (TrackObject song : MusicLibrary.loadSongs(getActivity())) {
			String name = song.getArtist() != null ? song.getArtist() : "";
			if (!artists.containsKey(name)) {
				artists.put(name, new ArrayList<TrackObject>());
			}
			artists.get(name).add(song);
		}
		final ArrayList<String> names = new ArrayList<String>(artists.keySet());
		ListView listView = (ListView) view.findViewById(R.id.list_artists);
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.item_artist,
				R.id.text_artist_name, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				((SongListHost) getActivity()).updateSongList(artists.get(names.get(position)));
				// The pager's page 1 is Songs, which now holds that artist's songs.
				((ViewPager) container).setCurrentItem(1);
			}
		});
		return view;
	}
}
