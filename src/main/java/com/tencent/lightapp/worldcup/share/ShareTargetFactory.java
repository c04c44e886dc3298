/*
 * Maps a platform code to a share target, creating a new instance on every call.
 */
package com.tencent.lightapp.worldcup.share;

import com.tencent.lightapp.worldcup.share.apps.AppShare;
import com.tencent.lightapp.worldcup.share.qq.QqShare;
import com.tencent.lightapp.worldcup.share.qq.QzoneShare;
import com.tencent.lightapp.worldcup.share.wechat.WeChatShare;
import com.tencent.lightapp.worldcup.share.wechat.WeChatTimelineShare;

public class ShareTargetFactory {
    /**
     * 创建分享目标对象
     * 
     * @param platform 分享平台类型
     * @return ShareTarget
     */
    public static ShareTarget create(int platform) {
        // Codes 1 to 4 match the built-in panel item IDs, and 5 covers all installed-app entries.
        // Any other code returns null, so callers must check the result.
        switch (platform) {
            case 1:
                return new WeChatShare();
            case 2:
                return new WeChatTimelineShare();
            case 3:
                return new QqShare();
            case 4:
                return new QzoneShare();
            case 5:
                return new AppShare();
        }

        return null;
    }
}
