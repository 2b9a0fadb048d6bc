/*
 * Serializable so it can travel inside UserInfo; filled by JsonUtil.jsonUderInfo.
 */
package com.galteza.kl.activity.mydate;

import java.io.Serializable;

/**
 * One of a user's recent topic posts, listed in UserInfo.
 */
public class Recent implements Serializable {
	private String gambit_id;
	private String contents;
	private String pic;
	/**
	 * The time is kept exactly as the server sent it, as text.
	 */
	private String ctime;

	public String getGambit_id() {
		return gambit_id;
	}

	public void setGambit_id(String gambit_id) {
		this.gambit_id = gambit_id;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
}
