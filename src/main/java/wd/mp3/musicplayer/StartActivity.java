/*
 * Start screen with four image buttons that open the background, local-song, main and playlist
 * screens, with ads shown along the way. onCreate sets things up in order: the layout, the
 * native-ad chain when ads are enabled, a storage permission request, the button listeners, and
 * then the two interstitials. A click stores its destination in selectedIndex. When an
 * interstitial is later shown, that ad's listener reads selectedIndex to open the screen and then
 * requests a new ad; otherwise the click path opens the screen itself. The native slot tries
 * Facebook first, then AdMob on error, then StartApp. Back leads either to an ad screen or to the
 * home screen.
 */
package wd.mp3.musicplayer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.fc0;
import unnamed.AdConfig;
import unnamed.gc0;
import unnamed.jc0;
import unnamed.kc0;
import unnamed.ob0;
import unnamed.pb0;
import unnamed.ScreenRouter;
import unnamed.qb0;
import unnamed.vb0;
import unnamed.xb0;
import unnamed.yb0;

import wd.mp3.musicplayer.ads.AdActivityFirst;
import wd.mp3.musicplayer.app.Navigator;

/**
 * Most fields are filled in onCreate or in ad callbacks, so they are null before onCreate runs.
 * The exceptions are startAppNativeAd, which the constructor creates, and selectedIndex, which
 * starts at 0.
 */
public class StartActivity extends AppCompatActivity {

    /**
     * Hidden in onCreate and whenever the Facebook or AdMob native path starts. Only the StartApp
     * onReceiveAd callback makes it visible again.
     */
    private LinearLayout startAppAdLayout;

    /**
     * Replaced on every loadFacebookNativeAd call. Its listener reads this field back rather than
     * the ad passed to the callback.
     */
    private com.facebook.ads.NativeAd bannerAd;
    private LinearLayout adContainer;

    private ImageView adImageView;
    private TextView adTitleView;


    /**
     * Inflated fresh in each Facebook onAdLoaded call and appended to adContainer, which is never
     * cleared here.
     */
    private LinearLayout adItemView;
    private StartAppNativeAd startAppNativeAd;
    /**
     * Stays null until the first StartApp load returns at least one ad. Until then freeAppclick
     * does nothing.
     */
    private NativeAdDetails nativeAdDetails;
    private vb0 adMobInterstitial;
    private com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Covers the screen during the 2000 ms wait before an interstitial. Every branch of the
     * delayed runnable hides it again.
     */
    private RelativeLayout loadingLayout;

    private ImageView localSongButton, mainButton, playListButton, backgroundButton;

    /**
     * Maps to destinations as 0 background, 1 local songs, 2 main, 3 playlist. The click handler
     * writes it before posting the delayed runnable, and the listeners of both interstitials read
     * it when navigating, so the last button clicked wins.
     */
    private int selectedIndex;

    /**
     * The StartApp native loader is created during construction, before onCreate.
     * loadStartAppNativeAd can therefore use it without a null check.
     */
    public StartActivity() {
        startAppNativeAd = new StartAppNativeAd(this);
    }

    /**
     * Forwards a click to the StartApp native ad only after onReceiveAd has stored an ad. Any
     * earlier call is ignored.
     */
    public void freeAppclick(View view) {
        if (nativeAdDetails != null) {
            nativeAdDetails.sendClick(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById call below, or the lookups would
        // return null.
        setContentView(R.layout.activity_start);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        loadingLayout = (RelativeLayout) findViewById(R.id.loadingLayout);
        startAppAdLayout = (LinearLayout) findViewById(R.id.startAppAdLayout);
        // Starts hidden so that an empty StartApp slot takes no space until its ad actually
        // arrives.
        startAppAdLayout.setVisibility(View.GONE);
        adImageView = (ImageView) findViewById(R.id.adImageView);
        adTitleView = (TextView) findViewById(R.id.adTitleView);

        // Native ads load only when AdConfig.adsEnabled is set. The same flag gates interstitial loading
        // below.
        if (AdConfig.adsEnabled == true) {

            loadFacebookNativeAd();

        }

        // Runtime permission checks apply only from API 23 on; earlier versions grant manifest
        // permissions at install. Both permissions are requested together, even when only one is
        // missing, with request code 10.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                // Permission is not granted
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        10);
            }
        }

        localSongButton = (ImageView) findViewById(R.id.localSongButton);
        mainButton = (ImageView) findViewById(R.id.btnMainMenu);
        playListButton = (ImageView) findViewById(R.id.playListButton);
        backgroundButton = (ImageView) findViewById(R.id.btnBackground);


        // The four button handlers share one pattern and differ only in selectedIndex and target
        // activity. The playlist handler also tries the two ads in the reverse order after the
        // wait.
        localSongButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedIndex = 1;
                // If either interstitial reports it is loaded, navigation is deferred. The loading
                // layout shows for 2000 ms, then the first interstitial still reporting true is
                // shown and the screen is opened from its callback instead of here. The runnable
                // opens the screen itself only when neither reports true after the wait.
                if (facebookInterstitial.isAdLoaded() || adMobInterstitial.a()) {
                    // A loading screen appears only when an ad looked ready at click time. The
                    // check repeats after the wait because readiness can change during those 2000
                    // ms.
                    loadingLayout.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                                facebookInterstitial.show();
                                loadingLayout.setVisibility(View.GONE);
                            } else if (adMobInterstitial != null && adMobInterstitial.a()) {
                                adMobInterstitial.b();
                                loadingLayout.setVisibility(View.GONE);
                            } else {
                                loadingLayout.setVisibility(View.GONE);
                                Intent items = new Intent(StartActivity.this, LocalSongActivity.class);
                                items.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(items);
                                // The extra StartApp ad is shown only when AdConfig.startAppId is not
                                // empty, and only after the destination activity has been started.
                                if (AdConfig.startAppId.equalsIgnoreCase("") == false)
                                    StartAppAd.showAd(StartActivity.this);
                            }
                        }
                    }, 2000);
                } else {
                    // Immediate path when neither check passes at click time. No StartApp ad is
                    // shown here, unlike the delayed fallback branch.
                    Intent items = new Intent(StartActivity.this, LocalSongActivity.class);
                    items.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(items);
                }
            }
        });

        // Same flow as the local-song button, using index 2 and MainActivity.
        mainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedIndex = 2;
                if (facebookInterstitial.isAdLoaded() || adMobInterstitial.a()) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                                facebookInterstitial.show();
                                loadingLayout.setVisibility(View.GONE);
                            } else if (adMobInterstitial != null && adMobInterstitial.a()) {
                                adMobInterstitial.b();
                                loadingLayout.setVisibility(View.GONE);
                            } else {
                                loadingLayout.setVisibility(View.GONE);
                                Intent items = new Intent(StartActivity.this, MainActivity.class);
                                items.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(items);
                                if (AdConfig.startAppId.equalsIgnoreCase("") == false)
                                    StartAppAd.showAd(StartActivity.this);
                            }
                        }
                    }, 2000);
                } else {
                    Intent items = new Intent(StartActivity.this, MainActivity.class);
                    items.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(items);
                }
            }
        });

        // Same flow as the other buttons, using index 3 and PlayListActivity.
        playListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedIndex = 3;
                if (facebookInterstitial.isAdLoaded() || adMobInterstitial.a()) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // Here adMobInterstitial is tried before facebookInterstitial. The
                            // other three buttons check Facebook first, so when both ads are ready
                            // this button shows the other ad.
                            if (adMobInterstitial != null && adMobInterstitial.a()) {
                                adMobInterstitial.b();
                                loadingLayout.setVisibility(View.GONE);
                            } else if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                                facebookInterstitial.show();
                                loadingLayout.setVisibility(View.GONE);
                            } else {
                                loadingLayout.setVisibility(View.GONE);
                                Intent items = new Intent(StartActivity.this, PlayListActivity.class);
                                items.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(items);
                                if (AdConfig.startAppId.equalsIgnoreCase("") == false)
                                    StartAppAd.showAd(StartActivity.this);
                            }
                        }
                    }, 2000);
                } else {
                    Intent items = new Intent(StartActivity.this, PlayListActivity.class);
                    items.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(items);
                }
            }
        });

        // Same flow as the other buttons, using index 0 and BackgroundActivity.
        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedIndex = 0;
                if (facebookInterstitial.isAdLoaded() || adMobInterstitial.a()) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                                facebookInterstitial.show();
                                loadingLayout.setVisibility(View.GONE);
                            } else if (adMobInterstitial != null && adMobInterstitial.a()) {
                                adMobInterstitial.b();
                                loadingLayout.setVisibility(View.GONE);
                            } else {
                                loadingLayout.setVisibility(View.GONE);
                                Intent items = new Intent(StartActivity.this, BackgroundActivity.class);
                                items.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(items);
                                if (AdConfig.startAppId.equalsIgnoreCase("") == false)
                                    StartAppAd.showAd(StartActivity.this);
                            }
                        }
                    }, 2000);
                } else {
                    Intent items = new Intent(StartActivity.this, BackgroundActivity.class);
                    items.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(items);
                }


            }
        });

        // Picks one of the two configured IDs with equal chance. nextInt(2) returns 0 or 1, giving
        // AdConfig.interstitialAdId1 or AdConfig.interstitialAdId2. The native-ad and other interstitial IDs below are picked the
        // same way.
        ArrayList<String> arrayListFbInter = new ArrayList<>();
        arrayListFbInter.add(AdConfig.interstitialAdId1);
        arrayListFbInter.add(AdConfig.interstitialAdId2);
        Random rand2 = new Random();
        // Worked example: if nextInt(2) returns 1, get(1) gives AdConfig.interstitialAdId2; if it
        // returns 0, it gives interstitialAdId1.
        String fbInterID = arrayListFbInter.get(rand2.nextInt(arrayListFbInter.size()));

        // Built whether or not AdConfig.adsEnabled is set, so the field is never null by the time a button
        // can be clicked. adMobInterstitial below is built the same way.
        facebookInterstitial = new com.facebook.ads.InterstitialAd(this, fbInterID);

        // The request starts before the listener is attached just below. Both happen in the same
        // onCreate pass on the main thread.
        if (AdConfig.adsEnabled) {
            facebookInterstitial.loadAd();


            try {

                // Any exception while attaching the listener is caught and dropped. The ad stays
                // requested, but navigation after dismissal then depends on this listener having
                // been set.
                facebookInterstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() {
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

                    @Override
                    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                        // After a Facebook interstitial, navigation happens here rather than in
                        // the click handler, so the destination comes from selectedIndex. The
                        // trailing loadAd() repeats the call made at setup.
                        if (selectedIndex == 0) {
                            // An index outside 0 to 3 opens nothing, but the ad is still reloaded
                            // at the end.
                            loadingLayout.setVisibility(View.GONE);
                            Intent items = new Intent(StartActivity.this, BackgroundActivity.class);
                            items.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(items);
                        } else if (selectedIndex == 1) {
                            loadingLayout.setVisibility(View.GONE);
                            Intent items = new Intent(StartActivity.this, LocalSongActivity.class);
                            items.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(items);

                        } else if (selectedIndex == 2) {
                            loadingLayout.setVisibility(View.GONE);
                            Intent items = new Intent(StartActivity.this, MainActivity.class);
                            items.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(items);

                        } else if (selectedIndex == 3) {
                            loadingLayout.setVisibility(View.GONE);
                            Intent items = new Intent(StartActivity.this, PlayListActivity.class);
                            items.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(items);

                        }

                        facebookInterstitial.loadAd();
                    }
                });
            } catch (Exception e) {
            }
        }

        // Constructed whether or not ads are enabled. The click handlers call a() on it without
        // checking for null.
        adMobInterstitial = new vb0(this);
        if (AdConfig.adsEnabled) {

            try {
                // Chooses between AdConfig.gInterstitialAdId1 and gInterstitialAdId2 with equal
                // chance, using the same nextInt(size) pattern as the Facebook IDs.
                ArrayList<String> arrayListInter = new ArrayList<>();
                arrayListInter.add(AdConfig.gInterstitialAdId1);
                arrayListInter.add(AdConfig.gInterstitialAdId2);
                Random rand1 = new Random();
                String interID = arrayListInter.get(rand1.nextInt(arrayListInter.size()));

                // The chosen ID goes to a(String) before the listener is set and before the first
                // request in loadAdMobInterstitial.
                adMobInterstitial.a(interID);
                // The no-argument a() callback repeats the Facebook dismissal logic: it opens the
                // screen recorded in selectedIndex, then sends a new request through
                // loadAdMobInterstitial.
                adMobInterstitial.a(new ob0() {
                    @Override
                    public void d() {
                    }

                    @Override
                    public void a() {
                        if (selectedIndex == 0) {
                            loadingLayout.setVisibility(View.GONE);
                            Intent items = new Intent(StartActivity.this, BackgroundActivity.class);
                            items.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(items);
                        } else if (selectedIndex == 1) {
                            loadingLayout.setVisibility(View.GONE);
                            Intent items = new Intent(StartActivity.this, LocalSongActivity.class);
                            items.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(items);

                        } else if (selectedIndex == 2) {
                            loadingLayout.setVisibility(View.GONE);
                            Intent items = new Intent(StartActivity.this, MainActivity.class);
                            items.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(items);

                        } else if (selectedIndex == 3) {
                            loadingLayout.setVisibility(View.GONE);
                            Intent items = new Intent(StartActivity.this, PlayListActivity.class);
                            items.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(items);

                        }

                        loadAdMobInterstitial();
                    }

                    @Override
                    public void a(int errorCode) {
                        // Only delegates to the superclass, so no navigation happens from this
                        // callback.
                        super.a(errorCode);
                    }

                });

                // First request. Later requests come only from the a() callback above.
                loadAdMobInterstitial();

            } catch (Exception e) {
            }
        }
    }


    /**
     * Builds a new qb0 on each call through the builder, passing the literal string to b(), and
     * hands it to adMobInterstitial. Callers must have set the ID and listener first, as onCreate
     * does.
     */
    private void loadAdMobInterstitial() {
        qb0.a builder = new qb0.a();

        builder.b("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        qb0 adRequest = builder.a();
        adMobInterstitial.a(adRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Navigator.a(this) runs on every resume until Navigator.e becomes non-null, so returning
        // to this screen can call it more than once before that happens.
        if (Navigator.e == null) {
            Navigator.a(this);
        }
    }

    @Override
    public void onBackPressed() {
        // The comparison with "YES" is exact and case-sensitive, so any other value, including
        // "yes", takes the home-screen branch.
        if (AdConfig.isAdScreenActive.equals("YES")) {

            // Starts AdActivityFirst and calls ScreenRouter.toAdScreen, then finishes. The start
            // screen is therefore not left on the back stack.
            startActivity(new Intent(StartActivity.this, AdActivityFirst.class));
            ScreenRouter.toAdScreen(this);
            finish();

        } else {

            // Sends the user to the launcher with a HOME intent and finishes this activity,
            // instead of the default back behavior.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            finish();
        }
    }

    /**
     * First link of the native-ad chain. The StartApp layout is hidden again because a later
     * StartApp load could have shown it.
     */
    private void loadFacebookNativeAd() {
        startAppAdLayout.setVisibility(View.GONE);


        List<String> idList = new ArrayList<String>();
        idList.add(AdConfig.nativeAdId1);
        idList.add(AdConfig.nativeAdId2);

        Random random = new Random();
        // Same equal-chance choice between AdConfig.nativeAdId1 and nativeAdId2 as the
        // interstitial IDs.
        String unitId = idList.get(random.nextInt(idList.size()));

        bannerAd = new com.facebook.ads.NativeAd(StartActivity.this, unitId);
        bannerAd.setAdListener(new com.facebook.ads.NativeAdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Clears any earlier view registration on bannerAd before the new item view is
                // registered at the end of this callback.
                if (bannerAd.isAdLoaded()) {
                    bannerAd.unregisterView();
                }
                adContainer = (LinearLayout) findViewById(R.id.ad_container);
                LayoutInflater inflater = LayoutInflater.from(StartActivity.this);
                // Inflated with attachToRoot set to false so the layout parameters come from
                // adContainer, then added explicitly.
                adItemView = (LinearLayout) inflater.inflate(R.layout.ad_item, adContainer, false);
                adContainer.addView(adItemView);

                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = (ImageView) adItemView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adItemView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) adItemView.findViewById(R.id.native_ad_media);
                TextView nativeAdBody = (TextView) adItemView.findViewById(R.id.native_ad_body);
                TextView nativeAdSocialContext = (TextView) adItemView.findViewById(R.id.native_ad_social_context);
                Button nativeAdCallToAction = (Button) adItemView.findViewById(R.id.native_ad_call_to_action);

                nativeAdTitle.setText(bannerAd.getAdvertiserName());
                nativeAdBody.setText(bannerAd.getAdSocialContext());
                nativeAdSocialContext.setText(bannerAd.getAdBodyText());
                nativeAdCallToAction.setText(bannerAd.getAdCallToAction());

                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                // The AdChoices view goes into ad_choices_container from the activity layout, not
                // into the inflated item.
                com.facebook.ads.AdChoicesView adChoicesView = new com.facebook.ads.AdChoicesView(StartActivity.this, bannerAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // The whole item, media view and icon are registered with the ad, but only the
                // title and the call-to-action button are in the clickable list.
                bannerAd.registerViewForInteraction(adItemView, nativeAdMedia, nativeAdIcon, clickableViews);
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // Native ads fall back in a chain. A failed Facebook load requests an AdMob native
                // ad, but only while AdConfig.adsEnabled is set. A failed AdMob load then requests a
                // StartApp one.
                if (AdConfig.adsEnabled) {
                    requestAdMobNativeAd();
                }
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onMediaDownloaded(com.facebook.ads.Ad ad) {
            }
        });

        // Loading is asynchronous. The result arrives in onAdLoaded or onError above.
        bannerAd.loadAd();

    }

    /**
     * Last link of the native-ad chain. Its failure only hides the slot and logs, so no further ad
     * source is tried.
     */
    private void loadStartAppNativeAd() {

        AdEventListener nativeAdListener = new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                // The layout becomes visible as soon as the callback runs, even if the returned
                // list is empty.
                startAppAdLayout.setVisibility(View.VISIBLE);

                ArrayList<NativeAdDetails> nativeAds = startAppNativeAd.getNativeAds();
                // Up to three ads are requested below, but only the first is kept.
                if (nativeAds.size() > 0) {
                    // Set the first loaded native ad
                    setNativeAdDetails(nativeAds.get(0));
                }
                // When the list is empty, nativeAdDetails keeps any ad stored by an earlier load.
                // That older ad is then re-impressed and shown again.
                if (nativeAdDetails != null) {
                    // here we show only Image and Title
                    nativeAdDetails.sendImpression(StartActivity.this);
                    if (adImageView != null && adTitleView != null) {
                        adImageView.setEnabled(true);
                        adTitleView.setEnabled(true);
                        adImageView.setImageBitmap(nativeAdDetails.getImageBitmap());
                        adTitleView.setText(nativeAdDetails.getTitle());
                    }
                }
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                // Hiding the layout keeps an empty StartApp slot from taking space after a failed
                // load.
                startAppAdLayout.setVisibility(View.GONE);
                Log.e("MyApplication", "Error while loading Ad");
            }
        };

        // Asks for three ads with their images downloaded automatically, so getImageBitmap can be
        // read directly in onReceiveAd.
        NativeAdPreferences nativePrefs = new NativeAdPreferences()
                .setAdsNumber(3)  // Load 3 Native Ads
                .setAutoBitmapDownload(true)  // Retrieve Images object
                .setPrimaryImageSize(3);
        startAppNativeAd.loadAd(nativePrefs, nativeAdListener);
    }

    //For AdMob
    private void requestAdMobNativeAd() {
        // Second link of the chain, reached only from the Facebook onError callback.
        startAppAdLayout.setVisibility(View.GONE);
        List<String> idList = new ArrayList<String>();
        idList.add(AdConfig.gNativeAdId1);
        idList.add(AdConfig.gNativeAdId2);

        Random random = new Random();
        String unitId = idList.get(random.nextInt(idList.size()));

        // The builder is bound to this activity and to a unit ID chosen the same way as the
        // Facebook one, from gNativeAdId1 or gNativeAdId2.
        final pb0.a builder = new pb0.a(StartActivity.this, unitId);

        // The two registered handlers each inflate their own layout into adLayout. removeAllViews
        // ensures only the newest ad of either kind remains there.
        builder.a(new jc0.a() {
            @Override
            public void a(jc0 nativeAppInstallAd) {

                FrameLayout frameLayout = findViewById(R.id.adLayout);
                // Inflated with a null parent, so the root's layout parameters are dropped before
                // the view is added to the frame.
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                populateNativeAppInstallAdView(nativeAppInstallAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }

        });
        builder.a(new kc0.a() {
            @Override
            public void a(kc0 nativeContentAd) {

                FrameLayout frameLayout = findViewById(R.id.adLayout);
                NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                        .inflate(R.layout.ad_content, null);
                populateNativeContentAdView(nativeContentAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // The video and ad options are built from default builders with no extra settings, then
        // passed to the loader builder.
        yb0 videoOptions = new yb0.a().a();
        gc0.a adOptionsBuilder = new gc0.a();
        adOptionsBuilder.a(videoOptions);
        builder.a(adOptionsBuilder.a());
        // Only the a(int) callback is overridden, and it moves to the StartApp link of the chain.
        builder.a(new ob0() {
            @Override
            public void a(int errorCode) {
                loadStartAppNativeAd();
            }
        });
        pb0 adLoader = builder.a();
        // The loader gets a fresh default request. Unlike loadAdMobInterstitial, it does not call
        // b() on the request builder.
        adLoader.a(new qb0.a().a());
    }

    private void setNativeAdDetails(NativeAdDetails nativeAdDetails) {
        // The explicit outer-class qualifier is needed because the parameter shadows the field of
        // the same name.
        StartActivity.this.nativeAdDetails = nativeAdDetails;
    }


    /**
     * Binds the asset views first and fills them afterwards. setNativeAd comes last so that the ad
     * sees every view already registered.
     */
    private void populateNativeAppInstallAdView(jc0 nativeAd,
                                                NativeAppInstallAdView adView) {
        // The xb0 from j() gets a listener whose a() only calls super. Its a() result later
        // decides between the media view and the image view.
        xb0 vc = nativeAd.j();
        vc.a(new xb0.a() {
            @Override
            public void a() {
                super.a();
            }
        });
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.d());
        ((TextView) adView.getBodyView()).setText(nativeAd.b());
        ((Button) adView.getCallToActionView()).setText(nativeAd.c());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.e().a());
        com.google.android.gms.ads.formats.MediaView mediaView = adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = adView.findViewById(R.id.appinstall_image);
        // Exactly one of the two main views is registered and visible. The image branch reads
        // images.get(0) without a size check, so it expects f() to return at least one image.
        if (vc.a()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            List<fc0.b> images = nativeAd.f();
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).a());
        }
        // A null price, store or rating sets its view to INVISIBLE rather than GONE, so the layout
        // keeps its space.
        if (nativeAd.g() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.g());
        }
        if (nativeAd.i() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.i());
        }
        // The rating is set before the view is made visible, so the bar never shows a stale value.
        if (nativeAd.h() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.h().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    /**
     * Uses the same bind-then-fill order as the app-install version and ends with setNativeAd.
     */
    private void populateNativeContentAdView(kc0 nativeContentAd,
                                             NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.e());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.c());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.d());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.b());

        List<fc0.b> images = nativeContentAd.f();

        // Unlike the app-install path, an empty image list is checked for here. The image view
        // then simply keeps its layout default.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).a());
        }
        fc0.b logoImage = nativeContentAd.g();
        // A missing logo hides its view with INVISIBLE, keeping the space reserved.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.a());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeContentAd);
    }
}
