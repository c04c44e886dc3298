// Stand-in for the maker's update-check SDK: receives the answer of a check.
package com.tencent.apkupdate;

import java.util.ArrayList;

public interface ApkUpdateListener {
	void onCheckUpdateSucceed(ArrayList details);

	void onCheckUpdateFailed(String errMsg);
}
