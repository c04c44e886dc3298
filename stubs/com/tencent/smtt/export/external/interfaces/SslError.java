// Stand-in for the maker's web engine SDK: a certificate error, read from Android's own.
package com.tencent.smtt.export.external.interfaces;

public class SslError {

	private final android.net.http.SslError error;

	public SslError(android.net.http.SslError error) {
		this.error = error;
	}

	public int getPrimaryError() {
		return error.getPrimaryError();
	}

	public String getUrl() {
		return error.getUrl();
	}
}
