/*
 * Puts a smart banner ad into the ads container of the transitionsplash layout, using the ad unit
 * id from the admob string. Tapping the close image finishes the activity, which returns to the
 * screen below it.
 */
package com.obvirex.lite.picturesplusforfacebook;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * Full screen ad shown over the menu and the home screen until the user closes it.
 */
public class TransitionSplashAd extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come first, since the ads container and the close image are looked up in this
		// layout.
		this.setContentView(R.layout.transitionsplash);

		//AdMob
		LinearLayout layout = (LinearLayout) findViewById(R.id.ads);
		AdView adView = new AdView(this, AdSize.SMART_BANNER, getResources().getString(R.string.admob));
		layout.addView(adView);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);

		findViewById(R.id.imageViewCloseAd).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
