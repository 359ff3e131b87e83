// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): a native content ad. No ad
// ever loads, so nothing makes one.
package unnamed;

import java.util.List;

public abstract class kc0 extends fc0 {

    public abstract CharSequence b();

    public abstract CharSequence c();

    public abstract CharSequence d();

    public abstract CharSequence e();

    public abstract List<fc0.b> f();

    public abstract fc0.b g();

    public interface a {

        void a(kc0 ad);
    }
}
