package unnamed;

import android.content.Context;

/**
 * The consent status of the launch: 0 until the user accepts the privacy policy on the splash,
 * then 1. Saved in the app's preferences so later launches skip the dialog.
 */
public class LaunchState {

    private static final String KEY_STATUS = "launch_status";

    public static int getStatus(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getInt(KEY_STATUS, 0);
    }

    public static void setStatus(Context context, int status) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .edit().putInt(KEY_STATUS, status).apply();
    }
}
