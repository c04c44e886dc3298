/*
 * Web view that can darken its content for night mode by painting black over the visible area
 * after normal drawing. updateOverlayAlpha reads the theme setting and has to run again for a
 * theme change to show; the overlay is drawn only when the view has no X5 extension.
 */
package com.tencent.lightapp.worldcup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.tencent.lightapp.worldcup.util.ThemeHelper;
import com.tencent.smtt.sdk.WebView;

public class OverlayWebView extends WebView {

	private Paint overlayPaint;
	private boolean nightOverlay = false;

	private Context context;

	public OverlayWebView(Context context) {
		super(context);
		this.context = context;
		initPaint();
	}

	private void initPaint() {
		overlayPaint = new Paint();
		overlayPaint.setColor(Color.BLACK);
		updateOverlayAlpha();
	}

	public void updateOverlayAlpha() {
		// 通过夜间模式判断亮度
		if (ThemeHelper.getInstance(context.getApplicationContext()).isNightMode()) {
			// Night uses alpha 128, about 50% black; day sets 255 but clears nightOverlay, so
			// nothing is drawn.
			if (overlayPaint.getAlpha() != 128) {
				overlayPaint.setAlpha(128);
			}
			nightOverlay = true;
		}else{
			if (overlayPaint.getAlpha() != 255) {
				overlayPaint.setAlpha(255);
			}
			nightOverlay = false;
		}
		// Forces a redraw so the new state shows at once.
		invalidate();
	}

	protected Rect getClipRect() {
		Rect rect = new Rect();
		// Offset by the scroll position so the rect covers exactly the visible part of the
		// content.
		rect.set(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight());
		return rect;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		try {
			// Drawing failures are logged and swallowed so the overlay step still runs.
			super.dispatchDraw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 仅在非X5内核下绘制夜间遮罩
		if ((this.getX5WebViewExtension() == null) && nightOverlay) {
			// save and restore keep the clip from affecting later drawing.
			canvas.save();
			Rect clip = getClipRect();
			if (clip != null) {
				canvas.clipRect(clip);
			}
			canvas.drawPaint(overlayPaint);
			canvas.restore();
		}
	}
}
