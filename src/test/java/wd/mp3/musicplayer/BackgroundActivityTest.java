/*
 * BackgroundActivity is driven under Robolectric together with the real cropping activity. One
 * test taps the second thumbnail, crops it and follows the result into preferences, a toast, the
 * next screen and MainActivity's background. The other test crops a missing file and checks that
 * the stored path stays unchanged. Picasso delivers images off the main thread, so shownColour
 * polls the view while advancing the main looper. Colours are compared channel by channel with a
 * small tolerance rather than exactly.
 */
package wd.mp3.musicplayer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import wd.mp3.musicplayer.app.Navigator;

@RunWith(RobolectricTestRunner.class)
public class BackgroundActivityTest {

    // Runs the cropper the activity started, presses its Crop button and hands its result back.
    private static int crop(BackgroundActivity activity) {
        // Takes the activity's pending start-for-result and expects request code 203.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(203, started.requestCode);
        // A real CropImageActivity is built from that intent, so its own button and result code
        // are exercised.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, started.intent).setup().get();
        ArrayList<View> buttons = new ArrayList<>();
        // The button is found by its visible text, so this depends on the cropper labelling it
        // Crop.
        cropper.getWindow().getDecorView().findViewsWithText(buttons, "Crop", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        int result = shadowOf(cropper).getResultCode();
        // Hands the cropper's result code and intent to the activity, as the framework would after
        // the cropper finishes.
        shadowOf(activity).receiveResult(started.intent, result, shadowOf(cropper).getResultIntent());
        return result;
    }

    // The colour in the middle of the image, once Picasso has delivered it (it loads off the main thread).
    private static int shownColour(ImageView view) throws InterruptedException {
        Drawable placeholder = view.getDrawable();
        // Waits until the drawable differs from the starting one. Each of at most 100 rounds
        // sleeps 50 ms and runs 250 ms of looper time.
        for (int i = 0; i < 100 && view.getDrawable() == placeholder; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        // A drawable that is not a BitmapDrawable, such as a placeholder left after a load that
        // never finished, makes this throw ClassCastException.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(50, 50);
    }

    private static void assertColour(int expected, int actual) {
        // Compares blue, green and red (shifts 0, 8 and 16) and ignores alpha. Each channel must
        // differ by less than 8; for example, 0x7F against 0x85 differ by 6 and pass.
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) < 8);
        }
    }

    @Test
    public void tappedBackgroundIsCroppedSavedAndShown() throws Exception {
        BackgroundActivity activity = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // Four cells, one per entry of Navigator.thumbnailIds.
        assertEquals(4, activity.recyclerView.getChildCount());

        // Index 1 is the second thumbnail, so the expected colour below comes from bg_full_2.
        activity.recyclerView.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, crop(activity));

        String path = Navigator.preferences.getString(Navigator.backgroundPathKey, "");
        // The test treats the background as a single colour, comparing its corner pixel with the
        // middle of the saved crop.
        int second = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_full_2).getPixel(0, 0);
        assertColour(second, BitmapFactory.decodeFile(path).getPixel(50, 50));
        assertEquals("Background set successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Built after the save, so its background image must show the chosen colour.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertColour(second, shownColour(main.backgroundImage));
    }

    @Test
    public void failedCropChangesNothing() {
        BackgroundActivity activity = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
        // commit() writes synchronously, so the old path is in place before the failing crop runs.
        Navigator.preferences.edit().putString(Navigator.backgroundPathKey, "/saved.jpg").commit();
        // Starts a crop of a file that does not exist. crop() picks up this request, and the
        // cropper answers with result code 204.
        CropImage.activity(Uri.fromFile(new File("/missing.png"))).start(activity);
        assertEquals(204, crop(activity));
        assertEquals("/saved.jpg", Navigator.preferences.getString(Navigator.backgroundPathKey, ""));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Background not set: "));
    }
}
