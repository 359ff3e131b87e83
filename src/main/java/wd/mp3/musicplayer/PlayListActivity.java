/*
 * Hosts one PlaylistFragment next to a full-screen player panel and a bottom controls bar, and
 * controls playback only by starting MusicService with intent actions. Control goes out through
 * button listeners that send NEXT, PREVIOUS, TOGGLE_PLAYBACK, PLAY, STOP or ACTION_SEEK. It comes
 * back through PlayerReceiver, which handles the service's broadcasts by switching icons, moving
 * the progress ring and calling showSong. showSong alone fills the panel from a TrackObject and
 * stores it in currentTrack, which the seek ring, the source link and the add-to-playlist button
 * then read. The equalizer button and the two option checkboxes first record pendingAction and may
 * call interstitialAd.show() or adManager.b(), leaving the action to the ad callbacks set up in
 * onCreate.
 */
package wd.mp3.musicplayer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.startapp.android.publish.adsCommon.StartAppAd;

import de.hdodenhof.circleimageview.CircleImageView;

import info.abdolahi.CircularMusicProgressBar;
import info.abdolahi.OnCircularSeekBarChangeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import unnamed.ActivityUtils;
import unnamed.AdConfig;
import unnamed.ActionCallback;
import unnamed.Constants;
import unnamed.DisplayUtils;
import unnamed.FormatUtils;
import unnamed.FragmentRefreshListener;
import unnamed.LogUtil;
import unnamed.MusicDataManager;
import unnamed.PlayerHost;
import unnamed.PlaylistFragment;
import unnamed.PlaylistHost;
import unnamed.PlaylistManager;
import unnamed.PlaylistObject;
import unnamed.SettingManager;
import unnamed.StringUtils;
import unnamed.TrackObject;
import unnamed.ob0;
import unnamed.qb0;
import unnamed.vb0;

import wd.mp3.musicplayer.app.Navigator;
import wd.mp3.musicplayer.playerservice.MusicService;

/*
 * xử lý mở dialog nhập tên playlist khi tạo playlist mới
 * Xử lý Click button add to playlist=> chọn 2 tuỳ chọn: new playlist và playlist available
 * dang ky broadcast Receiver
 *
 * */
@SuppressLint({"NewApi", "WrongConstant"})
public class PlayListActivity extends DBFragmentActivity
        implements PlayerHost, PlaylistHost, FragmentRefreshListener {
    // Log tag used by the LogUtil.d calls in the seek listener and in showSong.
    public static final String TAG = PlayListActivity.class.getSimpleName();

    private ArrayList<TrackObject> songs = new ArrayList<>();
    private ImageSize imageSize = new ImageSize(Constants.IMAGE_WIDTH, Constants.IMAGE_HEIGHT);

    /*Album Art*/
    public DisplayImageOptions albumArtOptions;
    // Gets the same user-chosen background file as backgroundImage in onResume; inside playerPanel
    // its touch listener consumes every touch, so taps never reach the views under the panel.
    public ImageView overlayImage;
    public ImageView backgroundImage;
    // Shows the album art and also works as the seek bar: UPDATE_POS broadcasts set it to a 0–100
    // value, and a user drag is turned back into milliseconds and sent as ACTION_SEEK.
    public CircularMusicProgressBar progressRing;
    public ImageView thumbImage;
    // Used only for the artist image in thumbImage, which shows default_art while loading; the
    // album art views use albumArtOptions instead.
    public DisplayImageOptions thumbDisplayOptions;
    public CircleImageView circleAlbumArt;

    public ImageView albumArtImage;

    /*Text*/
    public TextView currentTimeText;
    public TextView totalTimeText;
    public TextView subtitleText;
    public TextView playCountText;
    public TextView titleText;

    /*Buttons*/
    public Button playPauseButton;
    public Button previousButton;
    public Button nextButton;
    // Copy of the play/pause control in the bottom bar; updatePlayButtons always changes this one
    // and playPauseButton together, so the two icons stay in step.
    public Button playToggleButton;
    public Button previousControlButton;
    public Button nextControlButton;
    // Labels of the add-to-playlist dialog that is open; showSongOptions fills it, and picking an
    // item or cancelling sets it back to null.
    public String[] dialogItems;

    public TextView headerText;
    public TextView trackNameText;
    public TextView dateText;

    /*Item Layout*/
    public RelativeLayout playerBar;
    // Bottom-aligned params 60 dp high, given to playerBar when the shown track has a description;
    // defaultBarParams keeps the params the layout gave it, for tracks without one.
    public RelativeLayout.LayoutParams playerBarParams;
    public RelativeLayout.LayoutParams defaultBarParams;
    public RelativeLayout controlsLayout;
    // Bottom-aligned params 70 dp high, built once in initControls.
    public RelativeLayout.LayoutParams controlsBarParams;
    public RelativeLayout playerPanel;

    // Set once in onCreate before the first showSong; showSong subtracts a track's created date
    // from it, so every "time ago" text is measured against activity creation.
    public Date currentDate; /*de tinh thoi gian*/

    // Created and registered by registerPlayerReceiver, unregistered and set to null in onDestroy;
    // the null check there keeps it from being registered twice.
    public PlayerReceiver playerReceiver;/*xu ly broadcast*/

    // Closed and set to null in onDestroy; any exception from close is only printed.
    public MatrixCursor cursor;

    // Last track passed to showSong, null until the first call. The listeners that read its fields
    // check for null first; togglePlayback hands it to MusicDataManager.setCurrentTrack as it is.
    public TrackObject currentTrack;

    // Shown for the 2000 ms wait before an ad decision, and hidden again in every branch of the
    // delayed runnable.
    public RelativeLayout loadingOverlay;
    // Created in every onCreate, but given an ad unit id and the ob0 callback only when
    // AdConfig.adsEnabled is true; its a() result is the second condition the ad-gated clicks
    // test.
    public vb0 adManager;
    // Built with one of two placement ids chosen at random; it is loaded and gets its listener
    // only when ads are enabled.
    public InterstitialAd interstitialAd;
    // Written by the click before any ad check and read only when an ad callback runs, so if
    // several clicks come before a dismissal the last one decides the action.
    public int pendingAction;/*action dang cho sau quang cao: 0 equalizer | 1 option1 | 2 option2*/

    // Checked state is set from SettingManager.isOptionOneEnabled when bound; a click stores the
    // new state either at once or once the ad callback runs.
    public CheckBox option1CheckBox;
    public CheckBox option2CheckBox;

    // Static helpers that take the activity as a parameter; the inner and anonymous listeners call
    // them with PlayListActivity.this to reach its fields and methods.
    public static void hidePlayerFor(PlayListActivity activity, boolean stop) {
        activity.hidePlayer(stop);
    }

    public static CircularMusicProgressBar getProgressRing(PlayListActivity activity) {
        return activity.progressRing;
    }

    public static void requestAd(PlayListActivity activity) {
        activity.requestAdConfig();
    }

    public static int getPendingAction(PlayListActivity activity) {
        return activity.pendingAction;
    }

    public static InterstitialAd getInterstitialAd(PlayListActivity activity) {
        return activity.interstitialAd;
    }

    public static vb0 getAdManager(PlayListActivity activity) {
        return activity.adManager;
    }

    public static CheckBox getOption1Box(PlayListActivity activity) {
        return activity.option1CheckBox;
    }

    public static CheckBox getOption2Box(PlayListActivity activity) {
        return activity.option2CheckBox;
    }

    public static TrackObject getCurrentTrack(PlayListActivity activity) {
        return activity.currentTrack;
    }

    public static TextView getCurrentTimeView(PlayListActivity activity) {
        return activity.currentTimeText;
    }

    // Android toggles a CheckBox before calling its OnClickListener, so isChecked() already holds
    // the new state. With no ad ready the state is stored at once. Otherwise the overlay shows
    // and, after 2000 ms, readiness is checked again, because it can change during the wait. If an
    // ad is shown, the store is left to the interstitial's dismissal listener or the ob0 callback
    // from onCreate, both of which read pendingAction 1.
    public class Option1ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Set before the ready checks so whichever ad callback fires later stores option one
            // and not another pending action.
            pendingAction = 1;

            // Either condition true takes the delayed path; both false store the setting right
            // away with no overlay.
            if (interstitialAd.isAdLoaded() || adManager.a()) {

                /*show progress*/
                loadingOverlay.setVisibility(View.VISIBLE);

                // The Handler uses the looper of the thread running onClick, which is the main
                // thread, so the runnable may touch views.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                            loadingOverlay.setVisibility(View.GONE);
                        } else if (adManager != null && adManager.a()) {
                            adManager.b();
                            loadingOverlay.setVisibility(View.GONE);
                        } else {
                            // Neither ad was ready when the wait ended, so no callback will store
                            // the state: hide the overlay and store it here.
                            loadingOverlay.setVisibility(View.GONE);
                            SettingManager.setOptionOneEnabled(PlayListActivity.this, option1CheckBox.isChecked());
                        }

                    }
                }, 2000);
            } else {
                SettingManager.setOptionOneEnabled(PlayListActivity.this, option1CheckBox.isChecked());
            }

        }
    }

    // Same flow as Option1ClickListener for the second box: pendingAction 2,
    // SettingManager.setOptionTwoEnabled and option2CheckBox instead.
    public class Option2ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Set first so the ad callbacks store option two once the ad is gone.
            pendingAction = 2;

            if (interstitialAd.isAdLoaded() || adManager.a()) { /*show progress*/
                loadingOverlay.setVisibility(View.VISIBLE);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                            loadingOverlay.setVisibility(View.GONE);
                        } else if (adManager != null && adManager.a()) {
                            adManager.b();
                            loadingOverlay.setVisibility(View.GONE);
                        } else {
                            loadingOverlay.setVisibility(View.GONE);
                            // No ad was ready after the wait, so the new checkbox state is stored
                            // directly.
                            SettingManager.setOptionTwoEnabled(PlayListActivity.this, option2CheckBox.isChecked());
                        }

                    }
                }, 2000);
            } else {
                SettingManager.setOptionTwoEnabled(PlayListActivity.this, option2CheckBox.isChecked());
            }

        }
    }

    /*cap nhat danh sach sau khi playlist thay doi*/
    public class RefreshListener implements ActionCallback {
        /**
         * Passed to PlaylistManager.addTrackToPlaylist by both branches of showSongOptions, so the
         * fragment's list reloads once the track has been added.
         */
        @Override
        public void onCompleted() {
            notifyFragment();
        }
    }

    // Does nothing when the first fragment is absent or is not a PlaylistFragment.
    public void notifyFragment() {
        PlaylistFragment fragment = findPlayerFragment();
        if (fragment != null) {
            fragment.refreshData();
        }
    }

    // Reads fragmentList from the base activity instead of asking the FragmentManager, so only
    // what that list holds can be found.
    public final PlaylistFragment findPlayerFragment() {
        ArrayList<Fragment> fragments = fragmentList;
        if (fragments != null && fragments.size() > 0) {
            // The activity adds one fragment, so the first entry of fragmentList is checked; the
            // method returns it only when it is a PlaylistFragment, and null when the list is empty.
            Fragment fragment = fragmentList.get(0);
            if (fragment instanceof PlaylistFragment) {
                return (PlaylistFragment) fragment;
            }
        }
        return null;
    }

    // Order matters: ad objects first, because initViews installs listeners that read them; then
    // the fragment and image loader; then views and controls; then currentDate and the receiver;
    // and only then showSong for the incoming intent.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);

        /*Turn on Full*/
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Bound before the ad setup and the listeners, which show and hide it around the 2000 ms
        // wait.
        loadingOverlay = (RelativeLayout) findViewById(R.id.loading_overlay);
        // Two placement ids go into a list and Random.nextInt(2) returns 0 or 1, so each creation
        // picks one of them with even odds.
        List<String> placementIds = new ArrayList<String>();
        placementIds.add(AdConfig.interstitialAdId1);
        placementIds.add(AdConfig.interstitialAdId2);
        int placementIndex = new Random().nextInt(placementIds.size());
        String placementId = placementIds.get(placementIndex);
        // Created whatever AdConfig.adsEnabled says, so the click listeners always have an
        // instance to call isAdLoaded() on.
        interstitialAd = new InterstitialAd(this, placementId);

        // loadAd is called before the listener is attached, and setAdListener sits in a try whose
        // exceptions are dropped, in which case a dismissal runs no pending action.
        if(AdConfig.adsEnabled){
            interstitialAd.loadAd();
            try{
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    /*thuc hien action dang cho*/
                    @Override
                    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                        // Runs whatever action was waiting for the ad: 0 opens the equalizer, 1
                        // and 2 store the matching checkbox state. Afterwards loadAd() is called on the
                        // interstitial again, the same call made before this listener was
                        // attached.
                        if (getPendingAction(PlayListActivity.this) == 0) {
                            ActivityUtils.startActivityWithAnimation(PlayListActivity.this, R.anim.in_slide_left, R.anim.out_slide_right,
                                    false, new Intent(PlayListActivity.this, EqualizerActivity.class));
                        } else if (getPendingAction(PlayListActivity.this) == 1) {
                            SettingManager.setOptionOneEnabled(PlayListActivity.this, getOption1Box(PlayListActivity.this).isChecked());
                        } else if (getPendingAction(PlayListActivity.this) == 2) {
                            SettingManager.setOptionTwoEnabled(PlayListActivity.this, getOption2Box(PlayListActivity.this).isChecked());
                        }
                        getInterstitialAd(PlayListActivity.this).loadAd();
                    }

                    @Override
                    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                    }

                    @Override
                    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {
                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {
                    }
                });
            }catch (Exception e) {
            }
        }
        // Always created; the block below gives it an ad unit, a callback and a request only when
        // ads are enabled, with any exception dropped.
        adManager = new vb0(this);
        if(AdConfig.adsEnabled){
            try{
                // Same even random choice as for the interstitial, here between the gInterstitial
                // pair, passed to adManager.a(String).
                List<String> adUnitIds = new ArrayList<String>();
                adUnitIds.add(AdConfig.gInterstitialAdId1);
                adUnitIds.add(AdConfig.gInterstitialAdId2);
                int adUnitIndex = new Random().nextInt(adUnitIds.size());
                String adUnitId = adUnitIds.get(adUnitIndex);
                adManager.a(adUnitId);
                // The ob0 callback a() follows the interstitial dismissal logic: it runs the
                // action named by pendingAction and then calls requestAdConfig where the other
                // listener calls loadAd.
                adManager.a(new ob0() {

                    @Override
                    public void a() {
                        if (getPendingAction(PlayListActivity.this) == 0) {
                            ActivityUtils.startActivityWithAnimation(PlayListActivity.this, R.anim.in_slide_left, R.anim.out_slide_right,
                                    false, new Intent(PlayListActivity.this, EqualizerActivity.class));
                        } else if (getPendingAction(PlayListActivity.this) == 1) {
                            SettingManager.setOptionOneEnabled(PlayListActivity.this, getOption1Box(PlayListActivity.this).isChecked());
                        } else if (getPendingAction(PlayListActivity.this) == 2) {
                            SettingManager.setOptionTwoEnabled(PlayListActivity.this, getOption2Box(PlayListActivity.this).isChecked());
                        }
                        requestAd(PlayListActivity.this);
                    }

                    @Override
                    public void d() {
                    }
                });
                // Needs adManager assigned above; it is called again from the ob0 callback after
                // each pending action.
                requestAdConfig();
            }catch (Exception e) {
            }
        }

        // Recorded on every creation of this activity.
        SettingManager.setHomeOpened(this, true);

        // The only fragment this activity adds; findPlayerFragment expects it as the first entry
        // of fragmentList.
        PlaylistFragment fragment = new PlaylistFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame, fragment);
        // commit schedules the transaction, so the fragment is attached after onCreate returns,
        // not during this call.
        transaction.commit();

        /*cau hinh image loader*/
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Sizes in the memory and disk caches are limited to Constants.IMAGE_WIDTH by
        // IMAGE_HEIGHT; three loader threads, one cached size per image, MD5-named disk files, a
        // disk cache of 50 * 1024 * 1024 = 52,428,800 bytes and FIFO task order.
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(this);
        configBuilder.memoryCacheExtraOptions(Constants.IMAGE_WIDTH, Constants.IMAGE_HEIGHT);
        configBuilder.diskCacheExtraOptions(Constants.IMAGE_WIDTH, Constants.IMAGE_HEIGHT, null);
        configBuilder.threadPoolSize(3);
        configBuilder.denyCacheImageMultipleSizesInMemory();
        configBuilder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        configBuilder.diskCacheSize(50 * 1024 * 1024);
        configBuilder.imageDownloader(new BaseImageDownloader(this));
        configBuilder.tasksProcessingOrder(QueueProcessingType.FIFO);
        configBuilder.writeDebugLogs();
        // The configuration is applied once here, before showSong first loads images through
        // ImageLoader.getInstance().
        imageLoader.init(configBuilder.build());

        /*thiet lap hien thi cho anh album (default)*/
        DisplayImageOptions.Builder albumArtBuilder = new DisplayImageOptions.Builder();
        // Album art options: default_art_light while loading, views not cleared before a load,
        // caching in memory and on disk, EXIF orientation honoured.
        albumArtBuilder.showImageOnLoading(R.drawable.default_art_light);
        albumArtBuilder.resetViewBeforeLoading(false);
        albumArtBuilder.cacheInMemory(true);
        albumArtBuilder.cacheOnDisk(true);
        albumArtBuilder.considerExifParams(true);
        albumArtOptions = albumArtBuilder.build();

        // Same settings as albumArtOptions except the loading image, default_art.
        DisplayImageOptions.Builder thumbBuilder = new DisplayImageOptions.Builder();
        thumbBuilder.showImageOnLoading(R.drawable.default_art);
        thumbBuilder.resetViewBeforeLoading(false);
        thumbBuilder.cacheInMemory(true);
        thumbBuilder.cacheOnDisk(true);
        thumbBuilder.considerExifParams(true);
        thumbDisplayOptions = thumbBuilder.build();

        // Bound ahead of initViews because onResume loads the user background into it and
        // overlayImage.
        backgroundImage = (ImageView) findViewById(R.id.backgroundImage);

        // Binds the panel views and installs listeners that use interstitialAd, adManager and
        // loadingOverlay, all assigned above.
        initViews();/*ánh xạ*/

        // Binds the bottom bar; showSong changes controlsLayout, subtitleText and albumArtImage,
        // so this must run before the first showSong.
        initControls();/*ánh xạ*/

        // currentDate has to be set before showSong runs below, because the "time ago" text
        // subtracts from it. The date is fixed when the activity is created, so later tracks are
        // measured against that moment, not the current time.
        currentDate = new Date();

        // Registered in onCreate and unregistered in onDestroy, so service broadcasts keep
        // updating the views while the activity is stopped.
        registerPlayerReceiver(); /*dang ki broadcast*/

        // A missing "songId" extra gives -1, and the > 0 test also rejects 0, so only a positive
        // id shows the player.
        Intent intent = getIntent();
        if (intent != null) {
            long songId = intent.getLongExtra("songId", -1);
            // The id only decides whether anything is shown. The track displayed is the one
            // MusicDataManager holds, not one looked up by this id.
            if (songId > 0) {
                TrackObject track = MusicDataManager.getInstance().getCurrentTrack();
                if (track != null) {
                    // This passes MusicDataManager's own current track, so inside showSong the ids
                    // match and playback is only started when there is no media player.
                    showSong(track, true, true);
                }
            }
        }

        handleIntent(getIntent());
    }


    // Undoes what onCreate set up: the receiver is unregistered and cleared, then the cursor is
    // closed.
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (playerReceiver != null) {
            unregisterReceiver(playerReceiver);
            playerReceiver = null;
        }

        /*dong con tro su dung cur*/
        try {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Back first hides the player panel when it is visible and consumes the key. Otherwise
    // StartActivity is started with FLAG_ACTIVITY_CLEAR_TOP and the key still goes on to the
    // superclass's Back handling. Other keys go straight to the superclass.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean isClose = closePlayerIfVisible();

            if (isClose) {
                return isClose;
            } else {
                /*quay tro ve man hinh home*/
                Intent intent = new Intent(this, StartActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    // A new intent reaching a running instance goes through the same handleIntent call used at the
    // end of onCreate.
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    // Runs on each return to the foreground, so a background picked elsewhere shows up without
    // recreating the activity.
    @Override
    public void onResume() {
        super.onResume();

        // Navigator.preferences must exist before the background path is read; init is called only
        // when it is still null.
        if (Navigator.preferences == null) {
            Navigator.init(PlayListActivity.this);
        }

        /*anh nen do nguoi dung chon*/
        String pathBg = Navigator.preferences.getString(Navigator.backgroundPathKey, "");
        // An empty path leaves whatever images the two views already have. Otherwise the same file
        // is loaded separately into backgroundImage and overlayImage, with bg_five shown until
        // each finishes.
        if (!pathBg.equals("")) {
            Log.e("main_bg...", pathBg + "...");

            RequestCreator backgroundRequest = Picasso.with(this).load(Uri.fromFile(new File(pathBg)));
            backgroundRequest.placeholder(R.drawable.bg_five);
            backgroundRequest.into(backgroundImage);

            RequestCreator overlayRequest
                    = Picasso.with(this).load(Uri.fromFile(new File(pathBg)));
            overlayRequest.placeholder(R.drawable.bg_five);
            overlayRequest.into(overlayImage);
        }

    }

    /*Xu ly khi chay onkeydown bao gio goi ham nay*/
    public boolean closePlayerIfVisible() {
        if (playerPanel.getVisibility() == View.VISIBLE) {
            hidePlayer(false);
            return true;
        }

        return false;
    }

    /**
     * Asks the service to play the next song
     * goi cho toi service nhan action
     */
    public void playNextSong() {
        // Each control action is the package name plus a suffix, the same prefix scheme
        // PlayerReceiver uses for the broadcasts it accepts.
        Navigator.getInstance().trackEvent("Player", "Next Song", "Next song");
        Intent intent = new Intent(this, MusicService.class);
        intent.setAction(this.getPackageName()
                + ".action.NEXT");
        startService(intent);
    }

    /**
     * Toggles the playback, is used when button play clicked on
     */
    public final void togglePlayback() {
        // TOGGLE_PLAYBACK is sent only when MusicDataManager accepts currentTrack. This needs a track
        // shown earlier through showSong.
        if (MusicDataManager.getInstance().setCurrentTrack(currentTrack)) {
            Intent intent = new Intent(this, MusicService.class);
            intent.setAction(this.getPackageName()
                    + ".action.TOGGLE_PLAYBACK");
            startService(intent);
        }
    }

    /**
     * Asks the service to play the previous song
     */
    public void playPreviousSong() {
        Navigator.getInstance().trackEvent("Player", "Previous Song", "Previous song");
        Intent intent = new Intent(this, MusicService.class);
        intent.setAction(this.getPackageName()
                + ".action.PREVIOUS");
        startService(intent);
    }


    // Accepts only broadcasts whose action is package + ".action.ACTION_BROADCAST_PLAYER", then
    // branches on the "action" string extra. Every block compares that one string, so at most one
    // block acts per broadcast. Any exception in handling is printed and dropped, which keeps the
    // receiver alive.
    public class PlayerReceiver extends BroadcastReceiver {

        /**
         * dang ky thuc hien
         *
         * @see PlayListActivity#registerPlayerReceiver()
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            // A null intent, an empty action or an empty "action" extra ends handling with no
            // change to the views.
            if (intent == null)
                return;

            try {
                String action = intent.getAction();
                if (StringUtils.isEmpty(action))
                    return;

                String packageName = getPackageName();

                // Checked again here, although the filter in registerPlayerReceiver registers only
                // this action.
                if (!action.equals(packageName + ".action.ACTION_BROADCAST_PLAYER"))
                    return;

                String type = intent.getStringExtra("action");

                if (StringUtils.isEmpty(type))
                    return;

                {// next song
                    if (type.equals(packageName + ".action.NEXT")) {
                        // NEXT switches both play buttons to the play icon until a later PLAY
                        // broadcast sets the pause icon.
                        updatePlayButtons(false);
                    }
                }
                {/*hien progress*/
                    if (type.equals(packageName + ".action.LOADING")) {
                        showLoading();
                    }
                }
                {/*tat progress*/
                    // The suffix is matched exactly as written, so the sender must use the same
                    // spelling.
                    if (type.equals(packageName + ".action.DIMISS_LOADING")) {
                        dismissLoading();
                    }
                }
                {// pause
                    if (type.equals(packageName
                            + ".action.PAUSE")
                            || type.equals(packageName + ".action.STOP")) {
                        updatePlayButtons(false);

                        Navigator.getInstance().trackEvent("Player", "Pause", "Paused a song");
                        // This is the "clicks" counter for pause and stop. Once it has reached
                        // Navigator.maxClicks it is reset to 0 and the broadcast handling ends
                        // here without counting. Otherwise it goes up by one. For example, with a
                        // limit of 3 the stored values run 1, 2, 3, 0, 1.
                        if (getIntSetting("clicks") >= Navigator.maxClicks) {
                            putIntSetting("clicks", 0);
                            return;
                        }

                        putIntSetting("clicks", getIntSetting("clicks") +1);
                    }

                }
                {// play
                    if (type.equals(packageName
                            + ".action.PLAY")) {

                        /*cap nhat noi dung*/
                        updatePlayButtons(true);

                        Navigator.getInstance().trackEvent("Player", "Play", "Played a song");
                        // Same wrap-around "clicks" counter as for pause, but with no return here,
                        // so the track below is still shown. With a limit of 3, a stored 3 becomes
                        // 0 and handling goes on.
                        if (getIntSetting("clicks") >= Navigator.maxClicks) {
                            putIntSetting("clicks", 0);
                        } else {
                            putIntSetting("clicks", getIntSetting("clicks") +1);
                        }

                        /*gan track*/
                        TrackObject track = MusicDataManager.getInstance().getCurrentTrack();

                        if (track != null) {
                            showSong(track, playerPanel.getVisibility() == View.VISIBLE,
                                    false);
                        }
                    }
                }
                {// update possition
                    if (type.equals(packageName
                            + ".action.UPDATE_POS")) {

                        // "pos" is in milliseconds. A missing extra gives -1 and, like 0, is
                        // skipped by the > 0 test. Example: pos 125000 with a 250000 ms track
                        // gives 125 s, so "02:05", and a ring value of 125000 / 250000 * 100 = 50.
                        int currentPosition = intent.getIntExtra("pos", -1);
                        if (currentPosition > 0 && getCurrentTrack(PlayListActivity.this) != null) {
                            long currentTime = currentPosition / 1000;
                            String minutes = String.valueOf((int) (currentTime / 60));
                            String seconds = String.valueOf((int) (currentTime % 60));

                            // Zero-pads single digits only, so 5 becomes "05" while 100 minutes
                            // stays "100".
                            String min = minutes.length() < 2 ? "0" + minutes : minutes;
                            String sec = seconds.length() < 2 ? "0" + seconds : seconds;

                            getCurrentTimeView(PlayListActivity.this).setText(min + ":" + sec);
                            getProgressRing(PlayListActivity.this).setValue((int) ((float) currentPosition / getCurrentTrack(PlayListActivity.this).getDuration() * 100F));
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // Safe to call more than once while the field is non-null; a new receiver is made only after
    // onDestroy has cleared it.
    public void registerPlayerReceiver() {
        if (playerReceiver == null) {
            playerReceiver = new PlayerReceiver();
            IntentFilter filter = new IntentFilter();
            /*
             * broadcast receiver cho cac action cua player
             * see onReceive
			 */
            filter.addAction(getPackageName()
                    + ".action.ACTION_BROADCAST_PLAYER");
            registerReceiver(playerReceiver, filter);
        }
    }

    // Builds a qb0 through the builder qb0.a, calling b(String) and then a(), and passes it to
    // adManager.a(qb0). It is called at the end of the ad setup in onCreate and again from the ob0
    // callback after a pending action.
    public final void requestAdConfig() {

        qb0.a adRequestBuilder = new qb0.a();
        adRequestBuilder.b("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");

        qb0 adRequest = adRequestBuilder.a();
        adManager.a(adRequest);
    }
    /**
     * Initialize the views including the sliding panels and the buttons
     */
    public final void initViews() {
        // playerPanel must be bound first, because the overlay touch listener below is looked up
        // inside it.
        playerPanel = (RelativeLayout) findViewById(R.id.player_panel);
        overlayImage = (ImageView) findViewById(R.id.overlayImage);
        progressRing = (CircularMusicProgressBar) findViewById(R.id.progRing);

        // Only changes marked fromUser become seeks, so setValue calls made by UPDATE_POS handling
        // do not send ACTION_SEEK. Example: a drag to 40 on a 200000 ms track gives 40 * 200000 /
        // 100 = 80000 ms.
        progressRing.setOnCircularBarChangeListener(new OnCircularSeekBarChangeListener() {
            @Override
            /*thay doi vi tri tren progress ring (cuon tron)*/
            public void onProgressChanged(CircularMusicProgressBar circularBar, int progress, boolean fromUser) {
                if (fromUser && getCurrentTrack(PlayListActivity.this) != null) {
                    int currentPosition = (int)(progress * getCurrentTrack(PlayListActivity.this).getDuration() / 100F);
                    LogUtil.d(TAG, "=================>currentPos=" + currentPosition);
                    seekToPosition(PlayListActivity.this, currentPosition);
                }
            }

            @Override
            public void onClick(CircularMusicProgressBar circularBar) {
            }

            @Override
            public void onLongPress(CircularMusicProgressBar circularBar) {
            }
        });

        /*mở các ô tuỳ chọn*/
        option1CheckBox = (CheckBox)findViewById(R.id.checkbox_show_ap2);
        option1CheckBox.setOnClickListener(new Option1ClickListener());
        // The listener is set before setChecked, but setChecked does not fire an OnClickListener,
        // so restoring the saved state stores nothing.
        option1CheckBox.setChecked(SettingManager.isOptionOneEnabled(this));

        option2CheckBox = (CheckBox)findViewById(R.id.checkbox_show_dt2);
        option2CheckBox.setOnClickListener(new Option2ClickListener());
        option2CheckBox.setChecked(SettingManager.isOptionTwoEnabled(this));

        // Returning true from onTouch consumes every event on the overlay image.
        playerPanel.findViewById(R.id.overlayImage)
                .setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // consume the touch so it does not reach the views below
                        return true;
                    }
                });

        /*them bai hat hien tai vao playlist*/
        findViewById(R.id.overlay_play_pause_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button with id overlay_play_pause_button opens showSongOptions for the shown
                // track, and does nothing before a track has been shown.
                if (getCurrentTrack(PlayListActivity.this) != null) {
                    showSongOptions(getCurrentTrack(PlayListActivity.this));
                }
            }
        });

        playerBar = (RelativeLayout) findViewById(R.id.playerBar);
        // Taken before any replacement so showSong can restore the layout's own params for tracks
        // without a description.
        defaultBarParams = (RelativeLayout.LayoutParams) playerBar.getLayoutParams();
        // Height of 60 dp turned into pixels by DisplayUtils.dpToPx, bottom-aligned in the parent.
        playerBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) DisplayUtils
                .dpToPx(this, 60));
        playerBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        headerText = (TextView) findViewById(R.id.trackHeader);
        headerText.setTypeface(linkTypeface);

        // Opens ShowUrlActivity with the track's link under "url" and its title under
        // "KEY_HEADER"; ignored while no track is shown.
        headerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentTrack(PlayListActivity.this) != null) {
                    Intent intent = new Intent(PlayListActivity.this,
                            ShowUrlActivity.class);
                    intent.putExtra("url", getCurrentTrack(PlayListActivity.this).getLinkUrl());
                    intent.putExtra("KEY_HEADER", getCurrentTrack(PlayListActivity.this).getTitle());
                    startActivity(intent);
                }
            }
        });

        trackNameText = (TextView) findViewById(R.id.track);
        trackNameText.setTypeface(titleTypeface);

        dateText = (TextView) findViewById(R.id.trackRelease);
        dateText.setTypeface(normalTypeface);

        thumbImage = (ImageView) findViewById(R.id.thumbImg);
        circleAlbumArt = (CircleImageView) findViewById(R.id.cBackground);

        currentTimeText = (TextView) findViewById(R.id.currentTimeText);
        currentTimeText.setTypeface(normalTypeface);  /*thoi gian phat*/

        totalTimeText = (TextView) findViewById(R.id.totalTimeText);
        totalTimeText.setTypeface(normalTypeface);   /*thoi gian tong*/

        /*Title Ten bai nhac*/
        titleText = (TextView) findViewById(R.id.songTitle);
        titleText.setTypeface(titleTypeface);

        playCountText = (TextView) findViewById(R.id.songCount);
        playCountText.setTypeface(normalTypeface);

        /*Button Play_Pause*/
        playPauseButton = (Button) findViewById(R.id.button_play_pause);
        previousButton = (Button) findViewById(R.id.button_previous);
        nextButton = (Button) findViewById(R.id.button_next);

        Button eqButton = (Button) findViewById(R.id.equalizerButton);
        // pendingAction 0, then the same ad-gated flow as the checkboxes. If no ad is ready at
        // click time the equalizer opens at once. If neither is ready when the 2000 ms wait ends,
        // it opens, followed by StartAppAd.showAd when AdConfig.startAppId is not empty. If an ad
        // is shown, an ad callback opens it.
        eqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = 0;
                if (interstitialAd.isAdLoaded() || adManager.a()){/*show progress*/
                    loadingOverlay.setVisibility(View.VISIBLE);

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                                loadingOverlay.setVisibility(View.GONE);
                            } else if (adManager != null && adManager.a()) {
                                adManager.b();
                                loadingOverlay.setVisibility(View.GONE);
                            } else {
                                loadingOverlay.setVisibility(View.GONE);
                                ActivityUtils.startActivityWithAnimation(PlayListActivity.this, R.anim.in_slide_left, R.anim.out_slide_right,
                                        false, new Intent(PlayListActivity.this, EqualizerActivity.class));
                                if (!AdConfig.startAppId.equalsIgnoreCase("")) {
                                    StartAppAd.showAd(PlayListActivity.this);
                                }
                            }
                        }
                    }, 2000);
                } else {
                    ActivityUtils.startActivityWithAnimation(PlayListActivity.this, R.anim.in_slide_left, R.anim.out_slide_right,
                            false, new Intent(PlayListActivity.this, EqualizerActivity.class));
                }
            }
        });

        // Each button gets its own listener instance, and initControls wires the bottom bar's
        // copies to the same actions.
        nextButton.setOnClickListener(new NextClickListener());
        previousButton.setOnClickListener(new PreviousClickListener());
        playPauseButton.setOnClickListener(new PlayPauseClickListener());
    }

    /**
     * Initialize the player controllers including the player panel and the main player controllers
     */
    public final void initControls() {

        // Binds the bottom bar whose previous, play and next buttons mirror the panel's buttons.
        controlsLayout = (RelativeLayout) findViewById(R.id.controls_layout);
        previousControlButton = (Button) findViewById(R.id.button_controls_previous);
        playToggleButton = (Button) findViewById(R.id.button_controls_play);
        nextControlButton = (Button) findViewById(R.id.button_controls_next);

        Button closeControls = (Button) findViewById(R.id.button_controls_close);
        // The close button stops the music through hidePlayer(true), while tapping anywhere else
        // on the bar opens the full panel.
        closeControls.setOnClickListener(new ClosePlayerListener());
        controlsLayout.setOnClickListener(new ShowPlayerClickListener());
        previousControlButton.setOnClickListener(new PreviousClickListener());
        playToggleButton.setOnClickListener(new PlayPauseClickListener());
        nextControlButton.setOnClickListener(new NextClickListener());

        subtitleText = (TextView) findViewById(R.id.controls_subtitle);

        albumArtImage = (ImageView) findViewById(R.id.album_art);

        controlsBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) DisplayUtils.dpToPx(this, 70));
        controlsBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    /*click play pause*/
    public class PlayPauseClickListener implements View.OnClickListener {
        public void onClick(View view) {
            togglePlay(PlayListActivity.this);
        }
    }

    // Static bridge so the play/pause listener reaches togglePlayback through the activity
    // parameter.
    public static void togglePlay(PlayListActivity activity) {
        activity.togglePlayback();
    }

    /*click next*/
    public class NextClickListener implements View.OnClickListener {
        public void onClick(View view) {
            playNextSong();
        }
    }

    /*click previous*/
    public class PreviousClickListener implements View.OnClickListener {
        public void onClick(View view) {
            playPreviousSong();
        }
    }

    /*click close player*/
    public class ClosePlayerListener implements View.OnClickListener {
        public void onClick(View view) {
            hidePlayerFor(PlayListActivity.this, true);
        }
    }

    /*hien thi player*/
    public class ShowPlayerClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // Only makes the panel visible; the track data it shows comes from the last showSong
            // call.
            if (playerPanel.getVisibility() != View.VISIBLE) {
                playerPanel.setVisibility(View.VISIBLE);
            }
        }
    }

    /*tua bai*/
    public final void seekTo(int msec) {
        // msec is an absolute position in milliseconds, sent as the "pos" extra with ACTION_SEEK.
        Intent intent = new Intent(this, MusicService.class);
        intent.setAction(getPackageName()
                + ".action.ACTION_SEEK");
        intent.putExtra("pos", msec);
        startService(intent);
    }

    public static void seekToPosition(PlayListActivity activity, int currentPosition) {
        activity.seekTo(currentPosition);
    }

    public static void updatePlayButtonsFor(PlayListActivity activity, boolean isPlaying) {
        activity.updatePlayButtons(isPlaying);
    }

    // true shows the pause icon and false the play icon, on both the panel button and the bar
    // button.
    public final void updatePlayButtons(boolean isPlaying) {
        playPauseButton.setBackgroundResource(isPlaying ? R.drawable.ic_pause : R.drawable.ic_play);
        playToggleButton.setBackgroundResource(isPlaying ? R.drawable.ic_pause : R.drawable.ic_play);
    }

    /**
     * Shows the player panel with the data of the given track.
     *
     * @param track the track to show
     */
    public void showSong(TrackObject track, boolean showPanel, boolean isAutoPlay) {

        // Stored first so the seek ring, the source link and the add-to-playlist button use the
        // new track from here on.
        currentTrack = track;

        /*hien thi player*/
        playerPanel.setVisibility(showPanel ? View.VISIBLE : View.GONE);

        // One tracking event per call, "Enter" when the panel is shown and "Exit" when it is
        // hidden.
        if(showPanel) {
            Navigator.getInstance().trackEvent("Player", "Enter", "Enter in to player screen");
        }else {
            Navigator.getInstance().trackEvent("Player", "Exit", "Exit back to Home Screen");
        }

        /*Xuat hien*/
        if (controlsLayout.getVisibility() != View.VISIBLE) {
            // The bottom bar becomes visible for any shown track, even when the full panel stays
            // hidden.
            controlsLayout.setVisibility(View.VISIBLE);
        }

        // trackNameText gets the artist; the title goes to titleText and subtitleText below.
        trackNameText.setText(track.getArtist());

        /*Tinh toan lai thoi gian*/
        Date releaseDate = track.getCreatedDate();
        // With no created date the previous "time ago" text stays. Example: a track created 90000
        // ms before currentDate passes 90 seconds to getTimeAgo.
        if (releaseDate != null) {
            long interval = currentDate.getTime() - releaseDate.getTime();
            dateText.setText(FormatUtils.getTimeAgo(this, interval / 1000L /*get second*/));
        }

        /*set than cac hinh anh*/
        String albumArtUrl = track.getArtworkUrl();

        // An empty artwork URL, or the literal text "null", falls back to the artist image URL.
        if (StringUtils.isEmpty(albumArtUrl) || albumArtUrl.equals("null")) {
            albumArtUrl = track.getArtistImageUrl();
        }

        // Only URLs starting with "http", which includes "https", go through the image loader.
        // Every "large" in them becomes "crop", so ".../x-large.jpg" loads as ".../x-crop.jpg".
        // Otherwise the artwork Uri is used, and with no Uri fixed default drawables are set.
        if (!StringUtils.isEmpty(albumArtUrl)
                && albumArtUrl.startsWith("http")) {
            albumArtUrl = albumArtUrl.replace("large", "crop");

            ImageLoader.getInstance().displayImage(albumArtUrl, circleAlbumArt, albumArtOptions);
            ImageLoader.getInstance().displayImage(albumArtUrl, progressRing, albumArtOptions);
            ImageLoader.getInstance().displayImage(albumArtUrl, albumArtImage, albumArtOptions);
        } else {
            /*su dung Uri*/
            Uri uri = track.getArtworkUri();
            if (null != uri) {
                String albumArtUrl1 = uri.toString();
                ImageLoader.getInstance().displayImage(albumArtUrl1, circleAlbumArt, albumArtOptions);
                ImageLoader.getInstance().displayImage(albumArtUrl1, progressRing, albumArtOptions);
                ImageLoader.getInstance().displayImage(albumArtUrl1, albumArtImage, albumArtOptions);
            } else {
                circleAlbumArt.setImageResource(R.drawable.default_album_art);
                progressRing.setImageResource(R.drawable.default_album_art);
                albumArtImage.setImageResource(R.drawable.default_album_art_mini);
            }
        }

        /*set than album art*/
        if (!StringUtils.isEmpty(track.getArtistImageUrl())
                && track.getArtistImageUrl().startsWith("http")) {
            // The thumbnail uses the artist image on its own, whatever source the album art used
            // above; anything but an http URL shows default_art.
            ImageLoader.getInstance()
                    .displayImage(track.getArtistImageUrl(), thumbImage, thumbDisplayOptions);
        } else {
            thumbImage.setImageResource(R.drawable.default_art);
        }

        // With no link the header is cleared; otherwise the link is put into the text_source
        // string.
        if (StringUtils.isEmpty(track.getLinkUrl())) {
            headerText.setText("");
        } else {
            headerText.setText(
                    String.format(
                            getString(R.string.text_source),
                            track.getLinkUrl()
                    )
            );
        }

        if (track.getPlaybackCount() > 0) {
            findViewById(R.id.textViewNumerals).setVisibility(View.GONE);
            // textViewNumerals is hidden in both branches. playCountText is only set when the play
            // count is above 0; otherwise it keeps its earlier text.
            playCountText.setText(FormatUtils.formatNumber(track.getPlaybackCount(), ","));
        } else {
            findViewById(R.id.textViewNumerals).setVisibility(View.GONE);
        }

        /*text bai nhac*/
        titleText.setText(track.getTitle());
        subtitleText.setText(track.getTitle());
        // Reset to zero until the next UPDATE_POS broadcast gives a position.
        currentTimeText.setText("00:00");

        /*thoi gian bai hat*/
        long duration = track.getDuration() / 1000;
        // Duration is in milliseconds. Example: 245000 gives 245 s, so 4 minutes and 5 seconds,
        // shown as "04:05". Minutes are not capped at 99, so 6000 s shows "100:00".
        String minutes = String.valueOf((int) (duration / 60));
        String seconds = String.valueOf((int) (duration % 60));

        String min = minutes.length() < 2 ? "0" + minutes : minutes;
        String sec = seconds.length() < 2 ? "0" + seconds : seconds;
        totalTimeText.setText(min + ":" + sec);

        // Switches playerBar between the layout's own params and the 60 dp bottom-aligned ones,
        // depending on whether a description exists.
        if (StringUtils.isEmpty(track.getDescription())) {
            playerBar.setLayoutParams(defaultBarParams);
        } else {
            playerBar.setLayoutParams(playerBarParams);
        }

        LogUtil.d(TAG, "=======================>isAutoPlay=" + isAutoPlay);

        // With isAutoPlay false nothing below runs: the buttons and playback stay as they are.
        if (isAutoPlay) {
            /*kiem tra xem bai hien tai co phai la bai dang play ko ?*/
            boolean isPlayingTrack = false;
            TrackObject playingTrack = MusicDataManager.getInstance().getCurrentTrack();
            if(playingTrack != null ){
                // Tracks are compared by id, so a different TrackObject with the same id counts as
                // the playing track.
                isPlayingTrack = playingTrack.getId() == track.getId();
            }

            LogUtil.d(TAG, "=======================>isPlayingTrack=" + isPlayingTrack);

            if (isPlayingTrack) {
                // Same track and a media player present: only the icons are synced to isPlaying().
                // Same track but no player: the play icon is shown and PLAY is sent. Another
                // track: it becomes MusicDataManager's current track and PLAY is sent.
                MediaPlayer mediaPlayer = MusicDataManager.getInstance().getMediaPlayer();
                if(mediaPlayer != null){ /*ko phai luc nao cung co music player*/
                    boolean isPlaying = mediaPlayer.isPlaying();
                    updatePlayButtons(isPlaying);
                }else{
                    /*Update UI*/
                    updatePlayButtons(false);
                    /*play*/
                    if (MusicDataManager.getInstance().setCurrentTrack(track)) {
                        Intent intent = new Intent(PlayListActivity.this, MusicService.class);
                        intent.setAction(PlayListActivity.this.getPackageName()
                                + ".action.PLAY");
                        startService(intent);
                    }
                }
            }else{
                /*play*/
                if (MusicDataManager.getInstance().setCurrentTrack(track)) {
                    Intent intent = new Intent(PlayListActivity.this, MusicService.class);
                    intent.setAction(PlayListActivity.this.getPackageName()
                            + ".action.PLAY");
                    startService(intent);
                }
            }
        }
    }

    /**
     * Hides the player panel
     *
     * @param stopMusic If true then stop the music.
     */
    public final void hidePlayer(boolean stopMusic) {

        // true also stops the music, shows the play icon and hides the bottom bar; false only
        // hides the full panel, so playback and the bar stay.
        if (stopMusic) {
            playPauseButton.setVisibility(View.VISIBLE);
            playPauseButton.setBackgroundResource(R.drawable.ic_play);
            controlsLayout.setVisibility(View.GONE);
            Intent intent = new Intent(this, MusicService.class);
            intent.setAction(this.getPackageName()
                    + ".action.STOP");
            startService(intent);
        }

        playerPanel.setVisibility(View.GONE);

        // Every hide, with or without stopping, resets the "clicks" counter used by PlayerReceiver
        // to 0.
        putIntSetting("clicks", 0);
    }

    // Save-button handler of the playlist name dialog; the same class renames an existing playlist
    // or creates a new one, depending on the editing flag given to it.
    private class PlaylistNameDialogClickListener implements
            DialogInterface.OnClickListener {

        EditText input;
        boolean editing;
        PlaylistObject playlist;
        ActionCallback callback;

        public PlaylistNameDialogClickListener(boolean isEdit,
                                               EditText editText, PlaylistObject playlist,
                                               ActionCallback callback) {
            this.editing = isEdit;
            this.input = editText;
            this.playlist = playlist;
            this.callback = callback;
        }

        public void onClick(DialogInterface dialog, int whichButton) {

            String value = input.getText().toString();

            // An empty name shows a toast and nothing is created, renamed or called back; the
            // dialog still closes as usual.
            if (StringUtils.isEmpty(value)) {
                showToast(R.string.empty_string);
            } else {
                if (editing) {
                    PlaylistManager
                            .getInstance()
                            .renamePlaylist(PlayListActivity.this, playlist,
                                    value);
                } else {
                    // A new playlist takes System.currentTimeMillis() as its id and starts with an
                    // empty track id list before PlaylistManager stores it.
                    playlist = new PlaylistObject(
                            System.currentTimeMillis(), value);
                    playlist.setTrackIds(new ArrayList<Long>());
                    PlaylistManager.getInstance()
                            .addPlaylist(PlayListActivity.this, playlist);
                }
                // The callback runs only after a non-empty name has been saved, so showSongOptions
                // adds the track only then.
                if (callback != null) {
                    callback.onCompleted();
                }
            }
        }

    }

    /*menu Them vao playlist*/
    public void showSongOptions(final TrackObject track) {

        // With no playlists the dialog offers the fixed add_to_playlist items; otherwise it lists
        // the playlists by name.
        final ArrayList<PlaylistObject> playlists = PlaylistManager
                .getInstance().getPlaylists();

        // Here every item, whatever its index, opens the new-playlist name dialog; the chosen
        // index is not read.
        if (playlists == null || playlists.size() <= 0) {

            dialogItems = getResources().getStringArray(R.array.add_to_playlist);

            AlertDialog dialog = new AlertDialog.Builder(
                    this)
                    .setTitle(R.string.title_add_to_playlist)
                    .setItems(
                            dialogItems,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    showPlaylistDialog(
                                            false,
                                            null, new ActionCallback() {

                                                @Override
                                                public void onCompleted() {
                                                    // After the new playlist is saved, the fragment
                                                    // refreshes and the track goes into the playlist at
                                                    // index 0 of PlaylistManager's list.
                                                    notifyFragment();
                                                    PlaylistManager
                                                            .getInstance()
                                                            .addTrackToPlaylist(PlayListActivity.this,
                                                                    track,
                                                                    PlaylistManager
                                                                            .getInstance().getPlaylists()
                                                                            .get(0), true, new RefreshListener());
                                                }
                                            });

                                    dialogItems = null;
                                }
                            })
                    .setPositiveButton(R.string.btn_cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    dialogItems = null;
                                }
                            }).create();
            dialog.show();

        } else {
            // Names are copied in list order, so the index passed to the item listener picks the
            // matching playlist from playlists.
            int length = playlists.size();
            dialogItems = new String[length];
            for (int i = 0; i < length; i++) {
                dialogItems[i] = playlists.get(i).getName();
            }
            AlertDialog dialog = new AlertDialog.Builder(PlayListActivity.this).setTitle(R.string.title_add_to_playlist)
                    .setItems(dialogItems, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            PlaylistManager.getInstance().addTrackToPlaylist(PlayListActivity.this, track, playlists.get(which), true, new RefreshListener());
                            dialogItems = null;
                        }
                    }).setPositiveButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialogItems = null;
                        }
                    }).create();
            dialog.show();
        }

    }

    // isEdit true needs a non-null playlist, since its name fills the input; with false the
    // listener creates the playlist and playlist may be null.
    public void showPlaylistDialog(boolean isEdit, PlaylistObject playlist, ActionCallback callback) {
        EditText input = new EditText(PlayListActivity.this);
        if (isEdit) {
            input.setText(playlist.getName());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.title_playlist_name))
                .setView(input)
                .setPositiveButton(getString(R.string.btn_save),
                        new PlaylistNameDialogClickListener(isEdit,
                                input, playlist, callback))
                .setNegativeButton(getString(R.string.btn_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        });

        // The key listener consumes Back, so Back does not close the dialog, while
        // setCanceledOnTouchOutside(true) still lets a tap outside it cancel.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
    }

    public final void handleIntent(Intent intent) {
    }
}
