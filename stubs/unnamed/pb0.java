// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): a native-ad loader. Its
// load always fails: the failure (no fill, 3) is posted to the main looper and reported to the
// listener.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class pb0 {

    private final ob0 listener;

    private pb0(ob0 listener) {
        this.listener = listener;
    }

    public void a(qb0 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(3);
                }
            }
        });
    }

    public static class a {

        private ob0 listener;

        public a(Context context, String adUnitId) {
        }

        public a a(jc0.a appInstallListener) {
            return this;
        }

        public a a(kc0.a contentListener) {
            return this;
        }

        public a a(gc0 options) {
            return this;
        }

        public a a(ob0 listener) {
            this.listener = listener;
            return this;
        }

        public pb0 a() {
            return new pb0(listener);
        }
    }
}
