// Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt): the interstitial
// listener. e(ad) is called when a shown ad is closed.
package com.facebook.ads;

public interface InterstitialAdListener {

    void a(Ad ad);

    void onError(Ad ad, AdError error);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    void e(Ad ad);
}
