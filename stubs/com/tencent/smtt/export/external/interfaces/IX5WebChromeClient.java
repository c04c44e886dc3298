// Stand-in for the maker's web engine SDK: holds the callback that ends a page's fullscreen view.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {
	interface CustomViewCallback {
		void onCustomViewHidden();
	}
}
