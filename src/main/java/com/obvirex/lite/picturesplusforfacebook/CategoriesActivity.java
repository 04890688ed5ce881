/*
 * Builds a list of category rows and, when one is tapped, opens TabsActivity with a video feed URL
 * and an image gallery URL chosen by the "from" extra. onCreate swaps the topic list for four
 * fixed feeds when "from" is "random", then populatecategoryList inflates one row per name. Each
 * row's view id is its index plus 1000. The click handler derives selectedIndex from that id, and
 * onResume uses it to reset the tapped row's highlight.
 */
package com.obvirex.lite.picturesplusforfacebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * <p>
 * The Class CategoriesActivity is responsible for showing list of categories.
 * </p>
 * 
 * 
 */
public class CategoriesActivity extends Activity {

	/** The category icons. */
	private int[] categoryIcons = new int[] { R.drawable.america,
			R.drawable.animals, R.drawable.babies, R.drawable.beautiful,
			R.drawable.cats, R.drawable.celebrities, R.drawable.china,
			R.drawable.dogs, R.drawable.europe, R.drawable.facebook,
			R.drawable.friends, R.drawable.funny, R.drawable.games,
			R.drawable.girls, R.drawable.guys, R.drawable.international,
			R.drawable.japan, R.drawable.liffe, R.drawable.love,
			R.drawable.meme, R.drawable.quotes, R.drawable.silly,
			R.drawable.space, R.drawable.teens, R.drawable.twitter,
			R.drawable.videogames, R.drawable.work, R.drawable.world };

	/** The category names. */
	private String[] categoryNames = new String[] { "America", "Animals",
			"Babies", "Beautiful", "Cats", "Celebrities", "China", "Dogs",
			"Europe", "Facebook", "Friends", "Funny", "Games", "Girls",
			"Guys", "International", "Japan", "Life", "Love", "Meme",
			"Quotes", "Silly", "Space", "Teens", "Twitter", "Videogames",
			"Work", "World" };
	
	/** Tells which category is selected by the user*/
	private int selectedIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The "random" source shows fixed feed categories instead of topics
		if (getIntent().getStringExtra("from").equals("random")) {
			// Names and icons are replaced together so the two arrays stay index-aligned.
			categoryNames = new String[] { "Hot", "Top", "New", "Bonus" };
			categoryIcons = new int[] { R.drawable.hot_icon,
					R.drawable.top_icon, R.drawable.new_icon,
					R.drawable.bonus_icon };
		}
		// The content view must be set first, because populatecategoryList looks up
		// categortListLayout in it.
		setContentView(R.layout.category_list);
		populatecategoryList();
	}

	/**
	 * Populatecategory list.
	 */
	private void populatecategoryList() {

		for (int i = 0; i < categoryNames.length; i++) {

			View view = View.inflate(getApplicationContext(),
					R.layout.category_row, null);

			LinearLayout linearLayoutBack = (LinearLayout) view
					.findViewById(R.id.categoryRowBackLayout);
			linearLayoutBack.setBackgroundColor(Color.TRANSPARENT);
			ImageView icon = (ImageView) view.findViewById(R.id.imageViewIcon);
			TextView category = (TextView) view
					.findViewById(R.id.textViewCategoryName);
			ImageView imageViewSelect = (ImageView) view
					.findViewById(R.id.imageViewSelect);
			imageViewSelect.setImageResource(R.drawable.unselect_category_icon);

			// An index past categoryIcons or a failed resource load hides the icon instead of
			// aborting the row.
			try {
				icon.setImageResource(categoryIcons[i]);
			} catch (Exception e) {
				icon.setVisibility(View.INVISIBLE);
			}
			category.setText(categoryNames[i]);
			// Offsetting by 1000 keeps row ids distinct from layout ids. Example: the fourth row
			// (i=3) gets id 1003, and a tap on it yields selectedIndex 3.
			linearLayoutBack.setId(i + 1000);
			linearLayoutBack.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// The tapped row is highlighted and its marker checked; onResume reverts both
					// when the user comes back.
					v.setBackgroundResource(R.drawable.category_overstage);
					ImageView imageViewSelect = (ImageView) v
							.findViewById(R.id.imageViewSelect);
					imageViewSelect
							.setImageResource(R.drawable.select_category_icon);

					selectedIndex = v.getId() - 1000;

					TextView category = (TextView) v
							.findViewById(R.id.textViewCategoryName);
					Intent intent = new Intent(CategoriesActivity.this,
							TabsActivity.class);
					// The video flag received from the tab is passed through unchanged.
					intent.putExtra("video", getIntent().getBooleanExtra(
							"video", false));
					intent.putExtra("name", category.getText());
				final String SEARCH_TERM = category.getText().toString();
				final String DEVELOPER_KEY = getResources().getString(
						R.string.youtube_key);
					String url = "";
					// Every branch calls equals on the "from" extra, so the launching intent must
					// carry it.
					if (getIntent().getStringExtra("from").equals("hot")) {
						
						// Example: tapping "Cats" from the hot source requests YouTube results for
						// q=Cats ordered by view count, plus the imgur hot gallery with q=Cats.
						url = "https://gdata.youtube.com/feeds/api/videos?q="
								+ SEARCH_TERM
								+ "&v=2&alt=jsonc&max-results=25&orderby=viewCount";
					
						intent.putExtra("video_url", url);
						intent.putExtra("url",
								"http://imgur.com/gallery/hot.json?q="
										+ category.getText());

					} else if (getIntent().getStringExtra("from").equals(
							"new")) {
					
					// Same as the hot branch, but the videos are ordered by publish time and the
					// new gallery is used.
					url = "https://gdata.youtube.com/feeds/api/videos?q="
							+ SEARCH_TERM
							+ "&v=2&alt=jsonc&max-results=25&orderby=published";
						intent.putExtra("video_url", url);
						intent.putExtra("url",
								"http://imgur.com/gallery/new.json?q="
										+ category.getText());

					} else if (getIntent().getStringExtra("from").equals(
							"random")) {
						// For "Bonus" standardFeed stays empty, but that row's intent is replaced below.
						String standardFeed="";
						if (category.getText().toString()
								.equalsIgnoreCase("Hot")) {
							standardFeed="most_popular";
						} else if (category.getText().toString()
								.equalsIgnoreCase("New")) {
							standardFeed="most_recent";
						} else if (category.getText().toString()
								.equalsIgnoreCase("Top")) {
							standardFeed="top_rated";
						}
						
						  url = "https://gdata.youtube.com/feeds/api/standardfeeds/"+standardFeed+"?v=2&alt=jsonc&key="+DEVELOPER_KEY;
							intent.putExtra("video_url", url);
							intent.putExtra("url",
									"http://imgur.com/gallery/"
											+ category.getText().toString()
													.toLowerCase() + ".json/");

						if (category.getText().toString()
								.equalsIgnoreCase("Bonus")) {
							if (getIntent().getBooleanExtra("video", false))
								url = "http://funnystatus.com/statuses/category/funny-videos";
							else
								url = "http://funnystatus.com/statuses/category/funny-pictures";

							// Bonus discards the TabsActivity intent and opens a page, picked by
							// the video extra, in whatever app handles ACTION_VIEW for it.
							intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(url));
						}

					}

					// Any other "from" value, such as "top", reaches here with only the video and
					// name extras set.
					startActivity(intent);

				}
			});
			// Each inflated row is appended to the list container in array order.
			LinearLayout categoryListLayout = (LinearLayout) findViewById(R.id.categortListLayout);
			categoryListLayout.addView(view);
		}

	}


	@Override
	protected void onRestart() {

		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// On the first resume selectedIndex is 0, so row 1000 is reset even if it was never
			// tapped. A missing view throws, and the empty catch ignores it.
			View selectedView = findViewById(selectedIndex + 1000);
			selectedView.setBackgroundColor(Color.TRANSPARENT);
			ImageView imageViewSelect = (ImageView) selectedView
					.findViewById(R.id.imageViewSelect);
			imageViewSelect
					.setImageResource(R.drawable.unselect_category_icon);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 111 replaces this screen with a fresh HomeActivity, whatever resultCode is.
		if (requestCode == 111) {
			Intent intent = new Intent(CategoriesActivity.this,
					HomeActivity.class);
			startActivity(intent);
			finish();
		}
	}

}
