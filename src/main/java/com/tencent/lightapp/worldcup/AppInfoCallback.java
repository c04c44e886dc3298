/*
 * Turns fetched light-app control data into tab information on the activity. When the activity has
 * asked for tab info, the item list fills the parallel URL, title and pending-URL arrays, picks
 * the default tab, feeds the tab info provider and sets tabInfoLoaded. A failure, a null list or
 * an empty list posts message 13 to the activity handler instead. Without that request, the list
 * only refreshes the provider.
 */
package com.tencent.lightapp.worldcup;

import MTT.LightAppControlItem;
import MTT.LightAppData;

import com.tencent.wup_sdk.IAppInfoFetchCallback;

import java.util.ArrayList;

class AppInfoCallback implements IAppInfoFetchCallback {

	final LightAppActivity activity;

	AppInfoCallback(LightAppActivity owner) {
		super();
		activity = owner;
	}

	@Override
	public void onFailure() {
		if(activity.tabInfoRequested) {
			activity.handler.sendEmptyMessage(13);
		}
	}

	@Override
	public void onSuccess(LightAppData data) {
		// A null result is dropped silently, without the message 13 that a failure posts.
		if (data == null) {
			return;
		}
		ArrayList<LightAppControlItem> vItem = data.stControl.vItem;
		if (activity.tabInfoRequested) {
			if (vItem != null) {
				activity.tabCount = vItem.size();
				if(activity.tabCount == 0){
					activity.handler.sendEmptyMessage(13);
					return;
				}
				// All three arrays share the item count, so index i means the same tab in each;
				// pendingTabUrls is only allocated here, its slots left null.
				activity.tabUrls = new String[activity.tabCount];
				activity.tabTitles = new String[activity.tabCount];
				activity.pendingTabUrls = new String[activity.tabCount];
				for (int i = 0; i < vItem.size(); i++) {
					final LightAppControlItem item = vItem.get(i);
					activity.tabUrls[i] = item.sUrl;
					activity.tabTitles[i] = item.sName;
					// 获取默认的tab index
					if (item.bIsDefault) {
						// If several items are flagged default, the last one wins: flags on items
						// 1 and 3 leave defaultTab at 3.
						activity.defaultTab = i;
					}

					activity.tabInfoProvider.addTabInfo(item.sUrl, item.sName, item.bIsDefault);
				}
				activity.tabInfoLoaded = true;
			} else {
				activity.handler.sendEmptyMessage(13);
			}
		} else {
			// 如果是轻应用的动态tab控制,则直接更新到轻应用列表中备用
			activity.tabInfoProvider.clearTabInfo();
			// The provider was cleared just above, so a null list leaves it empty rather than
			// keeping the old tabs.
			if (vItem != null) {
				for (int i = 0; i < vItem.size(); i++) {
					final LightAppControlItem item = vItem.get(i);
					activity.tabInfoProvider.addTabInfo(item.sUrl, item.sName,
							item.bIsDefault);
				}
			}
		}
	}
}
