/*
 * Holds a province's name and id as strings, set one field at a time through the setters.
 */
package com.galteza.kl.db;

/**
 * One province row: its name and id.
 */
public class ProvinceModel {
	private String ProvinceName;
	private String ProvinceNum;

	public String getProvinceName() {
		return ProvinceName;
	}

	public void setProvinceName(String provinceName) {
		this.ProvinceName = provinceName;
	}

	public void setProvinceNum(String provinceNum) {
		this.ProvinceNum = provinceNum;
	}
}
