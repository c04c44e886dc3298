/*
 * Mutable set of share options passed from callers to the share panel and share targets. type and
 * platform start at -1: showShare ignores params whose type is -1 and shows the panel only when
 * platform is -1. Most setters return this so calls can be chained; setWebView, setScreenshotPath
 * and setShareText do not.
 */
package com.tencent.lightapp.worldcup.share;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;

public class ShareParams {
    private int type = -1;

    private String title = null;
    private String url = null;
    private String imageUrl = null;
    private String description = null;
    private String comment = null;
    /**
     * ShareUtils capture methods set this to the path of the saved PNG, or to null when nothing
     * was saved.
     */
    private String imagePath = null;
    private String extra = null;
    private Bitmap thumbnail = null;
    private boolean showImage = false;

    private String subtitle = null;
    /**
     * The page that ShareUtils.captureWebView renders into the screenshot bitmap.
     */
    private WebView webView = null;
    private String filePath = null;
    private String screenshotPath = null;
    private String shareText = null;
    private int platform = -1;

    public ShareParams() {

    }

    /**
     * Same as the no-arg constructor followed by setType.
     */
    public ShareParams(int type) {
        setType(type);
    }

    public ShareParams setType(int type) {
        this.type = type;
        return this;
    }

    public String getScreenshotPath() {
        return screenshotPath;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public void setScreenshotPath(String screenshotPath) {
        this.screenshotPath = screenshotPath;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public int getType() {
        return type;
    }

    public ShareParams setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareParams setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ShareParams setComment(String comment) {
        this.comment = comment;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ShareParams setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    public String getImagePath() {
        return imagePath;
    }

    public ShareParams setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public WebView getWebView() {
        return webView;
    }

    public String getDescription() {
        return description;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getPlatform() {
        return platform;
    }
}
