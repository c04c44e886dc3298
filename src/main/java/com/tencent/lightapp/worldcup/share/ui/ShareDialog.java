/*
 * Shows share targets from a list of ToolItem objects in a grid and turns a tap into a
 * ShareTarget. The item's id, not its grid position, selects the target: ids below 5 go straight
 * to ShareTargetFactory, while higher ids build target 5 as an AppShare and look up the app's
 * ResolveInfo in ShareDialogManager's item map under that id. setShareParams must be called before
 * a tap, since the params are passed on as they stand. The dialog closes after each share.
 */
package com.tencent.lightapp.worldcup.share.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.lightapp.worldcup.R;
import com.tencent.lightapp.worldcup.ToolItem;
import com.tencent.lightapp.worldcup.share.ShareDialogManager;
import com.tencent.lightapp.worldcup.share.ShareParams;
import com.tencent.lightapp.worldcup.share.ShareTarget;
import com.tencent.lightapp.worldcup.share.ShareTargetFactory;
import com.tencent.lightapp.worldcup.share.apps.AppShare;

import java.util.ArrayList;

/**
 * A grid of share targets. Ids 1 to 4 are the built-in targets, 5 and up the apps in
 * ShareDialogManager.getItemMap().
 */
public class ShareDialog extends Dialog implements AdapterView.OnItemClickListener {
	private ArrayList items;
	private ShareParams params = null;

	public ShareDialog(Context context, ArrayList items) {
		super(context);
		this.items = items;
		setTitle("分享到");
		setContentView(R.layout.share_dialog);
		setCanceledOnTouchOutside(true);
		GridView grid = (GridView) findViewById(R.id.share_grid);
		grid.setAdapter(new ItemAdapter());
		grid.setOnItemClickListener(this);
	}

	public void setShareParams(ShareParams params) {
		this.params = params;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		ShareTarget target;
		// id is the value getItemId returns, which is the ToolItem's own id.
		if (id < 5) {
			target = ShareTargetFactory.create((int) id);
		} else {
			// The cast holds only if the factory returns an AppShare for 5, and the map must hold
			// a ResolveInfo under this id.
			target = ShareTargetFactory.create(5);
			((AppShare) target).setResolveInfo((ResolveInfo) ShareDialogManager.getItemMap().get((int) id));
		}
		target.share(params);
		dismiss();
	}

	private class ItemAdapter extends BaseAdapter {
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
			return ((ToolItem) items.get(position)).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated only when no recycled view is offered; a recycled row just gets
			// its icon and title replaced.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.share_item, parent, false);
			}
			ToolItem item = (ToolItem) items.get(position);
			((ImageView) convertView.findViewById(R.id.share_icon)).setImageBitmap(item.toBitmap());
			((TextView) convertView.findViewById(R.id.share_title)).setText(item.getTitle());
			return convertView;
		}
	}
}
