/*
 * Handles the second settings list. Row 0 toggles the sub page, and row 1 reloads pageUrl into the
 * web view and returns to it.
 */
package com.tencent.lightapp.worldcup.set;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final SetActivity activity;

    ListItemClickListener(SetActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        
            // Positions outside the adapter's count, and rows after 1, do nothing.
            if (position >= 0 && position < activity.listSettingsAdapter.getCount() ) {
                if (position == 0)
                {
                    activity.toggleSubPage();
                    return;
                }
                if (position == 1)
                {
                    // When webView is null the reload is skipped, but returnToWebView still runs.
                    if (activity.webView != null)
                    {
                        activity.webView.loadUrl(activity.pageUrl);
                    }
                    activity.returnToWebView();
                    return;
                }
            }
        
    }
}
