/*
 * Carries one message's fields as strings through getters and setters. Nothing is parsed or
 * checked, so ctime, type and uid stay in whatever form they were set. Implementing Serializable
 * lets it go whole into an Intent extra or Bundle.
 */
package com.galteza.kl.tools.domain;

import java.io.Serializable;

/**
 * One message of a private conversation (DetailedMessage, Detailadapte).
 */
public class Detail implements Serializable {

	/**
	 * A fixed id, so saved or passed forms stay readable while the fields change compatibly.
	 */
	private static final long serialVersionUID = 1L;
	private String content;
	private String ctime;
	private String icon;
	private String job_id;
	private String nike_name;
	private String type;
	private String uid;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public String getJob_id() {
		return job_id;
	}

	public void setJob_id(String job_id) {
		this.job_id = job_id;
	}

	public String getNike_name() {
		return nike_name;
	}

	public void setNike_name(String nike_name) {
		this.nike_name = nike_name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
