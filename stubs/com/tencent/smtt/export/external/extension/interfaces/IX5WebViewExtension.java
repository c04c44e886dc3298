// Stand-in for the maker's web engine SDK: the extras of its own core, which is never present here.
package com.tencent.smtt.export.external.extension.interfaces;

public interface IX5WebViewExtension {
}
