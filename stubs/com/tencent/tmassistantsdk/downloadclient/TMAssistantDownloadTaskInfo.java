// Stand-in for the maker's download SDK: what is known of one task.
package com.tencent.tmassistantsdk.downloadclient;

public class TMAssistantDownloadTaskInfo {
	public String mUrl;
	public String mSavePath;
	public String mContentType;
	public long mTotalDataLen;
	public long mReceiveDataLen;
	public int mState;
}
