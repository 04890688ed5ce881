/*
 * Turns touch gestures on a view into calls on the hosting picture or video screen. onTouch saves
 * the press position on ACTION_DOWN. On ACTION_UP it measures horizontal travel: more than
 * MIN_DISTANCE pixels becomes a left or right swipe, and anything shorter becomes a click. Each
 * outcome is forwarded by casting the stored activity to VideosActivity when fromVideo is set,
 * otherwise to PicsActivity, so the activity passed in must be of that type.
 */
package com.obvirex.helpers;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.obvirex.lite.picturesplusforfacebook.PicsActivity;
import com.obvirex.lite.picturesplusforfacebook.VideosActivity;

public class ActivitySwipeDetector implements View.OnTouchListener {

	static final String logTag = "ActivitySwipeDetector";
	static final int MIN_DISTANCE = 40;
	private float downX, upX;
	private float downY, upY;
	private Activity activity;

	private boolean fromVideo;

	public ActivitySwipeDetector(Activity activity) {
		this.activity = activity;
	}

	public ActivitySwipeDetector(Activity activity, boolean flag) {
		this.activity = activity;
		// The two-argument constructor always selects VideosActivity as the target, whatever flag
		// holds.
		fromVideo = true;
	}

	public void onRightToLeftSwipe() {
		Log.i(logTag, "RightToLeftSwipe!");
		if (fromVideo)
			((VideosActivity) activity).rightToLeftSwipe();
		else
			((PicsActivity) activity).rightToLeftSwipe();
	}

	public void onLeftToRightSwipe() {
		Log.i(logTag, "LeftToRightSwipe!");

		if (fromVideo)
			((VideosActivity) activity).leftTorightSwipe();
		else
			((PicsActivity) activity).leftTorightSwipe();
	}

	public void onTopToBottomSwipe() {
		Log.i(logTag, "onTopToBottomSwipe!");

	}

	public void onBottomToTopSwipe() {
		Log.i(logTag, "onBottomToTopSwipe!");
	}

	public boolean onTouch(View v, MotionEvent event) {
		boolean retFlag = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downX = event.getX();
			downY = event.getY();
			// Returning true on ACTION_DOWN keeps the view delivering this gesture's later events,
			// including ACTION_UP; other actions return false.
			retFlag = true;
			break;
		}
		case MotionEvent.ACTION_UP: {
			upX = event.getX();
			upY = event.getY();
			// Example: down at x=200 and up at x=120 give xDiff 80, which is past 40, so this is a
			// right-to-left swipe. A move of exactly 40 pixels is still a click.
			float xDiff = downX - upX;
			

			// swipe horizontal?
			if (Math.abs(xDiff) > MIN_DISTANCE) {
				// right or left?
				if (xDiff < 0) {
					this.onLeftToRightSwipe();
					retFlag = true;
				}

				if (xDiff > 0) {
					this.onRightToLeftSwipe();
					retFlag = true;
				}
			}

			// too short for a swipe: treat as a click
			else {
				if(fromVideo)
					((VideosActivity) activity).clicked();
				else
					((PicsActivity) activity).clicked();
				retFlag = true;
			}
			break;
		}
		}
		return retFlag;

	}
}
