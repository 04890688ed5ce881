/*
 * Robolectric tests of the category lists. The New tab and the Random and Top screens build rows
 * in categortListLayout, and a row tap starts an intent whose extras carry the imgur and YouTube
 * feed addresses. The first row of the Top screen opens a QuickAction popup, and the range chosen
 * there changes both the row label and the time part of later feed addresses. Intents are read
 * from the application's started-activity queue through HomeActivityTest.nextStarted.
 */
package com.obvirex.lite.picturesplusforfacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class CategoriesActivityTest {

	private static LinearLayout rows(Activity activity) {
		return (LinearLayout) activity.findViewById(R.id.categortListLayout);
	}

	/**
	 * Clicks every row whose name label matches, then returns the next unread intent in the
	 * application's queue, which is the oldest one started since the last read.
	 */
	private static Intent tapRow(Activity activity, String name) {
		LinearLayout rows = rows(activity);
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			if (((TextView) row.findViewById(R.id.textViewCategoryName)).getText().toString().equals(name))
				row.performClick();
		}
		return HomeActivityTest.nextStarted();
	}

	@Test
	public void newTabOpensTheTappedCategoryInTabs() {
		Activity categories = HomeActivityTest.openHome(false).getCurrentActivity();
		// Drains the splash ad intent that opening home starts, so the next read returns the
		// intent from the row tap.
		HomeActivityTest.nextStarted();
		assertEquals(28, rows(categories).getChildCount());

		Intent intent = tapRow(categories, "Cats");
		assertEquals(TabsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Cats", intent.getCharSequenceExtra("name").toString());
		// A default of true makes the check fail when the extra is missing instead of passing on
		// the default.
		assertFalse(intent.getBooleanExtra("video", true));
		assertEquals("http://imgur.com/gallery/new.json?q=Cats", intent.getStringExtra("url"));
		assertEquals("https://gdata.youtube.com/feeds/api/videos?q=Cats&v=2&alt=jsonc&max-results=25&orderby=published",
				intent.getStringExtra("video_url"));
	}

	@Test
	public void randomListsTheFourFeedsAndBonusOpensTheBrowser() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), CategoriesActivity.class);
		start.putExtra("from", "random");
		// Built directly with from=random and no home screen, so no splash intent is queued ahead
		// of the taps.
		Activity categories = Robolectric.buildActivity(CategoriesActivity.class, start).setup().get();
		assertEquals(4, rows(categories).getChildCount());

		assertEquals("http://imgur.com/gallery/top.json/", tapRow(categories, "Top").getStringExtra("url"));
		// Bonus differs from the feed rows: it starts an ACTION_VIEW intent for a web page instead
		// of TabsActivity.
		Intent bonus = tapRow(categories, "Bonus");
		assertEquals(Intent.ACTION_VIEW, bonus.getAction());
		assertEquals(Uri.parse("http://funnystatus.com/statuses/category/funny-pictures"), bonus.getData());
	}

	@Test
	public void topRangeFromThePopupGoesIntoTheFeeds() {
		Activity top = Robolectric.buildActivity(TopActivity.class).setup().get();
		Intent intent = tapRow(top, "Cats");
		assertEquals("http://imgur.com/gallery/top/week.json?q=Cats", intent.getStringExtra("url"));
		assertTrue(intent.getStringExtra("video_url").endsWith("&time=this_week"));

		// The first child of the list is the range row, not a category.
		View range = rows(top).getChildAt(0);
		range.performClick();
		// The latest popup the application has seen, which is the one the range row just opened.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		LinearLayout items = (LinearLayout) popup.getContentView().findViewById(R.id.tracks);
		// Child 1 of tracks is the second ActionItem added, because QuickAction.show adds rows in
		// insertion order.
		assertEquals("This Month", ((TextView) items.getChildAt(1).findViewById(R.id.tv_title)).getText());
		items.getChildAt(1).performClick();
		// A row tap dismisses the popup as well as reporting the choice.
		assertFalse(popup.isShowing());
		assertEquals("This Month", ((TextView) range.findViewById(R.id.textViewCategoryName)).getText());

		// The same tap now yields month in the imgur path and this_month in the video query, so
		// the activity keeps the chosen range.
		intent = tapRow(top, "Cats");
		assertEquals(TabsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://imgur.com/gallery/top/month.json?q=Cats", intent.getStringExtra("url"));
		assertTrue(intent.getStringExtra("video_url").endsWith("&time=this_month"));
	}
}
