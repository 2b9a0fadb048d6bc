/*
 * Builds the current local time as "yyyy-MM-dd HH:mm:ss", zero-padding each field below two
 * digits.
 */
package com.galteza.kl.tools;

import java.util.Calendar;

public class CalendarDemo { 

	public static String Calendar (){
		Calendar calendar = Calendar.getInstance();
		String ss_YEAR = calendar.get(Calendar.YEAR)+"";
		// Calendar.MONTH is zero-based, so 1 is added: index 2 becomes "3" and then "03".
		String ss_MONTH = (calendar.get(Calendar.MONTH)+1)+"";
		String ss_DAY_OF_MONTH = calendar.get(Calendar.DAY_OF_MONTH)+"";
		// The hour of day, 0 to 23, is zero-padded to two digits below.
		int ss_HOUR_OF_DAY = calendar.get(Calendar.HOUR_OF_DAY);
		String ss_MINUTE = calendar.get(Calendar.MINUTE)+"";
		String ss_SECOND = calendar.get(Calendar.SECOND)+"";
		// Every length check pads one-digit values only, for example minute 7 becomes "07". Larger
		// values pass through unchanged.
		if(ss_MONTH.trim().length()<2){
			ss_MONTH = "0"+ss_MONTH;
		}
		if (ss_DAY_OF_MONTH.trim().length()<2) {
			ss_DAY_OF_MONTH = "0"+ss_DAY_OF_MONTH;
		}
		String ss_HOUR_OF_DAYS = (ss_HOUR_OF_DAY+"").trim().length()<2?"0"+ss_HOUR_OF_DAY:ss_HOUR_OF_DAY+"";
		if (ss_MINUTE.trim().length()<2) {
			ss_MINUTE = "0"+ss_MINUTE;
		}
		if (ss_SECOND.trim().length()<2) {
			ss_SECOND = "0"+ss_SECOND;
		}
		// Joins the parts with dashes, a space and colons. Year is not padded.
		String return_time = ss_YEAR+"-"+ss_MONTH+"-"+ss_DAY_OF_MONTH+" "+ss_HOUR_OF_DAYS+":"+ss_MINUTE+":"+ss_SECOND;
		return return_time;
	}
	
	
	
}
