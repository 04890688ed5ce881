/*
 * Builds a full-screen screen with two tabs, one hosting PicsActivity and one hosting
 * NotAvailableInFreeVersionActivity, and passes on the "url", "video_url" and "name" extras from
 * the intent that launched it. The boolean "video" extra decides which tab is added first, and
 * because tab 0 is opened, that tab is the one shown. After both tabs exist, each indicator gets a
 * background and an icon chosen from its hidden label text. A change listener resets every
 * background and highlights the current tab. The helper methods all work through the static
 * tabHost, so it must be assigned before any tab is added.
 */
package com.obvirex.lite.picturesplusforfacebook;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

public class TabsActivity extends TabActivity
{
	/**
	 * Set in onCreate and read by setPicsTab, setVideoTab and the change listener, so those must
	 * only run after onCreate has assigned it.
	 */
	public static TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise the platform throws,
		// so this call stays above the layout inflation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.tabpage);
		// Assigned before the tab builders below run, because they add their specs to this field.
		tabHost = getTabHost();

		boolean isvideo = getIntent().getBooleanExtra("video", false);

		// Tab indices follow the order of addTab calls: with "video" true, Videos becomes index 0
		// and Pics index 1, so setCurrentTab(0) opens Videos.
		if (isvideo) {
			setVideoTab();
			setPicsTab();
		} else {
			setPicsTab();
			setVideoTab();
		}

		tabHost.setCurrentTab(0);

		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {

			View v = tabHost.getTabWidget().getChildTabViewAt(i);
			View tabBack = v.findViewById(R.id.linearLayoutTabBack);
			tabBack.setBackgroundResource(R.drawable.upper_tab_background);

			TextView tabText = (TextView) v.findViewById(R.id.TabTextView);
			// The label is hidden by prepareTabView but still holds "Pics" or "Videos", so it
			// decides which icon replaces the placeholder; any other label gets the video icon.
			if (tabText.getText().toString().equalsIgnoreCase("Pics")) {
				((ImageView) v.findViewById(R.id.TabImageView))
						.setImageResource(R.drawable.pics_button_icon);
			} else {
				((ImageView) v.findViewById(R.id.TabImageView))
						.setImageResource(R.drawable.video_button_icon);
			}
			// With two tabs, index 1 is the last indicator, so its divider image is hidden.
			if (i == 1) {
				((ImageView) v.findViewById(R.id.imageViewdivider))
						.setVisibility(View.GONE);
			}
		}

		// Each change first resets every indicator to the plain background and then marks only the
		// current one, so exactly one tab looks selected.
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {

				for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
					View v = tabHost.getTabWidget().getChildTabViewAt(i);
					View tabBack = v.findViewById(R.id.linearLayoutTabBack);
					tabBack.setBackgroundResource(R.drawable.upper_tab_background);
					if (i == 3) {
						((ImageView) v.findViewById(R.id.imageViewdivider))
								.setVisibility(View.GONE);
					}
				}

				View v = tabHost.getTabWidget().getChildTabViewAt(
						tabHost.getCurrentTab());
				View tabBack = v.findViewById(R.id.linearLayoutTabBack);
				tabBack.setBackgroundResource(R.drawable.upper_tab_background_overstage);

			}
		});

		// we know first tab would always be active

		View v = tabHost.getTabWidget().getChildTabViewAt(
				tabHost.getCurrentTab());
		// The listener is registered after setCurrentTab(0) and so never fires for the first tab;
		// its highlight has to be applied here by hand.
		View tabBack = v.findViewById(R.id.linearLayoutTabBack);
		tabBack.setBackgroundResource(R.drawable.upper_tab_background_overstage);

	}

	private void setPicsTab() {
		Intent intent = new Intent().setClass(this, PicsActivity.class);
		intent.putExtra("url", getIntent().getStringExtra("url"));
		intent.putExtra("name", getIntent().getStringExtra("name"));
		// "Pics" is the tab tag; the indicator text set in prepareTabView is what the icon logic
		// in onCreate reads.
		TabSpec tabSpec = tabHost.newTabSpec("Pics").setContent(intent);
		View tabView = prepareTabView(getApplicationContext(), "Pics");
		tabSpec.setIndicator(tabView);
		tabHost.addTab(tabSpec);
	}

	private void setVideoTab() {
		Intent intent = new Intent().setClass(this,
				NotAvailableInFreeVersionActivity.class);
		intent.putExtra("video_url", getIntent().getStringExtra("video_url"));
		intent.putExtra("name", getIntent().getStringExtra("name"));
		TabSpec tabSpec = tabHost.newTabSpec("Videos").setContent(intent);
		View tabView = prepareTabView(getApplicationContext(), "Videos");
		tabSpec.setIndicator(tabView);
		tabHost.addTab(tabSpec);

	}

	/**
	 * Inflates the tab layout with no parent, puts in a placeholder icon and stores the label text
	 * but hides it. onCreate later swaps the icon based on that hidden text.
	 */
	private View prepareTabView(Context context, String text) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View tabView = inflater.inflate(R.layout.tabs, null);
		ImageView iv = (ImageView) tabView.findViewById(R.id.TabImageView);
		iv.setImageResource(R.drawable.upper_tab_uncheck_box);
		TextView tv = (TextView) tabView.findViewById(R.id.TabTextView);
		tv.setText(text);
		tv.setVisibility(View.GONE);
		return tabView;
	}
}
