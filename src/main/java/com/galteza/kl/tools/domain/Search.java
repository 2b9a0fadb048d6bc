/*
 * Holds the seven fields of one job row on the search page, each a String set and read through its
 * own setter and getter with no checks, so an unset field reads back as null.
 */
package com.galteza.kl.tools.domain;

import java.io.Serializable;

/**
 * A job of the search page (SendService.getSearch).
 */
public class Search implements Serializable {

	/**
	 * Fixed at 1 so copies serialized earlier still read back after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String city_cn;
	private String company_id;
	private String company_name;
	/**
	 * Job id as text, kept apart from company_id; nothing here links or checks the two against
	 * each other.
	 */
	private String id;
	private String post_time;
	private String profession;
	private String salary_cn;

	public String getCity_cn() {
		return city_cn;
	}

	public void setCity_cn(String city_cn) {
		this.city_cn = city_cn;
	}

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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPost_time() {
		return post_time;
	}

	public void setPost_time(String post_time) {
		this.post_time = post_time;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getSalary_cn() {
		return salary_cn;
	}

	public void setSalary_cn(String salary_cn) {
		this.salary_cn = salary_cn;
	}
}
