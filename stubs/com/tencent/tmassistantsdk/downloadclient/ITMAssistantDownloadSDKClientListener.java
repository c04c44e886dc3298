// Stand-in for the maker's download SDK: told of a task's progress and state, on its worker thread.
package com.tencent.tmassistantsdk.downloadclient;

public interface ITMAssistantDownloadSDKClientListener {
	void OnDownloadSDKTaskProgressChanged(TMAssistantDownloadSDKClient client, String url,
			long receivedLen, long totalLen);

	void OnDownloadSDKTaskStateChanged(TMAssistantDownloadSDKClient client, String url, int state,
			int errorCode, String errorMsg);

	void OnDwonloadSDKServiceInvalid(TMAssistantDownloadSDKClient client);
}
