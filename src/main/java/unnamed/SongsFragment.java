package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import wd.mp3.musicplayer.R;

/**
 * The Songs page: all the device's songs until setListData hands it another list (an artist's).
 * A tap plays the song from this list, a long press offers its options.
 */
public class SongsFragment extends Fragment {

	public ArrayList<TrackObject> songs;
	public SongAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_songs, container, false);
		if (songs == null) {
			songs = MusicLibrary.loadSongs(getActivity());
		}
		adapter = new SongAdapter(getActivity());
		adapter.addAll(songs);
		bindSongList(this, (ListView) view.findViewById(R.id.list_songs), adapter);
		return view;
	}

	public void setListData(boolean refresh, ArrayList<TrackObject> list) {
		songs = list;
		if (refresh && adapter != null) {
			adapter.clear();
			adapter.addAll(list);
		}
	}

	// A tap makes the shown list the play list and opens the player on the song; a long press
	// offers the song's options. The host is the activity.
	public static void bindSongList(final Fragment fragment, ListView listView,
			final SongAdapter adapter) {
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MusicDataManager.getInstance().setTrackList(adapter.getSongs());
				((PlayerHost) fragment.getActivity()).showSong(adapter.getItem(position), true,
						true);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
					long id) {
				((PlaylistHost) fragment.getActivity()).showSongOptions(adapter.getItem(position));
				return true;
			}
		});
	}

	/** Rows of title and artist. */
	public static class SongAdapter extends ArrayAdapter<TrackObject> {

		public SongAdapter(Context context) {
			super(context, R.layout.item_song);
		}

		public ArrayList<TrackObject> getSongs() {
			ArrayList<TrackObject> list = new ArrayList<TrackObject>();
			for (int i = 0; i < getCount(); i++) {
				list.add(getItem(i));
			}
			return list;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView != null ? convertView : LayoutInflater.from(getContext())
					.inflate(R.layout.item_song, parent, false);
			TrackObject song = getItem(position);
			((TextView) row.findViewById(R.id.text_song_title)).setText(song.getTitle());
			((TextView) row.findViewById(R.id.text_song_artist)).setText(song.getArtist());
			return row;
		}
	}
}
