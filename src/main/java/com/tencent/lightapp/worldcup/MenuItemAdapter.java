/*
 * Renders each ToolItem as a single-line CheckedTextView whose id is the item's id, styled for day
 * or night from the dialog's resources. getView builds a view only when none is recycled,
 * otherwise it resets just the text, and on every call it reattaches a click listener that leads
 * back to the owning dialog.
 */
package com.tencent.lightapp.worldcup;

import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

class MenuItemAdapter extends BaseAdapter {
	final MenuDialog dialog;

	private ArrayList items;

	public MenuItemAdapter(MenuDialog dialog, ArrayList items) {
		super();
		this.dialog = dialog;
		this.items = items;
	}

	public View createItemView(CharSequence title, Bitmap icon) {

		CheckedTextView itemView = new CheckedTextView(dialog.getContext());

		itemView.setGravity(Gravity.CENTER_VERTICAL);
		itemView.setPadding(
				dialog.resources
						.getDimensionPixelOffset(R.dimen.menu_item_icon_left_padding),
				0,
				dialog.resources
						.getDimensionPixelOffset(R.dimen.menu_item_icon_left_padding),
				0);
		// Clickable but not focusable, so taps reach the listener set in getView rather than the
		// list's own item-click path.
		itemView.setClickable(true);
		itemView.setFocusable(false);

		if (dialog.nightMode) {
			itemView.setTextColor(dialog.resources
					.getColor(R.color.tab_text_normal_night_color));
			itemView.setBackgroundDrawable(dialog.resources
					.getDrawable(R.drawable.listview_click_selector_night));
		} else {
			itemView.setTextColor(dialog.resources
					.getColor(R.color.menu_item_text_color));
			itemView.setBackgroundDrawable(dialog.resources
					.getDrawable(R.drawable.listview_click_selector_day));
		}

		itemView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				dialog.resources
						.getDimensionPixelSize(R.dimen.menu_item_height_base)));

		itemView.setText(title);
		// The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a
		// second time.
		itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				dialog.resources
						.getDimensionPixelOffset(R.dimen.thrdcall_textsize_18));

		return itemView;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; menu actions rely on view ids instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item;
		ToolItem tool = (ToolItem) items.get(position);
		CharSequence title = tool.getTitle();
		Bitmap icon = tool.toBitmap();

		// Recycled views all come from createItemView, so the cast holds and their styling carries
		// over; only the text needs resetting.
		if (convertView == null) {
			item = createItemView(title, icon);
		} else {
			((CheckedTextView) convertView).setText(title);
			item = convertView;
		}

		// Id and listener are reset on every bind so a recycled view takes the new item's action;
		// onItemClicked switches on this id.
		item.setId(tool.getId());
		item.setOnClickListener(new MenuItemClickListener(this));
		return item;
	}
}
