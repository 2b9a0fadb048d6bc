/*
 * Maps a month and day to a sign with one boundary day per month.
 */
package com.galteza.kl.activity.mydate;

import android.widget.TextView;

/**
 * Zodiac sign (星座) of a birthday.
 */
public class Mydate {

	private static final String[] XINGZUO = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
			"巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座" };
	/** The day of each month (January first) on which the next sign begins. */
	private static final int[] START_DAY = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	/** Puts the sign of the date "M-D" into the TextView. */
	public static void xiangz(String monthDay, TextView textView) {
		String[] parts = monthDay.trim().split("-");
		int month = Integer.parseInt(parts[0].trim());
		int day = Integer.parseInt(parts[1].trim());
		// A day before the month's boundary keeps the sign that month started in; otherwise the
		// next sign applies. For "3-21", 21 is not below 21, so index 3 gives 白羊座. For "12-25", 12
		// % 12 = 0 gives 摩羯座. A month outside 1-12 throws.
		int index = day < START_DAY[month - 1] ? month - 1 : month % 12;
		textView.setText(XINGZUO[index]);
	}
}
