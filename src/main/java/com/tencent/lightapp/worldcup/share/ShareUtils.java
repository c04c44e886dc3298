/*
 * Static helpers for sharing: capturing a scaled page screenshot or the app icon, saving bitmaps
 * as PNG files on external storage, and shrinking bitmaps to small PNG byte arrays. They also
 * store and read QQ login data (openid, access token and absolute expiry time) in the private
 * qqAuth_config preferences. The capture methods write the saved file path back into the
 * ShareParams they are given.
 */
package com.tencent.lightapp.worldcup.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Environment;

import com.tencent.lightapp.worldcup.R;
import com.tencent.smtt.sdk.WebView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class ShareUtils {


	public static Bitmap captureShareBitmap(ShareParams params) {
		// A path is set only when a screenshot was taken and storage is mounted.
		Bitmap screen = captureWebView(params.getWebView());
		
		// 保存原图
		String path = null;
		if ( screen != null && isExternalStorageMounted() )
		{
			path = Environment.getExternalStorageDirectory().getPath()
					+ "/" + System.currentTimeMillis() + "_Share.png";
			saveBitmap(path, screen);
		}
		
		// Always overwrites imagePath, clearing it to null when nothing was saved.
		params.setImagePath(path);
		
		return screen;
	}

	/**
	 * Renders the page picture at one fifth scale. Width comes from the picture and height from
	 * the visible view, so only the top view-height of the page is kept. For example, a page 1080
	 * wide in a view 1920 high gives a 216 x 384 bitmap.
	 */
	public static Bitmap captureWebView(WebView webView) {
		Bitmap bmp = null;
		Picture shot = webView.capturePicture();
		final int w = shot.getWidth() / 5;
		final int h = webView.getHeight() / 5;
		// A page narrower than 5 px gives a width of 0, which makes createBitmap throw; the
		// generic catch then returns null. Running out of memory also returns null.
		try {
			bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			if (bmp == null) {
				return null;
			}
		} catch (OutOfMemoryError e) {
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		try {
			Canvas canvas = new Canvas(bmp);
			canvas.scale(0.2f, 0.2f);
			canvas.drawPicture(shot);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bmp;
	}

	/**
	 * Replaces any existing file at filePath and writes img as PNG. Returns the File, or null when
	 * img is null or any step throws. PNG is lossless, so the quality value 30 has no effect.
	 */
	public static File saveBitmap(String filePath, Bitmap img) {
		File f = null;
		if (img != null) {
			BufferedOutputStream bos = null;
			try {
				f = new File(filePath);
				if (f.exists()) {
					f.delete();
				}
				f.createNewFile();
				bos = new BufferedOutputStream(new FileOutputStream(f));
				img.compress(Bitmap.CompressFormat.PNG, 30, bos);
				bos.flush();
			} catch (Exception e) {
				e.printStackTrace();
				f = null;
			} finally {
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return f;
	}




	public static String getOpenId(Context context) {
		SharedPreferences sharePrefs = context.getSharedPreferences(
				"qqAuth_config", Context.MODE_PRIVATE);
		return sharePrefs.getString("openid", "");
	}

	/**
	 * Appends the current time in milliseconds; a null prefix gives the bare number.
	 */
	public static String generateUniqueName(String prefix) {
		if (prefix == null) {
			return String.valueOf(System.currentTimeMillis());
		}
		return prefix + System.currentTimeMillis();
	}

	/**
	 * 保存认证信息
	 * 
	 * @param context
	 *            Application Context
	 * @param values
	 *            openid, access_token, expires_in
	 */
	public static void saveAuthInfo(Context context, JSONObject values) {
		// expires_in arrives in seconds and is stored as an absolute time in milliseconds; for
		// example, "3600" saved at time T becomes T + 3,600,000. A missing key or a non-numeric
		// value throws before edit, so nothing is written.
		SharedPreferences sharePrefs = context.getSharedPreferences(
				"qqAuth_config", Context.MODE_PRIVATE);
		if (values != null) {
			try {
				final String openid = values.getString("openid");
				final String accessToken = values.getString("access_token");
				final long expiresIn = System.currentTimeMillis()
						+ Long.parseLong(values.getString("expires_in")) * 1000;

				final SharedPreferences.Editor editor = sharePrefs.edit();
				editor.putString("openid", openid);
				editor.putString("access_token", accessToken);
				editor.putString("expires_in", Long.toString(expiresIn));
				editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static String getAccessToken(Context context) {
		SharedPreferences sharePrefs = context.getSharedPreferences(
				"qqAuth_config", Context.MODE_PRIVATE);
		return sharePrefs.getString("access_token", "");
	}

	public static String getExpiresIn(Context context) {
		SharedPreferences sharePrefs = context.getSharedPreferences(
				"qqAuth_config", Context.MODE_PRIVATE);
		return sharePrefs.getString("expires_in", "0");
	}
	
	public static boolean isTokenExpired(Context context) {
		long currentTime = System.currentTimeMillis();
		// With no saved expiry, the default "0" makes the check report expired. Integer division
		// to seconds truncates, so 800 ms left gives 0 and also counts as expired.
		long expiresIn = Long.parseLong(getExpiresIn(context));
		long diff = (expiresIn - currentTime) / 1000;
		return diff <= 0;
	}
	/**
	 * 判断SDCard是否挂载
	 */
	public static boolean isExternalStorageMounted() {
		// Only MEDIA_MOUNTED counts; a read-only mount returns false.
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			return false;
		}

		return true;
	}
	/**
	 * 是否安装QQ
	 */
	public static boolean isQqInstalled() {
		PackageInfo packageInfo = null;
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, which leaves
			// packageInfo null.
			packageInfo = ShareDialogManager.getContext().getPackageManager()
					.getPackageInfo("com.tencent.mobileqq", 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean isEmpty(String str){
		return str == null || str.length() == 0 ;
	}
	

	/**
	 * Decodes the bundled app icon and saves it when storage is mounted, then sets
	 * params.imagePath to the saved path or null.
	 */
	public static Bitmap captureAppIcon(ShareParams params){
		Bitmap icon = BitmapFactory.decodeResource(
				ShareDialogManager.getContext().getResources(),
				R.drawable.app_icon);
		
		// 保存原图
		String path = null;
		if ( isExternalStorageMounted() )
		{
			path = Environment.getExternalStorageDirectory().getPath()
				+ "/" + System.currentTimeMillis() +  "_AppIcon.png";
			saveBitmap(path, icon);
		}
	
		params.setImagePath(path);
		return icon;
	}
	/**
	 * Scales so the longer side is at most 100 px, keeping the aspect ratio. A 400 x 300 bitmap
	 * gives scale 4 and 100 x 75; a 150 x 90 bitmap gives 100 x 60. Null or recycled input returns
	 * null.
	 */
	public static byte[] toScaledBytes(Bitmap src) {
		byte[] imageData = null;
		if (src == null || src.isRecycled()) {
			imageData = null;
		} else {
			float actualWidth = src.getWidth();
			float actualHeight = src.getHeight();
			float scale = 1;
			float temp = Math.max(actualWidth, actualHeight);
			if (temp > 100) {
				scale = temp / 100;
			}
			
			// Casting truncates; for example, 250 x 133 gives scale 2.5, so the height of 53.2
			// becomes 53.
			int width = (int)(actualWidth / scale);
			int height = (int)(actualHeight / scale);
			src = Bitmap.createScaledBitmap(src, width, height, true);
			imageData = toPngBytes(src);
		}
		return imageData;
	}

	/**
	 * Encodes into memory at quality 100; returns null for null input.
	 */
	public static byte[] toPngBytes(Bitmap src) {
		if (src == null) {
			return null;
		}

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		src.compress(Bitmap.CompressFormat.PNG, 100, os);
		return os.toByteArray();
	}
	
}
