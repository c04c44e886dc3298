/*
 * Small floating text banner added directly to the window manager near the bottom of the screen
 * and removed after a delay. The constructor must set the context before building the layout
 * params and view, since both read resources from it. The text has two colored parts, the second
 * colored only when non-empty, with colors chosen by the theme's night mode. Showing and hiding go
 * through a main-looper handler: requestShow and requestHide post messages 0 and 1, and show
 * itself schedules message 1 after the duration. Hiding discards the view, so a tip cannot be
 * shown again once hidden.
 */
package com.tencent.lightapp.worldcup.download;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.tencent.lightapp.worldcup.R;
import com.tencent.lightapp.worldcup.util.ThemeHelper;

public class FloatTip {
	private View view = null;
	private Context context = null;
	private LayoutParams layoutParams = null;
	/**
	 * Milliseconds before the automatic hide; the constructor replaces this default.
	 */
	private int duration = 3000;
	/**
	 * Bound to the main looper, so queued show and hide requests run on the UI thread whatever
	 * thread posts them.
	 */
	private Handler handler = new FloatTipHandler(this,Looper.getMainLooper());
	
	public FloatTip(String start, String end, int duration, Context context){
		setContext(context);
		initLayoutParams();
		setDuration(duration);
		buildMessageView(start, end);
	}
	
	private void buildMessageView(String start, String end){
		boolean isNightMode = ThemeHelper.getInstance(context.getApplicationContext()).isNightMode();
		TextView message = new TextView(context);
		message.setBackgroundColor(context.getResources().getColor(R.color.notify_bkg_gray));
		message.setGravity(Gravity.CENTER);
		message.setPadding(24, 12, 24, 12);
		SpannableStringBuilder sb = new SpannableStringBuilder(start + end);
		int curIndex = 0;
		// The first span covers start and the second covers end; for example, "Added" and " View"
		// give spans 0 to 5 and 5 to 10.
		int endFrom = start == null? 0:start.length();
		int endTo = (start+end) == null? 0: (start+end).length();
		if(!isNightMode){
			sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.notify_text_white)), curIndex, endFrom, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if(end != null && !"".equals(end)){
				sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.notify_text_blue)), endFrom, endTo, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}else{
			sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.night_mode_normal_txtcorlor)), curIndex, endFrom, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if(end != null && !"".equals(end)){
				sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.download_delete_dialog_text_blue_night)), endFrom, endTo, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}	
		message.setText(sb);
		this.view = message;
	}
	
	public void initLayoutParams(){
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,
				LayoutParams.TYPE_APPLICATION,LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		layoutParams.gravity = Gravity.BOTTOM;
		layoutParams.x = 0;
		// The offset from the bottom edge comes from a dimension resource, converted to pixels.
		layoutParams.y = context.getResources().getDimensionPixelSize(R.dimen.push_tips_bar_margine_bottom);
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
	

	public void setContext(Context context) {
		this.context = context;
	}

	public void setOnClickListener(View.OnClickListener listener) {
		// Has no effect once the tip has been hidden, because the view is then null.
		if(view != null){
			view.setClickable(true);
			view.setOnClickListener(listener);
		}
	}

	public void show(){
		if(view != null){
			try{
				if(context != null){
					WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
					// A view that already has a parent is removed first, because adding an
					// attached view to the window manager fails.
					if(view.getParent() != null)
						windowManager.removeView(view);
					windowManager.addView(view,layoutParams);
				}				
			}catch (Exception e) {
				e.printStackTrace();
			}
			// The delayed hide is queued even if adding the view failed, so the view reference is
			// still cleared later.
			handler.sendMessageDelayed(handler.obtainMessage(1), duration);
		}
	}
	
	public void hide(){
		if(view != null){
			try {			
				// Removal is tried only for an attached view, but the reference is cleared either
				// way.
				if(view.getParent() != null && context!= null){
					WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
					windowManager.removeView(view);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			view = null;
		}
	}
	
	public void requestShow(){
		handler.sendMessage(handler.obtainMessage(0));
	}
	
	public void requestHide(){
		handler.sendMessage(handler.obtainMessage(1));
	}
}
