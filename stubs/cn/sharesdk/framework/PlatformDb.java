// Stand-in for ShareSDK's PlatformDb (share and sign-in service SDK, not rebuilt): the stored
// account of one platform, kept in the app's SharedPreferences.
package cn.sharesdk.framework;

import android.content.SharedPreferences;

public class PlatformDb {
	private final SharedPreferences prefs;

	PlatformDb(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	public String getUserId() {
		return prefs.getString("userId", "");
	}

	void put(String userId) {
		prefs.edit().putString("userId", userId).commit();
	}

	void clear() {
		prefs.edit().clear().commit();
	}
}
