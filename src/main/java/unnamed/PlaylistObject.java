package unnamed;

import java.util.ArrayList;

/** A saved playlist: its id (creation time in ms), name and the ids of its songs. */
public class PlaylistObject {

	private long id;
	private String name;
	private ArrayList<Long> trackIds = new ArrayList<Long>();

	public PlaylistObject(long id, String name) {
		this.id = id;
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<Long> getTrackIds() {
		return trackIds;
	}

	public void setTrackIds(ArrayList<Long> trackIds) {
		this.trackIds = trackIds;
	}
}
