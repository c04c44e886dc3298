/*
 * Receives update-check results from the SDK and writes them into its ApkUpdateManager. The host
 * package's detail becomes latestDetail and the browser's becomes browserDetail. An updatemethod
 * of 4 or 2 marks an update as available and posts message 4 to the manager's handler. A failed
 * check only logs.
 */
package com.tencent.lightapp.worldcup;

import com.tencent.apkupdate.ApkUpdateListener;
import com.tencent.apkupdate.logic.data.ApkUpdateDetail;

import java.util.ArrayList;
import java.util.Iterator;

class UpdateListener implements ApkUpdateListener {

	final ApkUpdateManager owner;
	
	UpdateListener(ApkUpdateManager owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCheckUpdateFailed(String errMsg) {
		owner.log("update_dev", "onCheckUpdateFailed()");
	}

	@Override
	public void onCheckUpdateSucceed(ArrayList details) {
		owner.log("update_dev", "onCheckUpdateSucceed--entered");

		// Entries for any other package are passed over.
		for (Iterator iterator = details.iterator(); iterator
				.hasNext();) {
			ApkUpdateDetail detail = (ApkUpdateDetail) iterator.next();
			owner.log("update_dev", "apkUpdateDetail.packageName == "+ detail.packageName);

			if (detail.packageName.equals(owner.hostPackage)) {
				owner.log("update_dev","onCheckUpdateSucceed--versioncode=" + detail.versioncode);
				owner.log("update_dev","onCheckUpdateSucceed--versionname=" + detail.versionname);
				owner.log("update_dev","onCheckUpdateSucceed--updatemethod=" + detail.updatemethod);
				// The detail is stored even when no update applies, so latestDetail may hold a
				// detail of another method while updateAvailable is false.
				owner.latestDetail = detail;
				if (detail.updatemethod == 4
						|| detail.updatemethod == 2) {
					owner.updateAvailable = true;
					owner.log("update_dev", "onCheckUpdateSucceed--updatemethod == "
									+ detail.updatemethod);
					// notify the handler that an update is available
					owner.handler.sendEmptyMessage(4);
				} else {
					// A later check that finds no update resets the flag, so isUpdateReady stops
					// reporting the earlier one.
					owner.updateAvailable = false;
				}
			} else if (detail.packageName.equals(owner.browserPackage)) {
				owner.browserDetail = detail;
			}
		}
	}

}
