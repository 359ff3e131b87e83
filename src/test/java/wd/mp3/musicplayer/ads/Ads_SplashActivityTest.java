/*
 * Checks the launch screen Ads_SplashActivity against the ad server with chosen replies. The
 * screen fetches ad settings into AdConfig, reports the install once, asks for privacy consent in
 * a dialog, and on accept moves on to the ad wall or the start menu. Each test builds the activity
 * and calls drain() so the settings request and its main-thread result finish. It then clicks in
 * the dialog and reads the started intent. Consent is kept through LaunchState, so a second launch
 * in the same test skips the dialog. Tests that need no reply start a server and stop it at once,
 * leaving AdConfig.serverUrl on a closed port.
 */
package wd.mp3.musicplayer.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wd.mp3.musicplayer.ads.AdTestSupport.*;

import android.webkit.WebView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adserver.AdServer;
import unnamed.AdConfig;
import unnamed.LaunchState;
import wd.mp3.musicplayer.R;
import wd.mp3.musicplayer.StartActivity;

@RunWith(RobolectricTestRunner.class)
public class Ads_SplashActivityTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @After
    public void tearDown() {
        // The settings reply writes isAdScreenActive, so it must go back to "NO" before the next
        // test.
        reset();
    }

    @Test
    public void consentIsAskedOnceThenTheAdWallOpens() throws Exception {
        AdServer server = serve(dir.getRoot(), "getalladswithadid", "{'success':1,'is_ad_screen_active':'YES','ad_data':{"
                + "'f_native_ad_id1':'fn1','f_native_ad_id2':'fn2','f_interstial_ad_id1':'fi1','f_interstial_ad_id2':'fi2',"
                + "'f_banner_ad_id':'fb','g_reward_ad_id':'gr','g_native_ad_id1':'gn1','g_native_ad_id2':'gn2',"
                + "'g_interstial_ad_id1':'gi1','g_interstial_ad_id2':'gi2','start_app_id':'','g_banner_ad_id':'gb'}}");
        try {
            Ads_SplashActivity splash = Robolectric.buildActivity(Ads_SplashActivity.class).setup().get();
            drain();
            // The reply is mapped field by field; for example g_interstial_ad_id1 "gi1" lands in
            // gInterstitialAdId1 and f_native_ad_id2 "fn2" in nativeAdId2.
            assertEquals("YES", AdConfig.isAdScreenActive);
            assertEquals("gi1", AdConfig.gInterstitialAdId1);
            assertEquals("fn2", AdConfig.nativeAdId2);
            // The first launch posts one install count.
            assertEquals(1, server.hits("updatedownloadcount.php"));
            assertTrue(splash.dialog.isShowing());
            // The dialog's web view shows the privacy policy page the server hosts.
            WebView page = splash.dialog.findViewById(R.id.googleBannerWebView);
            assertEquals(AdConfig.privacyPolicyUrl, shadowOf(page).getLastLoadedUrl());

            splash.dialog.findViewById(R.id.accept_btn).performClick();
            // Accepting stores status 1, which the later launch reads to skip the dialog.
            assertEquals(1, LaunchState.getStatus(splash));
            assertEquals(AdActivityFirst.class.getName(), nextScreen(splash));
            assertTrue(splash.isFinishing());

            // A later launch goes straight on, and counts no second install.
            Ads_SplashActivity again = Robolectric.buildActivity(Ads_SplashActivity.class).setup().get();
            drain();
            // No dialog is built on the second launch, yet the settings are fetched again (two
            // hits) while the install count stays at one.
            assertNull(again.dialog);
            assertEquals(AdActivityFirst.class.getName(), nextScreen(again));
            assertEquals(2, server.hits("getalladswithadid.php"));
            assertEquals(1, server.hits("updatedownloadcount.php"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void serverDownStillAsksAndDeclineFinishes() throws Exception {
        // Starting and stopping the server at once leaves serverUrl on a port with nothing behind
        // it, so the request fails; the consent dialog still appears after drain.
        serve(dir.getRoot()).stop();
        Ads_SplashActivity splash = Robolectric.buildActivity(Ads_SplashActivity.class).setup().get();
        drain();
        splash.dialog.findViewById(R.id.decline_btn).performClick();
        assertTrue(splash.isFinishing());
        // Declining leaves status 0 and opens no screen.
        assertEquals(0, LaunchState.getStatus(splash));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void leavingBeforeTheReplyShowsAndOpensNothing() throws Exception {
        serve(dir.getRoot()).stop();
        Ads_SplashActivity splash = Robolectric.buildActivity(Ads_SplashActivity.class).setup().get();
        // Back is pressed before drain lets the failed request return, and the late result then
        // builds no dialog and starts nothing.
        splash.onBackPressed();
        drain();
        assertNull(splash.dialog);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void acceptWithoutTheAdWallOpensTheStartMenu() throws Exception {
        serve(dir.getRoot()).stop();
        // The request fails, so isAdScreenActive stays "NO" from reset and accept goes to
        // StartActivity instead of the ad wall.
        Ads_SplashActivity splash = Robolectric.buildActivity(Ads_SplashActivity.class).setup().pause().get();
        drain();
        splash.dialog.findViewById(R.id.accept_btn).performClick();
        assertEquals(StartActivity.class.getName(), nextScreen(splash));
    }
}
