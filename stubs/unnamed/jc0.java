// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): a native app-install ad.
// No ad ever loads, so nothing makes one.
package unnamed;

import java.util.List;

public abstract class jc0 extends fc0 {

    public abstract CharSequence b();

    public abstract CharSequence c();

    public abstract CharSequence d();

    public abstract fc0.b e();

    public abstract List<fc0.b> f();

    public abstract CharSequence g();

    public abstract Double h();

    public abstract CharSequence i();

    public abstract xb0 j();

    public interface a {

        void a(jc0 ad);
    }
}
