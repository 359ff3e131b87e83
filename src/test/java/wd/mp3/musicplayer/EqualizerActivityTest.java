/*
 * Robolectric tests of EqualizerActivity, run against DeviceEqualizer, a shadow that answers the
 * effect's parameter queries with a -1500..1500 level range, band frequencies of 60000 × (band +
 * 1) and a settable number of presets. Each test opens the screen through open(), works its
 * switch, seek bars or preset spinner, and checks both the live Equalizer and what EqualizerPrefs
 * stored. Several tests then reopen the screen to see the stored state read back. Seek bar
 * progress is the level plus 1500, so level 1500 shows as 3000 and level 0 shows as 1500.
 */
package wd.mp3.musicplayer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.audiofx.Equalizer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import unnamed.EqualizerPrefs;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EqualizerActivityTest.DeviceEqualizer.class)
public class EqualizerActivityTest {

    /** Robolectric's equalizer with a device's level range (-15..15 dB), band frequencies and three presets. */
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {
        /**
         * Number of presets the shadow reports; a test may change it before open(), and
         * shadowSpinner puts it back to 3 because the field is static and outlives the test.
         */
        static short presets = 3;

        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer param) {
            // The query code sits at offset 0 and, for per-band or per-preset queries, an index
            // sits at offset 4; both buffers use native order so the ints and shorts read and
            // written here line up with the caller's.
            param.order(ByteOrder.nativeOrder());
            // Eight bytes hold each reply built here: two shorts, one int, or a short preset name.
            ByteBuffer v = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder());
            switch (param.getInt(0)) {
                // Minimum and maximum level, -1500 and 1500, the -15..15 dB range expressed in
                // millibels.
                case 1: v.putShort((short) -1500).putShort((short) 1500); break;
                // Every band's level starts at 0.
                case 2: v.putShort((short) 0); break;
                // Frequency grows by 60000 a band: band 1 gives 120000, which the screen shows as
                // "120 Hz".
                case 3: v.putInt(60000 * (param.getInt(4) + 1)); break;
                case 7: v.putShort(presets); break;
                // Preset names are "P" plus the index, so preset 0 is named "P0".
                case 8: v.put(("P" + param.getInt(4)).getBytes()); break;
                // Any other query gets Robolectric's own answer.
                default: return super.getDefaultParameter(param);
            }
            // flip sets the limit to what was written and rewinds to 0, so the caller reads only
            // the reply.
            v.flip();
            return Optional.of(v);
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    // the spinner reports a selection on layout, as on a device, not inside setSelection
    @Before
    public void realSpinner() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void shadowSpinner() {
        // Clearing the property lets later tests get the shadow spinner's behaviour again.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        DeviceEqualizer.presets = 3;
    }

    /**
     * Builds the activity through create, start, resume and visible, then idles the main looper so
     * posted work, such as the spinner's layout-time selection, has run before the test asserts.
     */
    private EqualizerActivity open() {
        EqualizerActivity activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * Presses near the bar's left edge, moves to its full width and lifts, which takes the
     * progress to the bar's maximum; y is the vertical middle, and the event times are 10 ms
     * apart.
     */
    private static void dragToEnd(SeekBar bar) {
        long t = SystemClock.uptimeMillis();
        int y = bar.getHeight() / 2;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, bar.getWidth(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, bar.getWidth(), y, 0));
    }

    @Test
    public void dragSavesCustomBandsAndReopeningRestoresThem() {
        EqualizerActivity activity = open();
        // one frequency label and one bar row a band
        assertEquals(10, activity.bandsContainer.getChildCount());
        // Children alternate label and bar, so child 2 is band 1's label, whose frequency is 60000
        // × 2.
        assertEquals("120 Hz", ((TextView) activity.bandsContainer.getChildAt(2)).getText().toString());
        assertEquals(5, activity.seekBars.size());
        // Three device presets plus a trailing "Custom" entry make four spinner items.
        assertEquals(4, activity.presetSpinner.getCount());
        assertEquals("P0", activity.presetSpinner.getItemAtPosition(0));
        assertEquals("Custom", activity.presetSpinner.getItemAtPosition(3));

        // Bars are disabled while the effect is off, so the switch is turned on before dragging.
        activity.enableSwitch.performClick();
        // Dragging band 2 to the end sets level 1500 (progress 3000 minus 1500); the saved string
        // lists every band's level joined by colons, and the spinner moves to Custom at index 3.
        dragToEnd(activity.seekBars.get(2));
        shadowOf(getMainLooper()).idle();
        assertEquals(1500, activity.equalizer.getBandLevel((short) 2));
        assertEquals("0:0:1500:0:0", EqualizerPrefs.getBands(context));
        assertEquals(3, activity.presetSpinner.getSelectedItemPosition());

        // A new activity created after finish reads the switch, the Custom selection and band 2's
        // level back from EqualizerPrefs.
        activity.finish();
        EqualizerActivity reopened = open();
        assertTrue(reopened.enableSwitch.isChecked());
        assertEquals(3, reopened.presetSpinner.getSelectedItemPosition());
        assertEquals(1500, reopened.equalizer.getBandLevel((short) 2));
        assertEquals(3000, reopened.seekBars.get(2).getProgress());

        // Choosing a built-in preset applies it to the effect and stores its index as text.
        reopened.presetSpinner.setSelection(1);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, reopened.equalizer.getCurrentPreset());
        assertEquals("1", EqualizerPrefs.getPreset(context));
    }

    @Test
    public void withoutPresetsADragStillSavesTheBands() {
        // With no presets the spinner is hidden, yet a drag still saves the band levels, and a
        // second open() shows them restored.
        DeviceEqualizer.presets = 0;
        EqualizerActivity activity = open();
        assertEquals(View.INVISIBLE, activity.presetSpinner.getVisibility());
        activity.enableSwitch.performClick();
        dragToEnd(activity.seekBars.get(2));
        assertEquals("0:0:1500:0:0", EqualizerPrefs.getBands(context));
        assertEquals(3000, open().seekBars.get(2).getProgress());
    }

    @Test
    public void savedBandsAreRestoredUnlessABuiltInPresetIsSaved() {
        // Saved levels map to progress by adding 1500: 300 gives 1800, -600 gives 900, -1500 gives
        // 0.
        EqualizerPrefs.saveBands(context, "300:-600:0:900:-1500");
        int[] progress = {1800, 900, 1500, 2400, 0};
        // empty, non-numeric and out-of-range presets fall back to the saved bands
        for (String preset : new String[] {"", "abc", "9"}) {
            EqualizerPrefs.savePreset(context, preset);
            EqualizerActivity activity = open();
            for (int i = 0; i < 5; i++) {
                assertEquals(progress[i] - 1500, activity.equalizer.getBandLevel((short) i));
                assertEquals(progress[i], activity.seekBars.get(i).getProgress());
            }
            // After falling back, the screen selects Custom and overwrites the stored preset with
            // "3".
            assertEquals(3, activity.presetSpinner.getSelectedItemPosition());
            assertEquals("3", EqualizerPrefs.getPreset(context));
        }

        // A valid stored preset wins over the saved bands: the effect uses preset 1, and band 0
        // shows progress 1500 instead of the 1800 that the saved 300 would give.
        EqualizerPrefs.savePreset(context, "1");
        EqualizerActivity activity = open();
        assertEquals(1, activity.equalizer.getCurrentPreset());
        assertEquals(1, activity.presetSpinner.getSelectedItemPosition());
        assertEquals(1500, activity.seekBars.get(0).getProgress());
    }

    @Test
    public void switchStateIsCarriedToBarsSpinnerAndEffect() {
        // On a fresh install the effect is off and its bars and spinner are disabled; one switch
        // click turns all of them on and records the change in EqualizerPrefs.
        EqualizerActivity activity = open();
        assertFalse(activity.enableSwitch.isChecked());
        assertFalse(activity.equalizer.getEnabled());
        assertFalse(activity.seekBars.get(4).isEnabled());
        assertFalse(activity.presetSpinner.isEnabled());

        activity.enableSwitch.performClick();
        assertTrue(EqualizerPrefs.isEnabled(context));
        assertTrue(activity.equalizer.getEnabled());
        assertTrue(activity.seekBars.get(4).isEnabled());
        assertTrue(activity.presetSpinner.isEnabled());
    }
}
