package unnamed;

/** The activity that shows the player: lists hand it the tapped song. */
public interface PlayerHost {

	void showSong(TrackObject song, boolean showPlayer, boolean isAutoPlay);
}
