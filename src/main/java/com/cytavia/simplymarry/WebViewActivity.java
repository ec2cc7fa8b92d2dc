package com.cytavia.simplymarry;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the web page whose Uri comes in the "url" extra, such as the registration form; links
 * open inside the page.
 */
public class WebViewActivity extends AppCompatActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		Uri url = getIntent().getParcelableExtra("url");
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links in this view instead of handing them to a
		// browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url.toString());
	}

	@Override
	public void onBackPressed() {
		// Back steps through the page history first and closes the screen only when none is left.
		if (webView.canGoBack())
			webView.goBack();
		else
			super.onBackPressed();
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}
}
