/*
 * Tests HomeActivity's tabs and its start-up session check, and supplies helpers that the other
 * test classes share. openHome builds the activity with a video extra, nextStarted pops the oldest
 * unread intent the application started, and saveSession writes the funnystatus2 preferences. Each
 * test starts logged out because isUserLoggedIn is static and would otherwise carry over from an
 * earlier test.
 */
package com.obvirex.lite.picturesplusforfacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TabWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Before
	public void loggedOut() {
		HomeActivity.isUserLoggedIn = false;
	}

	static HomeActivity openHome(boolean video) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
		intent.putExtra("video", video);
		// setup runs the whole start-up, so the tab content and the queued splash intent exist
		// when this returns.
		return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Stores a session as LoginActivity does. */
	static void saveSession(String token, long expires) {
		// expires is an absolute time in milliseconds that is compared with the current time, not
		// a duration.
		RuntimeEnvironment.getApplication().getSharedPreferences("funnystatus2", Context.MODE_PRIVATE)
				.edit().putString("access_token", token).putLong("expires_in", expires).commit();
	}

	@Test
	public void newTabListsCategoriesAndTheOthersAreNotInTheFreeVersion() {
		HomeActivity home = openHome(false);
		assertEquals(TransitionSplashAd.class.getName(), nextStarted().getComponent().getClassName());
		TabWidget tabs = home.getTabWidget();
		assertEquals(4, tabs.getChildCount());
		Activity tab = home.getCurrentActivity();
		assertTrue(tab instanceof CategoriesActivity);
		assertEquals("new", tab.getIntent().getStringExtra("from"));

		String[] from = { "new", "hot", "top", "random" };
		// Tabs 1 to 3 (hot, top and random) each show the plain NotAvailableInFreeVersionActivity;
		// the exact class check rules out a subclass such as VideosActivity.
		for (int i = 1; i < 4; i++) {
			tabs.getChildTabViewAt(i).performClick();
			tab = home.getCurrentActivity();
			assertEquals(i, home.getTabHost().getCurrentTab());
			assertTrue(tab.getClass() == NotAvailableInFreeVersionActivity.class);
			assertEquals(from[i], tab.getIntent().getStringExtra("from"));
		}

		// Buy now on a tab that is not in the free version opens the store page.
		tab.findViewById(R.id.buttonBuyNow1).performClick();
		Intent browser = nextStarted();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("http://" + home.getString(R.string.market_url)), browser.getData());
	}

	@Test
	public void savedSessionMarksTheUserLoggedInUntilItExpires() {
		// One hour ahead, so the session is still valid when home reads it.
		saveSession("TOKEN", System.currentTimeMillis() + 3600000);
		openHome(false);
		assertTrue(HomeActivity.isUserLoggedIn);
		assertEquals("TOKEN", HomeActivity.facebook.getAccessToken());

		// One second in the past; reopening home reads the preferences again and the flag turns
		// false.
		saveSession("TOKEN", System.currentTimeMillis() - 1000);
		openHome(false);
		assertFalse(HomeActivity.isUserLoggedIn);
	}
}
