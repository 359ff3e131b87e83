// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): an ad request.
package unnamed;

public class qb0 {

    private qb0() {
    }

    public static class a {

        /** Adds a test device. */
        public a b(String deviceId) {
            return this;
        }

        public qb0 a() {
            return new qb0();
        }
    }
}
