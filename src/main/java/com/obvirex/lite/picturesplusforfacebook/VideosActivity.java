/*
 * Inherits everything else from NotAvailableInFreeVersionActivity and answers both swipes and a
 * tap with Helper.showUpdateDialog, so no gesture changes what is shown.
 */
package com.obvirex.lite.picturesplusforfacebook;

import com.obvirex.helpers.Helper;

/**
 * Videos are not in the free version: every gesture that ActivitySwipeDetector forwards asks the
 * user to upgrade.
 */
public class VideosActivity extends NotAvailableInFreeVersionActivity {

	public void rightToLeftSwipe() {
		Helper.showUpdateDialog(this);
	}

	public void leftTorightSwipe() {
		Helper.showUpdateDialog(this);
	}

	public void clicked() {
		Helper.showUpdateDialog(this);
	}
}
