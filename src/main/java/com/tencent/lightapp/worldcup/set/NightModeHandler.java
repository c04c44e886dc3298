/*
 * Applies switch changes that arrive as handler messages. Each change is first written to
 * lightapp_configuration as the string "true" or "false". It is then pushed to the live views:
 * night mode goes to ThemeHelper, the web view and the activity theme, and no picture goes to the
 * web view's image loading.
 */
package com.tencent.lightapp.worldcup.set;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tencent.lightapp.worldcup.OverlayWebView;
import com.tencent.lightapp.worldcup.util.ThemeHelper;

/**
 * Applies the switches ItemSwitchListener posts: night mode as what == 1, no picture as what == 2,
 * with arg1 nonzero meaning on.
 */
class NightModeHandler extends Handler {
    final SetActivity activity;

    NightModeHandler(SetActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1: // night mode switched
                {
                    int nightMode = message.arg1;
                    // The flag is stored as text rather than a boolean, so code that reads
                    // nightMode must compare strings.
                    activity.getSharedPreferences("lightapp_configuration", Context.MODE_PRIVATE).edit()
                            .putString("nightMode", nightMode == 0 ? "false" : "true").commit();
                    ThemeHelper.getInstance(activity.getApplicationContext()).setNightMode(nightMode != 0);
                    if (activity.webView != null)
                    {
                        // dayMode is the inverse of the switch: an arg1 of 0 gives dayMode true.
                        boolean dayMode = nightMode == 0;
                        // When getX5WebViewExtension is non-null, the settings extension switches
                        // day or night. When it is null, the web view must be an OverlayWebView,
                        // because it is cast to that type for updateOverlayAlpha.
                        if (activity.webView.getX5WebViewExtension() != null) {
                            if (activity.webView.getSettingsExtension() != null)
                            {
                                activity.webView.getSettingsExtension().setDayOrNight(dayMode);
                            }
                        } else {
                            ((OverlayWebView) activity.webView).updateOverlayAlpha();
                        }
                    }
                    activity.themeState = -1;
                    activity.refreshTheme();
                }
                break;
            case 2: // no picture switched
                activity.getSharedPreferences("lightapp_configuration", Context.MODE_PRIVATE).edit()
                        .putString("noPicture", message.arg1 == 0 ? "false" : "true").commit();
                if (activity.webView != null)
                {
                    // A nonzero arg1 blocks network images, and 0 lets them load again.
                    activity.webView.getSettings().setBlockNetworkImage(message.arg1 != 0);
                }
                break;
            default:
                break;
        }
    }
}
