/*
 * One type carries both a system message and a company reply, so a row of either kind fills only
 * what it uses, and any field left unset reads back as null. All fifteen fields are Strings,
 * including is_new, is_reply and the counts, so parsing them is up to the reader; accessors do no
 * checks or conversion.
 */
package com.galteza.kl.tools.domain;

import java.io.Serializable;

/**
 * A system message or a company reply (System_Message, Company_Reply and their adapters).
 */
public class System_Notice implements Serializable {

	/**
	 * Fixed at 1 so serialized copies survive compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String company_id;
	private String company_name;
	/**
	 * Creation time exactly as given; nothing here parses or formats it.
	 */
	private String ctime;
	private String icon;
	private String id;
	private String is_new;
	private String is_reply;
	private String job_id;
	private String job_name;
	private String nickname;
	private String remark_num;
	private String reply_num;
	private String uid;
	private String message;
	private String title;

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIs_new() {
		return is_new;
	}

	public void setIs_new(String is_new) {
		this.is_new = is_new;
	}

	public String getIs_reply() {
		return is_reply;
	}

	public String getJob_id() {
		return job_id;
	}

	public void setJob_id(String job_id) {
		this.job_id = job_id;
	}

	public String getJob_name() {
		return job_name;
	}

	public void setJob_name(String job_name) {
		this.job_name = job_name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setRemark_num(String remark_num) {
		this.remark_num = remark_num;
	}

	public String getReply_num() {
		return reply_num;
	}

	public void setReply_num(String reply_num) {
		this.reply_num = reply_num;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * The message and title accessors are spelled with lower case after get and set; callers must
	 * use these exact names, as no getMessage or setTitle variants exist.
	 */
	public String getmessage() {
		return message;
	}

	public void setmessage(String message) {
		this.message = message;
	}

	public String gettitle() {
		return title;
	}

	public void settitle(String title) {
		this.title = title;
	}
}
