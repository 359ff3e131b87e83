/*
 * Drives the app's main screen: a three-page tab pager, a full player panel, a mini control bar
 * and the playlist dialogs. Playback never runs here. Button taps become action intents sent to
 * MusicService, and the service's broadcasts come back through PlayerReceiver, which updates the
 * buttons, position, loading overlay and shown song. currentSong is the record both paths read,
 * and showSong is the only place that writes it and fills the player views. The equalizer button
 * and two option checkboxes set pendingAction and may first show an ad, whose close callbacks
 * finish that step.
 */
package wd.mp3.musicplayer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.SearchManager;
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
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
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
import java.util.Locale;
import java.util.Random;

import unnamed.ActionCallback;
import unnamed.ActivityUtils;
import unnamed.AdConfig;
import unnamed.ArtistsFragment;
import unnamed.Constants;
import unnamed.DisplayUtils;
import unnamed.FormatUtils;
import unnamed.HomeFragment;
import unnamed.LogUtil;
import unnamed.MusicDataManager;
import unnamed.PlayerHost;
import unnamed.PlaylistFragment;
import unnamed.PlaylistHost;
import unnamed.PlaylistManager;
import unnamed.PlaylistObject;
import unnamed.PreferenceHelper;
import unnamed.SearchHost;
import unnamed.SettingManager;
import unnamed.SongListHost;
import unnamed.SongsFragment;
import unnamed.StringUtils;
import unnamed.TabPagerAdapter;
import unnamed.TrackObject;
import unnamed.ob0;
import unnamed.qb0;
import unnamed.vb0;

import wd.mp3.musicplayer.app.Navigator;
import wd.mp3.musicplayer.playerservice.MusicService;
import wd.mp3.musicplayer.view.PagerSlidingTabStrip;

@SuppressLint({"NewApi", "WrongConstant"})
public class MainActivity extends DBFragmentActivity
		implements PlayerHost, SearchHost, PlaylistHost, SongListHost {

	// Log tag, equal to the simple class name.
	public static final String TAG = MainActivity.class.getSimpleName();
	// Passed to TabPagerAdapter in setupViewPager. onDestroy clears this list and sets it to null,
	// so every reader must null-check it.
	public ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	// Page titles, upper-cased with Locale.US and kept index-aligned with fragments.
	public ArrayList<String> pageTitles = new ArrayList<String>();
	public boolean needsRefresh;
	// Non-null exactly while registered: registerPlayerReceiver sets it, and onDestroy unregisters
	// it and clears it.
	public PlayerReceiver playerReceiver;
	public ViewPager viewPager;
	public TabPagerAdapter pagerAdapter;
	public PagerSlidingTabStrip tabStrip;
	public PreferenceHelper preferences = new PreferenceHelper(Constants.preferenceName,
			Constants.preferenceKey);
	// Song shown in the player views, set only by showSong. The seek bar, play toggle, more
	// button, source link and position updates all read it, and each checks for null before the
	// first showSong.
	public TrackObject currentSong;
	// Captured from the XML layout in initPlayerViews. showSong swaps between this and
	// expandedLayoutParams depending on whether the song has a description.
	public RelativeLayout.LayoutParams collapsedLayoutParams;
	public RelativeLayout.LayoutParams expandedLayoutParams;
	public RelativeLayout.LayoutParams controlsLayoutParams;
	// Captured once in onCreate, so the "time ago" text in showSong is measured against activity
	// creation, not the current clock.
	public Date currentDate;
	// Labels of the add-to-playlist dialog that is open, reset to null when an item or Cancel is
	// tapped.
	public String[] dialogItems;
	public DisplayImageOptions artistImageOptions;
	public DisplayImageOptions albumArtOptions;
	// Closed and cleared in onDestroy, with any close failure printed rather than thrown.
	public MatrixCursor searchCursor;
	// Player Components
	public RelativeLayout playerPanel, loadingOverlay;
	public ImageView backgroundImage, blurredBackgroundImage;
	public CircularMusicProgressBar progressBar;
	public CircleImageView albumArtCircleView;
	public ImageView artistImage, albumArtView;
	public CheckBox optionOneCheckBox, optionTwoCheckBox;
	public RelativeLayout controlsPanel;
	public RelativeLayout songInfoLayout;
	public TextView artistText, dateText, positionText, durationText,
			titleText, titleTextMini, playCountText, sourceText;
	public Button playPauseButton, playPauseButton2, nextButton, nextButton2,
			previousButton, previousButton2;
	public InterstitialAd interstitialAd;
	public vb0 adManager;
	// Written by the equalizer button and both checkbox listeners before an ad can appear, and
	// read later by both ad close callbacks. The last tap before a close decides which step runs.
	public int pendingAction = 0;

	// Builds a qb0 request through its builder, passing one fixed string to b(), and hands it to
	// adManager.a(request). onCreate calls it once after configuring adManager, and the ob0
	// callback calls it again after each pending step.
	public final void addTestDevice() {
		// Build a request with a test device and load the ad with it
		qb0.a builder = new qb0.a();

		builder.b("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");

		qb0 request = builder.a();
		adManager.a(request);
	}

	// Finds the full-player views, sets their typefaces and wires their listeners. It must run
	// after setContentView and before any showSong, which writes into these fields.
	public final void initPlayerViews() {
		playerPanel = (RelativeLayout) findViewById(R.id.player_panel);
		blurredBackgroundImage = (ImageView) findViewById(R.id.image_blurred);
		progressBar = (CircularMusicProgressBar) findViewById(R.id.circularProgressBar);
		// change progress bar by change listener
		progressBar.setOnCircularBarChangeListener(new OnCircularSeekBarChangeListener() {

			@Override
			public void onClick(CircularMusicProgressBar circularBar) {

			}

			@Override
			public void onProgressChanged(CircularMusicProgressBar circularBar,
					int progress, boolean fromUser) {

				// Only user drags seek, and only with a song shown. progress is a percentage of
				// the duration in ms: 40 on a 180000 ms track gives 72000, which seekTo sends to
				// the service.
				if (fromUser && currentSong != null) {
					int currentPos = (int) (progress * currentSong.getDuration() / 100.0f);
					LogUtil.d(TAG, "=================>currentPos="
							+ currentPos);
					seekTo(currentPos);
				}
			}

			@Override
			public void onLongPress(CircularMusicProgressBar circularBar) {

			}
		});

		optionOneCheckBox = (CheckBox) findViewById(R.id.checkbox1);
		optionOneCheckBox.setOnClickListener(new OptionOneClickListener());
		optionOneCheckBox.setChecked(SettingManager.isOptionOneEnabled(this));

		optionTwoCheckBox = (CheckBox) findViewById(R.id.checkbox2);
		optionTwoCheckBox.setOnClickListener(new OptionTwoClickListener());
		optionTwoCheckBox.setChecked(SettingManager.isOptionTwoEnabled(this));

		// Returning true consumes every touch on the blurred background, so taps on the open panel
		// do not fall through to views behind it.
		playerPanel.findViewById(R.id.image_blurred).setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent motionEvent) {
						return true;
					}
				});
		findViewById(R.id.btn_song_more).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (currentSong != null) {
							showSongOptions(currentSong);
						}
					}
				});

		// The XML params are captured before any swap. The expanded params are a full-width block
		// 60 dp high, pinned to the parent bottom.
		songInfoLayout = (RelativeLayout) findViewById(R.id.layout_song_info);
		collapsedLayoutParams = (RelativeLayout.LayoutParams) songInfoLayout
				.getLayoutParams();
		expandedLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) DisplayUtils.dpToPx(MainActivity.this, 60.0f));
		expandedLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		sourceText = ((TextView) findViewById(R.id.text_player_source));
		sourceText.setTypeface(linkTypeface);
		// Opens ShowUrlActivity with the song's link under "url" and its title under "KEY_HEADER".
		// It does nothing until a song is shown.
		sourceText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (currentSong != null) {
					Intent intent = new Intent(MainActivity.this,
							ShowUrlActivity.class);
					intent.putExtra("url", currentSong.getLinkUrl());
					intent.putExtra("KEY_HEADER",currentSong.getTitle());
					startActivity(intent);
				}
			}
		});
		artistText = (TextView) findViewById(R.id.text_player_artist_name);
		artistText.setTypeface(titleTypeface);
		dateText = (TextView) findViewById(R.id.text_time_since_added);
		dateText.setTypeface(normalTypeface);

		artistImage = (ImageView) findViewById(R.id.image_player_artist);
		albumArtCircleView = (CircleImageView) findViewById(R.id.image_player_album_art_circle);

		positionText = (TextView) findViewById(R.id.text_player_position);
		positionText.setTypeface(normalTypeface);
		durationText = (TextView) findViewById(R.id.text_player_duration);
		durationText.setTypeface(normalTypeface);

		titleText = (TextView) findViewById(R.id.text_player_title);
		titleText.setTypeface(titleTypeface);

		playCountText = (TextView) findViewById(R.id.text_player_playcount);
		playCountText.setTypeface(normalTypeface);

		playPauseButton = (Button) findViewById(R.id.btn_play_pause_player);
		previousButton = (Button) findViewById(R.id.btn_previous_player);
		nextButton = (Button) findViewById(R.id.btn_next_player);

		// With no ad ready, the equalizer opens at once. Otherwise the overlay shows for 2000 ms,
		// and then adManager.b() runs if adManager.a() is true, or else a loaded interstitial is
		// shown. In those branches the equalizer is left to the callbacks set up in onCreate,
		// which act on pendingAction 0.
		findViewById(R.id.btn_show_equalizer)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						pendingAction = 0;
						if (interstitialAd.isAdLoaded()
								|| adManager.a()) {
							loadingOverlay.setVisibility(View.VISIBLE);
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									// Both sources are checked again after the delay, since their
									// state may have changed during the 2000 ms. When neither is
									// ready, the equalizer opens directly.
									if (adManager != null
											&& adManager.a()) {
										adManager.b();
										loadingOverlay
												.setVisibility(View.GONE);
									} else {
										if (interstitialAd != null
												&& interstitialAd.isAdLoaded()) {
											interstitialAd.show();
											loadingOverlay
													.setVisibility(View.GONE);
										} else {
											loadingOverlay
													.setVisibility(View.GONE);
											ActivityUtils.startActivityWithAnimation(
													MainActivity.this,
													R.anim.fade_in,
													R.anim.top_out, false,
													new Intent(
															MainActivity.this,
															EqualizerActivity.class));

											// StartAppAd.showAd runs only when AdConfig.startAppId
											// is non-empty.
											if (!AdConfig.startAppId.equalsIgnoreCase("")) {
												StartAppAd
														.showAd(MainActivity.this);
											}
										}
									}

								}
							}, 2000);

						} else {
							ActivityUtils.startActivityWithAnimation(MainActivity.this,
									R.anim.fade_in, R.anim.top_out,
									false, new Intent(MainActivity.this,
											EqualizerActivity.class));
						}

					}
				});

		// The full-player buttons and the mini controls call the same three methods, so both sets
		// stay in step.
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				playNextSong();
			}
		});

		previousButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				playPreviousSong();
			}
		});

		playPauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				togglePlayback();
			}
		});
	}

	// Finds the mini control bar and wires it. The close button stops playback and hides both
	// player views, and a tap on the bar itself opens the full panel. controlsLayoutParams is
	// built here as a full-width block 70 dp high, pinned to the bottom.
	public final void initControlViews() {
		controlsPanel = (RelativeLayout) findViewById(R.id.layout_player_controls);
		previousButton2 = ((Button) findViewById(R.id.btn_previous_minicontrol));
		playPauseButton2 = ((Button) findViewById(R.id.btn_playpause_minicontrol));
		nextButton2 = ((Button) findViewById(R.id.btn_next_minicontrol));

		findViewById(R.id.btn_close_minicontrol)
				.setOnClickListener(new HidePlayerClickListener());

		controlsPanel
				.setOnClickListener(new ShowPlayerClickListener());
		previousButton2.setOnClickListener(new PreviousClickListener());

		playPauseButton2.setOnClickListener(new PlayPauseClickListener());

		nextButton2.setOnClickListener(new NextClickListener());

		titleTextMini = ((TextView) findViewById(R.id.text_player_title_minicontrol));
		albumArtView = (ImageView) findViewById(R.id.image_player_album_art_minicontrol);
		controlsLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) DisplayUtils.dpToPx(MainActivity.this, 70.0f));
		controlsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

	}

	// Calls refreshData on the instance that createPlaylistFragment returns. The playlist dialog
	// callbacks call this after each add.
	public void refreshFragment() {
		PlaylistFragment frag = createPlaylistFragment();
		if (frag != null)
			frag.refreshData();
	}

	// Sets things up in this order: fullscreen layout, both ad sources, the image loader, the
	// pager views, the player and control views, the broadcast receiver, the pager pages, and then
	// any song or search carried by the launch intent. Later steps use views found in earlier
	// ones.
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		loadingOverlay = (RelativeLayout) findViewById(R.id.overlay_loading);

		// Picks one of the two placement ids at random. nextInt(2) yields 0 or 1, so each id is
		// used about half the time.
		List<String> placementIds = new ArrayList<String>();
		placementIds.add(AdConfig.interstitialAdId1);
		placementIds.add(AdConfig.interstitialAdId2);
		String placementId = placementIds.get(new Random().nextInt(placementIds
				.size()));
		interstitialAd = new InterstitialAd(this, placementId);
		// With ads disabled, the interstitial is still constructed, but loadAd and the listener
		// are skipped.
		if (AdConfig.adsEnabled) {
			interstitialAd.loadAd();
			try {
				interstitialAd
						.setAdListener(new InterstitialAdListener() {

							@Override
							public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

							}

							@Override
							public void onError(com.facebook.ads.Ad ad,
									com.facebook.ads.AdError error) {
								// Load errors are only logged, with an empty tag.
								Log.e("", error.getErrorMessage());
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

							@Override
							public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
								// Finishes the deferred step chosen by pendingAction: 0 opens the
								// equalizer, 1 saves option one, 2 saves option two. The checkbox
								// state is read at this moment, not at click time. It then calls
								// loadAd() on the same ad again, as onCreate does before first use.
								if (pendingAction == 0) {
									ActivityUtils.startActivityWithAnimation(MainActivity.this,
											R.anim.fade_in,
											R.anim.top_out, false,
											new Intent(MainActivity.this,
													EqualizerActivity.class));
								} else if (pendingAction == 1) {
									SettingManager.setOptionOneEnabled(
											MainActivity.this,
											optionOneCheckBox
													.isChecked());
								} else if (pendingAction == 2) {
									SettingManager.setOptionTwoEnabled(
											MainActivity.this,
											optionTwoCheckBox
													.isChecked());
								}
								interstitialAd.loadAd();
							}
						});
			} catch (Exception ex) {

			}
		}

		// adManager is always constructed, so the click handlers can call adManager.a() even with
		// ads disabled. Only the unit id, the callback and the first request depend on
		// AdConfig.adsEnabled.
		adManager = new vb0(
				MainActivity.this);
		if (AdConfig.adsEnabled) {
			try {
				// Makes the same random choice between two ids as the interstitial, here for
				// adManager.
				List<String> adUnitIds = new ArrayList<String>();
				adUnitIds.add(AdConfig.gInterstitialAdId1);
				adUnitIds.add(AdConfig.gInterstitialAdId2);
				String adUnitId = adUnitIds
						.get(new Random().nextInt(adUnitIds.size()));
				adManager.a(adUnitId);
				adManager.a(new ob0() {
					// Mirrors onInterstitialDismissed. It runs the step chosen by pendingAction,
					// reading the checkbox state at this moment, and then calls addTestDevice to
					// give adManager a fresh request.
					public void a() {
						if (pendingAction == 0) {
							ActivityUtils.startActivityWithAnimation(MainActivity.this,
									R.anim.fade_in, R.anim.top_out,
									false, new Intent(MainActivity.this,
											EqualizerActivity.class));
						} else if (pendingAction == 1) {
							SettingManager.setOptionOneEnabled(MainActivity.this,
									optionOneCheckBox.isChecked());
						} else if (pendingAction == 2) {
							SettingManager.setOptionTwoEnabled(MainActivity.this,
									optionTwoCheckBox.isChecked());
						}

						addTestDevice();
					}

					public void d() {
					}
				});

				this.addTestDevice();

			} catch (Exception ex) {

			}
		}

		SettingManager.setHomeOpened(this, true);

		ImageLoader imageLoader = ImageLoader.getInstance();

		// Configures the shared loader. It caches images at Constants.IMAGE_WIDTH by IMAGE_HEIGHT,
		// uses 3 download threads served first in, first out, keeps one size per image in memory,
		// names disk files by MD5, and caps the disk cache at 50*1024*1024 = 52,428,800 bytes.
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this);
		builder.memoryCacheExtraOptions(Constants.IMAGE_WIDTH, Constants.IMAGE_HEIGHT);
		builder.diskCacheExtraOptions(Constants.IMAGE_WIDTH, Constants.IMAGE_HEIGHT, null);
		builder.threadPoolSize(3);
		builder.denyCacheImageMultipleSizesInMemory();
		builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		builder.diskCacheSize(50 * 1024 * 1024);
		builder.imageDownloader(new BaseImageDownloader(this));
		builder.tasksProcessingOrder(QueueProcessingType.FIFO);
		builder.writeDebugLogs();

		imageLoader.init(builder.build());

		// Options for album art: a light default image while loading, caching in memory and on
		// disk, and EXIF orientation applied. showSong uses them for all three album art views.
		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
		optionsBuilder.showImageOnLoading(R.drawable.default_art_light);
		optionsBuilder.resetViewBeforeLoading(false);
		optionsBuilder.cacheInMemory(true);
		optionsBuilder.cacheOnDisk(true);
		optionsBuilder.considerExifParams(true);

		albumArtOptions = optionsBuilder.build();

		// Same settings as the album art options but with the default_art placeholder, used for
		// the artist photo.
		DisplayImageOptions.Builder artistOptionsBuilder = new DisplayImageOptions.Builder();
		artistOptionsBuilder.showImageOnLoading(R.drawable.default_art);
		artistOptionsBuilder.resetViewBeforeLoading(false);
		artistOptionsBuilder.cacheInMemory(true);
		artistOptionsBuilder.cacheOnDisk(true);
		artistOptionsBuilder.considerExifParams(true);
		artistImageOptions = artistOptionsBuilder.build();

		this.viewPager = ((ViewPager) findViewById(R.id.view_pager));
		backgroundImage = (ImageView) findViewById(R.id.image_background);
		tabStrip = ((PagerSlidingTabStrip) findViewById(R.id.pager_tab_strip));
		// Hidden here; setupViewPager makes it visible once pages exist.
		tabStrip.setVisibility(View.GONE);
		tabStrip.setIndicatorColor(getResources().getColor(
				R.color.primary_color));
		tabStrip.setBackgroundColor(getResources().getColor(
				R.color.background_tab));
		tabStrip.setTextColor(getResources().getColor(R.color.primary_color));
		// Init Player
		initPlayerViews();

		// Init Control Panel
		initControlViews();
		currentDate = new Date();

		// Registered before any showSong, so PLAY and PAUSE broadcasts are seen from the first
		// song.
		registerPlayerReceiver();

		setupViewPager();
		// Only a positive "songId" matters; the id itself is never looked up. The player opens on
		// the track MusicDataManager already holds, with autoplay on. If that track is already
		// loaded in the MediaPlayer, only the buttons are synced.
		Intent intent = getIntent();
		if (intent != null) {
			long songId = intent.getLongExtra("songId", -1);

			// Show the current track when a song id is passed in
			if (songId > 0) {
				TrackObject song = MusicDataManager.getInstance().getCurrentTrack();

				if (song != null) {
					showSong(song, true, true);
				}
			}
		}

		// Handles a search carried by the launching intent. onNewIntent does the same for intents
		// that arrive later.
		handleSearchIntent(getIntent());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregistered only if registered, since unregistering an unknown receiver throws
		// IllegalArgumentException. fragments is set to null afterwards, which getHomeFragment
		// and getSongsFragment check for.
		if (playerReceiver != null) {
			unregisterReceiver(playerReceiver);
			playerReceiver = null;
		}

		if (fragments != null) {
			fragments.clear();
			fragments = null;
		}

		try {
			if (this.searchCursor != null) {
				this.searchCursor.close();
				this.searchCursor = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open player panel and consumes the key. Otherwise StartActivity is
		// started with FLAG_ACTIVITY_CLEAR_TOP, and the key still passes on to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean success = closePlayerIfOpen();
			if (success) {
				return success;
			} else {
				Intent startMain = new Intent(MainActivity.this,
						StartActivity.class);
				startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(startMain);
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		handleSearchIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Navigator.preferences is initialized here on demand because the next line reads it.
		if (Navigator.preferences == null)
			Navigator.init(MainActivity.this);

		// An empty stored path keeps the layout's own background. A non-empty path is loaded from
		// file into both the main background and the blurred player image, each with bg_five as
		// placeholder. This runs on every resume, so a changed path shows on return.
		String mainBg = Navigator.preferences.getString(Navigator.backgroundPathKey, "");
		if (!mainBg.equals("")) {
			Log.e("main_bg...", mainBg + "...");
			RequestCreator requestCreator = Picasso.with(this).load(
					Uri.fromFile(new File(mainBg)));
			requestCreator.placeholder(R.drawable.bg_five);
			requestCreator.into(backgroundImage);
			requestCreator = Picasso.with(this).load(
					Uri.fromFile(new File(mainBg)));
			requestCreator.placeholder(R.drawable.bg_five);
			requestCreator.into(blurredBackgroundImage);
		}
	}

	// Creates the pages, hands them and their titles to TabPagerAdapter, and binds the tab strip.
	// It is called once from onCreate; a second call would append duplicate pages. An offscreen
	// limit of 3 with 3 pages keeps every page alive while swiping.
	public final void setupViewPager() {
		tabStrip.setVisibility(View.VISIBLE);
		// Page order is fixed: 0 Home, 1 Songs, 2 Artists. getHomeFragment, getSongsFragment and
		// searchSongs depend on these positions.
		this.fragments.add(Fragment.instantiate(this,
				HomeFragment.class.getName(), null));
		this.pageTitles.add(getString(R.string.title_home)
				.toUpperCase(Locale.US));
		this.fragments.add(Fragment.instantiate(this,
				SongsFragment.class.getName(), null));
		this.pageTitles.add(getString(R.string.title_songs)
				.toUpperCase(Locale.US));

		fragments
				.add(Fragment.instantiate(this, ArtistsFragment.class.getName(),
						null));
		this.pageTitles.add(getString(R.string.title_artists)
				.toUpperCase(Locale.US));

		this.pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),
				this.fragments, this.pageTitles);
		this.viewPager.setAdapter(this.pagerAdapter);
		this.tabStrip.setViewPager(this.viewPager);
		this.viewPager.setCurrentItem(0, true);
		this.viewPager.setOffscreenPageLimit(3);
	}

	// Returns a new PlaylistFragment on every call; it is not one of the pager pages.
	public final PlaylistFragment createPlaylistFragment() {
		return new PlaylistFragment();
	}

	// Returns page 0 when it is a HomeFragment, and null otherwise, including after onDestroy has
	// nulled fragments.
	public final HomeFragment getHomeFragment() {
		if (this.fragments != null && this.fragments.size() > 0) {
			Fragment fragment = this.fragments.get(0);
			if (fragment instanceof HomeFragment) {
				return (HomeFragment) fragment;
			}
		}

		return null;
	}

	// Returns page 1 when it is a SongsFragment, and null after onDestroy has nulled fragments.
	public final SongsFragment getSongsFragment() {
		if (this.fragments != null && this.fragments.size() > 0) {
			Fragment fragment = this.fragments.get(1);

			if (fragment instanceof SongsFragment) {
				return (SongsFragment) fragment;
			}
		}

		return null;
	}

	// Returns whether the panel was open and has just been hidden. onKeyDown uses this to decide
	// whether Back was consumed.
	public boolean closePlayerIfOpen() {

		if (playerPanel.getVisibility() == View.VISIBLE) {
			hidePlayer(false);
			return true;
		} else {
			return false;
		}
	}

	// With true, it also resets the play button to the play icon, hides the mini bar and sends the
	// STOP action to MusicService. With false, only the full panel is hidden. Both paths reset the
	// "clicks" setting to 0.
	public final void hidePlayer(boolean isStopMusicService) {
		if (isStopMusicService) {
			playPauseButton.setVisibility(View.VISIBLE);
			playPauseButton.setBackgroundResource(R.drawable.ic_play);
			controlsPanel.setVisibility(View.GONE);

			Intent stopIntent = new Intent(this, MusicService.class);
			stopIntent.setAction(getPackageName() + ".action.STOP");
			startService(stopIntent);

		}

		playerPanel.setVisibility(View.GONE);

		putIntSetting("clicks", 0);
	}

	// Records an analytics event, then asks MusicService for the next track. The views change only
	// when the service broadcasts back.
	public void playNextSong() {
		Navigator.getInstance().trackEvent("Player", "Next Song", "Next song");
		Intent nextIntent = new Intent(this, MusicService.class);
		nextIntent.setAction(getPackageName() + ".action.NEXT");
		startService(nextIntent);
	}

	public void playPreviousSong() {
		Navigator.getInstance().trackEvent("Player", "Previous Song", "Previous song");
		Intent previousIntent = new Intent(this, MusicService.class);
		previousIntent.setAction(getPackageName() + ".action.PREVIOUS");
		startService(previousIntent);
	}

	// Sends TOGGLE_PLAYBACK only when MusicDataManager accepts currentSong through
	// setCurrentTrack. The buttons are not changed here; they follow the PLAY or PAUSE broadcast
	// that comes back.
	public final void togglePlayback() {
		if (MusicDataManager.getInstance().setCurrentTrack(currentSong)) {
			Intent intent = new Intent(this, MusicService.class);
			intent.setAction(getPackageName() + ".action.TOGGLE_PLAYBACK");
			startService(intent);
		}
	}

	// Close button of the mini bar: stops the service and hides both player views.
	public class HidePlayerClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			hidePlayer(true);
		}
	}

	// Tapping the mini bar opens the full panel if it is not already visible.
	public class ShowPlayerClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (playerPanel.getVisibility() != View.VISIBLE) {
				playerPanel.setVisibility(View.VISIBLE);
			}
		}
	}

	public class PlayPauseClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			togglePlayback();
		}
	}

	public class PreviousClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			playPreviousSong();
		}
	}

	public class NextClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			playNextSong();
		}
	}

	// Sets the full-player and mini-control buttons together, so the two never show different
	// states.
	public final void updatePlayPauseButtons(boolean isPlaying) {
		playPauseButton.setBackgroundResource(isPlaying ? R.drawable.ic_pause
				: R.drawable.ic_play);
		playPauseButton2
				.setBackgroundResource(isPlaying ? R.drawable.ic_pause
						: R.drawable.ic_play);
	}

	// Makes song the current song and fills every player view from it. showPlayer only sets the
	// full panel's visibility; the mini bar is always shown. With isAutoPlay true, a PLAY intent
	// is sent unless the song already matches MusicDataManager's current track with a live
	// MediaPlayer. PlayerReceiver passes false, so re-rendering after a PLAY broadcast sends
	// nothing back.
	public void showSong(TrackObject song,
			boolean showPlayer, boolean isAutoPlay) {

		currentSong = song;
		playerPanel.setVisibility(showPlayer ? View.VISIBLE : View.GONE);
		if (showPlayer) {
			Navigator.getInstance().trackEvent("Player", "Enter",
					"Enter in to player screen");
		} else {
			Navigator.getInstance().trackEvent("Player", "Exit",
					"Exit back to Home Screen");
		}
		if (controlsPanel.getVisibility() != View.VISIBLE) {
			controlsPanel.setVisibility(View.VISIBLE);
		}

		this.artistText.setText(song.getArtist());
		Date songDate = song.getCreatedDate();
		if (songDate != null) {
			// Gives seconds between song creation and activity creation: a song created 3600000 ms
			// before currentDate yields 3600 for FormatUtils.getTimeAgo. With a null date, the
			// previous song's text stays.
			long timeDiff = (this.currentDate.getTime() - songDate.getTime()) / 1000;
			String releaseDate = FormatUtils.getTimeAgo(this, timeDiff);
			dateText.setText(releaseDate);
		}

		// Falls back to the artist image when the artwork URL is empty or is the literal text
		// "null".
		String albumArtUrl = song.getArtworkUrl();
		if (StringUtils.isEmpty(albumArtUrl) || albumArtUrl.equals("null")) {
			albumArtUrl = song.getArtistImageUrl();
		}

		// (FOR Album Art) First, try to get the large thumbnail, and then try
		// to get the regular thumbnail
		if (!StringUtils.isEmpty(albumArtUrl) && albumArtUrl.startsWith("http")) {
			// There is an internet thumbnail

			albumArtUrl = albumArtUrl.replace("large", "crop");

			// The same URL, with every "large" replaced by "crop", is loaded into the circle view,
			// the progress bar's image and the mini-control art.
			ImageLoader.getInstance()
					.displayImage(albumArtUrl, this.albumArtCircleView,
							albumArtOptions);
			ImageLoader.getInstance().displayImage(albumArtUrl, progressBar,
					albumArtOptions);
			ImageLoader.getInstance().displayImage(albumArtUrl, albumArtView, albumArtOptions);
		} else {
			// Try to get the local thumbnail
			Uri localAlbumArtUrl = song.getArtworkUri();

			// The local artwork Uri is passed to the loader as a string. Without one, default art
			// resources are set directly, bypassing the loader.
			if (localAlbumArtUrl != null) {
				// There is a local thumbnail
				ImageLoader.getInstance()
						.displayImage(localAlbumArtUrl.toString(),
								this.albumArtCircleView, albumArtOptions);
				ImageLoader.getInstance().displayImage(localAlbumArtUrl.toString(),
						progressBar, albumArtOptions);
				ImageLoader.getInstance().displayImage(localAlbumArtUrl.toString(),
						albumArtView, albumArtOptions);
			} else {
				// There is no local thumbnail available, load default
				this.albumArtCircleView
						.setImageResource(R.drawable.default_album_art);
				progressBar.setImageResource(R.drawable.default_album_art);
				albumArtView.setImageResource(R.drawable.default_album_art_mini);
			}
		}

		// Load artist image
		if (StringUtils.isEmpty(song.getArtistImageUrl())
				|| !song.getArtistImageUrl().startsWith("http")) {
			// Any artist URL that is empty or does not start with "http" gets the default image.
			artistImage.setImageResource(R.drawable.default_art);
		} else {
			ImageLoader.getInstance().displayImage(song.getArtistImageUrl(),
					this.artistImage,
					artistImageOptions);
		}

		if (!StringUtils.isEmpty(song.getLinkUrl())) {
			// The link is inserted into the R.string.text_source format; with no link, the text is
			// cleared so the previous song's source does not remain.
			sourceText
					.setText(String.format(getString(R.string.text_source),
							song.getLinkUrl()));
		} else {
			sourceText.setText("");
		}
		// The count is formatted with "," as separator. The headphones icon is hidden in both
		// branches.
		if (song.getPlaybackCount() > 0) {
			findViewById(R.id.image_headphones).setVisibility(View.GONE);
			playCountText.setText(FormatUtils.formatNumber(song.getPlaybackCount(), ","));
		} else {
			findViewById(R.id.image_headphones).setVisibility(View.GONE);
			playCountText.setText("");
		}

		titleText.setText(song.getTitle());
		titleTextMini.setText(song.getTitle());
		// The position resets to 00:00 on each song, and UPDATE_POS broadcasts overwrite it later.
		// The duration is in ms: 245000 gives 245 s, shown as "04:05". Minutes are not capped, so
		// 6000000 ms shows "100:00".
		positionText.setText("00:00");
		long duration = song.getDuration();
		duration /= 1000;
		String minutes = String.valueOf((int) (duration / 60));
		String seconds = String.valueOf((int) (duration % 60));
		if (minutes.length() < 2) {
			minutes = "0" + minutes;
		}
		if (seconds.length() < 2) {
			seconds = "0" + seconds;
		}
		durationText.setText(minutes + ":" + seconds);

		// A song with a description gets the fixed 60 dp bottom block; without one, the layout's
		// own params return.
		if (StringUtils.isEmpty(song.getDescription())) {
			songInfoLayout.setLayoutParams(collapsedLayoutParams);
		} else {
			songInfoLayout.setLayoutParams(expandedLayoutParams);
		}

		LogUtil.d(TAG, "=======================>isAutoPlay="
				+ isAutoPlay);
		if (isAutoPlay) {
			// Check is playing
			TrackObject currentPlayingSong = MusicDataManager
					.getInstance().getCurrentTrack();
			// Songs are compared by id rather than by object, so a reloaded copy of the playing
			// track counts as the same song.
			boolean isPlayingTrack = (currentPlayingSong != null && currentPlayingSong
					.getId() == song.getId());
			LogUtil.d(TAG,
					"=======================>isPlayingTrack="
							+ isPlayingTrack);
			if (isPlayingTrack) {
				// Same song, control and update UI
				MediaPlayer mediaPlayer = MusicDataManager.getInstance()
						.getMediaPlayer();
				// A null MediaPlayer means there is nothing to resume, so the buttons show play
				// and a PLAY intent is sent once setCurrentTrack accepts the song.
				if (mediaPlayer != null) {
					boolean isPlaying = mediaPlayer.isPlaying();
					updatePlayPauseButtons(isPlaying);
				} else {
					updatePlayPauseButtons(false);

					if (MusicDataManager.getInstance().setCurrentTrack(song)) {
						Intent playIntent = new Intent(this,
								MusicService.class);
						playIntent.setAction(getPackageName() + ".action.PLAY");
						startService(playIntent);
					}
				}
			} else {
				// New song, play it
				if (MusicDataManager.getInstance().setCurrentTrack(song)) {
					Intent playIntent = new Intent(this, MusicService.class);
					playIntent.setAction(getPackageName() + ".action.PLAY");
					startService(playIntent);
				}
			}
		}
	}

	// The null check prevents a second registration. The action is prefixed with the package name,
	// matching the test in PlayerReceiver.
	public void registerPlayerReceiver() {
		if (playerReceiver == null) {
			playerReceiver = new PlayerReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(getPackageName()
					+ ".action.ACTION_BROADCAST_PLAYER");
			registerReceiver(playerReceiver, intentFilter);
		}
	}

	// Decodes the service's broadcasts. The command is in the "action" extra, prefixed with the
	// package name. Any exception is printed and swallowed, so a malformed broadcast cannot crash
	// the activity.
	public class PlayerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				try {
					String action = intent.getAction();
					if (!StringUtils.isEmpty(action)) {
						String packageName = getPackageName();
						if (action.equals(packageName
								+ ".action.ACTION_BROADCAST_PLAYER")) {
							String cmd = intent.getStringExtra("action");
							if (!StringUtils.isEmpty(cmd)) {
								// NEXT only resets both buttons to the play icon. The new track is
								// shown only when a PLAY command arrives.
								if (cmd.equals(packageName + ".action.NEXT")) {
									updatePlayPauseButtons(false);
								} else if (cmd.equals(packageName
										+ ".action.LOADING")) {
									showLoading();
								} else if (cmd.equals(packageName
										+ ".action.DIMISS_LOADING")) {
									dismissLoading();
								} else if (cmd.equals(packageName
										+ ".action.PAUSE")
										|| cmd.equals(packageName
												+ ".action.STOP")) {
									updatePlayPauseButtons(false);

									Navigator
											.getInstance()
											.trackEvent("Player", "Pause",
													"Paused a song");

									// Counts play and pause events, wrapping to 0 once the count
									// reaches Navigator.maxClicks. With maxClicks 3, the stored
									// values run 1, 2, 3, 0. hidePlayer also resets it.
									if (getIntSetting("clicks") >= Navigator.maxClicks) {
										putIntSetting("clicks", 0);
									} else {
										putIntSetting("clicks",
												getIntSetting("clicks") + 1);
									}
								} else if (cmd.equals(packageName
										+ ".action.PLAY")) {

									updatePlayPauseButtons(true);

									Navigator
											.getInstance()
											.trackEvent("Player", "Play",
													"Played a song");

									if (getIntSetting("clicks") >= Navigator.maxClicks) {
										putIntSetting("clicks", 0);
									} else {
										putIntSetting("clicks",
												getIntSetting("clicks") + 1);
									}
									// Re-renders the service's current track, keeping the panel's
									// visibility as it is and passing isAutoPlay false.
									TrackObject song = MusicDataManager
											.getInstance().getCurrentTrack();

									if (song != null) {
										showSong(
												song,
												(playerPanel.getVisibility() == View.VISIBLE),
												false);
									}

								} else if (cmd.equals(packageName
										+ ".action.UPDATE_POS")) {
									// pos is in ms; the -1 default and 0 are both ignored. For a
									// 250000 ms song, pos 125000 shows "02:05" and sets the bar to
									// 125000/250000*100 = 50.
									int currentPos = intent.getIntExtra("pos", -1);
									if (currentPos > 0 && currentSong != null) {
										long position = currentPos / 1000;
										String m = String
												.valueOf((int) (position / 60));
										String s = String
												.valueOf((int) (position % 60));
										if (m.length() < 2) {
											m = "0" + m;
										}
										if (s.length() < 2) {
											s = "0" + s;
										}
										positionText.setText(m + ":" + s);
										progressBar
												.setValue((int) ((float) currentPos
														/ currentSong.getDuration()
														* 100f));
									}
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	// Only ACTION_SEARCH intents start a search, using the SearchManager.QUERY extra as typed
	// text.
	public final void handleSearchIntent(Intent intent) {
		if (intent == null)
			return;

		String action = intent.getAction();
		if (Intent.ACTION_SEARCH.equals(action)) {
			String searchText = intent.getStringExtra(SearchManager.QUERY);
			searchSongs(searchText, false);
		}
	}

	// Null or empty text returns before anything changes. The search type is stored as 2 for
	// speech and 1 otherwise. The player panel then closes without stopping playback, and the Home
	// page is shown without animation while it loads results for the normalized text.
	public void searchSongs(String text, boolean fromSpeech) {
		if (StringUtils.isEmpty(text)) {
			return;
		}
		if (fromSpeech) {
			SettingManager.setSearchType(this, 2);
		} else {
			SettingManager.setSearchType(this, 1);
		}
		text = StringUtils.normalizeText(text);

		hidePlayer(false);

		HomeFragment homeFragment = getHomeFragment();
		if (homeFragment != null) {
			this.viewPager.setCurrentItem(0, false);
			// Update the data
			homeFragment.loadData(false, text, true);
		}
	}

	// The position in ms goes under "pos", the same unit that UPDATE_POS broadcasts use.
	public final void seekTo(int currentPos) {
		Intent seekIntent = new Intent(this, MusicService.class);
		seekIntent.setAction(getPackageName() + ".action.ACTION_SEEK");
		seekIntent.putExtra("pos", currentPos);
		startService(seekIntent);
	}

	// Replaces the Songs page's list. The list is dropped silently when that page is unavailable.
	public void updateSongList(ArrayList<TrackObject> songList) {
		SongsFragment fragment = getSongsFragment();
		if (fragment != null) {
			fragment.setListData(true, songList);
		}
	}

	// With saved playlists, the dialog lists their names in list order, so the tapped index
	// selects the same entry from playlists. Without any, the items come from
	// R.array.add_to_playlist, and any tap opens the create-playlist dialog. After saving, the
	// song is added to the first playlist of the refreshed list.
	public void showSongOptions(final TrackObject song) {

		final ArrayList<PlaylistObject> playlists = PlaylistManager
				.getInstance().getPlaylists();

		if (playlists != null && playlists.size() > 0) {
			int count = playlists.size();
			dialogItems = new String[count];

			for (int i = 0; i < count; i++) {
				dialogItems[i] = playlists.get(i).getName();
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.title_add_to_playlist);
			builder.setItems(dialogItems, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int which) {
					PlaylistManager
							.getInstance()
							.addTrackToPlaylist(MainActivity.this, song, playlists.get(which),
									true, new PlaylistAddCallback());
					dialogItems = null;
				}

				class PlaylistAddCallback implements ActionCallback {
					@Override
					public void onCompleted() {
						refreshFragment();
					}
				}
			}).setPositiveButton(R.string.btn_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialogItems = null;
						}
					});

			AlertDialog dialog = builder.create();
			dialog.show();
		} else {
			// Fixed resource labels; the tapped index is ignored in this branch.
			dialogItems = getResources().getStringArray(R.array.add_to_playlist);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.title_add_to_playlist);
			builder.setItems(dialogItems, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int which) {
					showPlaylistDialog(false, null, new ActionCallback() {
						@Override
						public void onCompleted() {
							refreshFragment();

							List<PlaylistObject> newPlayLists = PlaylistManager
									.getInstance().getPlaylists();

							PlaylistManager
									.getInstance()
									.addTrackToPlaylist(MainActivity.this, song,
											newPlayLists.get(0), true,
											new FallbackPlaylistAddCallback());
						}

						class FallbackPlaylistAddCallback implements ActionCallback {
							@Override
							public void onCompleted() {
								refreshFragment();
							}
						}
					});
					dialogItems = null;
				}
			}).setPositiveButton(R.string.btn_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialogItems = null;
						}
					});

			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	// When renaming is true, playlist must be non-null, since its name pre-fills the field. Saving
	// with empty text shows a toast and skips the callback. Otherwise it renames, or adds a new
	// playlist whose id is System.currentTimeMillis() with an empty track id list, and then calls
	// callback if one is given.
	public void showPlaylistDialog(final boolean renaming, final PlaylistObject playlist,
			final ActionCallback callback) {
		final EditText input = new EditText(MainActivity.this);

		if (renaming) {
			input.setText(playlist.getName());
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this)
				.setTitle(getString(R.string.title_playlist_name))
				.setView(input)
				.setPositiveButton(getString(R.string.btn_save),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								String name = input.getText().toString();

								if (StringUtils.isEmpty(name)) {
									showToast(R.string.empty_string);
									return;
								}

								if (renaming) {
									PlaylistManager
											.getInstance()
											.renamePlaylist(MainActivity.this, playlist,
													name);
								} else {
									PlaylistObject newPlaylist = new PlaylistObject(
											System.currentTimeMillis(), name);
									newPlaylist.setTrackIds(new ArrayList<Long>());

									PlaylistManager
											.getInstance()
											.addPlaylist(MainActivity.this, newPlaylist);
								}

								if (callback != null) {
									callback.onCompleted();
								}
							}
						})
				.setNegativeButton(getString(R.string.btn_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Do nothing
							}
						});

		// Swallows Back so the key does not close the dialog; Cancel and an outside tap still
		// close it.
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(android.content.DialogInterface dialog,
					int keyCode, android.view.KeyEvent event) {
				if ((keyCode == android.view.KeyEvent.KEYCODE_BACK)) {
					return true; // pretend we've processed it
				} else
					return false; // pass on to be processed as normal
			}
		});

		// Create the AlertDialog object
		AlertDialog dialog = builder.create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
	}

	// The checkbox toggles at once, but the setting is saved only after an ad is handled. Here the
	// interstitial is tried before adManager, the reverse of the equalizer button. With no ad
	// ready, the checkbox state is saved immediately.
	public class OptionOneClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			pendingAction = 1;
			if (interstitialAd.isAdLoaded()
					|| adManager.a()) {
				loadingOverlay.setVisibility(View.VISIBLE);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if (interstitialAd != null
								&& interstitialAd.isAdLoaded()) {
							interstitialAd.show();
							loadingOverlay.setVisibility(View.GONE);
						} else {
							if (adManager != null && adManager.a()) {
								adManager.b();
								loadingOverlay.setVisibility(View.GONE);
							} else {
								loadingOverlay.setVisibility(View.GONE);
								// The fallback after the 2000 ms wait saves the state read now,
								// not at tap time.
								SettingManager.setOptionOneEnabled(MainActivity.this,
										optionOneCheckBox.isChecked());
								if (!AdConfig.startAppId.equalsIgnoreCase("")) {
									StartAppAd.showAd(MainActivity.this);
								}
							}
						}

					}
				}, 2000);

			} else {
				SettingManager.setOptionOneEnabled(
						MainActivity.this,
						optionOneCheckBox
								.isChecked());
			}

		}

	}

	// Same flow as OptionOneClickListener, using pendingAction 2 and option two's setting.
	public class OptionTwoClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {

			pendingAction = 2;
			if (interstitialAd.isAdLoaded()
					|| adManager.a()) {
				loadingOverlay.setVisibility(View.VISIBLE);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if (interstitialAd != null
								&& interstitialAd.isAdLoaded()) {
							interstitialAd.show();
							loadingOverlay.setVisibility(View.GONE);
						} else {
							if (adManager != null && adManager.a()) {
								adManager.b();
								loadingOverlay.setVisibility(View.GONE);
							} else {
								loadingOverlay.setVisibility(View.GONE);
								SettingManager.setOptionTwoEnabled(
										MainActivity.this,
										optionTwoCheckBox
												.isChecked());
								if (!AdConfig.startAppId.equalsIgnoreCase("")) {
									StartAppAd.showAd(MainActivity.this);
								}
							}
						}

					}
				}, 2000);

			} else {
				SettingManager.setOptionTwoEnabled(
						MainActivity.this,
						optionTwoCheckBox
								.isChecked());
			}

		}

	}

}
