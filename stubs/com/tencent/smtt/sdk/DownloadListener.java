// Stand-in for the maker's web engine SDK: told when a page link leads to a file to download.
package com.tencent.smtt.sdk;

public interface DownloadListener {
	void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength);
}
