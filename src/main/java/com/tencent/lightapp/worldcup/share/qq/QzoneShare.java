/*
 * Picture-attaching share target with a fixed package and display name.
 */
package com.tencent.lightapp.worldcup.share.qq;

import com.tencent.lightapp.worldcup.share.wechat.WeChatShareBase;

public class QzoneShare extends WeChatShareBase {
	public QzoneShare() {
		super("com.qzone", "QQ空间", true);
	}
}
