/*
 * Builds settings list rows from SettingItem objects. getView reuses or inflates a row, themes it
 * for day or night, then picks one of five bind methods by the item's type string. Each bound
 * switch gets a new ItemSwitchListener holding this adapter and the row position, so switch
 * changes flow back into the same items list.
 */
package com.tencent.lightapp.worldcup.set;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.lightapp.worldcup.R;
import com.tencent.lightapp.worldcup.util.ThemeHelper;

import java.util.List;

public class SettingsAdapter extends BaseAdapter {
	/**
	 * Used for resources and inflation. ItemSwitchListener also checks whether it is a SetActivity
	 * before posting messages.
	 */
	Context context;
	/**
	 * Raw list: getItemId and every cast in getView assume each element is a SettingItem.
	 */
	List items;

	public SettingsAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * The selected flag chooses between two colour resources for the current mode, and the
	 * background selector also follows the mode. Only a TextView receives the text colour; any
	 * other view gets just the background.
	 */
	private void setItemTheme(View view, boolean selected) {
		int textColor = 0;
		if (isNightMode()) {
			if (selected) {
				textColor = context.getResources().getColor(
						R.color.tab_text_normal_night_color);
			} else {
				textColor = context.getResources().getColor(
						R.color.night_mode_normal_txtcorlor);
			}
			view.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.listview_click_selector_night));
		} else {
			if (selected) {
				textColor = context.getResources().getColor(
						R.color.theme_dialog_title_text);
			} else {
				textColor = context.getResources().getColor(
						R.color.set_listview_item_right_text_day_color);
			}
			view.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.listview_click_selector_day));
		}

		if (view instanceof TextView) {
			((TextView) view).setTextColor(textColor);
		}
	}

	/**
	 * Only the icon's background drawable is faded, to ThemeHelper.alpha at night and to maxAlpha
	 * by day. An icon without a background is left untouched.
	 */
	private void applyIconAlpha(ImageView iconView) {
		if (isNightMode()) {
			if (null != iconView.getBackground()) {
				iconView.getBackground().setAlpha(ThemeHelper.alpha);
			}
		} else {
			if (null != iconView.getBackground()) {
				iconView.getBackground().setAlpha(ThemeHelper.maxAlpha);
			}
		}
	}

	private boolean isNightMode() {
		return ThemeHelper.getInstance(context.getApplicationContext()).isNightMode();
	}

	/**
	 * Returns the live list itself, so FontSizeClickListener's edits show after
	 * notifyDataSetChanged.
	 */
	public List getItems() {
		return items;
	}
	/**
	 * Shows only the selected image; getView then hides it again when the item is not selected.
	 */
	public void bindSelectedState(TextView textView, ImageView imageView,
			LinearLayout switchLayout) {
		textView.setVisibility(View.GONE);
		imageView.setVisibility(View.VISIBLE);
		imageView.setBackgroundResource(R.drawable.theme_item_selected_normal);
		switchLayout.setVisibility(View.GONE);
	}

	public void bindForwardTextState(TextView textView, ImageView imageView,
			LinearLayout switchLayout) {
		textView.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.VISIBLE);
		imageView.setBackgroundResource(R.drawable.read_focus_more_icon);
		switchLayout.setVisibility(View.GONE);
	}

	public void bindSwitchState(TextView textView, ImageView imageView,
			LinearLayout switchLayout) {
		textView.setVisibility(View.GONE);
		imageView.setVisibility(View.GONE);
		switchLayout.setVisibility(View.VISIBLE);
	}

	public void bindForwardState(TextView textView, ImageView imageView,
			LinearLayout switchLayout) {
		textView.setVisibility(View.GONE);
		imageView.setVisibility(View.VISIBLE);
		imageView.setBackgroundResource(R.drawable.read_focus_more_icon);
		switchLayout.setVisibility(View.GONE);
	}

	/**
	 * Unlike the other bind methods, this one replaces the right text's layout params. It sets
	 * wrap-content width, listview_height as the height, right alignment and a right margin. The
	 * image is INVISIBLE rather than GONE, so it still takes space. Rows are recycled, so these
	 * params stay on the text view if the row is later bound as another type.
	 */
	public void bindTextState(TextView textView, ImageView imageView,
			LinearLayout switchLayout) {
		textView.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.INVISIBLE);
		switchLayout.setVisibility(View.GONE);
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, context
						.getResources().getDimensionPixelOffset(
								R.dimen.listview_height));
		layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParam.setMargins(
				0,
				0,
				context.getResources().getDimensionPixelSize(
						R.dimen.set_listview_item_text_margin_left), 0);
		textView.setLayoutParams(layoutParam);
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
		return ((SettingItem) items.get(position)).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Rows share one layout, so a recycled row is fully re-themed and re-bound below.
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.set_listview, null);
		}
		TextView textView_left = (TextView) view.findViewById(R.id.text_left);

		TextView textView_right = (TextView) view.findViewById(R.id.text_right);
		ImageView imageView_right = (ImageView) view
				.findViewById(R.id.image_right);
		LinearLayout linearLayout_wiperswitch = (LinearLayout) view
				.findViewById(R.id.wiperswitchLayout);
		WiperSwitch wiperswitch = (WiperSwitch) view
				.findViewById(R.id.wiperswitch);

		// The row and left title get the selected colours and the right text gets the unselected
		// ones. This runs on every bind, so a mode change shows at the next redraw.
		setItemTheme(view, true);
		setItemTheme(textView_left, true);
		setItemTheme(textView_right, false);
		wiperswitch.setDimmed(isNightMode());
		applyIconAlpha(imageView_right);

		String type = ((SettingItem) items.get(position)).getType();

		textView_left.setText(((SettingItem) items.get(position)).getTitle());
		textView_left
				.setTextSize(((SettingItem) items.get(position)).getTextSize());

		// Type strings must match exactly. An unknown type binds nothing, so the recycled view
		// keeps its old visibility.
		if (type.equals("FONT_SELECTED")) {
			bindSelectedState(textView_right, imageView_right,
					linearLayout_wiperswitch);
			// Overrides the visibility that bindSelectedState just set. For example, an unselected
			// font row ends with its image GONE.
			imageView_right.setVisibility(((SettingItem) items.get(position))
					.isSelected() ? View.VISIBLE : View.GONE);
		} else if (type.equals("FONT_TEXT_FORWARD")) {
			bindForwardTextState(textView_right, imageView_right,
					linearLayout_wiperswitch);
			textView_right.setText(((SettingItem) items.get(position))
					.getForwardText());
		} else if (type.equals("SWITCH")) {
			bindSwitchState(textView_right, imageView_right,
					linearLayout_wiperswitch);
			// setChecked does not call the change listener, so binding a row never posts a
			// message.
			wiperswitch.setChecked(((SettingItem) items.get(position))
					.isSwitchOn());
		} else if (type.equals("FORWARD")) {
			bindForwardState(textView_right, imageView_right,
					linearLayout_wiperswitch);
		} else if (type.equals("TEXT")) {
			bindTextState(textView_right, imageView_right,
					linearLayout_wiperswitch);
			textView_right.setText(((SettingItem) items.get(position))
					.getForwardText());
		}

		// A fresh listener is attached on every bind and replaces the one from the row's earlier
		// position.
		wiperswitch.setChangeListener(new ItemSwitchListener(this, position));
		return view;
	}
}
