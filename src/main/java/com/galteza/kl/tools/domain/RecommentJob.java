/*
 * Carries every field of one job listing, from pay and requirements to contents and workplace
 * addresses, so one object serves both a list row and the full detail. Each field is filled and
 * read through its own setter and getter with no defaults, checks or conversion, so anything the
 * filler leaves out reads back as null. All values but the address list are Strings, including
 * those whose names suggest counts or flags, so parsing or comparing them is up to the reader.
 * Instances are Serializable so a list of them can travel inside SerInfo.
 */
package com.galteza.kl.tools.domain;

import com.galteza.kl.adapter.AddressClass;
import java.io.Serializable;
import java.util.List;

/**
 * A job of the search results (SendService.getRecommentJobs, RecommentJobs, JobDetail).
 */
public class RecommentJob implements Serializable {

	/**
	 * Fixed at 1; SerInfo serializes lists of this class, so changing the value makes copies
	 * written with the old one fail to read back.
	 */
	private static final long serialVersionUID = 1L;
	private String age;
	private String amount;
	private String apply_num;
	private String attention_matters;
	private String city_cn;
	private String click;
	private String comment;
	private String comment_remark_num;
	private String company_id;
	private String company_name;
	private String confirm_salary;
	private String contents;
	private String deadline;
	private String detail_job_relax;
	private String education_cn;
	private String experience_cn;
	private String food_lodge_cn;
	private String foodandsleep;
	/**
	 * Stored as text, so comparing two jobs by id must use equals; distinct String objects with
	 * the same characters are not ==.
	 */
	private String id;
	private String is_good;
	private String is_hot;
	private String is_new;
	/**
	 * The only non-String field, holding the job's addresses as AddressClass objects. For an
	 * instance to serialize, the List implementation and every AddressClass in it must be
	 * Serializable too, otherwise writing it throws NotSerializableException; a null list
	 * serializes fine.
	 */
	private List<AddressClass> job_add;
	private String job_nature_cn;
	private String jobtype_cn;
	private String post_time;
	private String probation;
	private String probation_salary;
	private String profession;
	private String promotion_chance;
	private String responsibility;
	private String salary_cn;
	private String sex_cn;
	private String stars;
	private String welfare;

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setApply_num(String apply_num) {
		this.apply_num = apply_num;
	}

	public String getAttention_matters() {
		return attention_matters;
	}

	public void setAttention_matters(String attention_matters) {
		this.attention_matters = attention_matters;
	}

	public String getCity_cn() {
		return city_cn;
	}

	public void setCity_cn(String city_cn) {
		this.city_cn = city_cn;
	}

	public String getClick() {
		return click;
	}

	public void setClick(String click) {
		this.click = click;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setComment_remark_num(String comment_remark_num) {
		this.comment_remark_num = comment_remark_num;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getConfirm_salary() {
		return confirm_salary;
	}

	public void setConfirm_salary(String confirm_salary) {
		this.confirm_salary = confirm_salary;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public String getDetail_job_relax() {
		return detail_job_relax;
	}

	public void setDetail_job_relax(String detail_job_relax) {
		this.detail_job_relax = detail_job_relax;
	}

	public String getEducation_cn() {
		return education_cn;
	}

	public void setEducation_cn(String education_cn) {
		this.education_cn = education_cn;
	}

	public String getExperience_cn() {
		return experience_cn;
	}

	public void setExperience_cn(String experience_cn) {
		this.experience_cn = experience_cn;
	}

	public String getFood_lodge_cn() {
		return food_lodge_cn;
	}

	public void setFood_lodge_cn(String food_lodge_cn) {
		this.food_lodge_cn = food_lodge_cn;
	}

	public String getFoodandsleep() {
		return foodandsleep;
	}

	public void setFoodandsleep(String foodandsleep) {
		this.foodandsleep = foodandsleep;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIs_good(String is_good) {
		this.is_good = is_good;
	}

	public void setIs_hot(String is_hot) {
		this.is_hot = is_hot;
	}

	public String getIs_new() {
		return is_new;
	}

	public void setIs_new(String is_new) {
		this.is_new = is_new;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
	 * job and in any SerInfo holding it.
	 */
	public List<AddressClass> getJob_add() {
		return job_add;
	}

	/**
	 * Keeps the passed list by reference, so later changes the caller makes to it are seen here;
	 * null is accepted.
	 */
	public void setJob_add(List<AddressClass> job_add) {
		this.job_add = job_add;
	}

	public String getJob_nature_cn() {
		return job_nature_cn;
	}

	public void setJob_nature_cn(String job_nature_cn) {
		this.job_nature_cn = job_nature_cn;
	}

	public String getJobtype_cn() {
		return jobtype_cn;
	}

	public void setJobtype_cn(String jobtype_cn) {
		this.jobtype_cn = jobtype_cn;
	}

	/**
	 * Returned exactly as stored; no date parsing or formatting happens here, so how it displays
	 * depends on the string that was set.
	 */
	public String getPost_time() {
		return post_time;
	}

	public void setPost_time(String post_time) {
		this.post_time = post_time;
	}

	public String getProbation() {
		return probation;
	}

	public void setProbation(String probation) {
		this.probation = probation;
	}

	public String getProbation_salary() {
		return probation_salary;
	}

	public void setProbation_salary(String probation_salary) {
		this.probation_salary = probation_salary;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getPromotion_chance() {
		return promotion_chance;
	}

	public void setPromotion_chance(String promotion_chance) {
		this.promotion_chance = promotion_chance;
	}

	public String getResponsibility() {
		return responsibility;
	}

	public void setResponsibility(String responsibility) {
		this.responsibility = responsibility;
	}

	public String getSalary_cn() {
		return salary_cn;
	}

	public void setSalary_cn(String salary_cn) {
		this.salary_cn = salary_cn;
	}

	public String getSex_cn() {
		return sex_cn;
	}

	public void setSex_cn(String sex_cn) {
		this.sex_cn = sex_cn;
	}

	public void setStars(String stars) {
		this.stars = stars;
	}

	public String getWelfare() {
		return welfare;
	}

	public void setWelfare(String welfare) {
		this.welfare = welfare;
	}
}
