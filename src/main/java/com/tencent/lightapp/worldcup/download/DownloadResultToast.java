/*
 * Runnable that shows a short toast for a finished download. State 5 shows the failure string and
 * state 4 the success string; any other state, or a null client, shows nothing.
 */
package com.tencent.lightapp.worldcup.download;

import android.widget.Toast;

import com.tencent.lightapp.worldcup.R;
import com.tencent.tmassistantsdk.downloadclient.TMAssistantDownloadSDKClient;

class DownloadResultToast implements Runnable
{
	final SdkTaskListener listener;
	final TMAssistantDownloadSDKClient client;
	final int state;
	DownloadResultToast(SdkTaskListener listener,TMAssistantDownloadSDKClient client,int state)
	{
		this.listener=listener;
		this.client=client;
		this.state=state;
	}

	@Override
	public void run()
	{
		// Text is read from the shared activity's resources, but the toast is built with the
		// application context.
		String message = null;
		if (client != null) {
			switch (state) {
			case 5:
				message =DownloadService.activity.getResources().getString(R.string.download_failed);
				break;
			case 4:
				message =DownloadService.activity.getResources().getString(R.string.download_succeed);
				break;
			default:
				break;
			}
			if (message != null) {
				Toast.makeText(DownloadService.appContext, message, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
