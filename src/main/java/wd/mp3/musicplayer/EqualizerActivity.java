/*
 * Builds an equalizer screen with one labelled seek bar per band and a preset spinner, and keeps
 * its choices in EqualizerPrefs. The shared Equalizer and MediaPlayer from MusicDataManager are
 * used when available. Otherwise a player and an equalizer on its audio session are made here, and
 * onDestroy releases only these. onCreate must call setupBands before the other steps, because it
 * sets equalizer, the level range and seekBars, which the others read. A band change from the user
 * saves every level as a colon-separated string and switches the spinner to the custom slot. That
 * slot reloads the string through loadBands.
 */
package wd.mp3.musicplayer;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.EqualizerPrefs;
import unnamed.LogUtil;
import unnamed.MusicDataManager;
import unnamed.StringUtils;
import unnamed.StyledArrayAdapter;

@SuppressLint("WrongConstant")
public class EqualizerActivity extends DBFragmentActivity {

    // ========================initialize variable=============================
    public Equalizer equalizer;
    /**
     * Stays 0 until setupBands reads it, and then one seek bar is built per band.
     */
    public short bandCount;
    /**
     * Band levels are in millibels. minLevel is subtracted to turn a level into seek bar progress.
     */
    public short minLevel;
    public short maxLevel;
    public MediaPlayer mediaPlayer;
    // true when the player was created here and must be released on destroy
    public boolean ownsMediaPlayer;

    public LinearLayout bandsContainer;
    public Switch enableSwitch;
    public Spinner presetSpinner;
    /**
     * The bar at index i controls band i.
     */
    public ArrayList<SeekBar> seekBars = new ArrayList<>();
    /**
     * Starts with one slot so that presetNames.length - 1 is 0, the custom slot, when setupPresets
     * builds no list.
     */
    public String[] presetNames = new String[1];
    public String[] savedLevels;
    public static final String TAG = EqualizerActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setTitle(R.string.eq_title);
        bandsContainer = (LinearLayout) findViewById(R.id.container_bands);
        presetSpinner = (Spinner) findViewById(R.id.spinner_presets);
        enableSwitch = (Switch) findViewById(R.id.switch_equalizer_on_off);
        enableSwitch.setOnClickListener(new EnableToggleListener());
        mediaPlayer = MusicDataManager.getInstance().getMediaPlayer();
        // A player that is missing or not playing is replaced with a new one, so the equalizer
        // created in setupBands has an audio session to attach to.
        if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
            mediaPlayer = new MediaPlayer();
            ownsMediaPlayer = true;
        }
        // setupBands must run first, because setupPresets, updateEnabledState and loadPreset all
        // use equalizer or seekBars.
        setupBands();
        setupPresets();
        updateEnabledState();
        loadPreset();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The seek bar list is emptied and dropped, so no listener can reach it after this point.
        if (seekBars != null) {
            seekBars.clear();
            seekBars = null;
        }
        // Only a player or equalizer created here is released. The shared ones stay with
        // MusicDataManager.
        if (equalizer != null && equalizer != MusicDataManager.getInstance().getEqualizer()) {
            equalizer.release();
        }
        if (ownsMediaPlayer && mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    // ================save equalize bands in current preset=====================
    public final void saveBands() {
        // Builds the levels joined by colons. For example, three bands at -300, 0 and 200 mB give
        // "-300:0:200".
        String dataSave = "";
        if (equalizer != null && bandCount > 0) {
            for (short i = 0; i < bandCount; i++) {
                dataSave = dataSave + equalizer.getBandLevel(i);
                if (i < bandCount - 1) {
                    dataSave = dataSave + ":";
                }
            }
            LogUtil.d(TAG, "================>dataSave=" + dataSave);
            // The saved preset becomes the custom slot index, so the next loadPreset falls through
            // to loadBands and restores these levels.
            EqualizerPrefs.savePreset(this, String.valueOf(presetNames.length - 1));
            EqualizerPrefs.saveBands(this, dataSave);
        }
    }

    // ================load equalize bands from saveBands() method================
    public final void loadBands() {
        if (equalizer != null) {
            String dataSave = EqualizerPrefs.getBands(this);
            if (!StringUtils.isEmpty(dataSave)) {
                savedLevels = dataSave.split(":");
                if (savedLevels != null && savedLevels.length > 0) {
                    for (int i = 0; i < savedLevels.length; i++) {
                        // The saved string must have no more entries than there are bands and seek
                        // bars, as saveBands writes for the same device.
                        equalizer.setBandLevel((short) i, Short.parseShort(savedLevels[i]));
                        // Progress is level minus minLevel. For example, with minLevel -1500, a
                        // saved 300 gives progress 1800.
                        seekBars.get(i).setProgress(Short.parseShort(savedLevels[i]) - minLevel);
                    }
                    presetSpinner.setSelection(presetNames.length - 1);
                    EqualizerPrefs.savePreset(this, String.valueOf(presetNames.length - 1));
                }
            }
        }
    }

    // ==========================load saved preset=====================
    public final void loadPreset() {
        if (equalizer != null) {
            String savedPreset = EqualizerPrefs.getPreset(this);
            if (!StringUtils.isEmpty(savedPreset)) {
                if (StringUtils.isNumeric(savedPreset)) {
                    short preset = Short.parseShort(savedPreset);
                    short numberOfPresets = equalizer.getNumberOfPresets();
                    // Only a built-in preset index is applied directly. With 5 presets, "3" uses
                    // preset 3, while "5" (the custom slot) goes to loadBands.
                    if (numberOfPresets > 0 && preset < numberOfPresets && preset >= 0) {
                        equalizer.usePreset(preset);
                        presetSpinner.setSelection(preset);
                    } else {
                        // Out-of-range, non-numeric or empty saved values all restore the custom
                        // band levels.
                        loadBands();
                    }
                } else {
                    loadBands();
                }
            } else {
                loadBands();
            }
        }
    }

    // ======setup preset view and load selected preset from preset list=======
    public final void setupPresets() {
        if (equalizer != null) {
            short presetCount = equalizer.getNumberOfPresets();
            if (presetCount > 0) {
                // One slot more than the built-in presets. The last holds the custom label, so its
                // index equals presetCount. With no presets the spinner is hidden and presetNames
                // keeps only the custom slot, index 0.
                presetNames = new String[presetCount + 1];
                for (short i = 0; i < presetCount; i++) {
                    presetNames[i] = equalizer.getPresetName(i);
                }
                presetNames[presetNames.length - 1] = getString(R.string.custom_equalizer);
                ArrayAdapter<String> presetAdapter = new StyledArrayAdapter(this, R.layout.item_spinner, presetNames, normalTypeface);
                presetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                presetSpinner.setAdapter(presetAdapter);
                // Selections made with setSelection elsewhere in this class also reach this
                // listener.
                presetSpinner.setOnItemSelectedListener(new PresetSelectListener());
            } else {
                presetSpinner.setVisibility(View.INVISIBLE);
            }
        } else {
            presetSpinner.setVisibility(View.INVISIBLE);
        }
    }

    // ======================bind up equalizer bands===========================
    public final void setupBands() {
        // The shared equalizer is preferred, so changes here act on the playback already running.
        equalizer = MusicDataManager.getInstance().getEqualizer();
        if (equalizer == null) {
            int mediaPlayerAudioSessionId = mediaPlayer.getAudioSessionId();
            // Priority 0 on the player's audio session. The enabled state is then taken from the
            // prefs.
            equalizer = new Equalizer(0, mediaPlayerAudioSessionId);
            equalizer.setEnabled(EqualizerPrefs.isEnabled(this));
        }

        bandCount = equalizer.getNumberOfBands();
        if (bandCount != 0) {
            short[] range = equalizer.getBandLevelRange();
            // Returning here leaves no bars, so bandCount > 0 with an empty seekBars list is
            // possible.
            if (range == null || range.length < 2) {
                return;
            }
            minLevel = range[0];
            maxLevel = range[1];
            for (short i = 0; i < bandCount; i++) {
                short index = i;
                TextView textView = new TextView(this);
                textView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                // getCenterFreq returns milliHertz, so dividing by 1000 gives Hz. For example,
                // 60000 shows "60 Hz".
                textView.setText((equalizer.getCenterFreq(i) / 1000) + " Hz");
                textView.setTextColor(getResources().getColor(R.color.white_text_color));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                bandsContainer.addView(textView);

                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setPadding(0, 10, 0, 10);

                TextView minText = new TextView(this);
                minText.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // Millibels divided by 100 give whole decibels by integer division. For example,
                // -1500 shows "-15 dB".
                minText.setText((minLevel / 100) + " dB");
                minText.setTextColor(getResources().getColor(R.color.white_text_color));
                minText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                TextView maxText = new TextView(this);
                maxText.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                maxText.setText((maxLevel / 100) + " dB");
                maxText.setTextColor(getResources().getColor(R.color.white_text_color));
                maxText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1.0f;

                SeekBar bar = new SeekBar(this);
                bar.setLayoutParams(layoutParams);
                bar.setThumb(getResources().getDrawable(R.drawable.sf_eqa_seekbar_thumb));
                bar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.sf_eqa_seekbar_progress));
                bar.setProgressDrawable(getResources().getDrawable(R.drawable.sf_eqa_seekbar_progress));
                // The bar runs from 0 to the width of the range. For example, -1500..1500 gives a
                // max of 3000.
                bar.setMax(maxLevel - minLevel);
                bar.setProgress(equalizer.getBandLevel(i) - minLevel);

                bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Only a drag by the user is applied. The setProgress calls in loadBands
                        // and onItemSelected therefore do not save the bands again or move the
                        // spinner.
                        if (fromUser) {
                            equalizer.setBandLevel(index,
                                    (short) (minLevel + progress));
                            // The bands are saved before the spinner moves to the custom slot. The
                            // custom selection then reaches loadBands, which reads back the levels
                            // just saved.
                            saveBands();
                            presetSpinner.setSelection(presetNames.length - 1);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

                seekBars.add(bar);
                linearLayout.addView(minText);
                linearLayout.addView(bar);
                linearLayout.addView(maxText);

                bandsContainer.addView(linearLayout);
            }
        }
    }

    // =================Update enable state when equalize on/off================
    public final void updateEnabledState() {
        // EqualizerPrefs holds the on/off state. The spinner, equalizer, bars and switch are all
        // made to match it.
        boolean enabled = EqualizerPrefs.isEnabled(this);
        presetSpinner.setEnabled(enabled);

        if (equalizer != null)
            equalizer.setEnabled(enabled);
        if (seekBars.size() > 0) {
            for (int i = 0; i < seekBars.size(); i++) {
                seekBars.get(i).setEnabled(enabled);
            }
        }
        enableSwitch.setChecked(enabled);
    }

    // ========== register on/off toggle switch Listener for equalize on off===========
    public class EnableToggleListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The new switch state is written to the prefs first, because updateEnabledState reads
            // it from there.
            EqualizerPrefs.setEnabled(EqualizerActivity.this, enableSwitch.isChecked());
            updateEnabledState();
        }
    }

    //=========register click listener on equalize preset list item==============
    public class PresetSelectListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {

            // The chosen position is saved first, so loadPreset restores this choice on the next
            // visit.
            EqualizerPrefs.savePreset(EqualizerActivity.this,
                    String.valueOf(position));

            // Indexes below the last are built-in presets. The last one, for example 5 with 5
            // presets, is the custom slot and reloads the saved levels.
            if (position < presetNames.length - 1) {
                equalizer.usePreset((short) position);
            } else {
                loadBands();
            }

            // Every bar is moved to match the equalizer's levels after the preset is applied. This
            // needs one seek bar for each of the bandCount bands.
            for (short i = 0; i < bandCount; i++) {
                short index = i;
                seekBars.get(i).setProgress(equalizer.getBandLevel(index)
                        - minLevel);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
