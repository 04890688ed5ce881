/*
 * Builds a popup from the popup_vertical layout, whose tracks container holds one inflated row per
 * added ActionItem. addActionItem only collects items. show turns them into views, clearing and
 * rebuilding the rows each time, so an item added after a show appears on the next show. A row tap
 * calls the item click listener with the row position and the item's id, then dismisses the
 * window, and that dismissal in turn fires the dismiss listener.
 */
package com.obvirex.helpers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvirex.lite.picturesplusforfacebook.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Popup window under an anchor view that lists action items; a tap on an item is reported to the
 * click listener and closes the popup.
 * </p>
 */
public class QuickAction {

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	public interface OnDismissListener {
		void onDismiss();
	}

	private final Context context;
	private final PopupWindow window;
	private final LinearLayout tracks;
	/**
	 * Kept in insertion order; the position passed to the click listener is an index into this
	 * list, so getActionItem(pos) returns the tapped item.
	 */
	private final List<ActionItem> actionItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener itemClickListener;
	private OnDismissListener dismissListener;

	/**
	 * @param orientation
	 *            the orientation of the item list, LinearLayout.VERTICAL or LinearLayout.HORIZONTAL
	 */
	public QuickAction(Context context, int orientation) {
		this.context = context;
		View root = LayoutInflater.from(context).inflate(R.layout.popup_vertical, null);
		tracks = (LinearLayout) root.findViewById(R.id.tracks);
		tracks.setOrientation(orientation);
		// The final true makes the window focusable, so it takes key events such as back while it
		// is shown.
		window = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a touch outside the popup close it.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setOutsideTouchable(true);
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Relays every dismissal, whether from a row tap or an outside touch, to the
				// listener set last, if there is one.
				if (dismissListener != null)
					dismissListener.onDismiss();
			}
		});
	}

	public void addActionItem(ActionItem action) {
		actionItems.add(action);
	}

	public ActionItem getActionItem(int pos) {
		return actionItems.get(pos);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		dismissListener = listener;
	}

	/**
	 * Lists the items, in the order they were added, and opens the popup under the anchor.
	 */
	public void show(View anchor) {
		// Without this, a second show would append a second copy of every row.
		tracks.removeAllViews();
		for (int i = 0; i < actionItems.size(); i++) {
			// Captured per row so each click reports its own position and id; for example, the
			// second row reports pos 1.
			final int pos = i;
			final ActionItem action = actionItems.get(i);
			View item = LayoutInflater.from(context).inflate(R.layout.action_item_vertical, tracks, false);
			((ImageView) item.findViewById(R.id.iv_icon)).setImageDrawable(action.getIcon());
			((TextView) item.findViewById(R.id.tv_title)).setText(action.getTitle());
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null)
						itemClickListener.onItemClick(QuickAction.this, pos, action.getActionId());
					window.dismiss();
				}
			});
			tracks.addView(item);
		}
		window.showAsDropDown(anchor);
	}
}
