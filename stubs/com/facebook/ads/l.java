// Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt): the interstitial
// listener. e(ad) is called when a shown ad is closed.
package com.facebook.ads;

public interface l {

    void a(a ad);

    void a(a ad, c error);

    void b(a ad);

    void c(a ad);

    void d(a ad);

    void e(a ad);
}
