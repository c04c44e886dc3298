package com.tencent.lightapp.worldcup.share;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppIds {
    private static boolean sdkEnabled = false;

    public static void setSdkEnabled(boolean isEnabled) {
        sdkEnabled = isEnabled;
    }

    public static boolean isSdkEnabled() {
        return sdkEnabled;

    }

    /**
     * Reads integer meta-data APP_ID_QQ. Returns null on any failure, such as a missing package or
     * absent metaData. A missing key gives "0".
     */
    public static String getQqAppId() {
        String APP_ID = null;
        try {
            // Needs ShareDialogManager.getInstance to have run first, otherwise the context is
            // null and null is returned.
            String processName = ShareDialogManager.getContext().getPackageName();
            ApplicationInfo info = ShareDialogManager.getContext().getPackageManager()
                    .getApplicationInfo(processName, PackageManager.GET_META_DATA);
            APP_ID = String.valueOf(info.metaData.getInt("APP_ID_QQ"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return APP_ID;
    }

    /**
     * Reads string meta-data APP_ID_WX. Returns null on failure or when the key is missing.
     */
    public static String getWxAppId() {
        String WX_APP_ID = null;
        try {
            String processName = ShareDialogManager.getContext().getPackageName();
            ApplicationInfo info = ShareDialogManager.getContext().getPackageManager()
                    .getApplicationInfo(processName, PackageManager.GET_META_DATA);
            WX_APP_ID = info.metaData.getString("APP_ID_WX");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return WX_APP_ID;
    }

}
