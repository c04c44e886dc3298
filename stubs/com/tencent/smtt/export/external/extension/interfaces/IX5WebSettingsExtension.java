// Stand-in for the maker's web engine SDK: settings of its own core, which is never present here.
package com.tencent.smtt.export.external.extension.interfaces;

public interface IX5WebSettingsExtension {
	void setDayOrNight(boolean day);
}
