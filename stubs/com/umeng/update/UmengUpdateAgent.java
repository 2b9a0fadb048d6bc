// Stand-in for the Umeng update SDK (an app-store service, not rebuilt): it never finds an update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	/** Checks for a new version: the stand-in has none to offer, so nothing is shown. */
	public static void update(Context context) {
	}
}
