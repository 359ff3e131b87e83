package unnamed;

import android.app.Activity;
import android.content.Intent;

/** Activity transitions. */
public class ActivityUtils {

	// Starts intent with the given enter/exit animations, then finishes activity when asked.
	public static void startActivityWithAnimation(Activity activity, int enterAnim, int exitAnim,
			boolean finish, Intent intent) {
		activity.startActivity(intent);
		activity.overridePendingTransition(enterAnim, exitAnim);
		if (finish) {
			activity.finish();
		}
	}
}
