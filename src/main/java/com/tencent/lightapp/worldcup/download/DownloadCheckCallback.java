/*
 * Receives the URL and file name from DownloadConfirmDialog on confirm, for a duplicate-download
 * check.
 */
package com.tencent.lightapp.worldcup.download;

public interface DownloadCheckCallback {
	void onDuplicateCheck(String url, String fileName);
}
