// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): an interstitial ad. It
// never loads; only a test's own call to setTestLoaded(true) makes it report loaded, and then b()
// (show) reports the ad closed through the listener's a().
package unnamed;

import android.content.Context;

public class vb0 {

    private static boolean testLoaded;
    private ob0 listener;

    public vb0(Context context) {
    }

    /** Test-only: makes every interstitial of this class report loaded (true) or not (false). */
    public static void setTestLoaded(boolean loaded) {
        testLoaded = loaded;
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    public void a(ob0 listener) {
        this.listener = listener;
    }

    /** Loads the ad: no ad service here, so nothing arrives. */
    public void a(qb0 request) {
    }

    public boolean a() {
        return testLoaded;
    }

    /** Shows the ad; the stand-in ad is closed at once. */
    public void b() {
        if (testLoaded && listener != null) {
            listener.a();
        }
    }
}
