/*
 * Derives a download file name from a Content-Disposition header, the URL and a MIME type, and
 * judges whether a URL looks like a page the browser can show. The header is tried first with the
 * attachment pattern, then the inline one. Failing that, the last path segment of the decoded URL
 * is used, and failing that, a fixed default. An extension is then chosen from the MIME type or
 * kept from the name, with a fixed image list taking priority over MIME guesses. MimeUtils
 * supplies known-extension checks and guesses, and getExtensionForMime serves as a simpler
 * fallback.
 */
package com.tencent.lightapp.worldcup.download;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.lightapp.worldcup.util.ThemeHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文件类操作工具类
 * 
 */
public class FileNameUtils {

	/**
	 * 正则表达式
	 * 
	 * <p>
	 * Refine these so they don't catch a trailing ';' if present *
	 * 
	 * For instance:
	 * 
	 * Content-Disposition: attachment; filename="fname.ext";
	 * 
	 * This should just get "fname.ext"
	 */
	private static final Pattern attachmentPattern = Pattern
			.compile("attachment;\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*[;\\s*charset=\\s*]*([^\"]*)\\s*$",
					Pattern.CASE_INSENSITIVE);

	/**
	 * 正则表达式
	 * 
	 * This does just what attachmentPattern does, but for the inline style.
	 */
	private static final Pattern inlinePattern = Pattern
			.compile("inline;\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*[;\\s*charset=\\s*]*([^\"]*)\\s*$",
					Pattern.CASE_INSENSITIVE);

	public static String getExtensionForMime(String mimeType) {
		String extension = null;
		if (TextUtils.isEmpty(mimeType)) {
			return extension;
		} else if (mimeType != null && mimeType.toLowerCase().startsWith("text/")) {
			extension = mimeType.equalsIgnoreCase("text/html") ? ".html" : ".txt";
		} else if (mimeType != null && mimeType.toLowerCase().startsWith("image/")) {
			if (mimeType.equalsIgnoreCase("image/png")) {
				extension = ".png";
			} else if (mimeType.equalsIgnoreCase("image/jpeg")) {
				extension = ".jpeg";
			} else if (mimeType.equalsIgnoreCase("image/jpg")) {
				extension = ".jpg";
			} else if (mimeType.equalsIgnoreCase("image/gif")) {
				extension = ".gif";
			}
		} else if (mimeType != null && mimeType.toLowerCase().startsWith("video/")) {
			if (mimeType.equalsIgnoreCase("video/flv")) {
				extension = ".flv";
			}
		} else {
			extension = ".bin";
		}
		return extension;
	}

	/**
	 * 获取文件名
	 */
	public static final String getFileName(String url, String contentDisposition, String mimeType) {
		String filename = null;
		String extension = null;

		// Try the content disposition first
		if (filename == null && contentDisposition != null) {
			// Group 2 is the name between optional matching quotes, so attachment;
			// filename="a/b.txt" yields a/b.txt, which is cut below to b.txt.
			filename = matchFileName(attachmentPattern, contentDisposition);
			if (filename != null) {
				int index = filename.lastIndexOf('/') + 1;
				if (index > 0) {
					filename = filename.substring(index);
				}
			} else {
				filename = matchFileName(inlinePattern, contentDisposition);
			}
			// Any directory part from either pattern is dropped, keeping only the text after the
			// last slash.
			if (filename != null) {
				int index = filename.lastIndexOf('/') + 1;
				if (index > 0) {
					filename = filename.substring(index);
				}
			}
		}

		// If all the other http-related approaches failed, use the plain uri
		if (filename == null) {
			String decodedUrl = Uri.decode(url);
			if (decodedUrl != null) {
				int queryIndex = decodedUrl.indexOf('?');
				// If there is a query string strip it, same as desktop browsers
				if (queryIndex > 0) {
					decodedUrl = decodedUrl.substring(0, queryIndex);
				}
				if (!decodedUrl.endsWith("/")) {
					int index = decodedUrl.lastIndexOf('/') + 1;
					if (index > 0) {
						filename = decodedUrl.substring(index);
					}
				}
			}
		}

		// Finally, if couldn't get filename or it's a root url, use default filename
		if (filename == null) {
			filename = "downloadfile";
		}

		// base on mimeType to correctly append file extension
		if (filename.lastIndexOf(".") == -1 || (MimeUtils.isKnownExtension(filename.substring(filename.lastIndexOf(".")))) == false) {
			int dotIndex = filename.lastIndexOf('.');
			if (dotIndex < 0) {
				// With no dot, MimeUtils is asked first and then the local mapping, which may
				// still return null.
				if (mimeType != null) {
					extension = MimeUtils.guessExtension(mimeType);
				}

				if (extension == null) {
					extension = getExtensionForMime(mimeType);
				}
			} else {
				String extFromUrl = filename.substring(dotIndex + 1);
				// 去掉下载文件格式误差
				if (extFromUrl != null
						&& ("png".equalsIgnoreCase(extFromUrl) || "jpeg".equalsIgnoreCase(extFromUrl)
								|| "jpg".equalsIgnoreCase(extFromUrl) || "gif".equalsIgnoreCase(extFromUrl))) {
					extension = "." + extFromUrl;
				} else if (extFromUrl != null && !"".equals(extFromUrl) && mimeType != null) {
					if (extFromUrl != null && extFromUrl.equalsIgnoreCase("apk"))
						extension = ".apk";
					else
						extension = MimeUtils.guessExtension(mimeType);
				}
				// If nothing was chosen, the name's own suffix, dot included, is used.
				if (extension == null) {
					extension = filename.substring(dotIndex);
				}
				// The base name is cut at its last dot, and the chosen extension is appended
				// below, or nothing if none was found.
				filename = filename.substring(0, dotIndex);
			}
			if (extension == null && mimeType != null && mimeType.startsWith("image/")) {
				extension = "." + mimeType.substring(mimeType.indexOf("/") + 1);
				// 去掉下载文件格式误差
				extension = ("png".equalsIgnoreCase(extension) || "jpeg".equalsIgnoreCase(extension)
						|| "jpg".equalsIgnoreCase(extension) || "gif".equalsIgnoreCase(extension)) ? extension : null;
			}
			filename = filename + (extension == null ? "" : extension);
		}

		return filename;
	}

	/**
	 * 正则表达式匹配下载的文件名
	 */
	private static String matchFileName(Pattern pattern, String contentDisposition) {
		String fileName = null;
		try {
			Matcher matcher = pattern.matcher(contentDisposition);
			if (matcher.find()) {
				fileName = matcher.group(2);
				// Only one trailing semicolon is dropped; if nothing matches, null is returned.
				if (fileName != null && !"".equals(fileName) && fileName.endsWith(";")) {
					fileName = fileName.substring(0, fileName.length() - 1);
				}
			}
		} catch (IllegalStateException ex) {
		}
		return fileName;
	}

	/**
	 * The URL must be non-null, since equals is called on it. The home URL counts as viewable. Any
	 * other URL counts only if its derived name has an extension that is not .html or .htm and
	 * that MimeUtils knows.
	 */
	public static boolean isViewable(String url) {
		boolean bResult = true;
		if (!url.equals(ThemeHelper.getHomeUrl())) {
			String fileName = getFileName(url, null, null);
			if (fileName.lastIndexOf(".") != -1) {
				String ext = fileName.substring(fileName.lastIndexOf("."));
				if (ext.equals(".html") == false && ext.equals(".htm") == false) {
					if (MimeUtils.isKnownExtension(ext) == false) {
						bResult = false;
					}
				} else {
					bResult = false;
				}
			} else {
				bResult = false;
			}
		}
		return bResult;
	}
}
