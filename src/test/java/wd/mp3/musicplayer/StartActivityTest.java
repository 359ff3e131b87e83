/*
 * Robolectric tests of StartActivity: its storage permission request, the buttons that open each
 * screen with FLAG_ACTIVITY_CLEAR_TOP, the wait on a loaded interstitial before a screen opens,
 * and Back going home or to the ad wall. The ad state is static (AdConfig.isAdScreenActive and two
 * test-loaded flags), so tearDown resets all three after every test.
 */
package wd.mp3.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AdConfig;
import unnamed.vb0;
import wd.mp3.musicplayer.ads.AdActivityFirst;
import wd.mp3.musicplayer.app.Navigator;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @After
    public void tearDown() {
        AdConfig.isAdScreenActive = "NO";
        com.facebook.ads.InterstitialAd.setTestLoaded(false);
        vb0.setTestLoaded(false);
    }

    /**
     * Clicks a button, checks that the next started activity carries FLAG_ACTIVITY_CLEAR_TOP, and
     * returns that activity's class name.
     */
    private static String clickOpens(StartActivity start, int button) {
        start.findViewById(button).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        return next.getComponent().getClassName();
    }

    @Test
    public void buttonsOpenTheirScreensAndPermissionsAreAsked() {
        // Cleared first, so the assertion shows that StartActivity sets it on creation.
        Navigator.e = null;
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNotNull(Navigator.e);
        // Without storage permission granted, the screen asks for it with request code 10.
        assertEquals(10, shadowOf(start).getLastRequestedPermission().requestCode);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, start.findViewById(R.id.startAppAdLayout).getVisibility());

        assertEquals(LocalSongActivity.class.getName(), clickOpens(start, R.id.localSongButton));
        assertEquals(MainActivity.class.getName(), clickOpens(start, R.id.btnMainMenu));
        assertEquals(PlayListActivity.class.getName(), clickOpens(start, R.id.playListButton));
        assertEquals(BackgroundActivity.class.getName(), clickOpens(start, R.id.btnBackground));
    }

    @Test
    public void aLoadedInterstitialOpensTheScreenWhenClosed() {
        // Granting the storage permissions first means no request is made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        com.facebook.ads.InterstitialAd.setTestLoaded(true);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNull(shadowOf(start).getLastRequestedPermission());
        View loading = start.findViewById(R.id.loadingLayout);

        // With an interstitial loaded, the click shows the loading layout and opens nothing yet;
        // after 2 s the layout hides and BackgroundActivity opens.
        start.findViewById(R.id.btnBackground).performClick();
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertNull(shadowOf(start).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(BackgroundActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        // Only the AdMob one loaded: its closed callback opens the player.
        com.facebook.ads.InterstitialAd.setTestLoaded(false);
        vb0.setTestLoaded(true);
        start.findViewById(R.id.btnMainMenu).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backGoesHomeOrToTheAdWall() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // With the ad screen off, Back starts the home screen and finishes; once isAdScreenActive
        // is "YES", Back opens AdActivityFirst instead.
        start.onBackPressed();
        assertTrue(shadowOf(start).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(start.isFinishing());

        AdConfig.isAdScreenActive = "YES";
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.onBackPressed();
        assertEquals(AdActivityFirst.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }
}
