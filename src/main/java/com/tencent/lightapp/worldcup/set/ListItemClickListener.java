package com.tencent.lightapp.worldcup.set;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SetActivity activity;

    ListItemClickListener(SetActivity setactivity) {
        super();
        activity = setactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        
            // Row 0 toggles the sub page; row 1 reloads pageUrl when there is a web view and
            // returns to it in every case.
            if (i >= 0 && i < activity.listSettingsAdapter.getCount() ) {
                if (i == 0)
                {
                    activity.toggleSubPage();
                    return;
                }
                if (i == 1)
                {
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
