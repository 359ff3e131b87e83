/*
 * Shows the privacy policy page at AdConfig.privacyPolicyUrl in a title-less WebView with
 * JavaScript enabled. A progress dialog covers the load until the page-finished callback dismisses
 * it. Link clicks stay inside the same WebView, and load errors open an alert with the error text.
 * Leaving with Back also opens AdActivityFirst when AdConfig.isAdScreenActive equals "YES".
 */
package wd.mp3.musicplayer.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.AdConfig;

import wd.mp3.musicplayer.R;

public class ActivityPrivacyPolicy extends Activity {

    public WebView webView;
    public ProgressDialog progressDialog;

    @Override
    public void onBackPressed() {
        // The flag is compared with the exact string "YES", so any other value, including "yes",
        // only closes this screen.
        if (AdConfig.isAdScreenActive.equals("YES")) {
            startActivity(new Intent(ActivityPrivacyPolicy.this, AdActivityFirst.class));
        }
        // super.onBackPressed still runs after the start, so this activity finishes and
        // AdActivityFirst takes its place.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      // Must come before setContentView, because requesting a window feature after the content is
      // set throws.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_privacy_policy);

       webView=(WebView) findViewById(R.id.privacyPolicyWebView);
      webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		/*
		 * 
		 * Custom WebViewClient implementation. shouldOverrideUrlLoading is
		 * called every time a new link in the WebView is encountered and loads
		 * it in the same WebView. onReceivedError shows an error dialog if
		 * something went wrong while loading.
		 */
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        // The dialog is shown before the load starts and is closed only in onPageFinished, so it
        // stays up until the first page finishes.
        progressDialog = ProgressDialog.show(ActivityPrivacyPolicy.this, "Please Wait...",
                "Loading...");
      webView.setWebViewClient(new WebViewClient() {


            public void onPageFinished(WebView view, String url) {
                Log.i("Main", "Finished loading URL: " + url);
                // onPageFinished fires for every page, including pages reached through later
                // clicks, so the isShowing check skips dismissing a dialog that is already closed.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            // One AlertDialog is reused, and each error overwrites its title, message and button
            // before it is shown again.
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                Log.e("Main", "Error: " + description);

                alertDialog.setTitle("Error");
                alertDialog.setMessage(description);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The handler does nothing, and the dialog closes through its default
                        // button behaviour.
                        return;
                    }
                });
                alertDialog.show();
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("Main", "Processing webview url click...");
                view.loadUrl(url);
                // Returning true after loadUrl marks the click as handled, so the link opens in
                // this view instead of leaving the app.
                return true;
            }

        });


        webView.loadUrl(AdConfig.privacyPolicyUrl);
    }


}
