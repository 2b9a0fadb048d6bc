// Stand-in for ShareSDK's entry class (share and third-party sign-in service, not rebuilt).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}
}
