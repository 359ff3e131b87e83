package wd.mp3.musicplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import adserver.AdServer;
import unnamed.AdConfig;
import wd.mp3.musicplayer.ads.Ads_SplashActivity;

/**
 * The start command (README): plays the host's part. Starts the ad-server stand-in on loopback,
 * launches the launcher activity as Android would, lets the splash run and writes a PNG of the
 * screen it reaches to target/screens/. Not a test: the test command does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        AdServer server = AdServer.start();
        try {
            AdConfig.serverUrl = server.getBaseUrl();
            AdConfig.privacyPolicyUrl = server.getPrivacyPolicyUrl();
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity splash = Robolectric.buildActivity(Ads_SplashActivity.class, launch).setup().get();
            // The fetch runs on a background thread; the splash then waits 700 ms on the main looper.
            long end = System.currentTimeMillis() + 15000;
            while (ShadowDialog.getLatestDialog() == null && shadowOf(splash).peekNextStartedActivity() == null
                    && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            File dir = new File("target/screens");
            dir.mkdirs();
            Dialog dialog = ShadowDialog.getLatestDialog();
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity shown = splash;
            if (dialog == null && next != null) {
                shown = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            }
            Bitmap bitmap = render(shown.getWindow().getDecorView(), null);
            if (dialog != null) {
                render(dialog.getWindow().getDecorView(), bitmap);
            }
            File out = new File(dir, shown.getClass().getSimpleName()
                    + (dialog != null ? "-consent" : "") + ".png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Screen written to " + out.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    // Lays the view out at the screen's size and draws it, centred, onto the given bitmap.
    private static Bitmap render(View view, Bitmap onto) {
        int width = 1080, height = 1920;
        if (onto == null) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        } else {
            view.measure(View.MeasureSpec.makeMeasureSpec(width * 9 / 10, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height * 9 / 10, View.MeasureSpec.AT_MOST));
        }
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = onto != null ? onto : Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (onto != null) {
            canvas.drawARGB(120, 0, 0, 0);
            canvas.translate((width - view.getWidth()) / 2f, (height - view.getHeight()) / 2f);
        }
        view.draw(canvas);
        return bitmap;
    }
}
