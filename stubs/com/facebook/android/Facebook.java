/*
 * Stand-in for the Facebook SDK's Facebook class: the sign-in service and the Facebook app can't
 * be had here. It keeps the session, asks the Facebook app for a sign-in by an Intent, turns the
 * app's result into the listener's callbacks, and sends Graph requests over plain HTTP. The Graph
 * address is the system property facebook.graph.url (default https://graph.facebook.com/), so a
 * run can point it at a server on this machine.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class Facebook {

	/** The request code of the sign-in asked of the Facebook app. */
	public static final int AUTHORIZE_REQUEST_CODE = 32665;

	private final String appId;
	private String accessToken;
	/** Absolute time in ms at which the token expires; 0 means none. */
	private long accessExpires;
	private DialogListener authorizeListener;

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	public Facebook(String appId) {
		this.appId = appId;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public boolean isSessionValid() {
		return accessToken != null
				&& (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	/**
	 * When the Facebook app is missing, this stub calls onError, unlike the SDK, which falls back
	 * to a sign-in dialog in a WebView.
	 */
	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		authorizeListener = listener;
		Intent intent = new Intent().setClassName("com.facebook.katana",
				"com.facebook.katana.ProxyAuth");
		intent.putExtra("client_id", appId);
		intent.putExtra("scope", String.join(",", permissions));
		try {
			activity.startActivityForResult(intent, AUTHORIZE_REQUEST_CODE);
		} catch (ActivityNotFoundException e) {
			listener.onError(new DialogError("The Facebook app is not installed."));
		}
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
		if (requestCode != AUTHORIZE_REQUEST_CODE || authorizeListener == null)
			return;
		if (resultCode == Activity.RESULT_CANCELED) {
			authorizeListener.onCancel();
			return;
		}
		String token = data == null ? null : data.getStringExtra("access_token");
		if (resultCode != Activity.RESULT_OK || token == null) {
			authorizeListener.onError(new DialogError("The sign-in gave no access token."));
			return;
		}
		Object expiresIn = data.getExtras().get("expires_in");
		long seconds = expiresIn == null ? 0 : Long.parseLong(expiresIn.toString());
		setAccessToken(token);
		setAccessExpires(seconds == 0 ? 0 : System.currentTimeMillis() + seconds * 1000);
		authorizeListener.onComplete(data.getExtras());
	}

	public String request(String graphPath) throws IOException {
		return request(graphPath, new Bundle(), "GET");
	}

	public String request(String graphPath, Bundle params, String httpMethod) throws IOException {
		StringBuilder query = new StringBuilder();
		params = new Bundle(params);
		if (accessToken != null)
			params.putString("access_token", accessToken);
		for (String key : params.keySet()) {
			if (query.length() > 0)
				query.append('&');
			query.append(URLEncoder.encode(key, "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
		}
		boolean get = "GET".equals(httpMethod);
		String graphUrl = System.getProperty("facebook.graph.url", "https://graph.facebook.com/");
		HttpURLConnection connection = (HttpURLConnection) new URL(graphUrl + graphPath
				+ (get ? "?" + query : "")).openConnection();
		connection.setRequestMethod(httpMethod);
		if (!get) {
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(query.toString().getBytes("UTF-8"));
			out.close();
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				connection.getInputStream(), "UTF-8"));
		StringBuilder body = new StringBuilder();
		for (String line; (line = reader.readLine()) != null;)
			body.append(line).append('\n');
		reader.close();
		return body.toString();
	}

	/**
	 * Clears only the local session and sends no request, unlike the SDK, which also expires the
	 * session on the server and returns its response.
	 */
	public void logout(Context context) throws IOException {
		accessToken = null;
		accessExpires = 0;
	}
}
