/*
 * Tests LoginActivity's sign-in, the session it stores and its logged-in panel, with LocalServer
 * answering the Graph requests. Sign-in is driven by reading the activity that the login tap
 * starts for a result and feeding a result intent back to it. The session then appears in the
 * funnystatus2 preferences and in HomeActivity's static flag and client. Background Graph calls
 * are awaited with LocalServer.waitFor.
 */
package com.obvirex.lite.picturesplusforfacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private LocalServer server;

	@Before
	public void startGraph() throws Exception {
		// Reset before each test because the flag is static.
		HomeActivity.isUserLoggedIn = false;
		server = new LocalServer();
		// This answer supplies the name that the logged-in panel shows.
		server.answers.put("/me", "{\"name\":\"Jane Doe\"}");
	}

	@After
	public void stopGraph() {
		server.close();
	}

	private static LoginActivity openLogin() {
		// Home is opened first, so HomeActivity has read any saved session before LoginActivity
		// opens.
		HomeActivityTest.openHome(false);
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private static SharedPreferences session() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("funnystatus2", Context.MODE_PRIVATE);
	}

	private static void goOffline() {
		// Clearing the active network is what makes the app report no connection in the offline
		// test.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private static IntentForResult signIn(LoginActivity login) {
		login.findViewById(R.id.buttonLogin).performClick();
		// The activity that the login tap started for a result; its scope extra carries the
		// requested permissions.
		return shadowOf(login).getNextStartedActivityForResult();
	}

	@Test
	public void signInWithATokenStoresTheSession() throws Exception {
		LoginActivity login = openLogin();
		IntentForResult request = signIn(login);
		assertTrue(request.intent.getStringExtra("scope").contains("publish_stream"));

		// expires_in arrives as a relative count in a string; the check below shows it is stored
		// as an absolute time later than now.
		Intent result = new Intent().putExtra("access_token", "TOKEN").putExtra("expires_in", "3600");
		shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, result);
		assertEquals("TOKEN", session().getString("access_token", null));
		assertTrue(session().getLong("expires_in", 0) > System.currentTimeMillis());
		assertTrue(HomeActivity.isUserLoggedIn);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(login.isFinishing());
		// The name lookup runs in the background after the activity finishes, so the test waits
		// for the /me request with the new token; the trailing space stands for the empty body.
		LocalServer.waitFor(() -> server.requests.contains("GET /me?access_token=TOKEN "));
		assertTrue(server.requests.contains("GET /me?access_token=TOKEN "));
	}

	@Test
	public void signInStandsWhenTheGraphDoesNotAnswerMe() throws Exception {
		// Without an answer the server replies 404; sign-in must still succeed and show no toast.
		server.answers.remove("/me");
		LoginActivity login = openLogin();
		Intent result = new Intent().putExtra("access_token", "TOKEN").putExtra("expires_in", "3600");
		shadowOf(login).receiveResult(signIn(login).intent, Activity.RESULT_OK, result);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(HomeActivity.isUserLoggedIn);
		assertTrue(login.isFinishing());
	}

	@Test
	public void cancelledSignInAnswersCancelled() {
		LoginActivity login = openLogin();
		// A cancelled result carries no data intent.
		shadowOf(login).receiveResult(signIn(login).intent, Activity.RESULT_CANCELED, null);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
		assertTrue(login.isFinishing());
		assertFalse(HomeActivity.isUserLoggedIn);
		assertNull(session().getString("access_token", null));
	}

	@Test
	public void loggedInPanelShowsTheNameAndLogoutEndsTheSession() throws Exception {
		HomeActivityTest.saveSession("TOKEN", System.currentTimeMillis() + 3600000);
		LoginActivity login = openLogin();
		// With a saved session the login button is hidden.
		assertEquals(View.GONE, login.findViewById(R.id.buttonLogin).getVisibility());
		TextView name = (TextView) login.findViewById(R.id.textViewLoginName);
		// The name comes from a background /me request, so the text is polled until it is
		// non-empty.
		LocalServer.waitFor(() -> name.getText().length() > 0);
		assertEquals("Jane Doe", name.getText().toString());

		login.findViewById(R.id.imageViewLogout).performClick();
		assertFalse(HomeActivity.isUserLoggedIn);
		assertNull(session().getString("access_token", null));
		assertEquals("Successfully Logged out.", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
		// The client's session is ended in the background, so the test waits before checking it.
		LocalServer.waitFor(() -> !HomeActivity.facebook.isSessionValid());
		assertFalse(HomeActivity.facebook.isSessionValid());
	}

	@Test
	public void offlineLoginAndLogoutOnlyTellTheUser() {
		goOffline();
		LoginActivity login = openLogin();
		login.findViewById(R.id.buttonLogin).performClick();
		assertEquals("No Active Internet Connection.", ShadowToast.getTextOfLatestToast());
		// Drains every start for a result and checks that none has a scope, so the offline tap
		// started no sign-in.
		for (IntentForResult started; (started = shadowOf(login).getNextStartedActivityForResult()) != null;)
			assertNull(started.intent.getStringExtra("scope"));

		HomeActivityTest.saveSession("TOKEN", System.currentTimeMillis() + 3600000);
		// Counted before reopening, so the two toasts checked below are measured from here.
		int toasts = ShadowToast.shownToastCount();
		login = openLogin();
		login.findViewById(R.id.imageViewLogout).performClick();
		// one on opening, where the name would be fetched, and one for the tap
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
		// Offline, logout changes nothing: the flag, the stored token and the open screen all stay
		// as they were.
		assertTrue(HomeActivity.isUserLoggedIn);
		assertEquals("TOKEN", session().getString("access_token", null));
		assertFalse(login.isFinishing());
		assertEquals("", ((TextView) login.findViewById(R.id.textViewLoginName)).getText().toString());
	}
}
