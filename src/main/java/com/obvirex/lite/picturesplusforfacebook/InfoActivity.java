/*
 * Opens a screen whose only content is the info_page layout; it keeps no state and handles no
 * input of its own.
 */
package com.obvirex.lite.picturesplusforfacebook;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the App info screen.
 */
public class InfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.info_page);
	}
}
