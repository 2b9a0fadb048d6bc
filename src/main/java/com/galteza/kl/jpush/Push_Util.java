/*
 * Offers two static checks: whether a network is up right now, and whether a string fits the tag
 * pattern.
 */
package com.galteza.kl.jpush;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Pattern;

/**
 * Checks for the JPush tag setup.
 */
public class Push_Util {

	/** Letters, digits, '_', '-' and Chinese characters, at least one. */
	private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA5a-zA-Z0-9_-]+$");

	public static boolean isConnected(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active, which counts as not connected; the call needs the
		// network-state permission.
		NetworkInfo info = conn.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isValidTagAndAlias(String s) {
		// matches() tests the whole string, so "" fails; a null argument throws.
		return TAG_ALIAS.matcher(s).matches();
	}
}
