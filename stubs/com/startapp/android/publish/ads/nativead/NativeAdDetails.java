// Stand-in for the StartApp SDK (ad services are not rebuilt): one received native ad. No ad ever
// loads, so nothing makes one.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;

public interface NativeAdDetails {

    void sendClick(Context context);

    void sendImpression(Context context);

    Bitmap getImageBitmap();

    String getTitle();
}
