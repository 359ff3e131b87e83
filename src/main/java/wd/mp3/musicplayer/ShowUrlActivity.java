package wd.mp3.musicplayer;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.StringUtils;

/** Shows the page of the "url" extra under the "KEY_HEADER" title. */
public class ShowUrlActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_url);
		((TextView) findViewById(R.id.text_header)).setText(getIntent().getStringExtra("KEY_HEADER"));
		WebView webView = (WebView) findViewById(R.id.web_view);
		// Links open inside this view.
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("url");
		if (!StringUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}
}
