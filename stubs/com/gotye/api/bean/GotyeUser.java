// Stand-in for the Gotye chat SDK's GotyeUser bean (a chat service, not rebuilt).
package com.gotye.api.bean;

public class GotyeUser implements GotyeTargetable {
	private final String username;

	public GotyeUser(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}
}
