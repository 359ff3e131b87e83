package unnamed;

/** The activity that runs a song search (typed or spoken). */
public interface SearchHost {

	void searchSongs(String text, boolean fromSpeech);
}
