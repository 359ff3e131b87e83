// Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt): a native ad. k()
// (load) always fails: the failure is posted to the main looper and reported to the listener.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class o implements a {

    private r listener;

    public o(Context context, String placementId) {
    }

    public void a(r listener) {
        this.listener = listener;
    }

    public void k() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(o.this, new c());
                }
            }
        });
    }

    /** Whether the ad is loaded: never. */
    public boolean j() {
        return false;
    }

    /** Unregisters the ad's views. */
    public void m() {
    }

    public String h() {
        return null;
    }

    public String g() {
        return null;
    }

    public String c() {
        return null;
    }

    public String d() {
        return null;
    }

    /** Registers the ad's views for clicks. */
    public void a(View view, MediaView mediaView, ImageView iconView, List<View> clickableViews) {
    }
}
