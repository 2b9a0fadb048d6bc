/*
 * Plain serializable holder for one pushed job. Its six String fields are each read and written
 * only through their own getter and setter, with no checks or conversion, so an unset value reads
 * back as null.
 */
package com.galteza.kl.tools.domain;

import java.io.Serializable;

/**
 * A job pushed to the user (SendService.getPushJobs, Push_Jobs_Adapter).
 */
public class Push_jobs implements Serializable {

	/**
	 * Fixed at 1 so that serialized copies still read back after compatible field changes;
	 * changing it makes copies written earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String company_name;
	private String from;
	private String id;
	private String jobtype_cn;
	private String post_time;
	private String salary_cn;

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getJobtype_cn() {
		return jobtype_cn;
	}

	public void setJobtype_cn(String jobtype_cn) {
		this.jobtype_cn = jobtype_cn;
	}

	public String getPost_time() {
		return post_time;
	}

	public void setPost_time(String post_time) {
		this.post_time = post_time;
	}

	public String getSalary_cn() {
		return salary_cn;
	}

	public void setSalary_cn(String salary_cn) {
		this.salary_cn = salary_cn;
	}
}
