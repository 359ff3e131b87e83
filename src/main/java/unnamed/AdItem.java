/*
 * Converts the ad wall's app lists to and from JSON text kept in the "ad_items" preference file,
 * one key per list. Each public save/load pair wraps the private save and load with its own key,
 * so saving a list replaces the one saved before under that key, and a load returns only what the
 * last save of that list wrote.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wd.mp3.musicplayer.app.Navigator;

/**
 * One app offered by the ad server. The lists the ad wall fetches are saved as JSON in the app's
 * preferences, so a later screen (the exit screen, Local_Interstitial) reads what was saved.
 */
public class AdItem {

    private static final String PREFS_NAME = "ad_items";

    private String name;
    private String packageName;
    private String iconUrl;
    /**
     * Not written by save, so every item that load returns starts with this false.
     */
    private boolean downloaded;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    // Called once the store page for this app has been opened.
    public void markDownloaded() {
        downloaded = true;
    }

    public static void saveGridApps(ArrayList<AdItem> items) {
        save("grid_apps", items);
    }

    public static ArrayList<AdItem> loadGridApps() {
        return load("grid_apps");
    }

    public static void saveTopApps(ArrayList<AdItem> items) {
        save("top_apps", items);
    }

    public static ArrayList<AdItem> loadTopApps() {
        return load("top_apps");
    }

    public static void saveBannerApps(ArrayList<AdItem> items) {
        save("banner_apps", items);
    }

    public static ArrayList<AdItem> loadBannerApps() {
        return load("banner_apps");
    }

    public static void saveSplashApps(ArrayList<AdItem> items) {
        save("splash_apps", items);
    }

    public static ArrayList<AdItem> loadSplashApps() {
        return load("splash_apps");
    }

    /**
     * Every save and load goes through this one file; the four keys keep the lists apart.
     */
    private static SharedPreferences preferences() {
        return Navigator.e.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only name, package and icon are written; a null field is dropped by put and comes back as
     * null through load's optString fallback. A JSONException stops the loop, and the objects
     * already put are still saved.
     */
    private static void save(String key, ArrayList<AdItem> items) {
        JSONArray array = new JSONArray();
        try {
            for (AdItem item : items) {
                JSONObject object = new JSONObject();
                object.put("name", item.name);
                object.put("package", item.packageName);
                object.put("icon", item.iconUrl);
                array.put(object);
            }
        } catch (JSONException e) {
            Log.e("AdItem", e.toString());
        }
        preferences().edit().putString(key, array.toString()).apply();
    }

    // Nothing saved gives an empty list.
    private static ArrayList<AdItem> load(String key) {
        ArrayList<AdItem> items = new ArrayList<>();
        try {
            // The "[]" default makes a key that was never saved parse to an empty array.
            JSONArray array = new JSONArray(preferences().getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                AdItem item = new AdItem();
                item.name = object.optString("name", null);
                item.packageName = object.optString("package", null);
                item.iconUrl = object.optString("icon", null);
                items.add(item);
            }
        } catch (JSONException e) {
            // A bad entry ends the loop, but the items read before it are still returned.
            Log.e("AdItem", e.toString());
        }
        return items;
    }
}
