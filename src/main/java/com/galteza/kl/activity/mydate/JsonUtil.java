/*
 * Both parsers use optString, so a field missing from an item never fails the parse.
 */
package com.galteza.kl.activity.mydate;

import com.galteza.kl.tools.domain.Detail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parsers for the member and comment replies. Keys are the field names; a missing key gives "".
 */
public class JsonUtil {

	/**
	 * Reads xmember/info: {"success":..,"data":{uid, is_focus (int), gambit_num, reply_num,
	 * focus_num, fans_num, age, nike_name, gender, avatar, is_focus_new, is_gambit_new,
	 * is_reply_new, total, is_info, is_blacklist, is_see, list:[{gambit_id, contents, pic,
	 * ctime}]}}. A reply that does not parse gives an empty UserInfo.
	 */
	public static UserInfo jsonUderInfo(String json) {
		// Always returned, never null. Without a data object, none of its setters are called.
		UserInfo info = new UserInfo();
		try {
			JSONObject root = new JSONObject(json);
			JSONObject data = root.optJSONObject("data");
			if (data == null) {
				return info;
			}
			info.setUid(data.optString("uid"));
			// optInt also turns the string "1" into 1; a missing or non-numeric value gives 0.
			info.setIs_focuss(data.optInt("is_focus"));
			info.setGambit_num(data.optString("gambit_num"));
			info.setReply_num(data.optString("reply_num"));
			info.setFocus_num(data.optString("focus_num"));
			info.setFans_num(data.optString("fans_num"));
			info.setAge(data.optString("age"));
			info.setNike_name(data.optString("nike_name"));
			info.setGender(data.optString("gender"));
			info.setAvatar(data.optString("avatar"));
			info.setIs_focus_new(data.optString("is_focus_new"));
			info.setIs_gambit_new(data.optString("is_gambit_new"));
			info.setIs_reply_new(data.optString("is_reply_new"));
			info.setTotal(data.optString("total"));
			info.setIs_info(data.optString("is_info"));
			info.setIs_blacklist(data.optString("is_blacklist"));
			info.setIs_see(data.optString("is_see"));
			List<Recent> recentList = new ArrayList<Recent>();
			JSONArray list = data.optJSONArray("list");
			// An element that is not an object throws. The fields set so far stay on info, but
			// setRecentList is never reached.
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				Recent recent = new Recent();
				recent.setGambit_id(item.optString("gambit_id"));
				recent.setContents(item.optString("contents"));
				recent.setPic(item.optString("pic"));
				recent.setCtime(item.optString("ctime"));
				recentList.add(recent);
			}
			info.setRecentList(recentList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	/** Reads the remarks of a comment: [{content, ctime, icon, nike_name, type, uid, job_id}]. */
	public static List<Detail> jsonDetail(JSONArray array) throws JSONException {
		// The array must not be null, and an element that is not an object throws JSONException to
		// the caller.
		List<Detail> list = new ArrayList<Detail>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			Detail detail = new Detail();
			detail.setContent(item.optString("content"));
			detail.setCtime(item.optString("ctime"));
			detail.setIcon(item.optString("icon"));
			detail.setNike_name(item.optString("nike_name"));
			detail.setType(item.optString("type"));
			detail.setUid(item.optString("uid"));
			detail.setJob_id(item.optString("job_id"));
			list.add(detail);
		}
		return list;
	}
}
