/*
 * Reads and writes the player's settings as single keys in the app's preference file, each setter
 * saving at once.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The player's saved settings: the two option check boxes, whether home was opened, search type. */
public class SettingManager {

	/**
	 * Shared with PlaylistManager's playlists; only the key names keep them apart.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(Constants.preferenceName, Context.MODE_PRIVATE);
	}

	/**
	 * Both option check boxes read false until the user sets them.
	 */
	public static boolean isOptionOneEnabled(Context context) {
		return prefs(context).getBoolean("option_one", false);
	}

	public static void setOptionOneEnabled(Context context, boolean enabled) {
		prefs(context).edit().putBoolean("option_one", enabled).apply();
	}

	public static boolean isOptionTwoEnabled(Context context) {
		return prefs(context).getBoolean("option_two", false);
	}

	public static void setOptionTwoEnabled(Context context, boolean enabled) {
		prefs(context).edit().putBoolean("option_two", enabled).apply();
	}

	/**
	 * Only written here; this class offers no getter for it.
	 */
	public static void setHomeOpened(Context context, boolean opened) {
		prefs(context).edit().putBoolean("home_opened", opened).apply();
	}

	// 1 typed, 2 spoken.
	public static void setSearchType(Context context, int type) {
		prefs(context).edit().putInt("search_type", type).apply();
	}
}
