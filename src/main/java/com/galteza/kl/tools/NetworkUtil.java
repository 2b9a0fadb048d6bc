/*
 * Reports the connection type as NONE, WIFI or MOBILE. It asks ConnectivityManager about network
 * types 0 and 1, which are TYPE_MOBILE and TYPE_WIFI, and checks the mobile network first.
 */
package com.galteza.kl.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	public static final int NONE = 0;
	public static final int WIFI = 1;
	public static final int MOBILE = 2;

	/**
	 * 获取当前网络状态
	 */
	public static int getNetworkState(Context context) {
		// Stays 0, which is NONE, when neither network is connected or connecting.
		int state = 0;
		ConnectivityManager connmanager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = connmanager.getNetworkInfo(0);
		// A missing mobile entry counts as UNKNOWN. Because mobile is checked before Wi-Fi, the
		// result is MOBILE when both are up, and CONNECTING counts the same as CONNECTED.
		NetworkInfo.State netState = mobileInfo != null ? mobileInfo.getState() : NetworkInfo.State.UNKNOWN;
		if (netState == NetworkInfo.State.CONNECTED
				|| netState == NetworkInfo.State.CONNECTING) {
			state = MOBILE;
		} else {
			netState = connmanager.getNetworkInfo(1).getState();
			if (netState == NetworkInfo.State.CONNECTED
					|| netState == NetworkInfo.State.CONNECTING) {
				state = WIFI;
			} else {
				// The mobile network is queried a second time; given the same answer as the first
				// query, the result stays NONE, and it is MOBILE only if the state changed to
				// connected or connecting in between.
				mobileInfo = connmanager.getNetworkInfo(0);
				netState = mobileInfo != null ? mobileInfo.getState() : NetworkInfo.State.UNKNOWN;
				if (netState == NetworkInfo.State.CONNECTED
						|| netState == NetworkInfo.State.CONNECTING) {
					state = MOBILE;
				}
			}
		}
		return state;
	}

}
