/*
 * Holds an APK name and a long time value behind plain getters and setters, with no other logic.
 */
package com.galteza.kl.adapter;

public class Apk_Code {
	private String Apkname;
	private long Apk_time;
	
	public String getApkname() {
		return Apkname;
	}

	public void setApkname(String apkname) {
		Apkname = apkname;
	}

	public long getApk_time() {
		return Apk_time;
	}

	public void setApk_time(long apk_time) {
		Apk_time = apk_time;
	}
   
}
