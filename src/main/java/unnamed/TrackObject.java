/*
 * This is a mutable holder with no checks or derived values. Description, the artwork and
 * artist-image URLs, the link URL and the playback count have getters but no setters, so after the
 * no-argument constructor they stay null or 0.
 */
package unnamed;

import android.net.Uri;

import java.util.Date;

/**
 * One song: read from the device (MusicLibrary) or kept in a playlist. Duration is in ms and
 * path is the file the player opens.
 */
public class TrackObject {

	/**
	 * MusicService and LocalSongActivity match songs by comparing this id, not object references.
	 * It is 0 until setId is called.
	 */
	private long id;
	private String title;
	private String artist;
	private String description;
	private Date createdDate;
	private String artworkUrl;
	private String artistImageUrl;
	private Uri artworkUri;
	private String linkUrl;
	private long playbackCount;
	private long duration;
	/**
	 * MusicService passes this to MediaPlayer.setDataSource. If the file cannot be opened,
	 * playback ends in a STOP broadcast, from either play()'s catch block or onError.
	 */
	private String path;

	public TrackObject() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getDescription() {
		return description;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	public String getArtworkUrl() {
		return artworkUrl;
	}

	public String getArtistImageUrl() {
		return artistImageUrl;
	}

	public Uri getArtworkUri() {
		return artworkUri;
	}

	public void setArtworkUri(Uri artworkUri) {
		this.artworkUri = artworkUri;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public long getPlaybackCount() {
		return playbackCount;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
