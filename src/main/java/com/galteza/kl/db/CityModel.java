/*
 * Holds one city row as four strings with plain getters and setters, nothing checked or converted
 * on the way. Ids are strings too, so matching a city's CItyProNum to a province id needs equals,
 * not ==.
 */
package com.galteza.kl.db;

/**
 * One city row of province_city: its parent id (CItyProNum), name, sort letter and id.
 */
public class CityModel {
	private String CItyProNum;
	private String CityName;
	private String NameSort;
	private String CityNum;

	public String getCItyProNum() {
		return CItyProNum;
	}

	public void setCItyProNum(String cItyProNum) {
		this.CItyProNum = cItyProNum;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		this.CityName = cityName;
	}

	public String getNameSort() {
		return NameSort;
	}

	public void setNameSort(String nameSort) {
		this.NameSort = nameSort;
	}

	public String getCityNum() {
		return CityNum;
	}

	public void setCityNum(String cityNum) {
		this.CityNum = cityNum;
	}
}
