// Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt): the interstitial
// listener. onInterstitialDismissed is called when a shown ad is closed.
package com.facebook.ads;

public interface InterstitialAdListener {

    void onInterstitialDisplayed(Ad ad);

    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
