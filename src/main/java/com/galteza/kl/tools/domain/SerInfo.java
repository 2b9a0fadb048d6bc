/*
 * Built once through the constructor, which sets all seven values, and only getters follow, so a
 * receiver reads back exactly what the sender packed. The list is kept and returned by reference,
 * and when the object is serialized each RecommentJob in it is written along with it.
 */
package com.galteza.kl.tools.domain;

import java.io.Serializable;
import java.util.List;

/**
 * The loaded job list and the tapped position, page and total that RecommentJobs hands to
 * JobDetail in the "serinfo" extra.
 */
public class SerInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<RecommentJob> list;
	/**
	 * Index into list of the tapped job; nothing here checks it against the list's size.
	 */
	private int position;
	private String friend_id;
	private String friend_name;
	private int mark;
	private int currpage;
	private int total;

	public SerInfo(List<RecommentJob> list, int position, String friend_id,
			String friend_name, int mark, int currpage, int total) {
		this.list = list;
		this.position = position;
		this.friend_id = friend_id;
		this.friend_name = friend_name;
		this.mark = mark;
		this.currpage = currpage;
		this.total = total;
	}

	public List<RecommentJob> getList() {
		return list;
	}

	public int getPosition() {
		return position;
	}

	public String getFriend_id() {
		return friend_id;
	}

	public String getFriend_name() {
		return friend_name;
	}

	public int getMark() {
		return mark;
	}

	public int getCurrpage() {
		return currpage;
	}

	public int getTotal() {
		return total;
	}
}
