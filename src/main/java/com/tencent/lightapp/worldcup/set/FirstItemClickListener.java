/*
 * Handles clicks on the main settings list. The first row opens the font size page, and every
 * other row is ignored.
 */
package com.tencent.lightapp.worldcup.set;

import android.view.View;
import android.widget.AdapterView;

class FirstItemClickListener implements AdapterView.OnItemClickListener {
    final SetActivity activity;

    FirstItemClickListener(SetActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        
            // A position outside the adapter's count is dropped before any row check is made.
            if (position >= 0 && position < activity.settingsAdapter.getCount())
            {
                if (position == 0)
                {
                    activity.showFontSizePage();
                    return;
                }
            }
        
    }
}
