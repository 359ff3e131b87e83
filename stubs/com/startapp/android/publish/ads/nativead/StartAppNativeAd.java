// Stand-in for the StartApp SDK (ad services are not rebuilt): a native-ad loader. It may be made
// before its activity is created, and keeps nothing of it. loadAd always fails: the failure is
// posted to the main looper and reported to the listener.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {

    public StartAppNativeAd(Context context) {
    }

    public void loadAd(NativeAdPreferences preferences, final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailedToReceiveAd(StartAppNativeAd.this);
            }
        });
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return new ArrayList<NativeAdDetails>();
    }
}
