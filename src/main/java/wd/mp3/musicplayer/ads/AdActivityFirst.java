/*
 * Shows a start screen filled with ads: a native ad slot, an auto-scrolling row of top apps, a
 * three-column grid of promoted apps and an optional banner image. The native slot tries a
 * Facebook ad first, falls back to loadAdMobNative on error, and from there to a StartApp ad. When
 * the grid list is empty, onCreate runs LoadAdsTask, which posts the package name to the ad server
 * on a background thread and parses the JSON reply into AdItem lists saved through AdItem.
 * setupRecyclers then reloads those saved lists on the UI thread to fill both recyclers. Static
 * hasBanner and AdConfig.splashAvailable, both set by the fetch, control later banner visibility
 * and where the back button leads.
 */
package wd.mp3.musicplayer.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdConfig;
import unnamed.AdInitializer;
import unnamed.AdItem;
import unnamed.AdViewHolder;
import unnamed.fc0;
import unnamed.gc0;
import unnamed.jc0;
import unnamed.kc0;
import unnamed.ob0;
import unnamed.pb0;
import unnamed.qb0;
import unnamed.vb0;
import unnamed.xb0;
import unnamed.yb0;

import wd.mp3.musicplayer.R;
import wd.mp3.musicplayer.StartActivity;

public class AdActivityFirst extends AppCompatActivity {

    public Button privacyPolicyButton, startButton;
    public RecyclerView gridRecycler, horizontalRecycler;
    /**
     * Direction flag for the timer-driven auto-scroll; only the runnable posted to the UI thread
     * reads and flips it.
     */
    public boolean scrollReversed;
    public LinearLayout adContainer;
    public com.facebook.ads.NativeAd facebookAd;

    /**
     * Static, so a value set by an earlier fetch carries over into a new instance of this screen.
     * onCreate and the native-ad loaders hide bannerImage while it is true, and the StartApp
     * failure callback shows it again.
     */
    public static Boolean hasBanner = false;
    /**
     * Filled by the fetch methods on the background thread, then replaced in setupRecyclers by the
     * lists read back through AdItem. The adapters and click handlers use those replacement list
     * objects.
     */
    public ArrayList<AdItem> gridApps = new ArrayList<>();
    public ArrayList<AdItem> topApps = new ArrayList<>();
    public ArrayList<AdItem> splashApps = new ArrayList<>();
    public ArrayList<AdItem> bannerApps = new ArrayList<>();
    public ImageView adIcon, bannerImage;
    public TextView adTitle;
    /**
     * First StartApp native ad received; it stays null until onReceiveAd runs, so freeAppClick
     * does nothing before then.
     */
    public NativeAdDetails nativeAdDetails;
    public LinearLayout nativeAdView, nativeAdLayout;
    /**
     * Created with this activity as its context during construction, before onCreate runs.
     */
    public StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);
    /**
     * Holds the last "success" value parsed by either fetch method; fetchTopApps runs inside
     * fetchAdsWithAdId and overwrites the value that method set.
     */
    public int successCode = 0;
    public vb0 interstitialAd;
    public Timer timer;
    public static Boolean initialFlag = false;


    /**
     * Forwards a tap to the first StartApp ad through sendClick; it is a no-op until
     * loadStartAppNativeAd has received an ad.
     */
    public void freeAppClick(View view) {
        if (nativeAdDetails != null) {
            nativeAdDetails.sendClick(AdActivityFirst.this);
        }
    }

    /**
     * Does not call super, so back never finishes this screen by itself. It opens
     * Local_Interstitial when the last fetch set AdConfig.splashAvailable and AdActivityClose
     * otherwise. FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target forward and
     * clears the activities above it.
     */
    @Override
    public void onBackPressed() {
        if (AdConfig.splashAvailable) {
            Intent intent = new Intent(this, Local_Interstitial.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, AdActivityClose.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // AdInitializer runs before any ad is requested further down in onCreate.
        AdInitializer.getInstance(AdActivityFirst.this).initialize();
        // Must run before the listeners and loaders below, because it assigns privacyPolicyButton,
        // startButton and nativeAdLayout, which they dereference.
        bindViews();


        final RelativeLayout rl = (RelativeLayout) findViewById(R.id.adLayout);
        privacyPolicyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(AdActivityFirst.this, ActivityPrivacyPolicy.class);
                startActivity(i);
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A loaded interstitial is shown first; its close callback opens StartActivity.
                if (interstitialAd.a()) {
                    interstitialAd.b();
                } else {
                    Intent i = new Intent(AdActivityFirst.this, StartActivity.class);
                    startActivity(i);
                }
            }
        });


        // bannerImage must be found before loadFacebookNativeAd, which hides it when hasBanner is
        // already true from an earlier fetch.
        bannerImage = (ImageView) findViewById(R.id.bannerImage);
        // With ads enabled, the native-ad chain starts with Facebook. nativeAdLayout stays hidden
        // unless the chain reaches loadStartAppNativeAd.
        if (AdConfig.adsEnabled) {
            loadFacebookNativeAd();
            nativeAdLayout.setVisibility(View.GONE);
            if (hasBanner) {
                bannerImage.setVisibility(View.GONE);
            }
        }

        // Constructed outside the adsEnabled check, so the start button listener always has an
        // instance to query even when no unit id or request was set.
        interstitialAd = new vb0(this);
        if (AdConfig.adsEnabled) {
            // Any exception during interstitial setup is swallowed so the screen still opens; the
            // start button then relies on interstitialAd.a() to choose between its two paths.
            try {
                interstitialAd.a(AdConfig.gInterstitialAdId1);
                interstitialAd.a(new ob0() {
                    @Override
                    public void d() {
                    }

                    // This callback opens StartActivity and immediately calls
                    // requestInterstitialAd, so another load is under way before the next tap on
                    // start.
                    @Override
                    public void a() {
                        Intent i = new Intent(AdActivityFirst.this, StartActivity.class);
                        startActivity(i);
                        requestInterstitialAd();
                    }
                });
                requestInterstitialAd();
            } catch (Exception e) {
            }
        }

        //setting up horizontal recycler
        horizontalRecycler = (RecyclerView) findViewById(R.id.horizontalRecycler);
        // Horizontal and not reversed, so position 0 sits at the left edge that the scroll logic
        // treats as the start.
        LinearLayoutManager horizontalManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        horizontalRecycler.setLayoutManager(horizontalManager);
        timer = new Timer("horizontalScrollViewTimer");
        // Waits 1000 ms, then ticks every 50 ms; at 3 px per tick the row moves about 60 px per
        // second. The TimerTask runs on the timer's own thread, so each step is posted with
        // runOnUiThread, since views may only be touched on the UI thread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Ping-pong auto-scroll state: while scrollReversed is true the list steps
                        // by -3 each tick, and once it can scroll no further left it flips back to
                        // stepping by +3.
                        if (scrollReversed) {
                            if (!horizontalRecycler.canScrollHorizontally(-1)) {
                                horizontalRecycler.scrollBy(3, 0);
                                scrollReversed = false;
                            } else {
                                horizontalRecycler.scrollBy(-3, 0);
                            }
                        } else {

                            // At the right end the row steps 3 px back and sets scrollReversed, so
                            // later ticks keep moving left until the start is reached.
                            if (horizontalRecycler.canScrollHorizontally(66)) {
                                horizontalRecycler.scrollBy(3, 0);
                            } else {
                                horizontalRecycler.scrollBy(-3, 0);
                                scrollReversed = true;
                            }

                        }
                    }
                });
            }
        }, 1000, 50);

        //setting up extra apps recycler
        gridRecycler = (RecyclerView) findViewById(R.id.extraAppsRecycler);
        gridRecycler.setHasFixedSize(true);
        // A frozen layout also blocks scrolling of the grid, so its three columns stay as first
        // laid out.
        gridRecycler.setLayoutFrozen(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        gridRecycler.setLayoutManager(gridLayoutManager);
        // When grid items are already in memory the recyclers are filled directly; otherwise
        // LoadAdsTask fetches first and fills them when it finishes.
        if(gridApps.size() > 0)setupRecyclers();
        else new LoadAdsTask().execute();
    }

    /**
     * doInBackground runs the blocking HTTP fetch off the UI thread, and onPostExecute runs back
     * on the UI thread, where it calls setupRecyclers. The fetch swallows network and JSON
     * failures, so setupRecyclers still runs after a failed fetch and shows whatever the AdItem
     * load methods then return.
     */
    public class LoadAdsTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            fetchAdsWithAdId();
            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            setupRecyclers();
        }
    }

    /**
     * Stops the auto-scroll timer; without this, the timer thread would keep posting runnables
     * that touch horizontalRecycler after the activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Blocking network call, run only from LoadAdsTask.doInBackground here. It posts the package
     * name as the form field packagename and expects JSON with an integer success. When success is
     * 1 it reads the arrays data, topdata, splashdata and bannerdata. getJSONArray throws if any
     * array is missing, which ends parsing but keeps the items already added.
     */
    public final void fetchAdsWithAdId() {
        String url = AdConfig.serverUrl + "newgetalladswithadid.php";

        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(url);
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("packagename", getPackageName()));
            post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = client.execute(post);
            HttpEntity entity = response.getEntity();
            String adPopup = EntityUtils.toString(entity);
            Log.e("Response AdPopup: ", "" + adPopup);
            if (adPopup == null) {

            } else {
                JSONObject jsonObject = new JSONObject(adPopup);

                // Any value other than 1 leaves every list, hasBanner and AdConfig.splashAvailable
                // unchanged.
                successCode = jsonObject.getInt("success");

                if (successCode == 1) {

                    JSONArray adArray = jsonObject.getJSONArray("data");
                    JSONArray topArray = jsonObject.getJSONArray("topdata");
                    JSONArray splashArray = jsonObject.getJSONArray("splashdata");
                    JSONArray bannerArray = jsonObject.getJSONArray("bannerdata");

                    // Top apps come from topdata when it has entries. An empty topdata triggers a
                    // second blocking request through fetchTopApps on the same background thread.
                    if (jsonObject.getJSONArray("topdata").length() > 0) {
                        for (int i = 0; i < topArray.length(); i++) {
                            JSONObject jsnobject = topArray.getJSONObject(i);
                            String appName = jsnobject.getString("app_name");
                            // Removes each tab followed by a space, so "Music\t Box" becomes
                            // "MusicBox"; a lone tab or a lone space is kept.
                            appName = appName.replace("\t ", "");
                            String packageName = jsnobject.getString("package_name");
                            String appIcon = jsnobject.getString("app_icon");
                            AdItem adItem = new AdItem();
                            adItem.setName(appName);
                            adItem.setPackageName(packageName);
                            adItem.setIconUrl(appIcon);
                            topApps.add(adItem);
                            // Saves the whole list after each added item, so after the last
                            // iteration the stored list is complete for loadTopApps in
                            // setupRecyclers.
                            AdItem.saveTopApps(topApps);
                        }
                    } else {
                        fetchTopApps();
                    }
                    for (int i = 0; i < adArray.length(); i++) {
                        JSONObject jsnobject = adArray.getJSONObject(i);
                        String appName = jsnobject.getString("app_name");
                        appName = appName.replace("\t ", "");
                        String packageName = jsnobject.getString("package_name");
                        String appIcon = jsnobject.getString("app_icon");
                        AdItem adItem = new AdItem();
                        adItem.setName(appName);
                        adItem.setPackageName(packageName);
                        adItem.setIconUrl(appIcon);
                        // Items are appended to whatever gridApps already holds, and the full list
                        // is saved again each time.
                        gridApps.add(adItem);
                        AdItem.saveGridApps(gridApps);
                    }

                    // bannerdata decides the static hasBanner. Each entry's banner_image URL goes
                    // into the icon URL field, which is where loadBannerImage reads it back with
                    // getIconUrl.
                    if (jsonObject.getJSONArray("bannerdata").length() > 0) {
                        hasBanner = true;
                        for (int i = 0; i < bannerArray.length(); i++) {
                            JSONObject jsnobject = bannerArray.getJSONObject(i);
                            String appName = jsnobject.getString("app_name");
                            String packageName = jsnobject.getString("package_name");
                            String appIcon = jsnobject.getString("banner_image");
                            AdItem adItem = new AdItem();
                            adItem.setName(appName);
                            adItem.setPackageName(packageName);
                            adItem.setIconUrl(appIcon);
                            bannerApps.add(adItem);
                            AdItem.saveBannerApps(bannerApps);
                        }
                    } else {
                        hasBanner = false;
                    }

                    // splashdata sets AdConfig.splashAvailable in the same way, and onBackPressed
                    // reads that flag. Each splash_image URL is also stored in the icon URL field.
                    if (jsonObject.getJSONArray("splashdata").length() > 0) {
                        AdConfig.splashAvailable = true;
                        for (int i = 0; i < splashArray.length(); i++) {
                            JSONObject jsnobject = splashArray.getJSONObject(i);
                            String appName = jsnobject.getString("app_name");
                            String packageName = jsnobject.getString("package_name");
                            String appIcon = jsnobject.getString("splash_image");
                            AdItem adItem = new AdItem();
                            adItem.setName(appName);
                            adItem.setPackageName(packageName);
                            adItem.setIconUrl(appIcon);
                            splashApps.add(adItem);
                            AdItem.saveSplashApps(splashApps);
                        }
                    } else {
                        AdConfig.splashAvailable = false;
                    }

                }
            }

        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (JSONException e) {
            // Only JSON errors are logged; protocol and I/O failures return silently. In every
            // case the method returns normally, so onPostExecute still runs.
            Log.e("Error", e.toString());
        }
    }

    /**
     * Looks up the views shared by the buttons and the native-ad loaders. nativeAdLayout starts
     * hidden, and in the shown code only loadStartAppNativeAd makes it visible.
     */
    public void bindViews() {
        nativeAdLayout = (LinearLayout) findViewById(R.id.nativeAdContainer);
        nativeAdLayout.setVisibility(View.GONE);

        //native ad
        adIcon = (ImageView) findViewById(R.id.nvtv_adIcon);
        // adIcon and adTitle are filled by the StartApp onReceiveAd callback, which checks both
        // for null first.
        adTitle = (TextView) findViewById(R.id.nvtv_title);

        privacyPolicyButton = (Button) findViewById(R.id.privacyPolicyButton);
        startButton = (Button) findViewById(R.id.startButton);
    }

    /**
     * Builds a fresh request on each call and hands it to interstitialAd. It is called once during
     * setup and again from the interstitial callback after StartActivity opens.
     */
    public final void requestInterstitialAd() {
        qb0.a builder = new qb0.a();
        builder.b("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        qb0 adRequest = builder.a();
        interstitialAd.a(adRequest);
    }

    /**
     * Second step of the native-ad chain, reached from the Facebook onError callback while ads are
     * enabled. It hides the banner (if there is one) and the StartApp layout. It then registers
     * two callbacks, each inflating a different layout into fl_adplaceholder, plus a failure
     * callback that moves on to loadStartAppNativeAd.
     */
    public final void loadAdMobNative() {
        if (hasBanner) {
            bannerImage.setVisibility(View.GONE);
        }
        nativeAdLayout.setVisibility(View.GONE);

        pb0.a builder = new pb0.a(this, AdConfig.gNativeAdId1);
        builder.a(new jc0.a() {
            @Override
            public void a(jc0 appInstallAd) {
                FrameLayout frameLayout =
                        (FrameLayout) findViewById(R.id.fl_adplaceholder);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.native_install, null);
                populateInstallAd(appInstallAd, adView);
                // Clearing the placeholder first leaves exactly one ad view in it, from whichever
                // callback ran last.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        builder.a(new kc0.a() {
            @Override
            public void a(kc0 appInstallAd) {
                FrameLayout frameLayout =
                        (FrameLayout) findViewById(R.id.fl_adplaceholder);
                NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                        .inflate(R.layout.native_content_ad, null);
                populateContentAd(appInstallAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        yb0 videoOptions = new yb0.a().a();

        gc0.a optionsBuilder = new gc0.a();
        optionsBuilder.a(videoOptions);

        builder.a(optionsBuilder.a());

        // AdMob failed, fall back to StartApp
        builder.a(new ob0() {
            @Override
            public void a(int errorCode) {
                loadStartAppNativeAd();
            }
        });

        // Nothing loads until this line finalizes the configured builder and passes it a new
        // request; only after that can the callbacks above run.
        builder.a().a(new qb0.a().a());
    }

    /**
     * Runs on the UI thread once any fetch is done. It replaces gridApps and topApps with the
     * lists read back through AdItem, so the adapters and dialogs use stored data rather than the
     * lists the fetch built. The banner is loaded only while hasBanner is true, because
     * loadBannerImage reads the first stored banner entry.
     */
    public final void setupRecyclers() {

        gridApps = AdItem.loadGridApps();
        topApps = AdItem.loadTopApps();
        if (hasBanner) {
            loadBannerImage();
        }
        if (topApps.size() > 0) {
            final HorizontalAdapter horizontalAdapter = new HorizontalAdapter(AdActivityFirst.this, topApps);
            horizontalRecycler.setAdapter(horizontalAdapter);
            // Each tap on a row item opens a yes/no dialog. "yes" opens the store page for topApps
            // at the tapped position and then calls markDownloaded on that item; "No" only
            // dismisses the dialog.
            horizontalRecycler.addOnItemTouchListener(new RecyclerTouchListener(AdActivityFirst.this, horizontalRecycler, new ItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    AlertDialog.Builder adb = new AlertDialog.Builder(AdActivityFirst.this);
                    adb.setMessage("Are You Want To Download This App?");
                    adb.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            openStore(topApps.get(position).getName(), topApps.get(position).getPackageName());
                            topApps.get(position).markDownloaded();
                        }
                    });
                    adb.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog ad = adb.create();
                    ad.show();
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));
        }
        // An empty grid list goes to onNoAds instead of getting an adapter and touch listener.
        if (gridApps.size() > 0) {
            final GridAdapter gridAdapter = new GridAdapter(AdActivityFirst.this, gridApps);
            gridRecycler.setAdapter(gridAdapter);
            // Same confirmation flow as the top row, but it indexes gridApps.
            gridRecycler.addOnItemTouchListener(new RecyclerTouchListener(AdActivityFirst.this, gridRecycler, new ItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    AlertDialog.Builder adb = new AlertDialog.Builder(AdActivityFirst.this);
                    adb.setMessage("Are You Want To Download This App?");
                    adb.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            openStore(gridApps.get(position).getName(), gridApps.get(position).getPackageName());
                            gridApps.get(position).markDownloaded();
                        }
                    });
                    adb.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog ad = adb.create();
                    ad.show();
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));
        } else {
            onNoAds();
        }
    }

    /**
     * First step of the native-ad chain. The ad object is kept in facebookAd so the callbacks can
     * read its text and register views. onError moves to loadAdMobNative only while
     * AdConfig.adsEnabled is true, and loadAd at the end starts the request.
     */
    public final void loadFacebookNativeAd() {
        nativeAdLayout.setVisibility(View.GONE);
        facebookAd = new com.facebook.ads.NativeAd(this, AdConfig.nativeAdId1);
        if (hasBanner) {
            bannerImage.setVisibility(View.GONE);
        }
        facebookAd.setAdListener(new com.facebook.ads.NativeAdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                if (!AdConfig.adsEnabled) {
                } else {
                    loadAdMobNative();
                }
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Clears any earlier view registration on facebookAd before the new view is
                // registered at the end of this callback.
                if (facebookAd.isAdLoaded()) {
                    facebookAd.unregisterView();
                }
                // Inflate Native Ad into Container
                adContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(AdActivityFirst.this);
                // Inflated with attachToRoot false, so adContainer supplies the layout params but
                // the view is added explicitly on the next line.
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.nativead_fb, adContainer, false);
                adContainer.addView(nativeAdView);
                ImageView nativeAdIcon = (ImageView) nativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
                com.facebook.ads.MediaView nativeAdMedia = (com.facebook.ads.MediaView) nativeAdView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) nativeAdView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(facebookAd.getAdvertiserName());
                nativeAdSocialContext.setText(facebookAd.getAdSocialContext());
                nativeAdBody.setText(facebookAd.getAdBodyText());
                nativeAdCallToAction.setText(facebookAd.getAdCallToAction());


                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.fl_adchoices);
                // Built from facebookAd and placed in fl_adchoices next to the ad content.
                com.facebook.ads.AdChoicesView adChoicesView = new com.facebook.ads.AdChoicesView(AdActivityFirst.this, facebookAd, true);
                adChoicesContainer.addView(adChoicesView);
                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Binds the inflated view, media view and icon to facebookAd; only the title and
                // the call-to-action button in clickableViews respond to taps.
                facebookAd.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);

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
        facebookAd.loadAd();
    }

    /**
     * Last step of the chain, reached from the failure callback in loadAdMobNative. It shows
     * nativeAdLayout and hides the banner up front. On success, the first ad received fills adIcon
     * and adTitle and records an impression. On failure the layout is hidden again and the banner
     * is restored when hasBanner is true.
     */
    public final void loadStartAppNativeAd() {

        nativeAdLayout.setVisibility(View.VISIBLE);
        if (hasBanner) {
            bannerImage.setVisibility(View.GONE);
        }
        AdEventListener listener = new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                ArrayList<NativeAdDetails> ads = startAppNativeAd.getNativeAds();    // get NativeAds list
                // An empty list leaves nativeAdDetails as it was, which is null unless an earlier
                // load set it.
                if (ads.size() > 0) {
                    nativeAdDetails = ads.get(0);

                }
                if (nativeAdDetails != null) {
                    nativeAdDetails.sendImpression(AdActivityFirst.this);
                    if ((adIcon != null) && (adTitle != null)) {
                        adIcon.setEnabled(true);
                        adTitle.setEnabled(true);
                        adIcon.setImageBitmap(nativeAdDetails.getImageBitmap());
                        adTitle.setText(nativeAdDetails.getTitle());
                    }
                }
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                nativeAdLayout.setVisibility(View.GONE);
                if (hasBanner) bannerImage.setVisibility(View.VISIBLE);
                Log.e("MyApplication", "Error while loading Ad");
            }
        };

        // Requests three ads with automatic bitmap download enabled; only the first one is ever
        // shown.
        NativeAdPreferences prefs = new NativeAdPreferences()
                .setAdsNumber(3)
                .setAutoBitmapDownload(true)
                .setPrimaryImageSize(3);

        startAppNativeAd.loadAd(prefs, listener);
    }

    /**
     * Reads index 0 of the stored banner list, so at least one entry must exist; setupRecyclers
     * only calls this while hasBanner is true. The image URL comes from the icon field, and a tap
     * opens the store page of that same first entry.
     */
    public void loadBannerImage() {
        bannerApps = AdItem.loadBannerApps();
        Picasso.with(AdActivityFirst.this).load(bannerApps.get(0).getIconUrl()).into(bannerImage);
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStore(bannerApps.get(0).getName(), bannerApps.get(0).getPackageName());

            }
        });

    }

    /**
     * Fallback for an empty topdata, called from fetchAdsWithAdId on its background thread. It
     * posts the same packagename field to a second endpoint, reads only the data array, and
     * appends to topApps, saving after each item. It also overwrites successCode.
     */
    public final void fetchTopApps() {
        String url = AdConfig.serverUrl + "gettopappservice.php";

        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(url);
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("packagename", getPackageName()));
            post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = client.execute(post);
            HttpEntity entity = response.getEntity();
            String adPopup = EntityUtils.toString(entity);
            Log.e("Response AdPopup: ", "" + adPopup);
            if (adPopup == null) {

            } else {
                JSONObject jsonObject = new JSONObject(adPopup);

                successCode = jsonObject.getInt("success");

                if (successCode == 1) {

                    JSONArray adArray = jsonObject.getJSONArray("data");

                    for (int i = 0; i < adArray.length(); i++) {
                        JSONObject jsnobject = adArray.getJSONObject(i);
                        String appName = jsnobject.getString("app_name");
                        appName = appName.replace("\t ", "");
                        String packageName = jsnobject.getString("package_name");
                        String appIcon = jsnobject.getString("app_icon");
                        AdItem adItem = new AdItem();
                        adItem.setName(appName);
                        adItem.setPackageName(packageName);
                        adItem.setIconUrl(appIcon);
                        topApps.add(adItem);
                        AdItem.saveTopApps(topApps);
                    }
                }
            }

        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (JSONException e) {
            // Errors here are caught inside this method, so fetchAdsWithAdId carries on with the
            // grid, banner and splash arrays afterwards.
            Log.e("Error", e.toString());
        }
    }


    /**
     * Maps the inflated layout's child views to the ad view's roles and fills them from
     * appInstallAd. setNativeAd comes last, after every role view is set.
     */
    public final void populateContentAd(kc0 appInstallAd, NativeContentAdView adView) {

        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(appInstallAd.e());
        ((TextView) adView.getBodyView()).setText(appInstallAd.c());
        ((TextView) adView.getCallToActionView()).setText(appInstallAd.d());
        ((TextView) adView.getAdvertiserView()).setText(appInstallAd.b());
        List<fc0.b> images = appInstallAd.f();

        // Only the first image is drawn; an empty list leaves the image view as it was inflated.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).a());
        }

        // Assets that are not always available. Always check before displaying.
        fc0.b logoImage = appInstallAd.g();
        // INVISIBLE rather than GONE keeps the logo's space, so the rest of the layout does not
        // shift.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.a());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(appInstallAd);
    }


    /**
     * Fills the install-style layout from appInstallAd. The branch on vc.a() decides whether the
     * media view or the image view is registered and shown. Price, store and rating are each set
     * to INVISIBLE, keeping their space, when their getter returns null.
     */
    public final void populateInstallAd(jc0 appInstallAd, NativeAppInstallAdView adView) {


        xb0 vc = appInstallAd.j();
        // The registered callback only defers to the default a() behaviour.
        vc.a(new xb0.a() {
            @Override
            public void a() {

                super.a();
            }
        });

        adView.setHeadlineView(adView.findViewById(R.id.install_app_headline));
        adView.setBodyView(adView.findViewById(R.id.install_app_body));
        adView.setCallToActionView(adView.findViewById(R.id.install_app_call_to_action));
        adView.setIconView(adView.findViewById(R.id.install_app_icon));
        adView.setPriceView(adView.findViewById(R.id.install_app_price));
        adView.setStarRatingView(adView.findViewById(R.id.install_app_stars));
        adView.setStoreView(adView.findViewById(R.id.install_app_store));


        ((TextView) adView.getHeadlineView()).setText(appInstallAd.d());
        ((TextView) adView.getBodyView()).setText(appInstallAd.b());
        ((Button) adView.getCallToActionView()).setText(appInstallAd.c());
        ((ImageView) adView.getIconView()).setImageDrawable(appInstallAd.e().a());

        com.google.android.gms.ads.formats.MediaView mediaView = (com.google.android.gms.ads.formats.MediaView) adView.findViewById(R.id.media);
        ImageView mainImageView = (ImageView) adView.findViewById(R.id.image);


        // When vc.a() is true, the MediaView is registered and the still image is hidden.
        // Otherwise the image view is registered, the MediaView is hidden, and the first entry of
        // f() is drawn, so that branch needs f() to be non-empty.
        if (vc.a()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            mainImageView.setImageDrawable(appInstallAd.f().get(0).a());
        }

        if (appInstallAd.g() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(appInstallAd.g());
        }

        if (appInstallAd.i() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(appInstallAd.i());
        }

        // h() supplies the rating as a number, which floatValue converts for the RatingBar.
        if (appInstallAd.h() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(appInstallAd.h().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        // Registering the ad after every role view is assigned lets the ad view use all of them.
        adView.setNativeAd(appInstallAd);
    }


    /**
     * Binds each AdItem to a row_ad cell, loading the icon with Picasso and setting the name as
     * the title. It keeps the list object passed in, so it shows the list setupRecyclers loaded.
     */
    public class GridAdapter extends RecyclerView.Adapter<AdViewHolder> {


        public ArrayList<AdItem> items = new ArrayList<>();
        public Context context;


        public GridAdapter(Context mcontext, ArrayList<AdItem> items) {
            int colors[] = {getResources().getColor(R.color.color1), getResources().getColor(R.color.color2), getResources().getColor(R.color.color3), getResources().getColor(R.color.color4),
                    getResources().getColor(R.color.color5), getResources().getColor(R.color.color6), getResources().getColor(R.color.color7), getResources().getColor(R.color.color8), getResources().getColor(R.color.color9)};
            this.items = items;
            context = mcontext;
        }

        @Override
        public AdViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_ad, parent, false);
            return new AdViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final AdViewHolder holder, final int position) {

            final AdItem item = items.get(position);
            Picasso.with(context).load(item.getIconUrl()).into(holder.iconView);
            holder.titleView.setText(item.getName());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Binds top apps into row_gridview cells and tints each cell's overlay with one of nine
     * resource colors, cycling by position.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<AdViewHolder> {


        public ArrayList<AdItem> items = new ArrayList<>();
        public Context context;
        /**
         * The initializer calls getResources on the enclosing activity, so an instance can only be
         * built once the activity has resources, as it is in setupRecyclers.
         */
        public int colors[] = {getResources().getColor(R.color.color1), getResources().getColor(R.color.color2), getResources().getColor(R.color.color3), getResources().getColor(R.color.color4),
                getResources().getColor(R.color.color5), getResources().getColor(R.color.color6), getResources().getColor(R.color.color7), getResources().getColor(R.color.color8), getResources().getColor(R.color.color9)};

        public HorizontalAdapter(Context mcontext, ArrayList<AdItem> items) {
            this.items = items;
            context = mcontext;
        }

        @Override
        public AdViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_gridview, parent, false);
            return new AdViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final AdViewHolder holder, final int position) {
            // Positions 0 to 8 use color1 to color9; position 10 gives 10 % 9 = 1, which is
            // color2.
            final int colorPos = position % colors.length;
            final AdItem item = items.get(position);
            Picasso.with(context).load(item.getIconUrl()).into(holder.iconView);
            holder.titleView.setText(item.getName());
            holder.colorOverlay.setColorFilter(colors[colorPos]);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }


    /**
     * Callbacks used by RecyclerTouchListener; position is the adapter position of the touched
     * child.
     */
    public interface ItemClickListener {
        void onItemClick(View childView, int position);

        void onItemLongClick(View view, int position);
    }


    /**
     * Turns raw touches on a RecyclerView into item callbacks without consuming them.
     * onInterceptTouchEvent always returns false, so the list still scrolls and its children still
     * receive the touch.
     */
    public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        public GestureDetector gestureDetector;
        public ItemClickListener clicklistener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ItemClickListener clicklistener) {
            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                // Returning true on the up event of a single tap makes
                // gestureDetector.onTouchEvent return true for that event, so onItemClick fires on
                // the tap's release rather than on the down or move events.
                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses are reported from the detector callback itself, which looks up
                    // the child under the press point.
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clicklistener != null) {
                        clicklistener.onItemLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }

            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Short-circuit order means the detector is fed only events that land on a child while
            // a listener exists.
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onItemClick(child, rv.getChildAdapterPosition(child));
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    public final void onNoAds() {
    }

    public final void openStore(String appName, String packageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
