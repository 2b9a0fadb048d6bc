/*
 * Holds one blocked-company entry as five Strings, set and read through plain accessors with no
 * checks, so any unset field is null. id and company_id are separate fields, and nothing here ties
 * either one to the other or to uid.
 */
package com.galteza.kl.tools.domain;

import java.io.Serializable;

/**
 * A company that the user has blocked (SendService.getShieldingCompanys).
 */
public class UnAllShielding implements Serializable {

	private static final long serialVersionUID = 1L;
	private String addtime;
	private String company_id;
	private String company_name;
	private String id;
	private String uid;

	public void setAddtime(String addtime) {
		this.addtime = addtime;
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

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
