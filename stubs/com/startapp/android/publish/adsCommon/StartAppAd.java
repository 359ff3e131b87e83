// Stand-in for the StartApp SDK (ad services are not rebuilt): no ad is ever shown.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

    public static void showAd(Context context) {
    }

    public static void disableSplash() {
    }
}
