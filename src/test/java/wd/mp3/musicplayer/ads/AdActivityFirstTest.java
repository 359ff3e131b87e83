/*
 * Robolectric tests of AdActivityFirst, the ad wall, run against a local AdServer that serves JSON
 * replies from files in a temporary folder, using AdTestSupport's helpers. The first test checks
 * that a full reply fills the grid and the top row, stores the banner and splash apps, opens the
 * store or the web page on a confirmed tap, routes the buttons, and stops the auto-scroll thread
 * on destroy. The second checks how a failed reply and empty lists are handled. tearDown stops the
 * server and calls reset().
 */
package wd.mp3.musicplayer.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wd.mp3.musicplayer.ads.AdTestSupport.*;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Set;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import adserver.AdServer;
import unnamed.AdConfig;
import unnamed.AdItem;
import wd.mp3.musicplayer.StartActivity;

@RunWith(RobolectricTestRunner.class)
public class AdActivityFirstTest {

    /**
     * Holds the reply files the server reads; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * Started by each test and stopped in tearDown.
     */
    private AdServer server;

    @After
    public void tearDown() {
        server.stop();
        reset();
    }

    @Test
    public void theWallShowsTheServersAppsAndOpensTheStore() throws Exception {
        // Two grid apps, five top-row apps, one banner app and one splash app; app() builds each
        // entry from an id and an image key.
        server = serve(dir.getRoot(), "newgetalladswithadid", "{'success':1,'data':[" + app("g1", "app_icon") + ","
                + app("g2", "app_icon") + "],'topdata':[" + app("t1", "app_icon") + "," + app("t2", "app_icon") + ","
                + app("t3", "app_icon") + "," + app("t4", "app_icon") + "," + app("t5", "app_icon") + "],'bannerdata':["
                + app("b1", "banner_image") + "],'splashdata':[" + app("s1", "splash_image") + "]}");
        // Threads alive before the wall opens, so the timer thread it starts can be told apart
        // later.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<AdActivityFirst> screen = Robolectric.buildActivity(AdActivityFirst.class).setup();
        AdActivityFirst wall = screen.get();
        drain();
        assertEquals(2, wall.gridRecycler.getAdapter().getItemCount());
        assertEquals(5, wall.horizontalRecycler.getAdapter().getItemCount());
        // The top row, wider than the screen, scrolls to its right end and then back to the start.
        RecyclerView row = wall.horizontalRecycler;
        // waitFor polls until the condition holds: first the row is scrolled fully right, then it
        // is back at the left start.
        waitFor(() -> row.canScrollHorizontally(-1) && !row.canScrollHorizontally(1));
        waitFor(() -> !row.canScrollHorizontally(-1));
        assertTrue(AdActivityFirst.hasBanner && AdConfig.splashAvailable);
        // Banner and splash apps are saved with packages built from their ids, e.g. b1 gives
        // com.example.b1.
        assertEquals("com.example.b1", AdItem.loadBannerApps().get(0).getPackageName());
        assertEquals("com.example.s1", AdItem.loadSplashApps().get(0).getPackageName());
        assertEquals(View.GONE, wall.nativeAdLayout.getVisibility());

        tap(wall.gridRecycler, 1);
        answerYes();
        assertEquals("market://details?id=com.example.g2", next(wall).getDataString());

        wall.privacyPolicyButton.performClick();
        assertEquals(ActivityPrivacyPolicy.class.getName(), nextScreen(wall));
        wall.startButton.performClick();
        assertEquals(StartActivity.class.getName(), nextScreen(wall));
        // After a full reply, Back on the wall opens Local_Interstitial.
        wall.onBackPressed();
        assertEquals(Local_Interstitial.class.getName(), nextScreen(wall));

        // No store app: the web address instead.
        shadowOf(wall.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.t1"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(wall.getPackageManager()).addResolveInfoForIntent(web, browser);
        tap(wall.horizontalRecycler, 0);
        answerYes();
        assertEquals(web.getData(), next(wall).getData());

        // Leaving the wall stops its auto-scroll timer.
        Thread timer = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().equals("horizontalScrollViewTimer") && !before.contains(t)).findFirst().get();
        // Destroying the activity must end the timer thread; join waits up to 5 s before the
        // liveness check.
        screen.destroy();
        timer.join(5000);
        assertFalse(timer.isAlive());
    }

    @Test
    public void replyRules() throws Exception {
        // success 0 changes nothing.
        AdConfig.splashAvailable = true;
        // A reply with success 0 leaves the grid adapter unset, the splash flag at its earlier
        // true, and no grid apps stored.
        server = serve(dir.getRoot(), "newgetalladswithadid", "{'success':0}");
        AdActivityFirst wall = Robolectric.buildActivity(AdActivityFirst.class).setup().get();
        drain();
        assertNull(wall.gridRecycler.getAdapter());
        assertTrue(AdConfig.splashAvailable);
        assertTrue(AdItem.loadGridApps().isEmpty());

        // An empty topdata takes the top row from gettopappservice.php; empty banner and splash lists clear both flags.
        AdActivityFirst.hasBanner = true;
        // write replaces the wall's reply and adds a top-app reply; with topdata empty, the wall
        // calls gettopappservice.php once and shows its two apps, and the empty banner and splash
        // lists set both flags false.
        write(dir.getRoot(), "newgetalladswithadid", "{'success':1,'data':[" + app("g1", "app_icon")
                + "],'topdata':[],'bannerdata':[],'splashdata':[]}",
                "gettopappservice", "{'success':1,'data':[" + app("t1", "app_icon") + "," + app("t2", "app_icon") + "]}");
        wall = Robolectric.buildActivity(AdActivityFirst.class).setup().get();
        drain();
        assertEquals(1, server.hits("gettopappservice.php"));
        assertEquals(2, wall.horizontalRecycler.getAdapter().getItemCount());
        assertFalse(AdActivityFirst.hasBanner || AdConfig.splashAvailable);
        // After this reply, Back opens AdActivityClose rather than the Local_Interstitial seen in
        // the first test.
        wall.onBackPressed();
        assertEquals(AdActivityClose.class.getName(), nextScreen(wall));
    }
}
