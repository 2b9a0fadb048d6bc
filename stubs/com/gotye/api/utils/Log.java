// Stand-in for the Gotye chat SDK's log helper: hands on to android.util.Log.
package com.gotye.api.utils;

public class Log {

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
