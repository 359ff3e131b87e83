package wd.mp3.musicplayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.MusicDataManager;
import unnamed.MusicLibrary;
import unnamed.SongsFragment;
import unnamed.TrackObject;

import wd.mp3.musicplayer.playerservice.MusicService;

/**
 * The device's songs. A tap makes this list the play list, makes the song current and opens the
 * player on it (MainActivity with the "songId" extra).
 */
public class LocalSongActivity extends AppCompatActivity {

	public ListView listView;
	public SongsFragment.SongAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_songs);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		adapter = new SongsFragment.SongAdapter(this);
		adapter.addAll(MusicLibrary.loadSongs(this));
		listView = (ListView) findViewById(R.id.list_local_songs);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				playSong(adapter.getItem(position));
			}
		});
	}

	public void playSong(TrackObject song) {
		MusicDataManager data = MusicDataManager.getInstance();
		TrackObject previous = data.getCurrentTrack();
		data.setTrackList(adapter.getSongs());
		data.setCurrentTrack(song);
		// MainActivity sends PLAY only when no player exists yet; with one already playing another
		// song, the new song is asked for here.
		if (data.getMediaPlayer() != null && (previous == null || previous.getId() != song.getId())) {
			Intent playIntent = new Intent(this, MusicService.class);
			playIntent.setAction(getPackageName() + ".action.PLAY");
			startService(playIntent);
		}
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("songId", song.getId());
		startActivity(intent);
	}
}
