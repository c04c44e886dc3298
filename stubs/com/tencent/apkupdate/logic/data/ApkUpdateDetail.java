// Stand-in for the maker's update-check SDK: one package's newer version in the store.
package com.tencent.apkupdate.logic.data;

public class ApkUpdateDetail {
	public String packageName;
	public int versioncode;
	public String versionname;
	public int updatemethod;
	public String url;
}
