/*
 * Shows a user's job application records as list rows and lets the user urge, view, or reapply for
 * each one according to its status. getView binds one ApplyItemData per row and attaches a click
 * handler chosen by the record's status code. Urging runs through UrgeTask on a background thread,
 * and reapplying runs through an asynchronous KLRestClient call. Both send an MD5 signature built
 * by md5 and report the server's answer through showDialog. showDialog's button resets the static
 * job filters and opens RecommentJobs with a query built from them.
 */
package com.galteza.kl.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galteza.kl.activity.ApplyRecordActivity;
import com.galteza.kl.activity.RecommentJobs;
import com.galteza.kl.activity.info.FoodLodge;
import com.galteza.kl.activity.info.JobType;
import com.galteza.kl.activity.info.New_Choice;
import com.galteza.kl.activity.info.Salary;
import com.galteza.kl.activity.message.NotifyDetail;
import com.galteza.kl.db.CityList;
import com.galteza.kl.tools.ApplyItemData;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.KLRestClient;
import com.galteza.kl.tools.Tools;
import com.galteza.kl.tools.ViewHolder;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class ApplyRecordsAdapter extends BaseAdapter {
	private ArrayList<ApplyItemData> applyItemList = new ArrayList<ApplyItemData>();
	private Context context;
	/**
	 * User id that goes into the signature and the parameters of both the urge request and the
	 * reapply request.
	 */
	private String uid;
	private int cityId;

	private LayoutInflater mInflater;
	/**
	 * Waiting time in hours shown in the "not yet" urge message. Every getView call reloads it
	 * from preferences, and the click handlers read it when clicked, so they show the latest
	 * loaded value.
	 */
	String round = "24";

	/**
	 * Keeps the caller's list itself rather than a copy, so any change to that list appears after
	 * the usual BaseAdapter data-change notification.
	 */
	public ApplyRecordsAdapter(Context context,
			ArrayList<ApplyItemData> applyItemList, String uid) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.applyItemList = applyItemList;
		this.uid = uid;

	}

	@Override
	public int getCount() {
		return applyItemList.size();
	}

	

	@Override
	public ApplyItemData getItem(int position) {
		return applyItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parentView) {

		// A row layout is inflated only when the ListView has no recycled row to pass in. Because
		// rows are reused, every visible property below is set again on each call.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.company_item_applyrecords_new, parentView, false);
		}
		// Reads "round" from the "user_round" preferences, falling back to "24" when it is absent.
		SharedPreferences mSharedPreferences = context
				.getSharedPreferences("user_round", Context.MODE_PRIVATE);
		round = mSharedPreferences.getString("round", "24");
		// 职位名称
		TextView applyName = ViewHolder.get(convertView, R.id.tv_applyname);
		// 申请状态
		ImageView status = ViewHolder.get(convertView, R.id.img_status);
		// 薪资
		TextView applySalary = ViewHolder.get(convertView, R.id.tv_salary);
		// 公司名称
		TextView applyCompany = ViewHolder
				.get(convertView, R.id.tv_applycompany);
		// 申请时间
		TextView applyTime = ViewHolder.get(convertView, R.id.tv_apply_time);
		// 加精
		ImageView excellent = ViewHolder.get(convertView, R.id.img_excellent);
		// 金牌图标
		ImageView applyGoldIcon = ViewHolder.get(convertView, R.id.img_star);
		// 申请地点
		TextView applyCity = ViewHolder.get(convertView, R.id.tv_apply_city);
		// 访问量
		TextView lookTimes = ViewHolder.get(convertView, R.id.tv_look_times);
		// 发布时间
		TextView publishTime = ViewHolder.get(convertView, R.id.tv_publishtime);
		// 催促按钮
		final Button btUrge = ViewHolder.get(convertView, R.id.bt_urge);
		// 一个标签
		TextView tag_ture = ViewHolder.get(convertView, R.id.tag_ture);
		// 两个标签
		TextView tag_ture2 = ViewHolder.get(convertView, R.id.tag_ture2);
		// 三个标签
		TextView tag_ture3 = ViewHolder.get(convertView, R.id.tag_ture3);
		// 3个标签前的小图标
		ImageView tag_ture_img = ViewHolder.get(convertView, R.id.tag_ture_img);
		ImageView tag_ture_img2 = ViewHolder
				.get(convertView, R.id.tag_ture_img2);
		ImageView tag_ture_img3 = ViewHolder
				.get(convertView, R.id.tag_ture_img3);
		final ApplyItemData applyItem = getItem(position);
		
		
		
		
		
		
		

		// 按钮初始设置
		btUrge.setBackgroundResource(R.drawable.btn_urge);
		// Puts the button back to its enabled look before the status switch, because a recycled
		// row may still carry the grey disabled style from another record.
		btUrge.setTextColor(Color.parseColor("#333333"));
		// Status 0 is unread, 1 is read, 2 is accepted and 3 is rejected. Only 0 and 1 offer
		// urging, and they differ only in the status icon.
		switch (applyItem.status) {
		case 0:
			// 未读
			status.setBackgroundResource(R.drawable.unread);
			btUrge.setText("催促");
			// The button looks enabled only when the record has not been urged yet and isUrge is
			// true; every other combination shows the grey style.
			if (applyItem.hasIssued!=true&&applyItem.isUrge==true) {
				//显示可催促1
				btUrge.setBackgroundResource(R.drawable.btn_urge);
			}else {
				//显示不可催促1
				btUrge.setTextColor(Color.parseColor("#a6a6a6"));
				btUrge.setBackgroundResource(R.drawable.img_canot_urge);
			}
			
			btUrge.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// On a valid urge the button turns grey right away, before UrgeTask returns.
					// The two other branches only explain in a dialog why nothing was sent: too
					// early, or already urged.
					if (applyItem.isUrge == true&&applyItem.hasIssued!=true) {
						new UrgeTask(applyItem.applyRecordId, applyItem.jobId,applyItem.category)
						.execute();
						//显示不可催促2
						btUrge.setTextColor(Color.parseColor("#a6a6a6"));
						btUrge.setBackgroundResource(R.drawable.img_canot_urge);
					} else if (applyItem.isUrge == false&&applyItem.hasIssued!=true) {
						// 还没到可催促的时间，提示不能点击
						showDialog(R.string.title_apply_dialog2, "你好！\n\t\t面试申请发出超过"+round+"小时未回应可以催促对方尽快回复，现在还没有到时间哦！",cityId,applyItem.category);
					}else {
						// hasIssued已经催促过
						showDialog(R.string.title_apply_dialog2, "你好！\n\t\t已经催促过了，请耐心等待哦！",cityId,applyItem.category);
					}
				}
			});
			break;
		// Same urge logic as the unread case, with the read icon instead.
		case 1:
			// 已读
			status.setBackgroundResource(R.drawable.read);
			btUrge.setText("催促");
			if (applyItem.hasIssued!=true&&applyItem.isUrge==true) {
				//显示可催促1
				btUrge.setBackgroundResource(R.drawable.btn_urge);
			}else {
				//显示不可催促1
				btUrge.setTextColor(Color.parseColor("#a6a6a6"));
				btUrge.setBackgroundResource(R.drawable.img_canot_urge);
			}
			btUrge.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (applyItem.isUrge == true&&applyItem.hasIssued!=true) {
						// 已到可催促的时间，提交催促
						new UrgeTask(applyItem.applyRecordId, applyItem.jobId,applyItem.category)
								.execute();
						//显示不可催促2
						btUrge.setTextColor(Color.parseColor("#a6a6a6"));
						btUrge.setBackgroundResource(R.drawable.img_canot_urge);
					} else if (applyItem.isUrge == false&&applyItem.hasIssued!=true) {
						// 还没到可催促的时间，提示不能点击
						showDialog(R.string.title_apply_dialog2, "你好！\n\t\t面试申请发出超过"+round+"小时未回应可以催促对方尽快回复，现在还没有到时间哦！",cityId,applyItem.category);
					}else {
						//hasIssued已经催促过
						showDialog(R.string.title_apply_dialog2, "你好！\n\t\t已经催促过了，请耐心等待哦！",cityId,applyItem.category);
					}
				}
			});
			break;
		// An accepted record opens NotifyDetail, passing inviteId as a string under the "id" key.
		case 2:
			// 已通过
			status.setBackgroundResource(R.drawable.aggree_interview);
			btUrge.setText("查看详情");
			btUrge.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, NotifyDetail.class);
					Log.e("applyItem.inviteId",
							applyItem.inviteId + "");
					intent.putExtra("id", applyItem.inviteId + "");
					intent.putExtra("aaa", "aaa");
					context.startActivity(intent);
				}
			});
			break;
		// A rejected record offers reapplying. Whether it is allowed depends only on applyAgain,
		// which the shown code reads as allowed when it equals 1.
		case 3:
			// 未通过
			status.setBackgroundResource(R.drawable.unpass);
			btUrge.setText("再次申请");
			btUrge.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// With any applyAgain other than 1, no request is sent and a dialog shows the
					// fixed "cannot reapply" text.
					if(applyItem.applyAgain==1){
						// 再次申请，可以申请
						KLRestClient mClient = new KLRestClient();
						RequestParams params = new RequestParams();
						// The signature covers apply_id, job_id and uid in that order, joined by
						// "|" and followed by a fixed suffix, in the same format UrgeTask uses.
						// The same three values also go out as plain parameters next to sign.
						String dotCode = "apply_id=" + applyItem.applyRecordId
								+ "|job_id=" + applyItem.jobId + "|uid="
								+ uid + "|YOUR_SIGN_SECRET";
						String sign = md5(dotCode);
						params.add("apply_id", applyItem.applyRecordId);
						params.add("job_id", applyItem.jobId);
						params.add("uid", uid);
						params.add("sign", sign);
						mClient.get("job/apply-job-again", params,
								new AsyncHttpResponseHandler() {

									@Override
									public void onSuccess(int arg0,
											Header[] arg1, byte[] arg2) {

										try {
											String resultForApply = new String(
													arg2, "UTF-8");
											Log.e("resultForApply",
													resultForApply);
											JSONObject resultForApplyObject = new JSONObject(
													resultForApply);									
											boolean success = resultForApplyObject
													.getBoolean("success");
											String info = resultForApplyObject.getString("info");
											// On success the user gets a fixed confirmation. On
											// failure the server's info text is shown as it is. A
											// malformed body or a missing key lands in the catch
											// and shows nothing.
											if (success) {
												//申请成功
												showDialog(R.string.title_apply_dialog2, "你好！\n\t\t您已再次成功申请该职位，敬请等候对方回应！另外我们帮你准备了很多类似的职位，您可以查看并且申请。祝您顺利找到满意的工作！",cityId,applyItem.category);
											}
											else {
												//已再次申请，不可再申请
												showDialog(R.string.title_apply_dialog2, info,cityId,applyItem.category);
											}

										} catch (Exception e) {
											e.printStackTrace();
										}

									}

									@Override
									public void onFailure(int arg0,
											Header[] arg1, byte[] arg2,
											Throwable arg3) {

										// A failed request is only logged; the user sees no
										// dialog. The body can be null here, so it is decoded only
										// when present.
										String string = null;

										try {
											// 请求失败时可能没有响应体
											string = arg2 == null ? null : new String(arg2, "UTF-8");
											Log.e("arg2", "string:" + string
													+ "arg1:" + arg1);
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										}
										
									}
								});
					}else {
						//不能再次申请
						showDialog(R.string.button_null, context.getString(R.string.content_again_apply_dialog2),cityId,applyItem.category);
					}

				}
			});
			
			
			break;

		// Any other status leaves the button's text and click listener as a recycled row last set
		// them.
		default:
			break;
		}
		// 加精图标
		if (applyItem.excellent != 1) {
			excellent.setVisibility(View.INVISIBLE);
		} else {
			excellent.setVisibility(View.VISIBLE);
		}
		//职位名称
		applyName.setText(applyItem.jobName);
		//公司名称
		applyCompany.setText(applyItem.companyName);
		//薪资范围
		applySalary.setText(applyItem.applySalary);
		//发布时间
		publishTime.setText(applyItem.publishTime);
		//地区
		applyCity.setText(applyItem.areaName);
		//点击量
		lookTimes.setText(applyItem.pvTotal+"");
		//申请时间
		applyTime.setText(applyItem.applyTime);
		// 标签

		String tags[] = applyItem.tag_cn.split(",");
		// This empty check is needed because "".split(",") returns one empty element, which would
		// otherwise show one blank tag.
		if (applyItem.tag_cn.toString().equals("")) {
			tag_ture_img2.setVisibility(View.GONE);
			tag_ture_img3.setVisibility(View.GONE);
			tag_ture_img.setVisibility(View.GONE);
			tag_ture2.setVisibility(View.GONE);
			tag_ture3.setVisibility(View.GONE);
			tag_ture.setVisibility(View.GONE);
		} else {
			// A length of 0 happens only for strings made solely of commas, such as ",,", because
			// split drops trailing empty strings.
			if (tags.length == 0) {
				tag_ture_img2.setVisibility(View.GONE);
				tag_ture_img3.setVisibility(View.GONE);
				tag_ture_img.setVisibility(View.GONE);
				tag_ture2.setVisibility(View.GONE);
				tag_ture3.setVisibility(View.GONE);
				tag_ture.setVisibility(View.GONE);
			} else if (tags.length == 1) {
				tag_ture_img2.setVisibility(View.GONE);
				tag_ture_img3.setVisibility(View.GONE);
				tag_ture_img.setVisibility(View.VISIBLE);
				tag_ture2.setVisibility(View.GONE);
				tag_ture3.setVisibility(View.GONE);
				tag_ture.setVisibility(View.VISIBLE);

				tag_ture.setText(tags[0]);
			} else if (tags.length == 2) {
				tag_ture_img3.setVisibility(View.GONE);
				tag_ture_img.setVisibility(View.VISIBLE);
				tag_ture_img2.setVisibility(View.VISIBLE);
				tag_ture3.setVisibility(View.GONE);
				tag_ture.setVisibility(View.VISIBLE);
				tag_ture2.setVisibility(View.VISIBLE);
				tag_ture2.setText(tags[1]);

				tag_ture.setText(tags[0]);

			} else if (tags.length >= 3) {
				// At most three tags are shown. For "a,b,c,d" the labels read a, b and c, and d is
				// dropped.
				tag_ture_img3.setVisibility(View.VISIBLE);
				tag_ture_img.setVisibility(View.VISIBLE);
				tag_ture_img2.setVisibility(View.VISIBLE);
				tag_ture3.setVisibility(View.VISIBLE);
				tag_ture.setVisibility(View.VISIBLE);
				tag_ture2.setVisibility(View.VISIBLE);

				tag_ture3.setText(tags[2]);
				tag_ture2.setText(tags[1]);
				tag_ture.setText(tags[0]);
			}

		}

		return convertView;
	}

	/**
	 * 显示对话框
	 * 
	 * @param titileId
	 *            对话框标题ID
	 * @param message
	 *            对话框消息内容
	 * @return Dialog 对话框对象
	 */
	private Dialog showDialog(int titileId, String message,final int cityId,final int category) {
		// Builds a new dialog from the record dialog layout on each call. The title comes from a
		// string resource and the message from plain text. Its single button leads to recommended
		// jobs for the given city and category.
		View view = null;
		view = LayoutInflater.from(context).inflate(
				R.layout.activity_apply_record_dialog, null);
		final Dialog dialog = new Dialog(context, R.style.MyDialog);

		TextView title = (TextView) view.findViewById(R.id.tv_applydialogtitle);
		TextView dialogMessage = (TextView) view
				.findViewById(R.id.tv_applydialogmessage);
		Button showotherjobs = (Button) view
				.findViewById(R.id.bt_showotherjobs);
		title.setText(titileId);
		dialogMessage.setText(message);
		showotherjobs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("cityId", "cityId:" + cityId
						+ "category:" + category);
				Intent intent = new Intent(ApplyRecordActivity.applyRecordActivity, RecommentJobs.class);
				Log.e("category", category+"");
				// Must run before jobtype_c is set, because Clear_detail resets jobtype_c to "0"
				// and would overwrite the category.
				Clear_detail();
				JobType.jobtype_c = category+"";
				SharedPreferences sp1 = context.getSharedPreferences(
						"citydetailname", Context.MODE_PRIVATE);
				SharedPreferences.Editor ed = sp1.edit();
				ed.putString("citydetailname", cityId + "");
				String live_city = sp1.getString("citydetailname", "0");
				Log.e("live_city", live_city);
				intent.putExtra("jobtype_id", category+"");
				// The city comes from the "citydetailname" preferences, default "0". The other
				// filters are the static fields just reset, so salary, tag, education, sex and exp
				// are all "0", cate is the category, and lat and lng are fixed at zero.
				String urlPath = Constant.URL.HOST1 + "job/get?" + "city_id="
						+ live_city + "&salary=" + Salary.salary_c + "&tag="
						+ New_Choice.food_lodge + "&education="
						+ New_Choice.education + "&sex=" + New_Choice.sex
						+ "&exp=" + New_Choice.work_time + "&cate="
						+ JobType.jobtype_c + "&type=1" + "&lat="
						+ "0.000000" + "&lng="
						+ "0.000000" + "&area_id=" + ""
						+ "&cate1=";
				intent.putExtra("urlPath", urlPath + "");
				// Saves the category as job_type_id with commit, so the write is finished before
				// the new activity starts.
				SharedPreferences sp_job_total_type = context
						.getSharedPreferences("job_total_type", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor2 = sp_job_total_type.edit();
				editor2.putString("job_type_id", category+"");
				editor2.commit();
				// Starts the activity from the static ApplyRecordActivity reference, not from the
				// adapter's context, then closes the dialog.
				ApplyRecordActivity.applyRecordActivity.startActivity(intent);
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
		return dialog;
	}

	/**
	 * Returns the lowercase hex MD5 of the UTF-8 bytes: a 16-byte digest gives exactly 32
	 * characters. A missing algorithm or charset is turned into an unchecked exception.
	 */
	private String md5(String string) {
		byte[] hash;

		try {
			hash = MessageDigest.getInstance("MD5").digest(
					string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// Masking with 0xFF turns a negative byte into 0–255, and values below 16 get a
			// leading zero. For example 0x0A becomes "0a" instead of "a", and the byte -1 becomes
			// "ff".
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}

	/**
	 * 进入新的职位选择区域前，将上次选择的区域、职位、薪资等筛选项的名称值和选择值还原为初始值。
	 */
	private void Clear_detail() {
		CityList.city_n = "区域";
		JobType.jobtype_n = "职位";
		Salary.salary_n = "薪资";
		FoodLodge.food_n = "其它";
		JobType.jobtype_c = "0";
		Salary.salary_c = "0";
		FoodLodge.food_c = "0";
		New_Choice.education = "0";
		New_Choice.sex = "0";
		New_Choice.work_time = "0";
		New_Choice.food_lodge = "0";

	}

	/**
	 *类描述：异步网络请求类
	 */
	private class UrgeTask extends AsyncTask<Void, Void, byte[]> {

		/**
		 * Holds the record's ids and category. The category is passed on to the result dialog so
		 * its button can open matching jobs.
		 */
		private String applyRecordId;
		private String jobId;
		private int category;

		public UrgeTask(String applyRecordId, String jobId,int category) {
			this.applyRecordId = applyRecordId;
			this.jobId = jobId;
			this.category = category;
		}

		@Override
		protected byte[] doInBackground(Void... arg0) {
			// Runs off the UI thread and builds the same signature format as the reapply request,
			// from this task's ids and the adapter's uid.
			String dotCode = "apply_id=" + applyRecordId + "|job_id=" + jobId
					+ "|uid=" + uid + "|YOUR_SIGN_SECRET";
			String sign = md5(dotCode);
			Map<String, String> params = new HashMap<String, String>();
			params.put("apply_id", applyRecordId);
			params.put("job_id", jobId);
			params.put("uid", uid);
			params.put("sign", sign);
			byte[] ByteData = null;
			try {
				// Any exception from the request is printed, and the task then returns null.
				ByteData = Tools.sendHttpGet(Constant.URL.URL_URGE, params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ByteData;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);

			try {
				
				// Runs on the UI thread. A null result from a failed request makes this
				// constructor throw, and the catch below only prints it, so no dialog appears.
				String urgeResult = new String(result, "UTF-8");
				Log.e("urgeResult", urgeResult);
				JSONObject UrgeObj = new JSONObject(urgeResult);

				boolean success = UrgeObj.getBoolean("success");
				String info = UrgeObj.getString("info");
				// Success shows a fixed confirmation. Otherwise the server's info text appears
				// under a different title resource.
				if (success) {
					// 显示催促成功dialog
					showDialog(R.string.title_apply_dialog1, "你好！\n\t\t您的催促信已经成功发送给对方，敬请等候对方回复！",cityId,category);
				} else {
					// 显示不能催促成功dialog
					showDialog(R.string.title_apply_dialog_again, info,cityId,category);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
