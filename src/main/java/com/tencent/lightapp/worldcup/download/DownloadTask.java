/*
 * Plain data holder for one download: file name, MIME type, save path, total and received sizes,
 * an int state, speed and the time of the last update. Every field starts at Java's default (null,
 * 0 or 0.0) and changes only through its setter; nothing here checks values or keeps them
 * consistent, so callers own that.
 */
package com.tencent.lightapp.worldcup.download;

/**
 * 一个下载任务，大小以KB计，速度为KB/s
 */
public class DownloadTask {
	private String fileName;
	private String mimeType;
	private String savePath;
	private long totalKb;
	private long receivedKb;
	private int state;
	private double speed;
	private long lastUpdateTime;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public long getTotalKb() {
		return totalKb;
	}

	public void setTotalKb(long totalKb) {
		this.totalKb = totalKb;
	}

	// 上次进度回调时已收到的KB数
	public long getLastReceivedKb() {
		return receivedKb;
	}

	/**
	 * Writes the same field that getLastReceivedKb returns; there is no separate count of the
	 * current progress.
	 */
	public void setReceivedKb(long receivedKb) {
		this.receivedKb = receivedKb;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
}
