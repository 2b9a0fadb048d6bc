/*
 * Supplies only the result code 20 and the title that CityList_Resume asks for through its two
 * overrides.
 */
package com.galteza.kl.db;

/**
 * Hometown (户籍所在地) picker: CityList_Resume returning result code 20.
 */
public class Native_CityLists extends CityList_Resume {
	@Override
	protected int resultCode() {
		return 20;
	}

	@Override
	protected String title() {
		return "户籍所在地";
	}
}
