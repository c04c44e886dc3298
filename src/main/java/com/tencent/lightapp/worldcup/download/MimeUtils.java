/*
 * Static helpers over Android's MimeTypeMap that map MIME types to extensions and decide whether a
 * file is text or an image.
 */
package com.tencent.lightapp.worldcup.download;

import android.webkit.MimeTypeMap;

public class MimeUtils {

	// 如 ".pdf"，未知时为null
	public static String guessExtension(String mime) {
		String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
		return ext == null ? null : "." + ext;
	}

	// ext 带点，如 ".pdf"
	public static boolean isKnownExtension(String ext) {
		// The first character is dropped whatever it is, so ext must not be empty; the rest is
		// lower-cased before the lookup.
		return MimeTypeMap.getSingleton().hasExtension(ext.substring(1).toLowerCase());
	}

	// 网页自己能显示的文件（文本、图片）；类型不明时按扩展名判断
	public static boolean canOpenInline(String fileName, String mime) {
		if (mime == null || mime.equals("application/octet-stream")) {
			// With no dot in the name, lastIndexOf gives -1 and the whole lower-cased name is used
			// as the extension; "Report.PDF" yields "pdf".
			mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase());
		}
		return mime != null && (mime.startsWith("text/") || mime.startsWith("image/"));
	}
}
