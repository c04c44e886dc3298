// Stand-in for the maker's web engine SDK: answers a page's request for the device location.
package com.tencent.smtt.export.external.interfaces;

public interface GeolocationPermissionsCallback {
	void invoke(String origin, boolean allow, boolean retain);
}
