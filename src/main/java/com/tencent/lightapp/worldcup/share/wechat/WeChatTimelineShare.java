/*
 * Same package and name as WeChatShare, but the shared intent carries the page picture.
 */
package com.tencent.lightapp.worldcup.share.wechat;

public class WeChatTimelineShare extends WeChatShareBase {
	public WeChatTimelineShare() {
		super("com.tencent.mm", "微信", true);
	}
}
