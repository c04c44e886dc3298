/*
 * Text-only share target; WeChatTimelineShare uses the same package with a picture.
 */
package com.tencent.lightapp.worldcup.share.wechat;

public class WeChatShare extends WeChatShareBase {
	public WeChatShare() {
		super("com.tencent.mm", "微信", false);
	}
}
