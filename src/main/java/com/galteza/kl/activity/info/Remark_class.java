/*
 * Holds five string fields for one entry, each behind a plain getter and setter with no checks,
 * conversion or defaults, so any field never set reads as null.
 */
package com.galteza.kl.activity.info;

/**
 * Has no behavior beyond storage, so callers fill each field one by one through the setters.
 */
public class Remark_class {
	private String h_headimage;
	private String h_time;
	private String h_user_louzhu;
	private String h_user_reply_scd;
	private String reply_detail;

	public String getH_headimage() {
		return h_headimage;
	}

	public void setH_headimage(String h_headimage) {
		this.h_headimage = h_headimage;
	}

	public String getH_time() {
		return h_time;
	}

	public void setH_time(String h_time) {
		this.h_time = h_time;
	}

	public String getH_user_louzhu() {
		return h_user_louzhu;
	}

	public void setH_user_louzhu(String h_user_louzhu) {
		this.h_user_louzhu = h_user_louzhu;
	}

	public String getH_user_reply_scd() {
		return h_user_reply_scd;
	}

	public void setH_user_reply_scd(String h_user_reply_scd) {
		this.h_user_reply_scd = h_user_reply_scd;
	}

	public String getReply_detail() {
		return reply_detail;
	}

	public void setReply_detail(String reply_detail) {
		this.reply_detail = reply_detail;
	}

}
