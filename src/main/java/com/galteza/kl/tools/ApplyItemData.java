/*
 * Plain holder for one job-application row, from job and company details to status, timing and
 * invite fields, filled once through the constructor.
 */
package com.galteza.kl.tools;

public class ApplyItemData {
	public String jobId;
	public String jobName;
	public String companyName;
	public int status;
	public boolean isUrge;
	public int star;
	public String applySalary;
	public String areaName;
	public int pvTotal;
	public String applyTime;
	public String publishTime;
	public String applyRecordId;
	public int excellent;
	/**
	 * Boxed Boolean, so it can be null, unlike the primitive isUrge.
	 */
	public Boolean hasIssued;
	public int applyAgain;
	public int category;
	public int inviteId ;
	public String tag_cn;
	/**
	 * Parameter order differs from field order: applyRecordId comes second, right after jobid, and
	 * excellent comes before star. Pass arguments in this order, not in the field order.
	 */
	public ApplyItemData(String jobid, String applyRecordId,
			String jobName, String companyName, int status,
			boolean isUrge, int excellent, int star, String applySalary,
			String areaName, int pvTotal, String applyTime,
			String publishTime, Boolean hasIssued, int applyAgain,
			int category, int inviteId,String tag_cn) {
		super();
		this.jobId = jobid;
		this.applyRecordId = applyRecordId;
		this.jobName = jobName;
		this.companyName = companyName;
		this.status = status;
		this.isUrge = isUrge;
		this.excellent = excellent;
		this.star = star;
		this.applySalary = applySalary;
		this.areaName = areaName;
		this.pvTotal = pvTotal;
		this.applyTime = applyTime;
		this.publishTime = publishTime;
		this.hasIssued = hasIssued;
		this.applyAgain = applyAgain;
		this.category = category;
		this.inviteId = inviteId;
		this.tag_cn = tag_cn;
	}
	
	
}
