// Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt): the AdChoices view
// of a native ad. No ad ever loads, so it stays empty.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
