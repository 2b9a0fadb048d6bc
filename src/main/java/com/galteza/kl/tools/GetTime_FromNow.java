/*
 * Turns a Unix timestamp in seconds into a relative Chinese label such as "2分钟前". It measures the
 * distance from the current clock and picks the largest unit whose count is above 1.
 */
package com.galteza.kl.tools;

public class GetTime_FromNow {

	public String getDate(String got_time) {
		StringBuffer sb = new StringBuffer();
		// parseLong throws on null or non-numeric input, and nothing here catches it.
		long got_time_l = (long) Long.parseLong(got_time);

		long cha = (long) System.currentTimeMillis() - got_time_l * 1000;

		// cha / 1000 is integer division before ceil, so seconds round down, while the other units
		// divide by 1000.0F last and round up. For example, cha = 90,000 gives cha_mill 90,
		// cha_minute 2 and cha_hour 1, so the result is "2分钟前".
		long cha_mill = (long) Math.ceil(cha / 1000);
		long cha_minute = (long) Math.ceil(cha / 60 / 1000.0F);
		long cha_hour = (long) Math.ceil(cha / 60 / 60 / 1000.0F);
		long cha_day = (long) Math.ceil(cha / 24 / 60 / 60 / 1000.0F);

		// Each branch needs a count above 1, so a count that rounds up to exactly 1 falls to the
		// next smaller unit. A future timestamp makes cha negative and ends at 刚刚.
		if (cha_day - 1L > 0L) {
			sb.append(cha_day + "天");
		} else {
			if (cha_hour - 1L > 0L) {
				if (cha_hour >= 24) {
					sb.append("1天");
				} else {
					sb.append(cha_hour + "小时");
				}
			} else {
				if (cha_minute - 1L > 0L) {
					if (cha_minute == 60) {
						sb.append("1小时");
					} else {
						sb.append(cha_minute + "分钟");
					}
				} else {
					if (cha_mill - 1L > 0L) {
						if (cha_mill == 60) {
							sb.append("1分钟");
						} else {
							sb.append(cha_mill + "秒");
						}
					} else {
						sb.append("刚刚");
					}
				}
			}
		}

		if (!sb.toString().equals("刚刚")) {
			sb.append("前");
		}
		return sb.toString();
	}

}
