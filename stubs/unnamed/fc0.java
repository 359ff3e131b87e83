// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): a native ad and its image.
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class fc0 {

    public abstract static class b {

        public abstract Drawable a();
    }
}
