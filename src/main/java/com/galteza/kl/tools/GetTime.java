/*
 * Formats a Unix timestamp, given in seconds as a string, as a local date: getDate gives
 * year-month-day and getDate_min adds hours and minutes. Each method parses the string, multiplies
 * it by 1000 to get milliseconds and formats the result with a new SimpleDateFormat.
 */
package com.galteza.kl.tools;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;

public class GetTime {

	@SuppressLint("SimpleDateFormat")
	public String getDate(String got_unixDate) {
		SimpleDateFormat fm1 = new SimpleDateFormat("yyyy-MM-dd");
		long date_long = 0;
		String result = "";
		// A null or non-numeric input is caught and leaves date_long at 0, so the result is the
		// epoch instant in the device time zone, not an empty string.
		try {
			date_long = Long.parseLong(got_unixDate) * 1000;
		} catch (Exception e) {
			System.out
					.println("String转换Long错误，请确认数据可以转换！");
		}
		// format receives a long here, which DateFormat accepts as a Number of milliseconds.
		try {
			result = fm1.format(date_long);
		} catch (Exception e) {
			System.out
					.println("String转换Date错误，请确认数据可以转换！");
		}
		return result;
	}
	
	@SuppressLint("SimpleDateFormat")
	public String getDate_min(String got_unixDate) {
		SimpleDateFormat fm1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long date_long = 0;
		String result = "";
		try {
			date_long = Long.parseLong(got_unixDate) * 1000;
		} catch (Exception e) {
			System.out
					.println("String转换Long错误，请确认数据可以转换！");
		}
		try {
			result = fm1.format(date_long);
		} catch (Exception e) {
			System.out
					.println("String转换Date错误，请确认数据可以转换！");
		}
		return result;
	}

}
