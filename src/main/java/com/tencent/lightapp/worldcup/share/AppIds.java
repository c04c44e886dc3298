/*
 * Reads the share platforms' app IDs from the app's manifest meta-data and holds a static
 * SDK-enabled switch. Both lookups use the context from the last ShareDialogManager.getInstance
 * call, so that call must come first.
 */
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
     * APP_ID_QQ is read as an int, so a missing key gives "0". Any failure, such as null metaData,
     * is logged and returns null.
     */
    public static String getQqAppId() {
        String appId = null;
        try {
            String packageName = ShareDialogManager.getContext().getPackageName();
            ApplicationInfo info = ShareDialogManager.getContext().getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            appId = String.valueOf(info.metaData.getInt("APP_ID_QQ"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appId;
    }

    public static String getWxAppId() {
        String wxAppId = null;
        try {
            String packageName = ShareDialogManager.getContext().getPackageName();
            ApplicationInfo info = ShareDialogManager.getContext().getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // APP_ID_WX is read as a string, so it is null when the key is absent.
            wxAppId = info.metaData.getString("APP_ID_WX");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wxAppId;
    }

}
