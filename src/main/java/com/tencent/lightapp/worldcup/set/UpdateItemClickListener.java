/*
 * Handles the third settings list by row. Row 0 checks for a ready update, row 1 opens feedback
 * and row 2 calls showAbout.
 */
package com.tencent.lightapp.worldcup.set;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.tencent.lightapp.worldcup.ApkUpdateManager;
import com.tencent.lightapp.worldcup.R;

class UpdateItemClickListener implements AdapterView.OnItemClickListener {
    final SetActivity activity;

    UpdateItemClickListener(SetActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        // Positions outside updateAdapter's count, and rows after 2, are ignored.
        if (position >= 0 && position < activity.updateAdapter.getCount()) {
            if (position == 0) {
                // With no ApkUpdateManager instance, row 0 does nothing at all, not even the
                // no-update toast.
                if (ApkUpdateManager.getInstance() != null) {
                    if (ApkUpdateManager.getInstance().isUpdateReady()) {
                        activity.showUpdateDialog();
                    } else {
                        Toast.makeText(
                                activity.getActivityContext(), R.string.check_no_update_temporarily, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            } else if (position == 1) {
                activity.openFeedback();
            } else if (position == 2) {
                activity.showAbout();
            }
        }
    }
}
