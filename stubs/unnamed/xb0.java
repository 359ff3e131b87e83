// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): the video controller of a
// native ad; it never has video.
package unnamed;

public class xb0 {

    public void a(xb0.a callbacks) {
    }

    /** Whether the ad has video content. */
    public boolean a() {
        return false;
    }

    public abstract static class a {

        /** Called when the video ends. */
        public void a() {
        }
    }
}
