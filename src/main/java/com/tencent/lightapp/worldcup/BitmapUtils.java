/*
 * Converts between Bitmap, PNG bytes and Drawable, returning null for missing input or failures.
 */
package com.tencent.lightapp.worldcup;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;

public class BitmapUtils {
	
	public static Bitmap toBitmap(byte[] bytes) {
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
	
	public static byte[] toBytes(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		return stream.toByteArray();
	}
	
	public static byte[] drawableToBytes(Drawable drawable) {
		try {
			// Reflection looks up a public getBitmap method, so any drawable class that has one
			// works. Other classes throw, land in the catch, and the method returns null.
			Method method = drawable.getClass().getMethod("getBitmap");
			Bitmap bitmap = (Bitmap) method.invoke(drawable);
			if (bitmap != null) {
				return BitmapUtils.toBytes(bitmap);	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	

}
