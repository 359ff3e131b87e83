// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): the ad listener. a() is
// called when a shown interstitial is closed, a(int) when a load fails, d() when an ad loads.
package unnamed;

public abstract class ob0 {

    public void a() {
    }

    public void a(int errorCode) {
    }

    public void d() {
    }
}
