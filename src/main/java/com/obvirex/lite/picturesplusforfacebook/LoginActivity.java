/*
 * Runs the login screen, which offers a login button or, when HomeActivity.isUserLoggedIn is set,
 * a logout control plus the user's name fetched on a worker thread. Login goes through the SDK's
 * authorize dialog. On success it saves the access token and expiry in the funnystatus2
 * preferences, sets the shared flag and finishes with RESULT_OK. onActivityResult passes results
 * to authorizeCallback so the SDK can complete authorization and call the listener. Logout clears
 * those preferences and the flag. The activity shares the static HomeActivity.facebook client and
 * login flag with HomeActivity.
 */
package com.obvirex.lite.picturesplusforfacebook;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.obvirex.helpers.Helper;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class which handles Facebook login and logout actions. 
 */
public class LoginActivity extends Activity {

	/**
	 * Permission names passed to authorize when logging in.
	 */
	private String[] PERMISSIONS = { "read_stream", "offline_access", "publish_stream" };
	private TextView loginName;
	/**
	 * Written by the worker thread in onCreate and read by the handler on the UI thread; stays
	 * null until a fetch succeeds.
	 */
	private String name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.login);
		findViewById(R.id.LinearLayoutLogin).setAnimation(AnimationUtils.loadAnimation(LoginActivity.this, R.anim.slide_in_down));
		if(HomeActivity.isUserLoggedIn) {
			loginName = (TextView) findViewById(R.id.textViewLoginName);
			findViewById(R.id.imageViewLogout).setVisibility(View.VISIBLE);
			findViewById(R.id.buttonLogin).setVisibility(View.GONE);
			loginName.setVisibility(View.VISIBLE);
			// Left empty so no text shows until the handler sets the fetched name.
			loginName.setText("");
			// getName() makes a network request, so it runs off the UI thread and hands the result
			// to the handler. The online check shows a toast, so it runs here on the UI thread.
			final boolean online = Helper.isOnline(this);
			Thread t = new Thread(new Runnable() {
				
				@Override
				public void run() {
					// When offline nothing is fetched, no message is sent, and the name stays
					// blank.
					if(online) {
						name = getName();
						// The message content is ignored; the handler only reads the name field.
						handler.sendEmptyMessage(0);
					}
				}
			});
			t.start();
		
		} else {
			findViewById(R.id.buttonLogin).setVisibility(View.VISIBLE);
			findViewById(R.id.imageViewLogout).setVisibility(View.GONE);
			loginName = (TextView) findViewById(R.id.textViewLoginName);
			loginName.setVisibility(View.GONE);
		}
	}
	public void onLoginClick(View v) {
		if(Helper.isOnline(this)) {
			findViewById(R.id.buttonLogin).setBackgroundResource(R.drawable.login_button_overstage);
			this.loginInFacebook();
		}
	}
	/**
	 * Goes through onBackPressed so the slide-out animation plays before the activity finishes.
	 */
	public void onTapUpClick(View v) {
		onBackPressed();
	}
	
	/**
	 * Logout from Facebook
	 */
	private void logOutFacebook() {
		// The logout call runs on its own thread and is not awaited, so the preferences and flag
		// below are reset whether or not it succeeds.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HomeActivity.facebook.logout(LoginActivity.this.getApplicationContext());
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		t.start();
        SharedPreferences funnyStatus2Pref = getApplicationContext().getSharedPreferences("funnystatus2", MODE_PRIVATE);
    	SharedPreferences.Editor editor = funnyStatus2Pref.edit();
    	// clear removes every key in the file, including access_token and expires_in written at
    	// login.
    	editor.clear();
    	editor.commit();
		HomeActivity.isUserLoggedIn = false;
		// Logout also reports RESULT_OK, so the caller can't tell login from logout by result code
		// alone.
		setResult(RESULT_OK);
	}
	/**
	 * Facebook Login
	 */
	private void loginInFacebook() {
		// When offline, authorize is not called and the screen stays open.
		if(Helper.isOnline(this)) 
			HomeActivity.facebook.authorize(this, PERMISSIONS, new Facebook.DialogListener() {

			@Override
			public void onFacebookError(FacebookError e) {
				Helper.showToast(LoginActivity.this, "Something went wrong. Please try again in a few minutes. Make sure you have a quality internet connection before attempting to post.");
				e.printStackTrace();
				// No result is set on this path, so the caller receives the default
				// RESULT_CANCELED.
				LoginActivity.this.finish();
			}

			@Override
			public void onError(DialogError e) {
				Helper.showToast(LoginActivity.this, "Something went wrong. Please try again in a few minutes. Make sure you have a quality internet connection before attempting to post.");
				e.printStackTrace();
				LoginActivity.this.finish();
			}

			@Override
			public void onComplete(Bundle values) {
				try {
					SharedPreferences funnyStatus2Pref = getApplicationContext().getSharedPreferences("funnystatus2", MODE_PRIVATE);
					SharedPreferences.Editor editor = funnyStatus2Pref.edit();
					editor.putString("access_token", HomeActivity.facebook.getAccessToken());
					editor.putLong("expires_in", HomeActivity.facebook.getAccessExpires());
					editor.commit();
					// Set only after the token has been committed.
					HomeActivity.isUserLoggedIn = true;
					// The request is network I/O, which the UI thread may not do, so it runs on its
					// own thread and the result does not wait for it.
					Thread t = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// The response is discarded.
								HomeActivity.facebook.request("me");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					t.start();
					setResult(RESULT_OK);
				}
				catch (Exception e) {
					// If saving fails before setResult, the caller gets RESULT_CANCELED; finally
					// finishes the activity either way.
					Helper.showToast(LoginActivity.this, "Something went wrong. Please try again in a few minutes. Make sure you have a quality internet connection before attempting to post.");
				}
				finally {
					LoginActivity.this.finish();
				}
			}

			@Override
			public void onCancel() {
				LoginActivity.this.setResult(RESULT_CANCELED);
				LoginActivity.this.finish();
			}
		});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			HomeActivity.facebook.authorizeCallback(requestCode, resultCode, data); 
		}
		catch (Exception e) {
			// Catching here keeps a failing callback from crashing the activity.
			Helper.showToast(LoginActivity.this, "Something went wrong. Please try again in a few minutes. Make sure you have a quality internet connection before attempting to post.");
			e.printStackTrace();
		}
	}
	/**
	 * Function that handles logout action.
	 * @param v
	 */
	public void onLogOutClick(View v) {
		if(Helper.isOnline(this)) {
			((ImageView)findViewById(R.id.imageViewLogout)).setImageResource(R.drawable.logout_overstage);
			this.logOutFacebook();
			// The toast appears as soon as the logout thread starts, before the logout call
			// completes.
			Helper.showToast(LoginActivity.this, "Successfully Logged out.");
			this.finish();
		}
	}
	/**
	 * Return logged in user name
	 * @return the user name, or null if it could not be fetched
	 */
	private String getName() {
		// Returns null when the request throws, the response is not JSON, or it has no "name" key
		// (getString throws JSONException). For a response of {"name":"A"} it returns "A".
		try {
			String response = HomeActivity.facebook.request("me");
			try {
				JSONObject userFacebook = new JSONObject(response);
				return userFacebook.getString("name");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}	
	/**
	 * Animation at Activity End.
	 */
	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the activity only closes when the listener's
		// onAnimationEnd fires.
		Animation a = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.slide_in_up);
		findViewById(R.id.LinearLayoutLogin).startAnimation(a);
		a.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				LoginActivity.this.setResult(RESULT_CANCELED);
				LoginActivity.this.finish();
			}
			
		});

	}	
	/**
	 * Update name on UI.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A null name means the fetch failed, and the label stays empty.
			if(name!=null)
				loginName.setText(name);
		}		
	};
}
