/*
 * Tests TabsActivity's choice of first tab, and PicsActivity's feed, swipe and share behaviour
 * against LocalServer, which answers the imgur feed path with three entries and, when set, the
 * Graph's me/feed. The viewer is reached as the current activity of a TabsActivity opened with the
 * extras a category tap produces. The test then waits until a title or a toast appears. Gestures
 * are sent as down/up pairs on the picture view.
 */
package com.obvirex.lite.picturesplusforfacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PicsActivityTest {

	/**
	 * Three entries, so the valid indexes are 0 to 2; each hash and ext pair forms a picture
	 * address, for example a1 with .jpg.
	 */
	private static final String FEED = "{\"data\":["
			+ "{\"hash\":\"a1\",\"ext\":\".jpg\",\"title\":\"First\"},"
			+ "{\"hash\":\"b2\",\"ext\":\".png\",\"title\":\"Second\"},"
			+ "{\"hash\":\"c3\",\"ext\":\".gif\",\"title\":\"Third\"}]}";

	private LocalServer server;

	@Before
	public void startImgur() throws Exception {
		HomeActivity.isUserLoggedIn = false;
		server = new LocalServer();
		// Only the path is matched, so this also answers the request with ?q=Cats.
		server.answers.put("/gallery/new.json", FEED);
	}

	@After
	public void stopImgur() {
		server.close();
	}

	/** Opens TabsActivity as a tap on the "Cats" row of the New tab does. */
	private static TabsActivity openTabs(boolean video) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabsActivity.class);
		intent.putExtra("video", video);
		intent.putExtra("name", "Cats");
		intent.putExtra("url", "http://imgur.com/gallery/new.json?q=Cats");
		intent.putExtra("video_url", "https://gdata.youtube.com/feeds/api/videos?q=Cats");
		return Robolectric.buildActivity(TabsActivity.class, intent).setup().get();
	}

	private static Activity openViewer() throws Exception {
		Activity viewer = openTabs(false).getCurrentActivity();
		// Returns once the first title is shown or a toast reports failure; waitFor gives up after
		// about 10 seconds.
		LocalServer.waitFor(() -> title(viewer).length() > 0 || ShadowToast.getTextOfLatestToast() != null);
		return viewer;
	}

	private static String title(Activity viewer) {
		return ((TextView) viewer.findViewById(R.id.textViewDescription)).getText().toString();
	}

	private static String shown(Activity viewer) {
		return shadowOf((WebView) viewer.findViewById(R.id.webViewImage)).getLastLoadedUrl() + " "
				+ title(viewer);
	}

	/**
	 * A down at fromX and an up at toX at the same height: a smaller toX is a right-to-left swipe,
	 * a larger one a left-to-right swipe, and equal values a tap.
	 */
	private static void touch(Activity viewer, float fromX, float toX) {
		View picture = viewer.findViewById(R.id.webViewImage);
		picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void tabsOpenPicsFirstUnlessVideo() {
		TabsActivity tabs = openTabs(false);
		assertTrue(tabs.getCurrentActivity() instanceof PicsActivity);
		assertEquals("Cats", tabs.getCurrentActivity().getIntent().getStringExtra("name"));

		tabs = openTabs(true);
		// With the video extra set, the Videos tab is current and shows the plain not-available
		// screen.
		assertEquals("Videos", tabs.getTabHost().getCurrentTabTag());
		assertTrue(tabs.getCurrentActivity().getClass() == NotAvailableInFreeVersionActivity.class);
	}

	@Test
	public void tabsAreCreatedOnceAndOnceMoreWhenRestored() {
		// Collects the saved state of each TabsActivity creation: null for the first, non-null
		// after recreate.
		List<Bundle> created = new ArrayList<>();
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle state) {
				if (activity instanceof TabsActivity)
					created.add(state);
			}
			public void onActivityStarted(Activity activity) {}
			public void onActivityResumed(Activity activity) {}
			public void onActivityPaused(Activity activity) {}
			public void onActivityStopped(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
			public void onActivityDestroyed(Activity activity) {}
		});
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabsActivity.class);
		intent.putExtra("url", "http://imgur.com/gallery/new.json?q=Cats");
		// recreate destroys the activity and rebuilds it with its saved state, so exactly two
		// creations are expected.
		TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class, intent).setup().recreate().get();
		assertEquals(2, created.size());
		assertEquals(null, created.get(0));
		assertTrue(created.get(1) != null);
		assertTrue(tabs.getCurrentActivity() instanceof PicsActivity);
	}

	@Test
	public void swipesMoveThroughTheFeedAndStopAtItsEnds() throws Exception {
		Activity viewer = openViewer();
		// A proxied request logs the full address followed by an empty body.
		assertTrue(server.requests.contains("GET http://imgur.com/gallery/new.json?q=Cats "));
		assertEquals("http://i.imgur.com/a1.jpg First", shown(viewer));
		// A left-to-right swipe on the first entry keeps it shown.
		touch(viewer, 100, 200);
		assertEquals("http://i.imgur.com/a1.jpg First", shown(viewer));
		touch(viewer, 200, 100);
		assertEquals("http://i.imgur.com/b2.png Second", shown(viewer));
		touch(viewer, 100, 200);
		assertEquals("http://i.imgur.com/a1.jpg First", shown(viewer));
		// From index 0, three right-to-left swipes go 0 to 1, then 1 to 2, then stay on 2.
		touch(viewer, 200, 100);
		touch(viewer, 200, 100);
		touch(viewer, 200, 100);
		assertEquals("http://i.imgur.com/c3.gif Third", shown(viewer));
	}

	@Test
	public void unreadableFeedEndsInAToast() throws Exception {
		// Not JSON, so parsing fails and the viewer shows its failure toast and no title.
		server.answers.put("/gallery/new.json", "<html>not a feed</html>");
		Activity viewer = openViewer();
		assertEquals("Could not load the pictures. Please try again later.", ShadowToast.getTextOfLatestToast());
		assertEquals("", title(viewer));
	}

	@Test
	public void tapAsksToLogInThenSharesThePicture() throws Exception {
		Activity viewer = openViewer();
		// While logged out, a tap only starts LoginActivity.
		touch(viewer, 100, 100);
		assertEquals(LoginActivity.class.getName(),
				HomeActivityTest.nextStarted().getComponent().getClassName());

		server.answers.put("/me/feed", "{\"id\":\"1\"}");
		// A valid session plus reopening home sets the static login flag that the viewer checks.
		HomeActivityTest.saveSession("TOKEN", System.currentTimeMillis() + 3600000);
		HomeActivityTest.openHome(false);
		touch(viewer, 100, 100);
		LocalServer.waitFor(() -> "Posted to your wall.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Posted to your wall.", ShadowToast.getTextOfLatestToast());
		// The order of the form body's fields is not fixed, so they are compared as a set; the
		// link arrives URL-encoded.
		String post = server.requests.stream().filter(r -> r.startsWith("POST /me/feed ")).findFirst().get();
		assertEquals(Set.of("link=http%3A%2F%2Fi.imgur.com%2Fa1.jpg", "name=First", "access_token=TOKEN"),
				Set.of(post.substring("POST /me/feed ".length()).split("&")));
	}
}
