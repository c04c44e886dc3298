/*
 * Data holder for one settings row. The adapter reads its type string to choose the row layout,
 * and the listeners update its selection, forward text and switch state.
 */
package com.tencent.lightapp.worldcup.set;

public class SettingItem {
	private int id = 0;
	private String title = null;
	private boolean selected = false;
	/**
	 * The adapter passes this value to TextView.setTextSize, so it is read as scaled pixels.
	 */
	private int textSize = 0;
	private String type = null;
	// text shown on the right side of the item
	private String forwardText = null;
	private boolean switchOn = false;
	private String key = null;

	/**
	 * forwardText, switchOn and key are not set here. key stays null until setKey is called, and
	 * ItemSwitchListener calls equals on it.
	 */
	public SettingItem(int id, String title, boolean selected, int textSize,
			String type) {
		this.id = id;
		this.title = title;
		this.selected = selected;
		this.textSize = textSize;
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public void setForwardText(String forwardText) {
		this.forwardText = forwardText;
	}
	
	public void setSelected(boolean selected){
		this.selected = selected;
	}

	public String getTitle() {
		return title;
	}

	public void setKey(String key) {
		this.key = key;
	}
	
	public void setSwitchOn(boolean switchOn) {
		this.switchOn = switchOn;
	}

	public boolean isSelected() {
		return selected;
	}

	public int getTextSize() {
		return textSize;
	}

	public String getType() {
		return type;
	}

	public String getForwardText() {
		return forwardText;
	}

	public boolean isSwitchOn() {
		return switchOn;
	}

	public String getKey() {
		return key;
	}
}
