package unnamed;

/** The activity that offers a song's options and the playlist name dialog. */
public interface PlaylistHost {

	void showSongOptions(TrackObject song);

	void showPlaylistDialog(boolean renaming, PlaylistObject playlist, ActionCallback callback);
}
