/*
 * Fetches job-app data from the server through Tools and turns each JSON reply into lists of
 * domain objects, returned in a String-keyed map. Each public get method sends one GET or POST
 * request and passes the raw reply bytes to a private parser. The parser decodes them as UTF-8,
 * checks a status field where the endpoint has one, and stores the list under a fixed key. Parsers
 * return null when no bytes arrive or the status is not the accepted one, so callers must
 * null-check the map. The static howmany_friends field is overwritten by the friends parser and
 * shared across the process.
 */
package com.galteza.kl.tools;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.galteza.kl.adapter.AddressClass;
import com.galteza.kl.tools.domain.MyFriends;
import com.galteza.kl.tools.domain.Notity;
import com.galteza.kl.tools.domain.Push_jobs;
import com.galteza.kl.tools.domain.RecommentJob;
import com.galteza.kl.tools.domain.Search;
import com.galteza.kl.tools.domain.Shielding;
import com.galteza.kl.tools.domain.UnAllShielding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendService {

	/**
	 * Static, so one value is shared by every caller in the process.
	 */
	public static int total = 0;
	/**
	 * Set by puaseFriends to the length of the last successful friends array; a failed request
	 * leaves the previous count in place.
	 */
	public static int howmany_friends=0;//好友数目

	/**
	 * 发送Http请求--屏蔽单位与企业--1
	 * 
	 * @param map
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> getShieldingCompany(
			Map<String, String> map, String strUrl) throws Exception {
		// 1.得到url的正文
		byte[] temp = Tools.sendHttpPost(strUrl, map);
		// 2.将流转换为字符串，再由字符串转换为JSON数据
		return Pusejson(temp);
	}

	// 将返回的字节流经String--JSON--转换为Shielding列表
	private static Map<String, Object> Pusejson(byte[] is) throws Exception {
		// A null reply body is reported as null rather than as an empty map.
		if (is == null)
			return null;
		String temp = new String(is, "utf-8");
		// Text that is not valid JSON makes this constructor throw, and the exception propagates
		// out through getShieldingCompany.
		JSONObject js = new JSONObject(temp);
		String code = js.getString("code");// 调到接口的返回码
		Map<String, Object> map = new HashMap<String, Object>();
		// Only code "1" counts as success for this endpoint, and trim tolerates surrounding
		// whitespace; any other code yields null.
		if (code.trim().equals("1")) {

			JSONArray jsons = js.getJSONArray("result");// 调到接口的返回值
			List<Shielding> listsss = new ArrayList<Shielding>();
			for (int i = 0; i < jsons.length(); i++) {
				// Each entry is parsed in its own try block, so an entry missing a key is logged
				// and skipped while the rest are kept. For example, three entries where the second
				// lacks trade_cn give a two-item list.
				try {
					JSONObject j = jsons.getJSONObject(i);
					Shielding sd = new Shielding();
					sd.setNature(j.getString("nature"));// 屏蔽类型
					sd.setNature_cn(j.getString("nature_cn"));
					sd.setId(j.getString("id"));// 公司ID
					sd.setName(j.getString("company_name"));// 公司名称
					sd.setUniqueid(j.getString("uid"));// uid
					sd.setAddr(j.getString("address"));// 公司地址
					sd.setPhone(j.getString("telephone"));// 公司电话
					sd.setStatus(j.getString("user_status"));// 是否验证
					sd.setBusiness(j.getString("trade"));// 公司所属行业
					sd.setBusiness_cn(j.getString("trade_cn"));// 行业中文
					sd.setScale(j.getString("scale"));// 公司规模
					sd.setScale_cn(j.getString("scale_cn"));// 规模中文
					sd.setContents(j.getString("contents"));// 公司简介
					listsss.add(sd);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Callers must cast the value under key "Shielding" back to List<Shielding>.
			map.put("Shielding", listsss);
			return map;
		} else {
			return null;
		}
	}

	/**
	 * 发送Http请求--屏蔽单位与企业--2
	 * 
	 * @param uid
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> getShieldingCompanys(String uid,
			Context context) throws Exception {
		// 1.得到url的正文
		String strUrls = Constant.URL.HOST1 + "mask/list/";
		// uid is the only request parameter, so the returned list belongs to that user.
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		byte[] temp = Tools.sendHttpGet(strUrls, map);
		// 2.将流转换为字符串，再由字符串转换为JSON数据
		return Pusejsons(temp, context);
	}

	// 将返回的字节流经String--JSON--转换为UnAllShielding列表
	private static Map<String, Object> Pusejsons(byte[] is, Context context)
			throws Exception {
		if (is == null)
			return null;
		String temp = new String(is, "utf-8");
		JSONObject js = new JSONObject(temp);
		String code = js.getString("code");// 调到接口的返回码
		Map<String, Object> map = new HashMap<String, Object>();
		// Codes 1 and 2 are failures that show a short toast and return null, and only code 3
		// carries the result array. Because Toast is called, this must run on a thread that can
		// show one.
		if (code.trim().equals("1")) {
			Toast.makeText(context, "uid获取失败！", Toast.LENGTH_SHORT).show();
			return null;
		} else if (code.trim().equals("2")) {
			Toast.makeText(context, "用户不存在！", Toast.LENGTH_SHORT).show();
			return null;
		} else if (code.trim().equals("3")) {
			JSONArray jsons = js.getJSONArray("result");// 调到接口的返回值
			List<UnAllShielding> listsss = new ArrayList<UnAllShielding>();
			for (int i = 0; i < jsons.length(); i++) {
				// As in Pusejson, a malformed entry is skipped instead of failing the whole list.
				try {
					JSONObject j = jsons.getJSONObject(i);
					UnAllShielding sd = new UnAllShielding();
					sd.setId(j.getString("id"));// ID
					sd.setUid(j.getString("uid"));// uid
					sd.setAddtime(j.getString("addtime"));// 添加时间
					sd.setCompany_name(j.getString("company_name"));// 公司名称
					sd.setCompany_id(j.getString("company_id"));// 公司ID
					listsss.add(sd);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The key is "Shieldings", plural, unlike the "Shielding" key used by Pusejson.
			map.put("Shieldings", listsss);
			return map;
		} else if (code.trim().equals("4")) {
			return null;
		} else {
			return null;
		}
	}

	/**
	 * 发送Http请求—获取推荐工作
	 * 
	 * @param map
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> getPushJobs(String strUrl,
			Map<String, String> map) throws Exception {
		// 1.得到url的正文
		byte[] temp = Tools.sendHttpGet(strUrl, map);
		// 2.将流转换为字符串，再由字符串转换为JSON数据
		return pusePushJobs(temp);
	};

	// 将JSON转换为对应相同属性的类--Push_jobs.java
	private static Map<String, Object> pusePushJobs(byte[] is) throws Exception {
		// There is no per-entry try here, so one entry missing a key throws out of the whole
		// method instead of being skipped.
		if (is != null) {
			List<Push_jobs> lists = new ArrayList<Push_jobs>();
			String temp = new String(is, "UTF-8");
			JSONObject js = new JSONObject(temp);
			Log.i("推荐工作错误", "" + js);
			String code = js.getString("code");// 调到接口的返回码
			Map<String, Object> map = new HashMap<String, Object>();
			// Success is code "2" here; other codes are logged under the same tag and fall through
			// to the null return.
			if (code.trim().equals("2")) {
				JSONArray jo = js.getJSONArray("result");
				for (int i = 0; i < jo.length(); i++) {
					JSONObject j = jo.getJSONObject(i);
					Push_jobs pj = new Push_jobs();
					Log.i("推荐工作!!", "" + j);
					pj.setFrom(j.getString("from"));
					pj.setId(j.getString("job_id"));
					pj.setCompany_name(j.getString("company_name"));
					pj.setJobtype_cn(j.getString("job_name"));
					pj.setPost_time(j.getString("education_cn"));
					pj.setSalary_cn(j.getString("experience_cn"));
					lists.add(pj);

				}
				// Callers read the list under key "push_jobs".
				map.put("push_jobs", lists);
				return map;
			} else {
				Log.i("推荐工作错误", code);
			}

		}
		return null;

	}

	/**
	 * 发送Http请求—获取已读未读消息
	 * 
	 * @param map
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> getNotify(Map<String, String> map,
			String strUrl) throws Exception {
		// 1.得到url的正文
		byte[] temp = Tools.sendHttpGet(strUrl, map);
		// 2.将流转换为字符串，再由字符串转换为JSON数据
		return puseNotify(temp);
	}

	// 将JSON转换为对应相同属性的类--Notity.java
	private static Map<String, Object> puseNotify(byte[] is) throws Exception {
		// No status code is checked, so the reply must contain a data array or getJSONArray
		// throws.
		if (is != null) {
			List<Notity> lists = new ArrayList<Notity>();
			String temp = new String(is, "UTF-8");
			Log.i("已读信息返回", temp + "");
			JSONObject js = new JSONObject(temp);
			JSONArray jo = js.getJSONArray("data");
			Map<String, Object> map = new HashMap<String, Object>();
			for (int i = 0; i < jo.length(); i++) {
				JSONObject j = jo.getJSONObject(i);
				Notity pj = new Notity();
				pj.setIn_id(j.getString("id"));// id
				pj.setCompany_name(j.getString("company_name"));//公司名称
				pj.setJob_name(j.getString("job_name"));//工作名称
				pj.setUsername(j.getString("fullname"));//用户名
				pj.setInterviewtime(j.getString("interview_day"));//面试时间
				pj.setUndate_time(j.getString("read_status"));//已读状态
				pj.setStatues(j.getString("status"));//状态
				pj.setEnd_time(j.getString("endtime"));//截止时间
				pj.setType(j.getString("type"));// 消息类型
				lists.add(pj);
			}
			// Callers read the list under key "notify"; an empty data array gives an empty list,
			// not null.
			map.put("notify", lists);
			return map;

		}
		return null;

	}

	/**
	 * 发送Http请求—获取搜索页面展示
	 * 
	 * @param map
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> getSearch(String strUrl,
			Map<String, String> map) throws Exception {
		// 1.得到url的正文
		byte[] temp = Tools.sendHttpGet(strUrl, map);
		// 2.将流转换为字符串，再由字符串转换为JSON数据
		return puaseSearch(temp);
	}

	// 将JSON转换为对应相同属性的类--Search.java
	private static Map<String, Object> puaseSearch(byte[] is) throws Exception {
		if (is != null) {
			List<Search> lists = new ArrayList<Search>();
			String temp = new String(is, "UTF-8");
			JSONObject js = new JSONObject(temp);
			// No status check is made; a reply without a result array throws JSONException to the
			// caller.
			JSONArray jo = js.getJSONArray("result");
			Map<String, Object> map = new HashMap<String, Object>();
			for (int i = 0; i < jo.length(); i++) {
				JSONObject j = jo.getJSONObject(i);
				Search pj = new Search();
				pj.setProfession(j.getString("jobs_name"));// 工作名字
				pj.setCompany_name(j.getString("company_name"));// 公司
				pj.setCity_cn(j.getString("district_cn"));// 城市
				pj.setCompany_id(j.getString("company_id"));// 公司ID
				pj.setSalary_cn(j.getString("salary_cn"));// 薪水
				// addtime is passed through GetTime.getDate before it is stored, so the post time
				// holds the converted value, not the raw server field.
				String time = new GetTime().getDate(j.getString("addtime"));//发布时间
				pj.setPost_time(time);
				pj.setId(j.getString("id"));// 工作ID
				lists.add(pj);
			}
			map.put("search", lists);
			return map;

		}
		return null;

	}
	
	/**
	 * 发送Http请求—获取通讯录
	 * 
	 * @param map
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> getFriends(String strUrl,
			Map<String, String> map,String uid) throws Exception {
		// 1.得到url的正文
		byte[] temp = Tools.sendHttpGet(strUrl, map);
		// 2.将流转换为字符串，再由字符串转换为JSON数据
		return puaseFriends(temp,uid);
	}

	// 将JSON转换为对应相同属性的类--MyFriends.java
	private static Map<String, Object> puaseFriends(byte[] is,String uid) throws Exception {
		if (is != null) {
			String temp = new String(is, "UTF-8");
			List<MyFriends> lists = new ArrayList<MyFriends>();
			JSONObject js = new JSONObject(temp);
			// Success is signalled by a success field whose string form is "true"; any other value
			// returns null.
			String code = js.getString("success");
			Map<String, Object> map = new HashMap<String, Object>();

			if (code.trim().equals("true")) {
				JSONArray ja = js.getJSONArray("data");
				// The count is written before the loop, so it equals the array length even if a
				// later entry throws.
				howmany_friends = ja.length();//好友数目
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo = ja.getJSONObject(i);
					MyFriends mf = new MyFriends();
					// The caller's uid is copied into every entry because the server supplies only
					// rid and fullname for each friend.
					mf.setUid(uid);						//用户的ID
					mf.setFriend_id(jo.getString("rid"));   //好友的uid
					mf.setFullname(jo.getString("fullname"));//好友的用户名
					lists.add(mf);
				}

				map.put("friends", lists);
			} else {
				return null;
			}
			return map;

		}
		return null;

	}
	/**
	 * 发送Http请求--获取推荐工作
	 * 
	 * @param map
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> getRecommentJobs(String strUrl,
			Map<String, String> map, String nm) throws Exception {
		// 1.得到url的正文
		byte[] temp = Tools.sendHttpGet(strUrl, map);
		// 2.将流转换为字符串，再由字符串转换为JSON数据
		return puaseRecommentJobs(temp, nm);
	}

	// 将返回的字节流经String--JSON--转换为RecommentJob列表
	private static Map<String, Object> puaseRecommentJobs(byte[] is, String nm)
			throws Exception {
		if (is != null) {
			String temp = new String(is, "UTF-8");
			List<RecommentJob> lists = new ArrayList<RecommentJob>();
			List<AddressClass> listss = new ArrayList<AddressClass>();  //工作地址
			List<AddressClass> listsss = new ArrayList<AddressClass>(); //面试地址
			JSONObject js = new JSONObject(temp);
			// This endpoint reports success through a success field rather than a code field.
			String code = js.getString("success");// 调到接口的返回码
			Map<String, Object> map = new HashMap<String, Object>();

			if (code.trim().equals("true")) {
				// Only nm "2" adds the total string to the map; for other values the map has no
				// "total" key. nm must be non-null, or trim throws.
				if (nm.trim().equals("2")) {
					map.put("total", js.getString("total"));
				}
				JSONArray ja = js.getJSONArray("data");
				for (int i = 0; i < ja.length(); i++) {

					JSONObject jo = ja.getJSONObject(i);
					RecommentJob rejob = new RecommentJob();
					rejob.setComment_remark_num(jo.getString("comment_reply_num"));//工作评论回复数量
					rejob.setDetail_job_relax(jo.getString("timetable"));//工作时间段
					rejob.setProbation_salary(jo.getString("probation_salary"));//试用期薪资
					rejob.setProbation(jo.getString("probation"));//试用期
					rejob.setConfirm_salary(jo.getString("confirm_salary"));//正式薪资
					rejob.setAge(jo.getString("age_cn"));//年龄
					rejob.setCompany_name(jo.getString("company_name"));// 工作的公司
					rejob.setProfession(jo.getString("job_name"));// 工作的名称
					rejob.setCompany_id(jo.getString("company_id"));// 公司的ID
					rejob.setId(jo.getString("job_id"));// 工作ID
					// The text "null" is treated as no city and stored as an empty string.
					if(jo.getString("city")!=null){
						if(!jo.getString("city").equals("null")){
					       rejob.setCity_cn(jo.getString("city"));// 工作城市
						}else{
							rejob.setCity_cn("");
						}
					}else{
						rejob.setCity_cn("");
					}	
				    rejob.setSalary_cn(jo.getString("salary_cn"));// 工作薪水
					rejob.setFood_lodge_cn(jo.getString("tag_cn"));//福利标签
					rejob.setPost_time(jo.getString("addtime"));//工作发布时间
					rejob.setSalary_cn(jo.getString("salary_cn"));//薪资
					rejob.setEducation_cn(jo.getString("education_cn"));//学历要求
					rejob.setJobtype_cn(jo.getString("category_cn"));
					rejob.setDeadline(jo.getString("endtime"));//工作截止时间
					rejob.setAmount(jo.getString("amount"));//招聘人数
					rejob.setSex_cn(jo.getString("sex_cn"));//性别限制
					rejob.setContents(jo.getString("contents"));//公司简介
					rejob.setExperience_cn(jo.getString("experience_cn"));//工作经验
					//工作职责
					String job_responsi=jo.getString("responsibility").replace("\\n", "\n");
					job_responsi.replace(";", "；\n");
					job_responsi.replace("。","。 \n");
					job_responsi.replace(".", ". \n");
					job_responsi.replace("；", "；\n");
					rejob.setResponsibility(job_responsi);//工作职责
					// Full-width semicolons in the welfare text become line breaks, so each item
					// shows on its own line.
					rejob.setWelfare(jo.getString("welfare").replace("；", "\n"));//工作福利
					rejob.setPromotion_chance(jo.getString("promotion_chance"));//晋升机会
					rejob.setAttention_matters(jo.getString("attention_matters"));//注意事项
					rejob.setFoodandsleep(jo.getString("other_requirements").replace("\\n", "\n"));//其他要求
					// The address key is required. An empty array leaves job_add unset for this
					// job.
					if (jo.getJSONArray("address").length() != 0) {
						JSONArray jos = jo.getJSONArray("address");
						for (int j = 0; j < jos.length(); j++) {
							AddressClass osos = new AddressClass();
							JSONObject os = jos.getJSONObject(j);
							osos.setAddress(os.getString("address"));// 地址
							osos.setId(jo.getString("job_id"));// 工作ID
							osos.setSdistrict(os.getString("province"));// 省份
							// Coordinates are read as doubles and stored as decimal strings; for
							// example, lng 113.5 becomes "113.5".
							osos.setMap_x(new StringBuilder(String.valueOf(os.getDouble("lng"))).toString());// 经度
							osos.setMap_y(new StringBuilder(String.valueOf(os.getDouble("lat"))).toString());// 纬度
							osos.setCompany_id(jo.getString("job_id"));// 工作ID
							listss.add(osos);
						}
						// listss collects addresses across all jobs, so its last jos.length()
						// items are this job's own. Copying that tail gives each job an
						// independent list. For example, if job A adds 2 addresses and job B adds
						// 3, listss holds 5 and B gets indices 2 to 4.
						rejob.setJob_add(new ArrayList<AddressClass>(listss.subList(listss.size() - jos.length(), listss.size())));// 工作地址
						Log.i("TAG", (rejob.getJob_add().size()) + "");
					}
					// getString already returns text, so the valueOf and StringBuilder wrapping
					// leaves each counter value unchanged.
					rejob.setApply_num(new StringBuilder(String.valueOf(jo.getString("apply_num"))).toString());
					rejob.setIs_hot(new StringBuilder(String.valueOf(jo.getString("is_hot"))).toString());
					rejob.setIs_new(new StringBuilder(String.valueOf(jo.getString("is_new"))).toString());
					rejob.setIs_good(new StringBuilder(String.valueOf(jo.getString("is_good"))).toString());
					rejob.setStars(new StringBuilder(String.valueOf(jo.getString("stars"))).toString());
					rejob.setClick(new StringBuilder(String.valueOf(jo.getString("click"))).toString());
					rejob.setComment(new StringBuilder(String.valueOf(jo.getString("comment"))).toString());
					rejob.setJob_nature_cn(jo.getString("nature_cn"));// 类型
					lists.add(rejob);
				}
				map.put("interview_address", listsss);// 面试地址
				// work_address is the flat list of every job's addresses in response order,
				// separate from each job's own job_add.
				map.put("work_address", listss);// 工作地址
				// Callers read the parsed jobs under key "RecommentJobs".
				map.put("RecommentJobs", lists);
				return map;
			} else {
				return null;
			}
		}
		return null;
	}
}
