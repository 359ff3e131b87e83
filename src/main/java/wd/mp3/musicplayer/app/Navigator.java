package wd.mp3.musicplayer.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.Constants;
import unnamed.LogUtil;
import unnamed.PlaylistManager;
import wd.mp3.musicplayer.R;

/**
 * The application: app-wide preferences, the bundled backgrounds and the event log. The
 * analytics service is not rebuilt: trackEvent only logs.
 */
public class Navigator extends Application {

	public static Navigator e;
	public static SharedPreferences preferences;
	// Where BackgroundActivity saves the chosen background file; the player screens read it.
	public static String backgroundPathKey = "background_path";
	// Same length and order: grid thumbnails and the full backgrounds they stand for.
	public static ArrayList<Integer> thumbnailIds = new ArrayList<Integer>(Arrays.asList(
			R.drawable.bg_thumb_1, R.drawable.bg_thumb_2, R.drawable.bg_thumb_3,
			R.drawable.bg_thumb_4));
	public static ArrayList<Integer> backgroundIds = new ArrayList<Integer>(Arrays.asList(
			R.drawable.bg_full_1, R.drawable.bg_full_2, R.drawable.bg_full_3,
			R.drawable.bg_full_4));
	// Play/pause events counted in "clicks" before the counter starts again at 0.
	public static int maxClicks = 3;

	@Override
	public void onCreate() {
		super.onCreate();
		e = this;
		init(this);
		PlaylistManager.getInstance().load(this);
	}

	public static void a(Activity activity) {
		if (activity.getApplication() instanceof Navigator) {
			e = (Navigator) activity.getApplication();
		}
	}

	public static void init(Context context) {
		preferences = context.getSharedPreferences(Constants.preferenceName, Context.MODE_PRIVATE);
	}

	public static Navigator getInstance() {
		return e;
	}

	public void trackEvent(String category, String action, String label) {
		LogUtil.d("Navigator", "event " + category + " / " + action + " / " + label);
	}
}
