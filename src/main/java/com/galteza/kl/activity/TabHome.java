package com.galteza.kl.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.message.MessageHome;
import com.galteza.kl.activity.mydate.AllAsyncTask;
import com.galteza.kl.activity.mydate.JsonUtil;
import com.galteza.kl.activity.mydate.UserInfo;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TabHome extends TabActivity implements RadioGroup.OnCheckedChangeListener,
		OnClickListener {

	long exitTime = 0;
	String no;
	SharedPreferences shared;

	RadioButton home;
	RadioButton msg;
	RadioButton news;
	RadioButton more;
	RadioButton tab_qiangpiao;

	private AllAsyncTask asyncTask;
	private UserInfo userInfos;
	private ProgressDialog dialog;
	private String uid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab);
		proDialog();
		Intent intent = getIntent();
		// 设置为非WIFI下也自动更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// 友盟更新
		UmengUpdateAgent.update(this);
		// 获取返回标签
		no = intent.getStringExtra("tag");
		home = (RadioButton) findViewById(R.id.tab_home);
		msg = (RadioButton) findViewById(R.id.tab_msg);
		news = (RadioButton) findViewById(R.id.tab_new);
		more = (RadioButton) findViewById(R.id.tab_more);
		shared = getSharedPreferences("tag", MODE_PRIVATE);
		shared = getSharedPreferences("isfist", MODE_PRIVATE);
		uid = shared.getString("uid", "0");

		init();

		tabRadioGroup = (RadioGroup) findViewById(R.id.tab_radio);
		tabRadioGroup.setOnCheckedChangeListener(this);

	}

	TextView huifu_num, fensi_num;

	@SuppressLint("NewApi")
	public void init() {
		huifu_num = (TextView) findViewById(R.id.huifu_num);
		fensi_num = (TextView) findViewById(R.id.fensi_num);
		tabHost = this.getTabHost();
		tabHost.addTab(tabHost.newTabSpec(TAB_HOME).setIndicator("主页")
				.setContent(new Intent(this, CompanyActivity.class)));
		tabHost.addTab(tabHost.newTabSpec(TAB_MSG).setIndicator("消息")
				.setContent(new Intent(this, MessageHome.class)));
		tabHost.addTab(tabHost.newTabSpec(TAB_MORE).setIndicator("应用")
				.setContent(new Intent(this, MoreActivity.class)));

		if (no != null && !no.isEmpty()) {
			if (no.equals("new")) {
				tabHost.setCurrentTabByTag("");
				((RadioButton) this.findViewById(R.id.tab_new)).setChecked(true);
			} else if (no.equals("message")) {
				tabHost.setCurrentTabByTag(TAB_MSG);
				((RadioButton) this.findViewById(R.id.tab_msg)).setChecked(true);
			} else if (no.equals("child")) {
				tabHost.setCurrentTabByTag(TAB_CHILD);
				((RadioButton) this.findViewById(R.id.tab_child)).setChecked(true);
			} else if (no.equals("piao")) {
			}
		} else {
			((RadioButton) this.findViewById(R.id.tab_home)).setChecked(true);
		}
	}

	RadioGroup tabRadioGroup;
	TabHost tabHost;
	final String TAB_HOME = "tab_home";
	final String TAB_MSG = "tab_msg";
	final String TAB_NEW = "tab_new";
	final String TAB_CHILD = "tab_child";
	final String TAB_MORE = "tab_more";

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.tab_home:
			tabHost.setCurrentTabByTag(TAB_HOME);
			break;
		case R.id.tab_msg:
			tabHost.setCurrentTabByTag(TAB_MSG);
			break;
		case R.id.tab_new:
			home.setChecked(true);
			tabHost.setCurrentTabByTag(TAB_NEW);

			new MyPushDelMessageJobsTask().execute();
			new isClosureTask().execute();

			break;
		case R.id.tab_more:
			tabHost.setCurrentTabByTag(TAB_MORE);
			break;

		}

	}

	private String getUid() {

		SharedPreferences shared = getSharedPreferences("isfist", MODE_PRIVATE);

		String uid = shared.getString("uid", "");
		return uid;
	}

	/**
	 * @功能 返回键：不在主页时回到主页，在主页时弹出退出确认对话框
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

			if (!((RadioButton) this.findViewById(R.id.tab_home)).isChecked()) {
				((RadioButton) this.findViewById(R.id.tab_home)).setChecked(true);
			} else {
				final AlertDialog dlg = new AlertDialog.Builder(this).create();
				dlg.show();
				Window window = dlg.getWindow();
				// 自定义布局
				window.setContentView(R.layout.two_buttons_dialogs);
				TextView message = (TextView) window.findViewById(R.id.message);
				Button dialog_button_cancel = (Button) window.findViewById(R.id.dialog_button_cancel);
				Button dialog_button_ok = (Button) window.findViewById(R.id.dialog_button_ok);
				message.setGravity(Gravity.CENTER);
				message.setText("是否退出应用？");
				dialog_button_cancel.setText("取消");
				dialog_button_cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dlg.cancel();
					}
				});
				dialog_button_ok.setText("确定");
				// 为确认按钮添加事件,执行退出应用操作
				dialog_button_ok.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences preferences = getSharedPreferences("detail_city_name",
								MODE_PRIVATE);
						Editor editor = preferences.edit();

						editor.putString("location_over", "0");
						editor.commit();
						TabHome.this.finish();
						dlg.cancel();
					}
				});
			}

			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	public class MyPushDelMessageJobsTask extends AsyncTask<String, Void, byte[]> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(String... params) {
			byte[] bytes = null;

			Map<String, String> map = new HashMap<String, String>();

			SharedPreferences sharedata = getSharedPreferences("user_push_max_detail", Context.MODE_PRIVATE);
			String data = sharedata.getString("push_user_id", null);
			String data2 = sharedata.getString("push_channel_id", null);

			map.put("read", "0");
			map.put("uid", uid);
			map.put("bdyun_channel_id", data2);
			map.put("bdyun_user_id", data);

			String url = Constant.URL.HOST1 + "push/delnewpushnum/";

			try {

				bytes = Tools.sendHttpGet(url, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bytes;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);

			if (result != null) {
				try {

					String string = new String(result, "UTF-8");

					JSONObject obj = new JSONObject(string);

					String success = obj.getString("code");
					int tot_cnt = Integer.parseInt(success);

					if (tot_cnt == 2) {
						
						news.setBackgroundResource(R.drawable.bg_tabhome);
						
					} else {
						news.setBackgroundResource(R.drawable.bg_tabhome);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public class MyPush2MessageJobsTask extends AsyncTask<Void, Void, byte[]> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(Void... params) {
			byte[] bytes = null;

			Map<String, String> map = new HashMap<String, String>();

			map.put("sign", md5("uid=" + uid + "|" + "SIGN_KEY_PLACEHOLDER"));
			map.put("uid", uid);

			String url = Constant.URL.HOST1 + "msg/get-all-list";

			try {

				bytes = Tools.sendHttpGet(url, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bytes;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);

			if (result != null) {
				try {

					String string = new String(result, "UTF-8");

					JSONObject obj = new JSONObject(string);

					String success = obj.getString("success");

					JSONObject jsObj = obj.getJSONObject("data");
					int tot_cnt = jsObj.getInt("total");

					if (tot_cnt != 0) {
						if (huifu_num != null) {
							huifu_num.setVisibility(View.VISIBLE);
						}
					} else {
						if (huifu_num != null) {
							huifu_num.setVisibility(View.GONE);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		new MyPush2MessageJobsTask().execute();

		id = 0;

		String url = Constant.URL.HOST1 + "xmember/info" + "?uid=" + getUid() + "&see_uid=" + getUid() + "&page="
				+ 1 + "&sign=" + md5("page=1|see_uid=" + getUid() + "|uid=" + getUid() + "|" + "SIGN_KEY_PLACEHOLDER");

		Log.i("URL", url);
		asyncTask = new AllAsyncTask();
		asyncTask.execute(url);

		asyncTask.setBackJson(new AllAsyncTask.callBackJson() {

			@SuppressLint("NewApi")
			@Override
			public void callBackJson(String json) {
				userInfos = JsonUtil.jsonUderInfo(json);

				if (userInfos.getIs_gambit_new() != null && userInfos.getIs_gambit_new().equals("0")) {
					id = id + 1;
					Log.i("TAG", id + "==================0============");
				}
				if (userInfos.getIs_reply_new() != null && userInfos.getIs_reply_new().equals("0")) {
					id = id + 1;
					Log.i("TAG", id + "===================1===========");
				}
				if (userInfos.getIs_focus_new() != null && userInfos.getIs_focus_new().equals("0")) {
					id = id + 1;
					Log.i("TAG", id + "====================2==========");
				}
				
				Log.i("TAG", id + "=============================3=");

				new is_has_news_chat().execute();
			}
		});
		MobclickAgent.onPageStart("MainScreen"); // 统计页面("MainScreen"为页面名称)
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
		MobclickAgent.onPause(this);
	}

	int id = 0;

	public class is_has_news_chat extends AsyncTask<String, Void, byte[]> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(String... params) {
			byte[] bytes = null;

			String url = Constant.URL.HOST1 + "xmember/is-has-new-chat" + "?uid=" + getUid() + "&sign="
					+ md5("uid=" + getUid() + "|" + "SIGN_KEY_PLACEHOLDER");

			Log.i("URL", url);
			try {

				bytes = Tools.sendHttpGet(url, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bytes;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					String string = new String(result, "UTF-8");

					JSONObject jsonObject = new JSONObject(string);

					String is_has_new_chat = jsonObject.getString("is_has_new");

					if (is_has_new_chat.equals("1")) {
						id = id + 1;
					}

					if (id != 0) {
						if (fensi_num != null) {
							fensi_num.setVisibility(View.VISIBLE);
						}
					} else {
						if (fensi_num != null) {
							fensi_num.setVisibility(View.GONE);
						}
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

	}

	protected String md5(String string) {

		byte[] hash;

		try {
			hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		StringBuilder hex = new StringBuilder(hash.length * 2);

		for (byte b : hash) {
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}

	int type;
	boolean in_type = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_qiangpiao:

			break;

		default:
			break;
		}
	}

	/**
	 * 加载对话框
	 */
	public void proDialog() {
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在为您加载数据……");
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCanceledOnTouchOutside(false);
	}

	public class isClosureTask extends AsyncTask<String, Void, byte[]> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (!dialog.isShowing()) {
				dialog.show();
			}

		}

		@Override
		protected byte[] doInBackground(String... params) {
			byte[] bytes = null;
			String url = Constant.URL.HOST1 + "xmember/is-permit" + "?uid=" + getUid() + "&sign="
					+ md5("uid=" + getUid() + "|" + "SIGN_KEY_PLACEHOLDER");

			Log.i("URL", url);
			try {
				bytes = Tools.sendHttpGet(url, null);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return bytes;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (result != null) {

				try {
					String string = new String(result, "UTF-8");

					JSONObject obj = new JSONObject(string);
					String success = obj.getString("success");
					if (success.equals("true")) {
						Intent intent = new Intent();
						intent.setClass(TabHome.this, Villager.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);

					} else {
						Toast.makeText(TabHome.this, obj.getString("info"), Toast.LENGTH_SHORT).show();

					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
