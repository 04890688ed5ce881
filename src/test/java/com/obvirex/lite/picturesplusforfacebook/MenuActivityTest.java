/*
 * Tests MenuActivity's buttons by reading the intents it starts from its own started-activity
 * queue. Opening the menu queues the splash ad first, so every test except the first drains that
 * intent before tapping. Where the content matters, a started intent is built into a real
 * activity, as with the splash ad, the info page and the store web view.
 */
package com.obvirex.lite.picturesplusforfacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	private MenuActivity menu;

	@Before
	public void openMenu() {
		// A fresh menu for each test; setup runs the whole start-up, which queues the splash ad
		// intent.
		menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
	}

	private Intent nextStarted() {
		// Reads the menu activity's own queue, not the application's queue that
		// HomeActivityTest.nextStarted reads.
		return shadowOf(menu).getNextStartedActivity();
	}

	private String marketUrl() {
		return menu.getString(R.string.market_url);
	}

	@Test
	public void splashAdOpensOverTheMenuAndClosesOnItsControl() {
		Intent intent = nextStarted();
		assertEquals(TransitionSplashAd.class.getName(), intent.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(TransitionSplashAd.class, intent).setup().get();
		// The AdView is the first child of the ads container, where TransitionSplashAd adds it in
		// code.
		assertTrue(((LinearLayout) splash.findViewById(R.id.ads)).getChildAt(0) instanceof AdView);
		splash.findViewById(R.id.imageViewCloseAd).performClick();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void photosOpensHomeForPictures() {
		nextStarted();
		menu.findViewById(R.id.buttonPics).performClick();
		Intent intent = nextStarted();
		assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
		// A default of true makes a missing extra fail the check.
		assertFalse(intent.getBooleanExtra("video", true));
	}

	@Test
	public void videosAskToUpgrade() {
		nextStarted();
		menu.findViewById(R.id.buttonVideo).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Buy now opens the store page in WebViewActivity with the market_url string, given
		// without a scheme, and closes the dialog.
		dialog.findViewById(R.id.buttonBuyNow).performClick();
		Intent intent = nextStarted();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(marketUrl(), intent.getStringExtra("url"));
		assertFalse(dialog.isShowing());

		// A second tap shows a new dialog; Cancel only closes it and starts nothing.
		menu.findViewById(R.id.buttonVideo).performClick();
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.buttonBuyCancel).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(null, nextStarted());
	}

	@Test
	public void infoOpensTheInfoPageAndClosesTheMenu() {
		nextStarted();
		menu.findViewById(R.id.imageViewInfo).performClick();
		// The info icon finishes the menu as well as starting the info page.
		assertTrue(menu.isFinishing());
		Activity info = Robolectric.buildActivity(InfoActivity.class, nextStarted()).setup().get();
		// The first child of the content frame is the root of info_page, and that root's first
		// child is the text.
		ViewGroup page = (ViewGroup) ((ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0);
		TextView text = (TextView) page.getChildAt(0);
		assertEquals(info.getString(R.string.InfoText), text.getText().toString());
	}

	@Test
	public void storeIconShowsTheStorePage() {
		nextStarted();
		View info = menu.findViewById(R.id.imageViewInfo);
		((ViewGroup) info.getParent()).getChildAt(2).performClick();
		Intent intent = nextStarted();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		Activity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals("http://" + marketUrl(),
				shadowOf((android.webkit.WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl());
	}
}
