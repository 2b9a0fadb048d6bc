/*
 * Holds one company's profile as thirteen String fields, each set through its own setter with
 * nothing checked or converted, so anything unset stays null. It is Serializable, so an instance
 * can be written out whole.
 */
package com.galteza.kl.tools.domain;

import java.io.Serializable;

/**
 * A company that the user can block (SendService.getShieldingCompany).
 */
public class Shielding implements Serializable {

	/**
	 * Fixed at 1 so copies serialized earlier still read back after compatible changes.
	 */
	private static final long serialVersionUID = 1L;
	private String addr;
	/**
	 * business, nature and scale each have a _cn partner set by a separate setter; nothing here
	 * keeps a pair in step, so a caller that changes one sets the other itself.
	 */
	private String business;
	private String business_cn;
	private String contents;
	private String id;
	private String name;
	private String nature;
	private String nature_cn;
	private String phone;
	private String scale;
	private String scale_cn;
	private String status;
	private String uniqueid;

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setBusiness(String business) {
		this.business = business;
	}

	public void setBusiness_cn(String business_cn) {
		this.business_cn = business_cn;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNature(String nature) {
		this.nature = nature;
	}

	public void setNature_cn(String nature_cn) {
		this.nature_cn = nature_cn;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public void setScale_cn(String scale_cn) {
		this.scale_cn = scale_cn;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUniqueid(String uniqueid) {
		this.uniqueid = uniqueid;
	}
}
