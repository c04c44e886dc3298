package com.tencent.lightapp.worldcup.set;

import android.view.View;
import android.widget.AdapterView;

class FirstItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SetActivity activity;

    FirstItemClickListener(SetActivity setactivity) {
        super();
        activity = setactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        
            // Only row 0 does anything here; it opens the font size page.
            if (i >= 0 && i < activity.settingsAdapter.getCount())
            {
                if (i == 0)
                {
                    activity.showFontSizePage();
                    return;
                }
            }
        
    }
}
