/*
 * Reads one asset as UTF-8 text and caches it in a static field, so later calls return the first
 * content whatever filename they pass.
 */
package com.tencent.lightapp.worldcup;

import android.content.Context;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class AssetReader {
	
	public static String cachedContent = null;

	public static String readAsset(Context context, String filename) {
		if (cachedContent != null && cachedContent.length() > 0) {
			return cachedContent;
		}
		try {
			InputStream inputStream = context.getResources().getAssets().open(filename);
			// available() is taken as the whole asset size, and a single read fills the buffer.
			int bufferSize = inputStream.available();
            byte[] buffer = new byte[bufferSize];
            inputStream.read(buffer);
            inputStream.close();
            cachedContent = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// On failure this returns whatever the cache held, which is null if nothing was read yet.
		return cachedContent;
	}
}
