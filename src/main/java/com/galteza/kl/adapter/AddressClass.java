/*
 * Serializable so addresses can be carried in Intent extras inside Address_Info.
 */
package com.galteza.kl.adapter;

import java.io.Serializable;

/**
 * A work or interview address of a job (SendService.getRecommentJobs, DemoAdapter).
 */
public class AddressClass implements Serializable {

	/**
	 * Kept fixed so that serialized copies stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String address;
	private String company_id;
	private String id;
	/**
	 * The coordinates are kept as text, not numbers.
	 */
	private String map_x;
	private String map_y;
	private String sdistrict;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMap_x() {
		return map_x;
	}

	public void setMap_x(String map_x) {
		this.map_x = map_x;
	}

	public String getMap_y() {
		return map_y;
	}

	public void setMap_y(String map_y) {
		this.map_y = map_y;
	}

	/**
	 * The only accessor for sdistrict is this setter.
	 */
	public void setSdistrict(String sdistrict) {
		this.sdistrict = sdistrict;
	}
}
