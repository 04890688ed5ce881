/*
 * Shows a list of picture categories topped by a header row that picks a time range ("This Week",
 * "This Month" or "All Time") through a QuickAction popup. Tapping a category row builds a gallery
 * URL and a video search URL from the category name and the chosen range, then starts TabsActivity
 * with both URLs, the name and the "video" flag this activity received. The chosen range is held
 * in selectedTopCategoryName, which the popup listener writes and the row click handlers read.
 * selectedIndex records the last tapped row so onRestart can clear that row's highlight.
 */
package com.obvirex.lite.picturesplusforfacebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvirex.helpers.ActionItem;
import com.obvirex.helpers.QuickAction;

public class TopActivity extends Activity {

	private QuickAction quickAction;
	private TextView topCategoryNameTextView;

	// quickaction button
	private static final int ID_WEEK = 7;
	/**
	 * Action ids given to the popup items; the item click listener below finds the item by
	 * position and does not use these ids.
	 */
	private static final int ID_MONTH = 30;
	private static final int ID_ALL = 365;
	private int selectedIndex;
	/**
	 * Parallel to categoryNames: index i pairs an icon with a name, and both hold 28 entries. The
	 * row loop runs over this array's length, so categoryNames must be at least as long.
	 */
	private int[] categoryIcons = { R.drawable.america, R.drawable.animals,
			R.drawable.babies, R.drawable.beautiful, R.drawable.cats,
			R.drawable.celebrities, R.drawable.china, R.drawable.dogs,
			R.drawable.europe, R.drawable.facebook, R.drawable.friends,
			R.drawable.funny, R.drawable.games, R.drawable.girls,
			R.drawable.guys, R.drawable.international, R.drawable.japan,
			R.drawable.liffe, R.drawable.love, R.drawable.meme,
			R.drawable.quotes, R.drawable.silly, R.drawable.space,
			R.drawable.teens, R.drawable.twitter, R.drawable.videogames,
			R.drawable.work, R.drawable.world };
	private String[] categoryNames = { "America", "Animals", "Babies",
			"Beautiful", "Cats", "Celebrities", "China", "Dogs", "Europe",
			"Facebook", "Friends", "Funny", "Games", "Girls", "Guys",
			"International", "Japan", "Life", "Love", "Meme", "Quotes",
			"Silly", "Space", "Teens", "Twitter", "Videogames", "Work", "World" };

	/**
	 * Has to equal one of the three popup titles exactly, since showQuickActionOptions and the row
	 * click handler both compare titles with equals.
	 */
	private String selectedTopCategoryName = "This Week";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_list);
		populatecategoryList();
	}

	/**
	 * Clears the list and adds the header row first, with its icon and selector hidden and its
	 * text centred. It then adds one row per category, each row id being 1000 plus its index.
	 */
	private void populatecategoryList() {
		LinearLayout categoryListLayout = (LinearLayout) findViewById(R.id.categortListLayout);
		categoryListLayout.removeAllViews();
		View v = View.inflate(getApplicationContext(), R.layout.category_row,
				null);
		ImageView icon = (ImageView) v.findViewById(R.id.imageViewIcon);
		icon.setVisibility(View.GONE);
		ImageView selector = (ImageView) v.findViewById(R.id.imageViewSelect);
		selector.setVisibility(View.GONE);

		topCategoryNameTextView = (TextView) v
				.findViewById(R.id.textViewCategoryName);
		((LinearLayout) v.findViewById(R.id.linearLayoutCategoryText))
				.setGravity(Gravity.CENTER);

		topCategoryNameTextView.setGravity(Gravity.CENTER);

		topCategoryNameTextView.setBackgroundResource(R.drawable.blank_button);

		topCategoryNameTextView.setText(selectedTopCategoryName);

		categoryListLayout.addView(v);

		// Shows the pressed background and opens the popup; the popup's item handler puts back the
		// plain background.
		v.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				topCategoryNameTextView
						.setBackgroundResource(R.drawable.blank_overstage_button);
				showQuickActionOptions(v);
			}
		});

		for (int i = 0; i < categoryIcons.length; i++) {
			v = View.inflate(getApplicationContext(), R.layout.category_row,
					null);
			LinearLayout back = (LinearLayout) v
					.findViewById(R.id.categoryRowBackLayout);
			back.setBackgroundColor(Color.TRANSPARENT);
			ImageView rowIcon = (ImageView) v
					.findViewById(R.id.imageViewIcon);
			TextView tv = (TextView) v.findViewById(R.id.textViewCategoryName);
			selector = (ImageView) v.findViewById(R.id.imageViewSelect);
			selector.setImageResource(R.drawable.unselect_category_icon);

			rowIcon.setImageResource(categoryIcons[i]);
			tv.setText(categoryNames[i]);
			// row ids are offset by 1000 so the category index can be recovered
			back.setId(1000 + i);
			back.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					v.setBackgroundResource(R.drawable.category_overstage);
					((ImageView) v.findViewById(R.id.imageViewSelect))
							.setImageResource(R.drawable.select_category_icon);
					TextView tv = (TextView) v
							.findViewById(R.id.textViewCategoryName);
					// Reverses the id offset, so a tap on the row with id 1004 gives index 4,
					// which is "Cats".
					selectedIndex = v.getId() - 1000;
					Intent intent = new Intent(TopActivity.this,
							TabsActivity.class);
					boolean video = getIntent().getBooleanExtra("video", false);
					intent.putExtra("video", video);
					// The category label is passed as "name", and TabsActivity forwards it to both
					// tabs.
					intent.putExtra("name", tv.getText());
					// Any title other than "This Month" or "All Time" keeps the weekly values, so
					// the default "This Week" maps to "week" and "this_week".
					String when = "week";//default for imgur
					String v_when="this_week";//default for videos
					if(selectedTopCategoryName.equals("This Month")){
						when = "month";
						v_when="this_month";
					}else if(selectedTopCategoryName.equals("All Time")){
						when = "all";
						v_when="all_time";
					}
					String SEARCH_TERM= tv.getText().toString();					
					// The search term is the raw category text: for "Cats" with "This Month", the
					// query is q=Cats, time=this_month, and the gallery path below ends in
					// month.json?q=Cats.
					String url="https://gdata.youtube.com/feeds/api/videos?q="+SEARCH_TERM+"&v=2&alt=jsonc&max-results=25&orderby=rating&time="+v_when;				
					intent.putExtra("video_url", url);
					
					intent.putExtra("url", "http://imgur.com/gallery/top/" + when
							+ ".json?q=" + SEARCH_TERM);
					
					startActivity(intent);

				}
			});

			categoryListLayout.addView(v);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		try {
			// Finds the row tapped before leaving and returns it to a transparent background with
			// the unselected icon. If no row was tapped, selectedIndex is still 0 and the first
			// category row is the one reset.
			View v = findViewById(1000 + selectedIndex);
			v.setBackgroundColor(Color.TRANSPARENT);
			((ImageView) v.findViewById(R.id.imageViewSelect))
					.setImageResource(R.drawable.unselect_category_icon);
		} catch (Exception e) {

		}
	}

	/**
	 * A new QuickAction with three fresh items is built on every open. Only the item whose title
	 * matches the stored range gets the selected icon, so icon changes made inside an earlier
	 * popup do not carry over.
	 */
	private void showQuickActionOptions(View v) {
		ActionItem weekItem = new ActionItem(ID_WEEK, "This Week",
				getResources().getDrawable(R.drawable.unselect_category_icon));
		ActionItem monthItem = new ActionItem(ID_MONTH, "This Month",
				getResources().getDrawable(R.drawable.unselect_category_icon));
		ActionItem allTimeItem = new ActionItem(ID_ALL, "All Time",
				getResources().getDrawable(R.drawable.unselect_category_icon));

		// At most one branch matches, because the three titles are distinct.
		if (selectedTopCategoryName.equals(weekItem.getTitle()))
			weekItem.setIcon(getResources().getDrawable(
					R.drawable.select_category_icon));
		else if (selectedTopCategoryName.equals(monthItem.getTitle()))
			monthItem.setIcon(getResources().getDrawable(
					R.drawable.select_category_icon));
		else if (selectedTopCategoryName.equals(allTimeItem.getTitle()))
			allTimeItem.setIcon(getResources().getDrawable(
					R.drawable.select_category_icon));

		// create QuickAction
		quickAction = new QuickAction(this, LinearLayout.VERTICAL);

		// add action items into QuickAction
		quickAction.addActionItem(weekItem);
		quickAction.addActionItem(monthItem);
		quickAction.addActionItem(allTimeItem);

		// Set listener for action item clicked
		quickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {
						// get clicked action item
						ActionItem actionItem = quickAction.getActionItem(pos);
						// Marks the tapped item in this popup only; the next open rebuilds every
						// item from selectedTopCategoryName.
						actionItem.setIcon(getResources().getDrawable(
								R.drawable.select_category_icon));

						// toast the selected title
						Toast.makeText(getApplicationContext(),
								actionItem.getTitle() + " selected.",
								Toast.LENGTH_SHORT).show();

						// The new range takes effect on the next category tap, which reads this
						// field to choose the URL time values.
						selectedTopCategoryName = actionItem.getTitle();
						topCategoryNameTextView
								.setText(selectedTopCategoryName);

						topCategoryNameTextView
								.setBackgroundResource(R.drawable.blank_button);

					}
				});

		// Set listener for on dismiss event
		quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
			@Override
			public void onDismiss() {
				Toast.makeText(getApplicationContext(), "Dismissed",
						Toast.LENGTH_SHORT).show();
			}
		});

		quickAction.show(v);
	}

}
