/*
 * Built by a feed when a topic is tapped and read by the topic screens on the other side of the
 * Intent.
 */
package com.galteza.kl.activity.info;

import com.galteza.kl.tools.domain.HomeInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One topic of a feed, handed to the topic screens (Hot_List, NearByList) in the "topic_info"
 * extra: a copy of the feed's list and the index of the tapped topic.
 */
public class Topic_Info implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<HomeInfo> list;
	private int position;

	public Topic_Info(List<HomeInfo> list, int position) {
		// A copy, so later changes to the feed's list do not change what was passed; getHomeInfo
		// throws if position is outside it.
		this.list = new ArrayList<HomeInfo>(list);
		this.position = position;
	}

	public List<HomeInfo> getList() {
		return list;
	}

	public int getPosition() {
		return position;
	}

	/** The tapped topic. */
	public HomeInfo getHomeInfo() {
		return list.get(position);
	}
}
