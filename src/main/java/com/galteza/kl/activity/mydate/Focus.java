/*
 * Serializable, so rows can travel in Intent extras. It has no setters or constructor, so its
 * private fields are only filled by deserialization or reflection.
 */
package com.galteza.kl.activity.mydate;

import java.io.Serializable;

/** One row of a member's follow / letter list: who, what was said and when. */
public class Focus implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * All values stay text as received, including age, date and the is_new and is_see flags.
	 */
	private String uid, nike_name, avatar, gender, age, contents, date, is_new, is_see;

	public String getUid() {
		return uid;
	}

	public String getNike_name() {
		return nike_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getGender() {
		return gender;
	}

	public String getAge() {
		return age;
	}

	public String getContents() {
		return contents;
	}

	public String getDate() {
		return date;
	}

	public String getIs_new() {
		return is_new;
	}

	public String getIs_see() {
		return is_see;
	}
}
