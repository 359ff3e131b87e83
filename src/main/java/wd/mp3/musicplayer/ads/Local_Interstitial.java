/*
 * Shows a full-screen interstitial for a promoted app. When AdConfig.splashAvailable is set, it
 * shows the first entry of AdItem.loadSplashApps as an image that opens that app's store page.
 * Otherwise it only shows a loading toast. Both Back and the close image lead to AdActivityClose
 * with FLAG_ACTIVITY_CLEAR_TOP rather than finishing this screen.
 */
package wd.mp3.musicplayer.ads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import unnamed.AdConfig;
import unnamed.AdItem;

import wd.mp3.musicplayer.R;

public class Local_Interstitial extends AppCompatActivity {
	public ImageView closeButton;
	public ImageView imageView;
	public ArrayList<AdItem> adList;

	@Override
	public void onBackPressed() {
		// super is not called, so Back does not finish this activity itself. If AdActivityClose
		// sits below in the task, FLAG_ACTIVITY_CLEAR_TOP closes this screen along with everything
		// else above it.
		Intent intent = new Intent(Local_Interstitial.this, AdActivityClose.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_local_interstitial);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		imageView = findViewById(R.id.interstialImage);
		if (AdConfig.splashAvailable) {

			// Only index 0 is read, so the list must hold at least one entry whenever
			// splashAvailable is true.
			adList = AdItem.loadSplashApps();

			Picasso.with(Local_Interstitial.this)
					.load(adList.get(0).getIconUrl())
					.into(imageView);

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					openPlayStore(adList.get(0).getName(), adList.get(0).getPackageName());
				}
			});

		} else {
			// Nothing is retried, so the image stays empty and the user can leave only through
			// close or Back.
			Toast.makeText(this, "Ads is loading", Toast.LENGTH_SHORT).show();
		}

		closeButton = (ImageView) findViewById(R.id.interstial_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Local_Interstitial.this, AdActivityClose.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

	}

	/**
	 * Tries the market: URI first. If no activity handles it, ActivityNotFoundException makes it
	 * fall back to the http store page, and appName is not read.
	 */
	public final void openPlayStore(String appName, String packageName) {
		try {
			startActivity(
					new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
			);
		} catch (ActivityNotFoundException e) {
			startActivity(
					new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName))
			);
		}
	}
}
