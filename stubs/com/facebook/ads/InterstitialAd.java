// Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt): an interstitial ad.
// It never loads; only a test's own call to setTestLoaded(true) makes it report loaded, and then
// show() reports the ad closed through the listener.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private static boolean testLoaded;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    /** Test-only: makes every interstitial of this class report loaded (true) or not (false). */
    public static void setTestLoaded(boolean loaded) {
        testLoaded = loaded;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad: no ad service here, so nothing arrives. */
    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return testLoaded;
    }

    /** Shows the ad; the stand-in ad is closed at once. */
    public void show() {
        if (testLoaded && listener != null) {
            listener.onInterstitialDismissed(this);
        }
    }
}
