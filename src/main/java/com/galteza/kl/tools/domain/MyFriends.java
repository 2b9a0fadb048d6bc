/*
 * Holds one friend's ids and name as strings with getters and setters. Being Serializable, a list
 * of them can be passed in an Intent extra or Bundle.
 */
package com.galteza.kl.tools.domain;

import java.io.Serializable;

/**
 * A friend of the user (SendService.getFriends, Help_Friends_jobs).
 */
public class MyFriends implements Serializable {

	private static final long serialVersionUID = 1L;
	private String friend_id;
	private String fullname;
	private String uid;

	public String getFriend_id() {
		return friend_id;
	}

	public void setFriend_id(String friend_id) {
		this.friend_id = friend_id;
	}

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
