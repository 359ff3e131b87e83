// Stand-in for the ad SDKs' start-up call (ad services are not rebuilt): does nothing.
package unnamed;

import android.content.Context;

public class AdInitializer {

    private static final AdInitializer instance = new AdInitializer();

    public static AdInitializer getInstance(Context context) {
        return instance;
    }

    public void initialize() {
    }
}
