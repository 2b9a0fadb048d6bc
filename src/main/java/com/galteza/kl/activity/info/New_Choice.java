/*
 * Static and global, so a filter set on one search screen stays in force on the others until it is
 * reassigned.
 */
package com.galteza.kl.activity.info;

/**
 * The extra job-search filters shared by the search screens: work time, food and lodging,
 * education and sex, each an id list ("a|b") or "0" for any. Null until a screen sets them.
 */
public class New_Choice {
	public static String education;
	public static String sex;
	public static String work_time;
	public static String food_lodge;
}
