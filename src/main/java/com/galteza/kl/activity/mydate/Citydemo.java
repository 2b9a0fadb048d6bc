/*
 * A Serializable bean for one city-list entry, holding an id, a display name and its pinyin
 * letters, each as a String with a getter and a setter.
 */
package com.galteza.kl.activity.mydate;

import java.io.Serializable;

/**
 * 城市  数据
 */
public class Citydemo  implements Serializable{//城市列表
	private String city_list_id;
	private String city_list;
	private String city_pinyin;   //拼音字母
	public String getCity_list_id() {
		return city_list_id;
	}
	public void setCity_list_id(String city_list_id) {
		this.city_list_id = city_list_id;
	}
	public String getCity_list() {
		return city_list;
	}
	public void setCity_list(String city_list) {
		this.city_list = city_list;
	}
	public String getCity_pinyin() {
		return city_pinyin;
	}
	public void setCity_pinyin(String city_pinyin) {
		this.city_pinyin = city_pinyin;
	}
	
}
