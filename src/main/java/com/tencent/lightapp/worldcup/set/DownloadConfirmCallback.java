/*
 * Dialog callback that starts an update download on confirm and does nothing on cancel.
 */
package com.tencent.lightapp.worldcup.set;

import android.widget.Toast;

import com.tencent.lightapp.worldcup.ApkUpdateManager;
import com.tencent.lightapp.worldcup.DialogCallback;

class DownloadConfirmCallback implements DialogCallback {
    final SetActivity activity;

    DownloadConfirmCallback(SetActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        // With no ApkUpdateManager instance, confirming does nothing: no download starts and no
        // toast is shown.
        if (ApkUpdateManager.getInstance() != null) {
            ApkUpdateManager.getInstance().startDownload(false);
            Toast.makeText(activity.getActivityContext(),
                    "正在下载，可在下载管理中查看", Toast.LENGTH_SHORT).show();
        }
    }
}
