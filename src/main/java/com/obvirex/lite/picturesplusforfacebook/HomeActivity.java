/*
 * Sets up the full-screen main screen: it launches a splash ad activity, loads a banner ad,
 * restores a saved Facebook session and builds four tabs. Only the New tab hosts
 * CategoriesActivity. Hot, Top and Best Of host NotAvailableInFreeVersionActivity, and each tab
 * carries the incoming video flag and a "from" source. Tab styling is applied once after setup and
 * again in the tab-change listener: every tab is reset to the unchecked look, then the current one
 * is highlighted. tabHost and isUserLoggedIn are public statics, readable from other classes.
 */
package com.obvirex.lite.picturesplusforfacebook;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.facebook.android.Facebook;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * <p>
 * The activity contains the tab activities and also
 * restores the saved Facebook session.
 * </p>
 * 
 * 
 */
public class HomeActivity extends TabActivity {

	/** The flag to check whether anyone is logged in. */
	public static boolean isUserLoggedIn = false;

	/** The tab host. */
	public static TabHost tabHost;

	/** The Facebook object. */
	protected static Facebook facebook;

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, since Android rejects window
		// features once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The splash ad activity opens on top while setup below continues, because startActivity
		// does not block.
		Intent intent = new Intent(HomeActivity.this,
				TransitionSplashAd.class);
		startActivity(intent);
		setContentView(R.layout.tabpage);

		LinearLayout linearLayoutAds = (LinearLayout) findViewById(R.id.linearLayoutAds);

		AdView adView = new AdView(this, AdSize.SMART_BANNER,
				getResources().getString(R.string.admob));
		linearLayoutAds.addView(adView);

		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);

		// A new Facebook object is created on every onCreate, replacing any earlier static
		// instance.
		facebook = new Facebook(getResources().getString(R.string.fb_key));

		SharedPreferences settings = getApplicationContext()
				.getSharedPreferences("funnystatus2", Context.MODE_PRIVATE);
		// Restoring needs both a saved token and a non-zero expiry. Example: a token saved with
		// expires_in 0 skips the block.
		String access_token = settings.getString("access_token", null);
		long expires = settings.getLong("expires_in", 0);
		// When the block is skipped, isUserLoggedIn keeps its previous value, which is false on
		// first load.
		if (access_token != null && expires != 0) {
			facebook.setAccessToken(access_token);
			facebook.setAccessExpires(expires);

			// isSessionValid decides validity from the restored token and expiry.
			if (facebook.isSessionValid()) {
				isUserLoggedIn = true;
			} else {
				isUserLoggedIn = false;
			}
		}

		tabHost = getTabHost();
		Intent intentNewTab = new Intent().setClass(this,
				CategoriesActivity.class);
		intentNewTab.putExtra("video",
				getIntent().getBooleanExtra("video", false));
		// "from" tells CategoriesActivity which feed URLs to build for a tapped category.
		intentNewTab.putExtra("from", "new");
		TabSpec newTab = tabHost.newTabSpec("New").setContent(intentNewTab);
		View tabView = prepareTabView(getApplicationContext(), "New");
		newTab.setIndicator(tabView);
		tabHost.addTab(newTab);

		Intent intentHotTab = new Intent().setClass(this,
				NotAvailableInFreeVersionActivity.class);
		intentHotTab.putExtra("video",
				getIntent().getBooleanExtra("video", false));
		intentHotTab.putExtra("from", "hot");
		TabSpec hotTab = tabHost.newTabSpec("Hot").setContent(intentHotTab);
		tabView = prepareTabView(getApplicationContext(), "Hot");
		hotTab.setIndicator(tabView);
		tabHost.addTab(hotTab);
		
		Intent intentTopTab = new Intent().setClass(this,
				NotAvailableInFreeVersionActivity.class);
		intentTopTab.putExtra("video",
				getIntent().getBooleanExtra("video", false));
		intentTopTab.putExtra("from", "top");
		TabSpec topTab = tabHost.newTabSpec("Top").setContent(intentTopTab);
		tabView = prepareTabView(getApplicationContext(), "Top");
		topTab.setIndicator(tabView);
		tabHost.addTab(topTab);

	

		Intent intentBonusTab = new Intent().setClass(this,
				NotAvailableInFreeVersionActivity.class);
		intentBonusTab.putExtra("video",
				getIntent().getBooleanExtra("video", false));
		// Best Of passes "random", the value that switches CategoriesActivity to its fixed
		// Hot/Top/New/Bonus list.
		intentBonusTab.putExtra("from", "random");
		TabSpec bonusTab = tabHost.newTabSpec("Best Of")
				.setContent(intentBonusTab);
		tabView = prepareTabView(getApplicationContext(), "Best Of");
		bonusTab.setIndicator(tabView);
		tabHost.addTab(bonusTab);

		tabHost.setCurrentTab(0);
		// Tab views are indexed in add order 0 to 3. Index 3, Best Of, is the last tab, so its
		// divider is hidden.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {

			View view = tabHost.getTabWidget().getChildTabViewAt(i);

			View linearLayoutBack = view
					.findViewById(R.id.linearLayoutTabBack);

			linearLayoutBack
					.setBackgroundResource(R.drawable.upper_tab_background);
			ImageView imageTab = (ImageView) view
					.findViewById(R.id.TabImageView);

			imageTab.setImageResource(R.drawable.upper_tab_uncheck_box);
			if (i == 3) {
				ImageView imageViewDivider = (ImageView) view
						.findViewById(R.id.imageViewdivider);
				imageViewDivider.setVisibility(View.GONE);
			}
		}

		// The highlight goes on tab 0, which was made current just above.
		View view = tabHost.getTabWidget().getChildTabViewAt(
				tabHost.getCurrentTab());
		View linearLayoutBack = view
				.findViewById(R.id.linearLayoutTabBack);
		linearLayoutBack
				.setBackgroundResource(R.drawable.upper_tab_background_overstage);

		ImageView imageTab = (ImageView) view
				.findViewById(R.id.TabImageView);
		imageTab.setImageResource(R.drawable.funny_pics_upper_tab_check_box);

		// The listener ignores tabId and restyles from getCurrentTab, repeating the setup pass so
		// only the current tab shows the checked look.
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {
			public void onTabChanged(String tabId) {

				for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {

					View view = tabHost.getTabWidget().getChildTabViewAt(i);

					View linearLayoutBack = view
							.findViewById(R.id.linearLayoutTabBack);

					linearLayoutBack
							.setBackgroundResource(R.drawable.upper_tab_background);
					ImageView imageTab = (ImageView) view
							.findViewById(R.id.TabImageView);

					imageTab.setImageResource(R.drawable.upper_tab_uncheck_box);
					if (i == 3) {
						ImageView imageViewDivider = (ImageView) view
								.findViewById(R.id.imageViewdivider);
						imageViewDivider.setVisibility(View.GONE);
					}
				}

				View view = tabHost.getTabWidget().getChildTabViewAt(
						tabHost.getCurrentTab());
				View linearLayoutBack = view
						.findViewById(R.id.linearLayoutTabBack);
				linearLayoutBack
						.setBackgroundResource(R.drawable.upper_tab_background_overstage);
				ImageView imageTab = (ImageView) view
						.findViewById(R.id.TabImageView);
				imageTab.setImageResource(R.drawable.funny_pics_upper_tab_check_box);

			}
		});

	}

	/**
	 * Prepare tab view.
	 * 
	 * @param context
	 *            the context
	 * @param text
	 *            the text
	 * @return the view
	 */
	private View prepareTabView(Context context, String text) {
		// The layout is inflated with a null parent, so it stays unattached until setIndicator
		// hands it to the TabHost. Every tab starts unchecked, and onCreate later checks the
		// current one.
		View view = LayoutInflater.from(context).inflate(R.layout.tabs, null);
		ImageView imageTab = (ImageView) view
				.findViewById(R.id.TabImageView);

		imageTab.setImageResource(R.drawable.upper_tab_uncheck_box);
		TextView tv = (TextView) view.findViewById(R.id.TabTextView);
		tv.setText(text);
		return view;
	}

}
