/*
 * Tells the user a feature needs the paid version. Buy now opens the market URL in a browser, and
 * onResume resets the button image after the user returns.
 */
package com.obvirex.lite.picturesplusforfacebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

public class NotAvailableInFreeVersionActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.notavailable);
	}
	/**
	 * Complete Navigation URL if the user clicks on the "Buy now" button.
	 * @param v
	 */
	public void onBuyNowClick(View v) {
		findViewById(R.id.buttonBuyNow1).setBackgroundResource(R.drawable.buy_now_overstage);
		String url = "http://"+getResources().getString(R.string.market_url);
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
		                                  Uri.parse(url));
		startActivity(browserIntent);
	}
	@Override
	protected void onResume() {
		super.onResume();
		findViewById(R.id.buttonBuyNow1).setBackgroundResource(R.drawable.buy_now);
	}
}
