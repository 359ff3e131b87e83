/*
 * Provides a splash screen that loads the remote ad configuration before deciding where the user
 * goes next. onCreate sets up the ad helpers and starts FetchAdConfigTask, which posts this
 * package name to the server. When the reply has success 1, the task copies the ad unit IDs and
 * the ad-screen flag into AdConfig's static fields and initialises the StartApp SDK. On the first
 * launch onCreate also starts DownloadCountTask. When the config task ends, showSplashDialog waits
 * 700 ms and either shows a consent dialog with the privacy policy or moves straight to
 * AdActivityFirst or StartActivity, depending on AdConfig.isAdScreenActive.
 */
package wd.mp3.musicplayer.ads;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.AdConfig;
import unnamed.AdInitializer;
import unnamed.AppInitializer;
import unnamed.LaunchState;
import unnamed.ScreenRouter;

import wd.mp3.musicplayer.R;
import wd.mp3.musicplayer.StartActivity;

public class Ads_SplashActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate and read on FetchAdConfigTask's background thread to get the package
     * name.
     */
    public Ads_SplashActivity selfActivity;
    public Dialog dialog;
    public BroadcastReceiver receiver;
    /**
     * Holds the last "success" value of the config response, and only 1 lets the task overwrite
     * AdConfig.
     */
    public int adStatus = 0;

    /**
     * Names the boolean that wasLaunchedBefore stores in the preferences file named after the
     * package.
     */
    public static String installPrefKey = "install_pref_infius";

    // Returns true if the app was launched before; otherwise marks it as launched.
    public final boolean wasLaunchedBefore() {
        SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        boolean installed = preferences.getBoolean(installPrefKey, false);
        if (!installed) {
            // commit writes synchronously, so every later call returns true and the download count
            // is sent at most once until the app data is cleared.
            preferences.edit().putBoolean(installPrefKey, true).commit();
        }
        return installed;
    }


    /**
     * The Handler is created from onPostExecute on the main thread, so the delayed routing below
     * runs on the main thread 700 ms later.
     */
    public void showSplashDialog() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The user left the splash while the config was fetched: nothing more to show.
                if (isFinishing()) {
                    return;
                }
                // A status of 0 from LaunchState shows the consent dialog, and any other value
                // skips straight to routing.
                if (LaunchState.getStatus(Ads_SplashActivity.this) == 0) {
                    dialog = new Dialog(Ads_SplashActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.goole_banner);
                    // Neither Back nor a tap outside closes the dialog, so the user can leave it
                    // only through the two buttons.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);

                    final Window window = dialog.getWindow();
                    window.setBackgroundDrawableResource(android.R.color.transparent);

                    Button acceptBtn = (Button) window.findViewById(R.id.accept_btn);
                    Button declineBtn = (Button) window.findViewById(R.id.decline_btn);
                    WebView policyWebView = (WebView) window.findViewById(R.id.googleBannerWebView);
                    policyWebView.getSettings().setJavaScriptEnabled(true);

                    policyWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);


                    final AlertDialog alertDialog = new AlertDialog.Builder(Ads_SplashActivity.this).create();

                    // Shown while the policy page loads, and onPageFinished closes it once a page
                    // is done.
                    final ProgressDialog progressDialog = ProgressDialog.show(Ads_SplashActivity.this, "Please Wait...",
                            "Loading...");
                    policyWebView.setWebViewClient(new WebViewClient() {


                        public void onPageFinished(WebView view, String url) {
                            Log.i("", "Finished loading URL: " + url);
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                        // The alert gets no button. It can still be closed with Back or a tap
                        // outside, because an AlertDialog is cancelable by default.
                        public void onReceivedError(WebView view, int errorCode,
                                                    String description, String failingUrl) {
                            Log.e("", "Error: " + description);

                            alertDialog.setTitle("Error");
                            alertDialog.setMessage(description);

                            alertDialog.show();
                        }

                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            Log.i("", "Processing webview url click...");
                            view.loadUrl(url);
                            return true;
                        }

                    });


                    policyWebView.loadUrl(AdConfig.privacyPolicyUrl);


                    declineBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Declining finishes the splash without calling LaunchState.setStatus.
                            finish();
                        }
                    });

                    acceptBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Stores status 1 before routing, so on a later launch getStatus no
                            // longer returns 0 and the dialog is skipped.
                            LaunchState.setStatus(Ads_SplashActivity.this, 1);

                            // In both branches the target activity starts, the matching
                            // ScreenRouter method is called, and the splash finishes so that Back
                            // does not return here.
                            if (AdConfig.isAdScreenActive.equals("YES")) {
                                Intent i = new Intent(Ads_SplashActivity.this, AdActivityFirst.class);
                                startActivity(i);
                                ScreenRouter.toAdScreen(Ads_SplashActivity.this);
                                finish();
                            } else {
                                Intent i = new Intent(Ads_SplashActivity.this, StartActivity.class);
                                startActivity(i);
                                ScreenRouter.toStartScreen(Ads_SplashActivity.this);
                                finish();
                            }
                        }
                    });

                    dialog.show();
                } else {
                    // Uses the same routing as accept, with "YES" choosing AdActivityFirst and any
                    // other value choosing StartActivity.
                    if (AdConfig.isAdScreenActive.equals("YES")) {
                        Intent i = new Intent(Ads_SplashActivity.this, AdActivityFirst.class);
                        startActivity(i);
                        ScreenRouter.toAdScreen(Ads_SplashActivity.this);
                        finish();
                    } else {
                        Intent i = new Intent(Ads_SplashActivity.this, StartActivity.class);
                        startActivity(i);
                        ScreenRouter.toStartScreen(Ads_SplashActivity.this);
                        finish();
                    }

                }
            }
        }, 700);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_splash);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        selfActivity = this;

        // These helpers run before the config fetch, so AppInitializer receives the gBannerAdId
        // held at this moment, not the value the server sends later.
        AdInitializer.getInstance(this).initialize();

        AppInitializer.initialize(Ads_SplashActivity.this, AdConfig.gBannerAdId);
        // Turns off the StartApp SDK's own splash ad.
        StartAppAd.disableSplash();
        // The rest of the flow hangs on this task, because its onPostExecute calls
        // showSplashDialog.
        new FetchAdConfigTask().execute();

        // Only a first launch reports a download. wasLaunchedBefore sets the flag as it checks, so
        // this runs once.
        if (!wasLaunchedBefore()) {
            new DownloadCountTask().execute();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed is dismissed here, which avoids a
        // leaked-window error.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onPause();
    }

    /**
     * Makes a blocking POST of the package name to the counter endpoint on the calling thread. The
     * reply body is read and discarded, and network errors are ignored.
     */
    public final void sendDownloadCount() {
        String adServerUrl = AdConfig.serverUrl + "updatedownloadcount.php";
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost postRequest = new HttpPost(adServerUrl);

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("packagename", getPackageName()));
            postRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpClient.execute(postRequest);
            HttpEntity responseEntity = response.getEntity();
            EntityUtils.toString(responseEntity);
            Log.i("updateDownloadCounter: ", "" + getPackageName());
        } catch (ClientProtocolException e) {

        } catch (IOException e) {

        }
    }

    /**
     * Expects JSON of the form {"success":1,"is_ad_screen_active":…,"ad_data":{…}}, where the flag
     * sits at the top level and every ID sits inside ad_data.
     */
    public class FetchAdConfigTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... voids) {
            DefaultHttpClient httpClient = new DefaultHttpClient();

            HttpPost postRequest = new HttpPost(AdConfig.serverUrl + "getalladswithadid.php");
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
                nameValuePairs.add(new BasicNameValuePair("packagename", getPackageName()));
                postRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(postRequest);
                HttpEntity responseEntity = response.getEntity();
                String responseStr = EntityUtils.toString(responseEntity);
                Log.i("getAdDataExit:", "" + selfActivity.getPackageName());
                Log.i("Response AdPopup: ", "" + responseStr);
                // A parse error or a missing key throws JSONException and ends the block. Fields
                // assigned before the failing key keep their new values, and the later ones keep
                // their old values.
                JSONObject object = new JSONObject(responseStr);
                adStatus = object.getInt("success");

                if (adStatus == 1) {

                    JSONObject arrayObject = object.getJSONObject("ad_data");
                    AdConfig.isAdScreenActive = object.getString("is_ad_screen_active");
                    AdConfig.nativeAdId1 = arrayObject.getString("f_native_ad_id1");
                    AdConfig.nativeAdId2 = arrayObject.getString("f_native_ad_id2");
                    AdConfig.interstitialAdId1 = arrayObject.getString("f_interstial_ad_id1");
                    AdConfig.interstitialAdId2 = arrayObject.getString("f_interstial_ad_id2");
                    arrayObject.getString("f_banner_ad_id");
                    arrayObject.getString("g_reward_ad_id");
                    AdConfig.gNativeAdId1 = arrayObject.getString("g_native_ad_id1");
                    AdConfig.gNativeAdId2 = arrayObject.getString("g_native_ad_id2");
                    AdConfig.gInterstitialAdId1 = arrayObject.getString("g_interstial_ad_id1");
                    AdConfig.gInterstitialAdId2 = arrayObject.getString("g_interstial_ad_id2");
                    AdConfig.startAppId = arrayObject.getString("start_app_id");
                    AdConfig.gBannerAdId = arrayObject.getString("g_banner_ad_id");

                    // Runs on the background thread, with the startAppId just read, and only when
                    // success is 1.
                    StartAppSDK.init(Ads_SplashActivity.this, AdConfig.startAppId, true);
                }


            } catch (ClientProtocolException e) {

            } catch (IOException e) {

            } catch (JSONException e) {

            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(final Void result) {
            super.onPostExecute(result);

            // Runs on the main thread whatever the outcome, including network or JSON failures, so
            // routing uses whatever AdConfig holds at that point.
            showSplashDialog();

        }
    }

    /**
     * Sends the download count off the main thread, and the task returns no result.
     */
    public class DownloadCountTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            sendDownloadCount();

            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(final Void result) {
            super.onPostExecute(result);
        }
    }


}
