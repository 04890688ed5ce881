package com.obvirex.helpers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

import com.obvirex.lite.picturesplusforfacebook.R;
import com.obvirex.lite.picturesplusforfacebook.WebViewActivity;

/**
 * <p>
 * The Class Helper contains commom methods that can be easily used by any of
 * the activity or other classes
 * </p>
 * 
 */
public class Helper {

	/**
	 * Shared by showLoadingDialog and cancelLoadingDialog. Each show replaces both references, so
	 * a cancel reaches only the newest loading dialog.
	 */
	private static View loadingView;
	public static Dialog dialog;

	/**
	 * <p>
	 * Show the toast message
	 * </p>
	 * 
	 * @param context
	 *            the context
	 * @param msg
	 *            the msg
	 */
	public static void showToast(Context context, String msg) {

		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * <p>
	 * Checks if the connection is available
	 * </p>
	 * 
	 * @param context
	 *            the context
	 * @return true, if is online
	 */
	public static boolean isOnline(Context context) {

		boolean flag = true;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// getActiveNetworkInfo returns null when no network is active, so the null test must stay
		// first in the short-circuit.
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (null == networkInfo || !networkInfo.isAvailable()
				|| !networkInfo.isConnected()) {

			flag = false;

			// Callers get the offline toast for free and should not show their own.
			showToast(context, "No Active Internet Connection.");
		}
		return flag;
	}

	/**
	 * <p>
	 * Shows the Loading dialog
	 * </p>
	 * 
	 * @param context
	 *            the context
	 */
	public static void showLoadingDialog(Context context) {

		dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		// Not cancelable by the user, so it stays until cancelLoadingDialog runs.
		dialog.setCancelable(false);
		loadingView = View.inflate(context, R.layout.loading, null);
		Animation a = AnimationUtils.loadAnimation(context,
				R.anim.slide_from_down);
		loadingView.setAnimation(a);
		dialog.setContentView(loadingView);
		dialog.show();

	}

	/**
	 * <p>
	 * Cancel the Loading dialog
	 * </p>
	 * 
	 * @param context
	 *            the context
	 */
	public static void cancelLoadingDialog(Context context) {
		if (dialog != null) {
			try {
				// The dialog closes only when the slide-out ends. If loading or starting the
				// animation throws, it is cancelled at once instead.
				Animation fadeout = AnimationUtils.loadAnimation(context,
						R.anim.slide_to_down);
				loadingView.startAnimation(fadeout);
				fadeout.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						dialog.cancel();

					}
				});
			} catch (Exception e) {
				dialog.cancel();
			}
		}

	}

	/**
	 * <p>
	 * Shows the upgrade dialog
	 * </p>
	 * 
	 * @param context
	 *            the context
	 */
	public static void showUpdateDialog(final Context context) {

		// This local dialog shadows the static field, so the upgrade dialog never affects the
		// loading dialog helpers.
		final Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		View theView = View.inflate(context, R.layout.upgrade_dialog, null);

		Button btnCancel = (Button) theView
				.findViewById(R.id.buttonBuyCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				v.setBackgroundResource(R.drawable.cancel_overstage);
				dialog.cancel();

			}
		});
		Button btnBuyNow = (Button) theView
				.findViewById(R.id.buttonBuyNow);

		btnBuyNow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				v.setBackgroundResource(R.drawable.buy_now_overstage);
				Intent intent = new Intent(context, WebViewActivity.class);
				// The market link is passed under the "url" extra.
				intent.putExtra("url",
						context.getResources().getString(R.string.market_url));
				context.startActivity(intent);
				dialog.cancel();

			}
		});
		dialog.setContentView(theView);
		dialog.show();
	}

}
