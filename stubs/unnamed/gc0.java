// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): native-ad options.
package unnamed;

public class gc0 {

    private gc0() {
    }

    public static class a {

        public a a(yb0 videoOptions) {
            return this;
        }

        public gc0 a() {
            return new gc0();
        }
    }
}
