package wd.mp3.musicplayer.ads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

import adserver.AdServer;
import unnamed.AdConfig;
import unnamed.vb0;

/** Shared by the ad-screen tests: the ad-server stand-in on given replies, bounded waits, clean settings. */
final class AdTestSupport {

    /** Writes each endpoint's reply ('x' stands for "x") into dir. */
    static void write(File dir, String... endpointReplies) throws Exception {
        for (int i = 0; i < endpointReplies.length; i += 2) {
            Files.write(new File(dir, endpointReplies[i] + ".json").toPath(),
                    endpointReplies[i + 1].replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Starts the ad server on dir with the given replies and points AdConfig at it. */
    static AdServer serve(File dir, String... endpointReplies) throws Exception {
        write(dir, endpointReplies);
        AdServer server = AdServer.start(dir);
        AdConfig.serverUrl = server.getBaseUrl();
        AdConfig.privacyPolicyUrl = server.getPrivacyPolicyUrl();
        return server;
    }

    /** One app of a reply, its image under imageKey. */
    static String app(String name, String imageKey) {
        return "{'app_name':'" + name + "','package_name':'com.example." + name + "','" + imageKey + "':'{base}" + name + ".png'}";
    }

    /** Lets the AsyncTasks started so far finish, then runs the main looper for a second. */
    static void drain() throws Exception {
        FutureTask<Void> marker = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(marker);
        marker.get(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    static void tap(RecyclerView list, int position) {
        View child = list.getLayoutManager().findViewByPosition(position);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Answers yes in the "download this app?" dialog. */
    static void answerYes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String nextScreen(Activity activity) {
        return next(activity).getComponent().getClassName();
    }

    static void reset() {
        AdConfig.isAdScreenActive = "NO";
        AdConfig.splashAvailable = false;
        AdActivityFirst.hasBanner = false;
        com.facebook.ads.InterstitialAd.setTestLoaded(false);
        vb0.setTestLoaded(false);
    }
}
