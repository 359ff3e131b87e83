package wd.mp3.musicplayer.playerservice;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;

import unnamed.EqualizerPrefs;
import unnamed.LogUtil;
import unnamed.MusicDataManager;
import unnamed.StringUtils;
import unnamed.TrackObject;

/**
 * Plays MusicDataManager's current track. Requests come as package-prefixed actions (PLAY,
 * TOGGLE_PLAYBACK, NEXT, PREVIOUS, STOP, ACTION_SEEK with "pos" in ms); the state goes back as the
 * ACTION_BROADCAST_PLAYER broadcast with the event in its "action" extra (LOADING, DIMISS_LOADING,
 * PLAY, PAUSE, STOP, NEXT, UPDATE_POS with "pos"). NEXT and PREVIOUS wrap around the play list, and
 * a finished song goes on to the next, so the list repeats. The MediaPlayer and the Equalizer on
 * its session live in MusicDataManager until STOP releases them.
 */
public class MusicService extends Service implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	public static final String TAG = MusicService.class.getSimpleName();
	public static final long POSITION_INTERVAL = 1000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean prepared;

	private final Runnable positionUpdater = new Runnable() {
		@Override
		public void run() {
			MediaPlayer player = MusicDataManager.getInstance().getMediaPlayer();
			if (player != null && prepared && player.isPlaying()) {
				Intent intent = event("UPDATE_POS");
				intent.putExtra("pos", player.getCurrentPosition());
				sendBroadcast(intent);
				handler.postDelayed(this, POSITION_INTERVAL);
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent != null ? intent.getAction() : null;
		if (StringUtils.isEmpty(action)) {
			return START_NOT_STICKY;
		}
		String prefix = getPackageName() + ".action.";
		LogUtil.d(TAG, "=================>action=" + action);
		if (action.equals(prefix + "PLAY")) {
			play();
		} else if (action.equals(prefix + "TOGGLE_PLAYBACK")) {
			togglePlayback();
		} else if (action.equals(prefix + "NEXT")) {
			move(1);
		} else if (action.equals(prefix + "PREVIOUS")) {
			move(-1);
		} else if (action.equals(prefix + "STOP")) {
			stop();
		} else if (action.equals(prefix + "ACTION_SEEK")) {
			MediaPlayer player = MusicDataManager.getInstance().getMediaPlayer();
			if (player != null && prepared) {
				player.seekTo(intent.getIntExtra("pos", 0));
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		release();
		super.onDestroy();
	}

	// The broadcast the activities' PlayerReceivers listen for, carrying one event.
	private Intent event(String name) {
		Intent intent = new Intent(getPackageName() + ".action.ACTION_BROADCAST_PLAYER");
		intent.setPackage(getPackageName());
		intent.putExtra("action", getPackageName() + ".action." + name);
		return intent;
	}

	// Starts the current track from the beginning.
	private void play() {
		TrackObject track = MusicDataManager.getInstance().getCurrentTrack();
		if (track == null) {
			return;
		}
		MediaPlayer player = player();
		prepared = false;
		handler.removeCallbacks(positionUpdater);
		sendBroadcast(event("LOADING"));
		try {
			player.reset();
			player.setDataSource(track.getPath());
			player.prepareAsync();
		} catch (Exception e) {
			LogUtil.d(TAG, "cannot play " + track.getPath() + ": " + e);
			sendBroadcast(event("DIMISS_LOADING"));
			sendBroadcast(event("STOP"));
		}
	}

	private void togglePlayback() {
		MediaPlayer player = MusicDataManager.getInstance().getMediaPlayer();
		if (player == null || !prepared) {
			play();
		} else if (player.isPlaying()) {
			player.pause();
			handler.removeCallbacks(positionUpdater);
			sendBroadcast(event("PAUSE"));
		} else {
			start(player);
		}
	}

	// Moves by step through the play list, wrapping at both ends, and plays that track.
	private void move(int step) {
		MusicDataManager data = MusicDataManager.getInstance();
		ArrayList<TrackObject> tracks = data.getTrackList();
		sendBroadcast(event("NEXT"));
		if (tracks != null && !tracks.isEmpty()) {
			int index = indexOf(tracks, data.getCurrentTrack());
			int size = tracks.size();
			index = index < 0 ? 0 : (index + step + size) % size;
			data.setCurrentTrack(tracks.get(index));
		}
		play();
	}

	private static int indexOf(ArrayList<TrackObject> tracks, TrackObject track) {
		if (track != null) {
			for (int i = 0; i < tracks.size(); i++) {
				if (tracks.get(i).getId() == track.getId()) {
					return i;
				}
			}
		}
		return -1;
	}

	private void stop() {
		release();
		sendBroadcast(event("STOP"));
		stopSelf();
	}

	private void release() {
		handler.removeCallbacks(positionUpdater);
		prepared = false;
		MusicDataManager data = MusicDataManager.getInstance();
		if (data.getEqualizer() != null) {
			data.getEqualizer().release();
			data.setEqualizer(null);
		}
		if (data.getMediaPlayer() != null) {
			data.getMediaPlayer().release();
			data.setMediaPlayer(null);
		}
	}

	// The shared player, made on first use with an Equalizer on its audio session.
	private MediaPlayer player() {
		MusicDataManager data = MusicDataManager.getInstance();
		MediaPlayer player = data.getMediaPlayer();
		if (player == null) {
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnPreparedListener(this);
			player.setOnCompletionListener(this);
			player.setOnErrorListener(this);
			data.setMediaPlayer(player);
			data.setEqualizer(createEqualizer(player.getAudioSessionId()));
		}
		return player;
	}

	// Applies the saved on/off state, then the saved built-in preset or else the saved band levels.
	private Equalizer createEqualizer(int sessionId) {
		try {
			Equalizer equalizer = new Equalizer(0, sessionId);
			equalizer.setEnabled(EqualizerPrefs.isEnabled(this));
			String preset = EqualizerPrefs.getPreset(this);
			String bands = EqualizerPrefs.getBands(this);
			if (StringUtils.isNumeric(preset) && Integer.parseInt(preset) >= 0
					&& Integer.parseInt(preset) < equalizer.getNumberOfPresets()) {
				equalizer.usePreset(Short.parseShort(preset));
			} else if (!StringUtils.isEmpty(bands)) {
				String[] levels = bands.split(":");
				for (int i = 0; i < levels.length && i < equalizer.getNumberOfBands(); i++) {
					equalizer.setBandLevel((short) i, Short.parseShort(levels[i]));
				}
			}
			return equalizer;
		} catch (RuntimeException e) {
			// No audio effects on this device: play without.
			LogUtil.d(TAG, "no equalizer: " + e);
			return null;
		}
	}

	private void start(MediaPlayer player) {
		player.start();
		sendBroadcast(event("PLAY"));
		handler.removeCallbacks(positionUpdater);
		handler.postDelayed(positionUpdater, POSITION_INTERVAL);
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		prepared = true;
		sendBroadcast(event("DIMISS_LOADING"));
		start(player);
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		move(1);
	}

	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		LogUtil.d(TAG, "player error " + what + "/" + extra);
		prepared = false;
		handler.removeCallbacks(positionUpdater);
		sendBroadcast(event("DIMISS_LOADING"));
		sendBroadcast(event("STOP"));
		// Handled: no completion call follows.
		return true;
	}
}
