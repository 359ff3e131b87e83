/*
 * Drives three ad screens under Robolectric and checks where each one sends the user: the privacy
 * policy page, the local interstitial and the exit screen. Each test seeds AdConfig,
 * AdActivityFirst or the saved app lists, builds the activity and waits through AdTestSupport
 * until its image or list has loaded. It then clicks the activity's views and reads the intents it
 * started. Static settings outlive a test in the same process, so tearDown restores them with
 * reset(). Each server a test starts is stopped in finally, so its port closes even when an
 * assertion fails.
 */
package wd.mp3.musicplayer.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wd.mp3.musicplayer.ads.AdTestSupport.*;

import android.content.Intent;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adserver.AdServer;
import unnamed.AdConfig;
import unnamed.AdItem;

/** The privacy policy, the local interstitial and the exit screen. */
@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {

    /**
     * Holds the reply files that serve() writes for the exit screen's grid request; JUnit deletes
     * the folder after each test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @After
    public void tearDown() {
        // The AdConfig flags and AdActivityFirst.hasBanner are static, so values one test sets
        // would otherwise change what the next test's screens do.
        reset();
    }

    /**
     * Builds a one-item list in the form that saveSplashApps and saveBannerApps take; the package
     * name is what the checked market intent ends in.
     */
    private static ArrayList<AdItem> oneApp(String packageName, String imageUrl) {
        AdItem item = new AdItem();
        item.setName("App");
        item.setPackageName(packageName);
        item.setIconUrl(imageUrl);
        ArrayList<AdItem> list = new ArrayList<>();
        list.add(item);
        return list;
    }

    @Test
    public void privacyPolicyShowsThePageAndBackLeavesItForTheAdWallWhenActive() {
        AdConfig.privacyPolicyUrl = "about:policy";
        // The page loads during setup, so the URL must be set before the activity is built.
        ActivityPrivacyPolicy policy = Robolectric.buildActivity(ActivityPrivacyPolicy.class).setup().get();
        assertEquals("about:policy", shadowOf(policy.webView).getLastLoadedUrl());
        // With isAdScreenActive still "NO" from reset, back only finishes and starts no screen.
        policy.onBackPressed();
        assertTrue(policy.isFinishing());
        assertNull(next(policy));
        // A fresh activity is built because the first one is already finishing. The flag is set
        // after setup, so the back handler must read it at press time.
        policy = Robolectric.buildActivity(ActivityPrivacyPolicy.class).setup().get();
        AdConfig.isAdScreenActive = "YES";
        policy.onBackPressed();
        assertEquals(AdActivityFirst.class.getName(), nextScreen(policy));
        assertTrue(policy.isFinishing());
    }

    @Test
    public void localInterstitialShowsTheFirstSplashAd() throws Exception {
        // The default data dir supplies images/splash_teal.png, and the image URL takes this
        // server's port.
        AdServer server = AdServer.start();
        try {
            AdItem.saveSplashApps(oneApp("com.example.s1", server.getBaseUrl() + "images/splash_teal.png"));
            AdConfig.splashAvailable = true;
            Local_Interstitial ad = Robolectric.buildActivity(Local_Interstitial.class).setup().get();
            // The image is fetched over HTTP, so the test polls up to ten seconds until the view
            // has a drawable before clicking it.
            waitFor(() -> ad.imageView.getDrawable() != null);
            ad.imageView.performClick();
            assertEquals("market://details?id=com.example.s1", next(ad).getDataString());
            ad.closeButton.performClick();
            assertEquals(AdActivityClose.class.getName(), nextScreen(ad));
            // next() removes the intent it returns, so this check sees only what back started, not
            // what close started.
            ad.onBackPressed();
            assertEquals(AdActivityClose.class.getName(), nextScreen(ad));
        } finally {
            server.stop();
        }
    }

    @Test
    public void exitScreenShowsTheAppsAndLeaves() throws Exception {
        // The grid reply lists two apps, g1 and g2, and serve() points AdConfig.serverUrl at this
        // server for the exit screen's fetch.
        AdServer server = serve(dir.getRoot(), "newgetalladswithadid",
                "{'success':1,'data':[" + app("g1", "app_icon") + "," + app("g2", "app_icon") + "]}");
        try {
            AdItem.saveBannerApps(oneApp("com.example.b1", server.getBaseUrl() + "b1.png"));
            // With hasBanner set, popupImage links to the saved banner app b1.
            AdActivityFirst.hasBanner = true;
            AdActivityClose exit = Robolectric.buildActivity(AdActivityClose.class).setup().get();
            // Lets the AsyncTask that fetches the grid finish, then runs the main looper so the
            // adapter holds both apps.
            drain();
            assertEquals(2, exit.recyclerView.getAdapter().getItemCount());
            // The fetched list is also saved in reply order, so index 1 is g2.
            assertEquals("com.example.g2", AdItem.loadGridApps().get(1).getPackageName());
            exit.popupImage.performClick();
            assertEquals("market://details?id=com.example.b1", next(exit).getDataString());
            // Tapping position 1 first asks for confirmation; only the yes answer opens g2's store
            // page.
            tap(exit.recyclerView, 1);
            answerYes();
            assertEquals("market://details?id=com.example.g2", next(exit).getDataString());

            exit.openButton.performClick();
            assertEquals(AdActivityFirst.class.getName(), nextScreen(exit));
            exit.exitButton.performClick();
            // Exit sends the user to the home screen and finishes, and queues no further intent.
            assertTrue(next(exit).hasCategory(Intent.CATEGORY_HOME));
            assertTrue(exit.isFinishing());
            assertNull(next(exit));
        } finally {
            server.stop();
        }
    }
}
