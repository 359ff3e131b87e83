// Stand-in for the Google Mobile Ads SDK's start-up call (ad services are not rebuilt): does
// nothing.
package unnamed;

import android.content.Context;

public class AppInitializer {

    public static void initialize(Context context, String appId) {
    }
}
