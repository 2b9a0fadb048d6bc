/*
 * Holds one notice's fields as strings with getters and setters; nothing here parses or checks
 * them. Times such as interviewtime, end_time and undate_time stay in whatever text form they were
 * set, and type and statues are plain strings too. Being Serializable, it can be passed whole in
 * an Intent extra or Bundle.
 */
package com.galteza.kl.tools.domain;

import java.io.Serializable;

/**
 * An interview or offer notice (SendService.getNotify, Notify, Notify_Adapter).
 */
public class Notity implements Serializable {

	/**
	 * Kept at 1L so serialized copies stay readable across compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String company_name;
	private String end_time;
	private String in_id;
	private String interview_address;
	private String interviewtime;
	private String job_name;
	/**
	 * Kept as text, so leading zeros and signs survive.
	 */
	private String phone;
	private String statues;
	private String type;
	private String undate_time;
	private String username;

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getIn_id() {
		return in_id;
	}

	public void setIn_id(String in_id) {
		this.in_id = in_id;
	}

	public String getInterview_address() {
		return interview_address;
	}

	public String getInterviewtime() {
		return interviewtime;
	}

	public void setInterviewtime(String interviewtime) {
		this.interviewtime = interviewtime;
	}

	public String getJob_name() {
		return job_name;
	}

	public void setJob_name(String job_name) {
		this.job_name = job_name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getStatues() {
		return statues;
	}

	public void setStatues(String statues) {
		this.statues = statues;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUndate_time() {
		return undate_time;
	}

	public void setUndate_time(String undate_time) {
		this.undate_time = undate_time;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
