/*
 * Stand-in for the AdMob SDK's AdView: the ad service can't be had here. It is an empty grey banner,
 * as wide as its parent and 50dp high like a smart banner, that keeps the last request; it loads
 * nothing and uses no network.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {

	private AdRequest request;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		setBackgroundColor(Color.LTGRAY);
	}

	public void loadAd(AdRequest request) {
		this.request = request;
	}

	/**
	 * The height is always 50dp and the height spec is ignored, while the SDK's smart banner is
	 * 32, 50 or 90dp depending on screen height.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				(int) (50 * getResources().getDisplayMetrics().density));
	}
}
