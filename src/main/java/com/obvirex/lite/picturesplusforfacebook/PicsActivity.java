/*
 * Fetches the feed JSON on a worker thread, keeps its data array in pictures, and shows one entry
 * at a time: the image in the web view and its title below it. The touch listener from
 * ActivitySwipeDetector on the web view leads to rightToLeftSwipe, leftTorightSwipe and clicked,
 * which move index or share the current entry. Nothing is fetched when Helper.isOnline is false,
 * and all three gesture methods do nothing until pictures is set.
 */
package com.obvirex.lite.picturesplusforfacebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.obvirex.helpers.ActivitySwipeDetector;
import com.obvirex.helpers.Helper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Picture viewer: shows the pictures of the imgur gallery feed in the "url" extra one at a time.
 * A swipe moves between them and a tap shares the current one on Facebook.
 */
public class PicsActivity extends Activity {

	/** The "data" array of the feed; null until it has been loaded. */
	private JSONArray pictures;
	/**
	 * Position of the shown entry in pictures; only showPicture writes it, and it starts at 0.
	 */
	private int index;
	private WebView webViewImage;
	private TextView textViewDescription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.post);
		webViewImage = (WebView) findViewById(R.id.webViewImage);
		textViewDescription = (TextView) findViewById(R.id.textViewDescription);
		webViewImage.setOnTouchListener(new ActivitySwipeDetector(this));

		if (Helper.isOnline(this)) {
			Helper.showLoadingDialog(this);
			// Read on the UI thread before the worker starts.
			final String url = getIntent().getStringExtra("url");
			// The feed is fetched off the UI thread and shown back on it.
			new Thread(new Runnable() {
				@Override
				public void run() {
					JSONArray data = null;
					try {
						// Any failure is caught here and leaves data null: a network error, a body
						// that is not JSON, or a missing data key.
						data = new JSONObject(download(url)).getJSONArray("data");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A final copy is needed because the anonymous Runnable can only capture
					// effectively final locals, and data is assigned twice.
					final JSONArray result = data;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Helper.cancelLoadingDialog(PicsActivity.this);
							// An empty data array counts as a failure too, so showPicture never
							// runs on index 0 of an empty array.
							if (result == null || result.length() == 0) {
								Helper.showToast(PicsActivity.this, "Could not load the pictures. Please try again later.");
							} else {
								// Assigned on the UI thread, where the gesture methods also run,
								// so they see either null or the whole array.
								pictures = result;
								showPicture(0);
							}
						}
					});
				}
			}).start();
		}
	}

	private static String download(String url) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				new URL(url).openStream(), "UTF-8"));
		StringBuilder body = new StringBuilder();
		// Lines are joined with '\n', so the body gains a trailing newline, which the JSON parser
		// ignores.
		for (String line; (line = reader.readLine()) != null;)
			body.append(line).append('\n');
		reader.close();
		return body.toString();
	}

	private static String pictureUrl(JSONObject picture) {
		return "http://i.imgur.com/" + picture.optString("hash") + picture.optString("ext");
	}

	private void showPicture(int i) {
		index = i;
		// Callers keep i within 0 to length - 1.
		JSONObject picture = pictures.optJSONObject(i);
		webViewImage.loadUrl(pictureUrl(picture));
		textViewDescription.setText(picture.optString("title"));
	}

	/**
	 * Next picture; stays on the last one.
	 */
	public void rightToLeftSwipe() {
		// With three entries the last index is 2, so a swipe while on index 2 does nothing.
		if (pictures != null && index < pictures.length() - 1)
			showPicture(index + 1);
	}

	/**
	 * Previous picture; stays on the first one.
	 */
	public void leftTorightSwipe() {
		// On index 0 the swipe does nothing.
		if (pictures != null && index > 0)
			showPicture(index - 1);
	}

	/**
	 * Shares the current picture on the user's Facebook wall, asking to log in first.
	 */
	public void clicked() {
		// A tap before the feed has loaded is ignored.
		if (pictures == null)
			return;
		// isUserLoggedIn is static state on HomeActivity, set from the saved session; without it,
		// the tap only opens LoginActivity and shares nothing.
		if (!HomeActivity.isUserLoggedIn) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		// The entry is read on the UI thread before the worker starts, so a swipe during the post
		// does not change what is shared.
		final JSONObject picture = pictures.optJSONObject(index);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bundle params = new Bundle();
				params.putString("link", pictureUrl(picture));
				params.putString("name", picture.optString("title"));
				String message = "Posted to your wall.";
				try {
					// A blocking Graph call, which is why it runs off the UI thread; any exception
					// it throws becomes the failure toast.
					HomeActivity.facebook.request("me/feed", params, "POST");
				} catch (Exception e) {
					e.printStackTrace();
					message = "Something went wrong. Please try again in a few minutes. Make sure you have a quality internet connection before attempting to post.";
				}
				final String toast = message;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Helper.showToast(PicsActivity.this, toast);
					}
				});
			}
		}).start();
	}
}
