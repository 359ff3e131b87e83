// Stand-in for the StartApp SDK (ad services are not rebuilt): native-ad request settings.
package com.startapp.android.publish.ads.nativead;

public class NativeAdPreferences {

    public NativeAdPreferences setAdsNumber(int count) {
        return this;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean download) {
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int size) {
        return this;
    }
}
