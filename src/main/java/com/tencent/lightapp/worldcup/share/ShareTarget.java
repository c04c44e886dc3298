/*
 * Contract for a share destination: show, share with given params, cancel, and report its URL.
 */
package com.tencent.lightapp.worldcup.share;

public interface ShareTarget {
    public void show();

    public String getUrl();

    public void share(ShareParams params);

    public void cancel();
}
