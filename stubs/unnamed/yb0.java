// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): video options.
package unnamed;

public class yb0 {

    private yb0() {
    }

    public static class a {

        public yb0 a() {
            return new yb0();
        }
    }
}
