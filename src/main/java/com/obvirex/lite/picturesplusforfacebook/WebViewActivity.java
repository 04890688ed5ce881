/*
 * Loads one page into the web view of the websiteview layout and keeps any later navigation inside
 * that view.
 */
package com.obvirex.lite.picturesplusforfacebook;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page whose address, without its scheme, comes in the "url" extra.
 */
public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.websiteview);
		WebView webView = (WebView) findViewById(R.id.webView1);
		// Links open in this view rather than in the browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl("http://" + getIntent().getStringExtra("url"));
	}
}
