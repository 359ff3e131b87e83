/*
 * Subclass screens get shared helpers from this class: typefaces as public fields, int settings
 * kept in the private preferences file named by Constants.preferenceName, short toasts from string
 * resources, and one reusable loading dialog. Each fragment is recorded as the framework attaches
 * it.
 */
package wd.mp3.musicplayer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import unnamed.Constants;

/**
 * Base of the player screens: the system typefaces, int settings, toasts, a loading dialog and the
 * list of fragments attached to the activity.
 */
public class DBFragmentActivity extends AppCompatActivity {

	public Typeface linkTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
	public Typeface titleTypeface = Typeface.DEFAULT_BOLD;
	public Typeface normalTypeface = Typeface.DEFAULT;
	/**
	 * contains() keeps a re-attached instance from being listed twice. This class never removes
	 * entries, so detached fragments stay in the list.
	 */
	public ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	private ProgressDialog progressDialog;

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (!fragmentList.contains(fragment)) {
			fragmentList.add(fragment);
		}
	}

	private SharedPreferences settings() {
		return getSharedPreferences(Constants.preferenceName, Context.MODE_PRIVATE);
	}

	/**
	 * A missing key reads as 0, so an unset value cannot be told apart from a stored 0.
	 */
	public int getIntSetting(String key) {
		return settings().getInt(key, 0);
	}

	public void putIntSetting(String key, int value) {
		// apply() writes to disk in the background, but the in-memory preferences change at once,
		// so a following getIntSetting already sees the value.
		settings().edit().putInt(key, value).apply();
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public void showLoading() {
		// The dialog is created once and reused, so repeated calls never stack dialogs.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.text_loading));
		}
		// Nothing is shown while the dialog is already visible or while the activity is finishing
		// and its window is going away.
		if (!progressDialog.isShowing() && !isFinishing()) {
			progressDialog.show();
		}
	}

	public void dismissLoading() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
