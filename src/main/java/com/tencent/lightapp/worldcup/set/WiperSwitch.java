/*
 * Custom-drawn switch. It draws the background bitmap when off and the front bitmap when on, with
 * the button bitmap on top. It listens to its own touches, and on release it either flips the
 * state for a tap or sets it from where a drag ended. It then notifies its listener and redraws.
 */
package com.tencent.lightapp.worldcup.set;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.lightapp.worldcup.R;
import com.tencent.lightapp.worldcup.util.ThemeHelper;

public class WiperSwitch extends View implements View.OnTouchListener {
	/** about margin of scale **/
	private final float margin = 20.0f;
	private OnSwitchChangeListener changeListener;
	private boolean checked = false;
	private float currentX;
	private boolean dimmed = false;
	private float downX;
	private Bitmap frontBitmap;
	private Bitmap backgroundBitmap;
	private Bitmap buttonBitmap;
	private TouchTracker touchTracker = new TouchTracker();

	public WiperSwitch(Context context, AttributeSet attriSet) {
		super(context, attriSet);
		loadBitmaps();
	}

	private void drawSwitch(Canvas canvas) {
		Matrix matrix = new Matrix();
		Paint paint = new Paint();// no anti-alias
		float canvasLeft = 0;

		// A dimmed switch draws with the lower alpha; the adapter sets this from night mode.
		if (dimmed) {
			paint.setAlpha(ThemeHelper.alpha);
		} else {
			paint.setAlpha(ThemeHelper.maxAlpha);
		}

		// Centres the track bitmap, then shifts it right by margin. For example, a 200 px view
		// with a 100 px bitmap gives (200 - 100) / 2 + 20 = 70, using integer division before the
		// margin is added.
		matrix.postTranslate((getWidth() - backgroundBitmap.getWidth()) / 2 + margin , 0);
		if (!checked) {
			canvas.drawBitmap(backgroundBitmap, matrix, paint);
		} else {
			canvas.drawBitmap(frontBitmap, matrix, paint);
			// When checked, the button is offset by the width difference so it sits at the front
			// bitmap's right end. For example, a 100 px front and a 40 px button give an offset of
			// 60.
			canvasLeft = frontBitmap.getWidth() - buttonBitmap.getWidth();
		}
		float left = canvasLeft + ((getWidth() - frontBitmap.getWidth()) / 2) + margin;
		canvas.drawBitmap(buttonBitmap, left, 0, paint);
	}

	private boolean isPastMiddle(int middle) {
        // In a 200 px view, a release at x = 120 or beyond counts as on.
        if (currentX >= getWidth() / 2 + margin) {
            return true;
        } else {
            return false;
        }
    }

	public void loadBitmaps() {
		frontBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.setting_switch_front_normal);
		backgroundBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.setting_switch_bkg_normal);
		buttonBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.setting_switch_btn_normal);
		setOnTouchListener(this);
	}

	public void setChangeListener(OnSwitchChangeListener listener) {
		changeListener = listener;
	}

	/**
	 * Does not notify the listener or invalidate. drawSwitch places the button from checked alone,
	 * not from currentX.
	 */
	public void setChecked(boolean check) {
		if (check) {
			currentX = backgroundBitmap.getWidth();
		} else {
			currentX = 0;
		}
		checked = check;
	}

	public void setDimmed(boolean dimmed) {
		this.dimmed = dimmed;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawSwitch(canvas);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			currentX = downX;
			touchTracker.press((int) currentX);
			break;
		case MotionEvent.ACTION_MOVE:
			currentX = event.getX();
			touchTracker.moveTo((int) currentX);
			break;
		case MotionEvent.ACTION_CANCEL:
			// A gesture taken over by a parent changes nothing.
			break;
		case MotionEvent.ACTION_UP:
			// A drag means x moved more than 10 px from the press, and then the final x decides
			// the state; otherwise the tap flips it. The listener is called on every release, even
			// when the state is unchanged.
			if (touchTracker.isDragging()) {
				checked = isPastMiddle((int) currentX);
			} else {// just pressed
				checked = !checked;
			}

			if (changeListener != null) {
				changeListener.onSwitchChanged(this, checked);
			}
			break;
		}

		invalidate();
		// Returning true consumes the gesture, so MOVE and UP events keep arriving.
		return true;
	}
}
