package unnamed;

import android.app.Activity;

/**
 * Transitions between the launch screens; each call follows the startActivity it animates.
 */
public class ScreenRouter {

    public static void toAdScreen(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public static void toStartScreen(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
