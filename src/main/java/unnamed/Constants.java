package unnamed;

/** App-wide constants. */
public class Constants {

	// The app's preference file and the key its PreferenceHelper is made for.
	public static final String preferenceName = "mp3_player_prefs";
	public static final String preferenceKey = "mp3_player";
	// Size images are decoded to (same as the image loader's memory cache limits).
	public static final int IMAGE_WIDTH = 400;
	public static final int IMAGE_HEIGHT = 400;
}
