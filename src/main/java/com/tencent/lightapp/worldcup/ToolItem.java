/*
 * Serializable menu entry with an id, a title and an icon. The icon is kept as PNG bytes because
 * Drawable is not Serializable, and toBitmap decodes them back.
 */
package com.tencent.lightapp.worldcup;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class ToolItem implements Serializable {

	private String iconType = "drawable";
	
	private byte[] iconBytes;
	private int width = 0;
	private int height = 0;
	
	private CharSequence title;
	
	private int id;
	private boolean enabled = false;

	public ToolItem(int id, Drawable icon, CharSequence title) {
		// A null icon, or one without getBitmap, leaves iconBytes null, and toBitmap then returns
		// null.
		if (icon != null) {
			iconBytes = BitmapUtils.drawableToBytes(icon);
		}
		this.title = title;
		this.id = id;
	}
	
	public Bitmap toBitmap() {
		return BitmapUtils.toBitmap(iconBytes);
	}

	public CharSequence getTitle() {
		return title;
	}

	public int getId() {
		return id;
	}
	
	private int sortOrder = 0;
	private int resId = 0;

}
