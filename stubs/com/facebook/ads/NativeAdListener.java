// Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt): the native-ad
// listener.
package com.facebook.ads;

public interface NativeAdListener {

    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError error);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onMediaDownloaded(Ad ad);
}
