/*
 * Holds the fields of one topic, circle or reply with plain getters and setters and no logic.
 * Which fields are filled depends on the item; unset ones stay null, or 0 for count. Every value
 * but count and imageList is a string, flags and numbers included, and nothing here converts or
 * checks them. Being Serializable, the whole object, image list included, can travel in an Intent
 * extra or Bundle.
 */
package com.galteza.kl.tools.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A topic, circle or reply of the social circle (Social_Circle, Circle_Types, Conversation and their adapters).
 */
public class HomeInfo implements Serializable {

	/**
	 * Kept at 1L so serialized copies stay readable across compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String acceptor_id;
	private String age;
	/**
	 * The only numeric field; it stays 0 until set.
	 */
	private int count;
	/**
	 * Distance and age are text; nothing here parses them into numbers.
	 */
	private String distance;
	private String from;
	private String gambit_id;
	private String gender;
	private String head;
	private String id;
	/**
	 * Serializing needs both the List and each CharSequence in it to be serializable, an ArrayList
	 * of String for example. Otherwise writing the object throws NotSerializableException.
	 */
	private List<CharSequence> imageList;
	/**
	 * Flags such as is_focus and is_praise are held as text, so a check has to compare strings
	 * rather than test a boolean.
	 */
	private String is_focus;
	private String is_praise;
	private String logo;
	private String name;
	private String origtext;
	private String praise;
	private String remark_nike_name;
	private String remark_uid;
	private String sign_num;
	private String theme_id;
	private String theme_name;
	private String type;
	private String user_sign;

	public String getAcceptor_id() {
		return acceptor_id;
	}

	public void setAcceptor_id(String acceptor_id) {
		this.acceptor_id = acceptor_id;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getGambit_id() {
		return gambit_id;
	}

	public void setGambit_id(String gambit_id) {
		this.gambit_id = gambit_id;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Returns the stored list itself, so a change made through it is seen by every holder of this
	 * object.
	 */
	public List<CharSequence> getImageList() {
		return imageList;
	}

	/**
	 * Stores the given reference; a null is kept and later returned by getImageList.
	 */
	public void setImageList(List<CharSequence> imageList) {
		this.imageList = imageList;
	}

	public String getIs_focus() {
		return is_focus;
	}

	public void setIs_focus(String is_focus) {
		this.is_focus = is_focus;
	}

	public String getIs_praise() {
		return is_praise;
	}

	public void setIs_praise(String is_praise) {
		this.is_praise = is_praise;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrigtext() {
		return origtext;
	}

	public void setOrigtext(String origtext) {
		this.origtext = origtext;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public String getRemark_nike_name() {
		return remark_nike_name;
	}

	public void setRemark_nike_name(String remark_nike_name) {
		this.remark_nike_name = remark_nike_name;
	}

	public String getRemark_uid() {
		return remark_uid;
	}

	public void setRemark_uid(String remark_uid) {
		this.remark_uid = remark_uid;
	}

	public String getSign_num() {
		return sign_num;
	}

	public void setSign_num(String sign_num) {
		this.sign_num = sign_num;
	}

	public String getTheme_id() {
		return theme_id;
	}

	public void setTheme_id(String theme_id) {
		this.theme_id = theme_id;
	}

	public String getTheme_name() {
		return theme_name;
	}

	public void setTheme_name(String theme_name) {
		this.theme_name = theme_name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUser_sign() {
		return user_sign;
	}

	public void setUser_sign(String user_sign) {
		this.user_sign = user_sign;
	}
}
