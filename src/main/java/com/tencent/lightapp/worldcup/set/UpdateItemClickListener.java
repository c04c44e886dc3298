package com.tencent.lightapp.worldcup.set;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.tencent.lightapp.worldcup.ApkUpdateManager;
import com.tencent.lightapp.worldcup.R;

class UpdateItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SetActivity activity;

    UpdateItemClickListener(SetActivity setactivity) {
        super();
        activity = setactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Rows are update check, feedback and about; nothing happens when there is no update
        // manager.
        if (i >= 0 && i < activity.updateAdapter.getCount()) {
            if (i == 0) {
                if (ApkUpdateManager.getInstance() != null) {
                    if (ApkUpdateManager.getInstance().isUpdateReady()) {
                        activity.showUpdateDialog();
                    } else {
                        // The duration 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(
                                activity.getActivityContext(), R.string.check_no_update_temporarily, 0)
                                .show();
                    }
                }
            } else if (i == 1) {
                activity.openFeedback();
            } else if (i == 2) {
                activity.showAbout();
            }
        }
    }
}
