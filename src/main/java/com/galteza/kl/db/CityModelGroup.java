/*
 * Holds four slots of city data, each made of four strings (CItyProNum, CityName, NameSort,
 * CityNum), with the slot number as a suffix on the second to fourth sets. Every member is a plain
 * getter or setter with no validation, so null or empty values are stored and returned as given.
 * The slots do not depend on one another.
 */
package com.galteza.kl.db;

public class CityModelGroup {
	/**
	 * Slot one: these fields carry no suffix, unlike slots two to four below.
	 */
	private String CItyProNum;
	private String CityName;
	private String NameSort;
	private String CityNum;

	private String CItyProNum2;
	private String CityName2;
	private String NameSort2;
	private String CityNum2;

	private String CItyProNum3;
	private String CityName3;
	private String NameSort3;
	private String CityNum3;

	private String CItyProNum4;
	private String CityName4;
	private String NameSort4;
	private String CityNum4;

	/**
	 * Accessors are grouped by slot, and each slot's CityName, NameSort, CityNum and CItyProNum
	 * pairs come in that order.
	 */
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

	public String getCItyProNum() {
		return CItyProNum;
	}

	/**
	 * Assigns without this. because the parameter's lowercase c makes its name differ from the
	 * field CItyProNum. The same holds for the numbered variants.
	 */
	public void setCItyProNum(String cItyProNum) {
		CItyProNum = cItyProNum;
	}

	public String getCityName2() {
		return CityName2;
	}

	public void setCityName2(String cityName2) {
		this.CityName2 = cityName2;
	}

	public String getNameSort2() {
		return NameSort2;
	}

	public void setNameSort2(String nameSort2) {
		this.NameSort2 = nameSort2;
	}

	public String getCityNum2() {
		return CityNum2;
	}

	public void setCityNum2(String cityNum2) {
		this.CityNum2 = cityNum2;
	}

	public String getCItyProNum2() {
		return CItyProNum2;
	}

	public void setCItyProNum2(String cItyProNum2) {
		CItyProNum2 = cItyProNum2;
	}

	public String getCityName3() {
		return CityName3;
	}

	public void setCityName3(String cityName3) {
		this.CityName3 = cityName3;
	}

	public String getNameSort3() {
		return NameSort3;
	}

	public void setNameSort3(String nameSort3) {
		this.NameSort3 = nameSort3;
	}

	public String getCityNum3() {
		return CityNum3;
	}

	public void setCityNum3(String cityNum3) {
		this.CityNum3 = cityNum3;
	}

	public String getCItyProNum3() {
		return CItyProNum3;
	}

	public void setCItyProNum3(String cItyProNum3) {
		CItyProNum3 = cItyProNum3;
	}

	public String getCityName4() {
		return CityName4;
	}

	public void setCityName4(String cityName4) {
		this.CityName4 = cityName4;
	}

	public String getNameSort4() {
		return NameSort4;
	}

	public void setNameSort4(String nameSort4) {
		this.NameSort4 = nameSort4;
	}

	public String getCityNum4() {
		return CityNum4;
	}

	public void setCityNum4(String cityNum4) {
		this.CityNum4 = cityNum4;
	}

	public String getCItyProNum4() {
		return CItyProNum4;
	}

	public void setCItyProNum4(String cItyProNum4) {
		CItyProNum4 = cItyProNum4;
	}

}
