package unnamed;

import java.util.ArrayList;

/** The activity whose songs page shows the given list. */
public interface SongListHost {

	void updateSongList(ArrayList<TrackObject> songList);
}
