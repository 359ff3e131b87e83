package unnamed;

import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;

import java.util.ArrayList;

/**
 * Player state shared by the activities and MusicService: the play list, its current track, and
 * the service's MediaPlayer and Equalizer (null while nothing plays).
 */
public class MusicDataManager {

	private static MusicDataManager instance;

	private ArrayList<TrackObject> trackList = new ArrayList<TrackObject>();
	private TrackObject currentTrack;
	private MediaPlayer mediaPlayer;
	private Equalizer equalizer;

	public static synchronized MusicDataManager getInstance() {
		if (instance == null) {
			instance = new MusicDataManager();
		}
		return instance;
	}

	public TrackObject getCurrentTrack() {
		return currentTrack;
	}

	// false, and nothing changes, for a null track.
	public boolean setCurrentTrack(TrackObject track) {
		if (track == null) {
			return false;
		}
		currentTrack = track;
		return true;
	}

	public ArrayList<TrackObject> getTrackList() {
		return trackList;
	}

	public void setTrackList(ArrayList<TrackObject> trackList) {
		this.trackList = trackList;
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public void setMediaPlayer(MediaPlayer mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
	}

	public Equalizer getEqualizer() {
		return equalizer;
	}

	public void setEqualizer(Equalizer equalizer) {
		this.equalizer = equalizer;
	}
}
