// Stand-in for the maker's download SDK: the task states, in one place.
package com.tencent.tmassistantsdk.downloadclient;

public class TMAssistantDownloadTaskState {
	public static final int DOWNLOADING = 2;
	public static final int PAUSED = 3;
	public static final int SUCCEED = 4;
	public static final int FAILED = 5;
}
