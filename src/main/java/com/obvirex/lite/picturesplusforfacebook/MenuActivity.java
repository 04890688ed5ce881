/*
 * Serves as the navigation menu. On creation it starts the TransitionSplashAd screen on top,
 * builds the menu layout and loads a banner ad into its container. The photos button opens
 * HomeActivity with video set to false. The videos button shows the upgrade dialog, info opens
 * InfoActivity and closes this menu, and the icon opens WebViewActivity with the market URL. Click
 * handlers swap buttons to pressed images, and onRestart puts the normal images back.
 */
package com.obvirex.lite.picturesplusforfacebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.obvirex.helpers.Helper;

/**
 * 
 * Class that handles Navigation Menu functions.
 * 
 */
public class MenuActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Started before this layout is set, so the splash screen is shown above the menu.
		Intent intent  = new Intent(this, TransitionSplashAd.class);
		startActivity(intent);
		
		
		this.setContentView(R.layout.menu);
		
		//AdMob
		LinearLayout layout = (LinearLayout)findViewById(R.id.linearLayoutAds1);
		// The ad unit id comes from the admob string resource, and the view is attached to the
		// layout before the request is sent.
		AdView adView = new AdView(this, AdSize.SMART_BANNER, getResources().getString(R.string.admob));
		layout.addView(adView);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);
	}
	/**
	 * Open the photos screen.
	 * @param v
	 */
	public void onPicsClick(View v) {
		v.setBackgroundResource(R.drawable.menu_photos_button_overstage);
		Intent intent = new Intent(this, HomeActivity.class);
		// HomeActivity receives false under the "video" extra, meaning photos.
		intent.putExtra("video",false);
		startActivity(intent);
	}
	/**
	 * Videos don't work in the free version, so this asks the user to upgrade.
	 * @param v
	 */
	public void onVideosClick(View v) {
		Helper.showUpdateDialog(this);
	}
	@Override
	protected void onRestart() {
		// Restores the images that the click handlers changed to pressed ones, since nothing else
		// resets them.
		findViewById(R.id.buttonPics).setBackgroundResource(R.drawable.menu_photos_button);
		findViewById(R.id.buttonVideo).setBackgroundResource(R.drawable.menu_videos_button);
		((ImageView) findViewById(R.id.imageViewInfo)).setImageResource(R.drawable.info_button);
		super.onRestart();
	}
	/**
	 * Show App info screen.
	 * @param v
	 */
	public void onInfoClick(View v) {
		((ImageView) findViewById(R.id.imageViewInfo)).setImageResource(R.drawable.info_overstage_button);
		Intent intent =new Intent(this,InfoActivity.class);
		startActivity(intent);
		// The menu finishes, so it is not left underneath the info screen.
		finish();
	}
	/**
	 * Navigate to market page of the application.
	 * @param v
	 */
	public void onFunnyStatusIconClick(View v) {
		Intent intent = new Intent(this,WebViewActivity.class);
		// The market_url resource is passed as-is under the "url" extra.
		intent.putExtra("url",getResources().getString(R.string.market_url));
		startActivity(intent);
	}
}
