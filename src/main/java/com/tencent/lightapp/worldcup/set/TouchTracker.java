package com.tencent.lightapp.worldcup.set;

/**
 * Tracks touch start and current x in whole pixels to tell a tap from a drag.
 */
class TouchTracker {
	private int currentX;
	private int startX;

	/**
	 * called when user touch screen
	 * 
	 * @param x
	 */
	public void press(int x) {
		this.startX = x;
		this.currentX = x;
	}

	public boolean isDragging() {
		// The threshold is exclusive: a 10 px move is still a tap and 11 px is a drag.
		if (Math.abs(currentX - startX) > 10) {
			return true;
		}
		return false;
	}

	/**
	 * when user move on screen
	 * 
	 * @param x
	 */
	public void moveTo(int x) {
		this.currentX = x;
	}
}
