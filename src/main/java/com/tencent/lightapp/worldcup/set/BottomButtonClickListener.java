/*
 * Routes a bottom-button click back one level. It closes the font size page if that page is open,
 * otherwise toggles the sub page, otherwise calls goBack, and it refreshes the title bar in every
 * case.
 */
package com.tencent.lightapp.worldcup.set;

import android.view.View;

class BottomButtonClickListener implements View.OnClickListener {
    final SetActivity activity;

    BottomButtonClickListener(SetActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.isFontSizePageShown())
        {
            activity.hideFontSizePage();
        }
        else if (activity.isSubPageShown())
        {
            activity.toggleSubPage();
        }
        else
        {
            activity.goBack();
        }
        activity.refreshTitleBar();
    }
}
