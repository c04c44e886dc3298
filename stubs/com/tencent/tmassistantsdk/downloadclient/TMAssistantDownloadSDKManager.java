// Stand-in for the maker's download SDK: hands out one download client per key.
package com.tencent.tmassistantsdk.downloadclient;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TMAssistantDownloadSDKManager {

	private static TMAssistantDownloadSDKManager instance;

	private final Map<String, TMAssistantDownloadSDKClient> clients = new HashMap<>();

	public static synchronized TMAssistantDownloadSDKManager getInstance(Context context) {
		if (instance == null) {
			instance = new TMAssistantDownloadSDKManager();
		}
		return instance;
	}

	public synchronized TMAssistantDownloadSDKClient getDownloadSDKClient(String clientKey) {
		return clients.computeIfAbsent(clientKey, key -> new TMAssistantDownloadSDKClient());
	}

	// Pauses the client's running tasks and forgets it.
	public synchronized void releaseDownloadSDKClient(String clientKey) {
		TMAssistantDownloadSDKClient client = clients.remove(clientKey);
		if (client != null) {
			client.pauseAll();
		}
	}
}
