/*
 * Reads and writes the three equalizer keys in the default preference file; each setter saves one
 * key at once.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The equalizer settings in the app's preferences: on/off, the preset index as text and the
 * custom band levels as "l1:l2:..." text. EqualizerActivity writes them, MusicService reads them.
 */
public class EqualizerPrefs {

    private static final String KEY_ENABLED = "equalizer_enabled";
    private static final String KEY_PRESET = "equalizer_preset";
    private static final String KEY_BANDS = "equalizer_bands";

    /**
     * Going through the application context gives every caller, activity or service, the same
     * default preference file.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static boolean isEnabled(Context context) {
        return prefs(context).getBoolean(KEY_ENABLED, false);
    }

    /**
     * apply writes to disk in the background, but the next read already sees the new value.
     */
    public static void setEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    /**
     * Empty text until a preset has been saved.
     */
    public static String getPreset(Context context) {
        return prefs(context).getString(KEY_PRESET, "");
    }

    public static void savePreset(Context context, String preset) {
        prefs(context).edit().putString(KEY_PRESET, preset).apply();
    }

    /**
     * Empty text until custom band levels have been saved.
     */
    public static String getBands(Context context) {
        return prefs(context).getString(KEY_BANDS, "");
    }

    public static void saveBands(Context context, String bands) {
        prefs(context).edit().putString(KEY_BANDS, bands).apply();
    }
}
