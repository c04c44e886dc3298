/*
 * Reads app settings once from the XML properties asset AppConfig.xml and serves them as strings
 * through a single shared instance. Every getter calls loadConfig first, so the file is read on
 * the first getter call, using the context from the most recent getInstance call. A missing or
 * empty key falls back to a fixed default, so after loading every getter returns a non-null value.
 * Values live in static fields shared by all callers and are never reloaded.
 */
package com.tencent.lightapp.worldcup.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppConfig {
    /**
     * Overwritten on every getInstance call; loadProperties opens assets through whichever context
     * was set last.
     */
    private static Context appContext = null;
    private static AppConfig instance = null;
    private static String appUrl = null;
    private static String slogan = null;
    private static String shareSlogan = null;
    private static String appId = null;
    private static String appSource = null;
    private static String appOrigin = null;
    private static String appMode = null;
    private static String showStatus = null;
    private static String appStyle = null;
    private static String lightAppFrame = null;
    private static String feedbackUrl = null;
    private static String appAbstract = null;
    private static String customSplash = null;
    private static String customSplashDayColor = null;
    private static String customSplashNightColor = null;
    private static boolean loaded = false;

    /**
     * Stores the given context even when the instance already exists, and creates the instance on
     * first use.
     */
    public static AppConfig getInstance(Context context) {
        appContext = context;
        if (instance == null)
            instance = new AppConfig();

        return instance;
    }

    /**
     * Parses the named asset with Properties.loadFromXML, which needs the java.util.Properties XML
     * format. A missing asset or a malformed file raises an IOException, which is logged, and null
     * is returned. The stream is closed in both cases.
     */
    private Properties loadProperties(String name) {
        InputStream inputStream = null;
        try {
            inputStream = appContext.getAssets().open(name);
            Properties properties = new Properties();
            properties.loadFromXML(inputStream);
            return properties;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * 从assets/AppConfig.xml文件读取配置信息
     */
    private void loadConfig() {
        if (!loaded) {
            // The flag is set before the read, so a failed or missing file is not retried and the
            // defaults below stay in effect.
            loaded = true;
            Properties properties = loadProperties("AppConfig.xml");

            // If properties is null, every field stays null and the checks below assign all the
            // defaults.
            if (null != properties) {
                appUrl = properties.getProperty("APPURL");
                slogan = properties.getProperty("APPSLGON");
                shareSlogan = properties.getProperty("APPSHARESLGON");
                appId = properties.getProperty("APPID");
                appSource = properties.getProperty("APPSOURCE");
                appOrigin = properties.getProperty("APPORIGIN");
                appMode = properties.getProperty("APPMODE");
                showStatus = properties.getProperty("APPSHOWSTATUS");
                appStyle = properties.getProperty("APPSTYLE");
                lightAppFrame = properties.getProperty("LIGHTAPPFRAME");
                feedbackUrl = properties.getProperty("FEEDBACKURL");
                appAbstract = properties.getProperty("APPABSTRACT");

                customSplash = properties.getProperty("APPCUSTOMSPLASH");
                customSplashDayColor = properties.getProperty("APPCUSTOMSPLASHDAYCOLOR");
                customSplashNightColor = properties.getProperty("APPCUSTOMSPLASHNIGHTCOLOR");
            }

            // Each check treats null and empty the same way; for example, an APPID entry of ""
            // gives appId "9129".
            if (appUrl == null || appUrl.length() == 0)
                appUrl = "http://info.3g.qq.com";

            if (slogan == null || slogan.length() == 0)
                slogan = "LightApp";

            if ((shareSlogan == null) || (shareSlogan.length() == 0))
                shareSlogan = "\u5206\u4eab\u81eaQQ\u6d4f\u89c8\u5668\u8f7b\u5e94\u7528\u5e73\u53f0";

            if (appId == null || appId.length() == 0)
                appId = "9129";

            if (appSource == null || appSource.length() == 0)
                appSource = "18";

            if (appOrigin == null || appOrigin.length() == 0)
                appOrigin = "001001";

            if (appMode == null || appMode.length() == 0)
                appMode = "0";

            if (showStatus == null || showStatus.length() == 0)
                showStatus = "0";

            if (appStyle == null || appStyle.length() == 0)
                appStyle = "0";

            if (lightAppFrame == null || lightAppFrame.length() == 0) {
                lightAppFrame = "0";
            }

            // feedbackUrl and appAbstract default to empty strings, so callers get "" rather than
            // null when they are unset.
            if (feedbackUrl == null || feedbackUrl.length() == 0) {
                feedbackUrl = "";
            }

            if (appAbstract == null || appAbstract.length() == 0) {
                appAbstract = "";
            }

            // customSplash is kept as text; its default is the string "false", not a boolean.
            if (customSplash == null || customSplash.length() == 0) {
                customSplash = "false";
            }

            // Both splash colours default to hex strings in #AARRGGBB form.
            if (customSplashDayColor == null || customSplashDayColor.length() == 0) {
                customSplashDayColor = "#ff97bb2e";
            }

            if (customSplashNightColor == null || customSplashNightColor.length() == 0) {
                customSplashNightColor = "#ff5b701c";
            }
        }
    }

    /**
     * Each getter below triggers the one-time load and then returns the cached field.
     */
    public String getCustomSplash() {
        loadConfig();
        return customSplash;
    }

    public String getCustomSplashDayColor() {
        loadConfig();
        return customSplashDayColor;
    }

    public String getCustomSplashNightColor() {
        loadConfig();
        return customSplashNightColor;
    }

    public String getAppUrl() {
        loadConfig();
        return appUrl;
    }

    public String getSlogan() {
        loadConfig();
        return slogan;
    }

    public String getShareSlogan() {
        loadConfig();
        return shareSlogan;
    }

    public String getSource() {
        loadConfig();
        return appSource;
    }

    public String getMode() {
        loadConfig();
        return appMode;
    }

    public String getShowStatus() {
        loadConfig();
        return showStatus;
    }

    public String getStyle() {
        loadConfig();
        return appStyle;
    }

    public String getOrigin() {
        loadConfig();
        return appOrigin;
    }

    public String getAppId() {
        loadConfig();
        return appId;
    }

    public String getLightAppFrame() {
        loadConfig();
        return lightAppFrame;
    }

    public String getFeedbackUrl() {
        loadConfig();
        return feedbackUrl;
    }

    public String getAbstract() {
        loadConfig();
        return appAbstract;
    }
}
