// Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt): the native-ad
// listener. a(ad) reports a loaded ad, a(ad, error) a failed load.
package com.facebook.ads;

public interface r {

    void a(a ad);

    void a(a ad, c error);

    void b(a ad);

    void c(a ad);

    void f(a ad);
}
