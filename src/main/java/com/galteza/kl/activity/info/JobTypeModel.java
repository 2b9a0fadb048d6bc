/*
 * Plain holder for a job type's name and number, each read and written through its own getter and
 * setter.
 */
package com.galteza.kl.activity.info;

public class JobTypeModel {
	public String getJobtypeName() {
		return JobtypeName;
	}
	public void setJobtypeName(String jobtypeName) {
		JobtypeName = jobtypeName;
	}
	public String getJobtypeNum() {
		return JobtypeNum;
	}
	public void setJobtypeNum(String jobtypeNum) {
		JobtypeNum = jobtypeNum;
	}
	private String JobtypeName;
	private String JobtypeNum;
}
