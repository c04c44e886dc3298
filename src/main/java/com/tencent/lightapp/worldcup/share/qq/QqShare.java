/*
 * Text-only share target with a fixed package and display name.
 */
package com.tencent.lightapp.worldcup.share.qq;

import com.tencent.lightapp.worldcup.share.wechat.WeChatShareBase;

public class QqShare extends WeChatShareBase {
	public QqShare() {
		super("com.tencent.mobileqq", "QQ", false);
	}
}
