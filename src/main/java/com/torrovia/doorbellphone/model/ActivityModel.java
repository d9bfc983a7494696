/*
 * Holds one item's text, image URLs, start and end time strings, read count and top flag as plain
 * properties with getters and setters.
 */
package com.torrovia.doorbellphone.model;

public class ActivityModel {

	private String cacheImageUrl;

	private String etime;

	private String id;

	private String msg;

	private long readAmount;

	private String stime;

	private String title;

	private String titleImg;

	private boolean top;

	/**
	 * Leaves every string null, readAmount at 0 and top false until the setters fill them in; no
	 * field is checked or converted on the way in or out.
	 */
	public ActivityModel() {
	}

	public String getCacheImageUrl() {
		return cacheImageUrl;
	}

	public String getEtime() {
		return etime;
	}

	public String getId() {
		return id;
	}

	public String getMsg() {
		return msg;
	}

	public long getReadAmount() {
		return readAmount;
	}

	public String getStime() {
		return stime;
	}

	public String getTitle() {
		return title;
	}

	public String getTitleImg() {
		return titleImg;
	}

	public boolean isTop() {
		return top;
	}

	public void setCacheImageUrl(String cacheImageUrl) {
		this.cacheImageUrl = cacheImageUrl;
	}

	public void setEtime(String etime) {
		this.etime = etime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setReadAmount(long readAmount) {
		this.readAmount = readAmount;
	}

	public void setStime(String stime) {
		this.stime = stime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleImg(String titleImg) {
		this.titleImg = titleImg;
	}

	public void setTop(boolean top) {
		this.top = top;
	}
}
