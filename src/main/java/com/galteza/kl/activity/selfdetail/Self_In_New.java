/*
 * Drives the login screen, which offers three ways in: a phone number with an SMS verification
 * code, a phone number with a password, and QQ authorization through ShareSDK. Each path checks
 * input in onClick and then starts an AsyncTask that sends a signed request and parses a JSON
 * reply with "success" and "info" keys on the UI thread. A successful login writes uid, mobile and
 * mode to the "isfist" preferences and save to "self_key". It then sets the JPush alias and chains
 * JPUSH_TAG and MySelectTask, which fetch push tags and the resume id. An SMS ContentObserver
 * registered in onCreate and removed in onDestroy fills in the verification code from an incoming
 * message.
 */
package com.galteza.kl.activity.selfdetail;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.tencent.qzone.QZone;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.TabHome;
import com.galteza.kl.jpush.Push_Util;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the buttons, its own ShareSDK result listener, and its own
 * Handler.Callback, so UIHandler messages posted from the ShareSDK callbacks end up in
 * handleMessage.
 */
public class Self_In_New extends BaseActivity implements View.OnClickListener,
		PlatformActionListener, Handler.Callback {
	Button key_in;
	Button key_out;
	/**
	 * Content URI that the observer watches and that getSmsFromPhone queries; registration uses
	 * notifyForDescendants true, so changes under child URIs also trigger it.
	 */
	private Uri SMS_INBOX = Uri.parse("content://sms/");
	private SmsObserver smsObserver;
	/**
	 * What codes for UIHandler messages; handleMessage maps each to a toast, and only LOGIN,
	 * AUTH_CANCEL, AUTH_ERROR and AUTH_COMPLETE are posted in this class.
	 */
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;

	/**
	 * Preferences file "isfist", where every successful login path stores uid, mobile and mode.
	 */
	private SharedPreferences sharedstart;
	LinearLayout password_in;
	LinearLayout verification_in;
	EditText phoneNum_key, phoneNum, secretNum_key;
	RelativeLayout pass_cade;
	EditText secretNum;

	Button get_in;
	CheckBox lock_num;
	Button send_sms, top_back;
	private TextView top_title;
	private RelativeLayout tvQqLogin;

	private ProgressDialog dialog;

	/**
	 * Written by Lock_sms_AsyncTask on its background thread and read again in its onPostExecute,
	 * so the reply handling knows whether the bind box was checked when the request was built.
	 */
	String is_bounds = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.self_in_new);

		// smsHandler is created on the main thread, so the observer's onChange, and therefore
		// secretNum.setText, runs on the UI thread.
		smsObserver = new SmsObserver(this, smsHandler);
		getContentResolver().registerContentObserver(SMS_INBOX, true,
				smsObserver);
		// The dialog has to exist before any click, because the QQ button and MySelectTask show it
		// and QQLoginTask dismisses it.
		proDialog();
		ShareSDK.initSDK(this);

		sharedstart = this.getSharedPreferences("isfist", Context.MODE_PRIVATE);

		pass_cade = (RelativeLayout) findViewById(R.id.pass_cade);

		top_back = (Button) findViewById(R.id.top_back);

		lock_num = (CheckBox) findViewById(R.id.lock_num);

		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("登录");
		send_sms = (Button) findViewById(R.id.send_sms);

		get_in = (Button) findViewById(R.id.get_in);
		key_in = (Button) findViewById(R.id.key_in);
		key_out = (Button) findViewById(R.id.key_out);

		password_in = (LinearLayout) findViewById(R.id.password_in);
		verification_in = (LinearLayout) findViewById(R.id.verification_in);
		phoneNum_key = (EditText) findViewById(R.id.phoneNum_key);
		phoneNum = (EditText) findViewById(R.id.phoneNum);
		secretNum_key = (EditText) findViewById(R.id.secretNum_key);
		secretNum = (EditText) findViewById(R.id.secretNum);

		tvQqLogin = (RelativeLayout) findViewById(R.id.tvQqLogin);

		// Turning off long-press on the password field blocks the copy/paste menu there.
		secretNum_key.setLongClickable(false);

		get_in.setOnClickListener(this);
		key_in.setOnClickListener(this);
		key_out.setOnClickListener(this);
		top_back.setOnClickListener(this);
		send_sms.setOnClickListener(this);
		pass_cade.setOnClickListener(this);

		tvQqLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The spinner stays up until QQLoginTask's onPostExecute dismisses it; on the
				// valid-session path authorize starts that task at once.
				dialog.show();
				authorize(new QZone(Self_In_New.this));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;

		// CLEAR_TOP removes activities above an existing Forget_PW instance, so repeated taps do
		// not stack copies of it.
		case R.id.pass_cade:
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(Self_In_New.this, Forget_PW.class);
			startActivity(intent);
			break;

		case R.id.get_in:
			// 0 is View.VISIBLE, so this branch runs when the SMS-code panel is shown, that is,
			// after key_out was tapped.
			if (verification_in.getVisibility() == 0) {
				// 手机格式判断
				long phone_int;
				// An empty field maps to 0 so the range check below rejects it. Non-numeric text
				// would make Long.parseLong throw NumberFormatException.
				if (phoneNum.getText().toString().equals("")) {
					phone_int = 0;
				} else {
					phone_int = Long.parseLong(phoneNum.getText().toString());
				}
				// Accepts any 11-digit number from 13000000000 through 19999999999. For example,
				// "13812345678" parses to 13812345678, which lies inside the range and passes;
				// "12345678901" falls below it and fails.
				long stanard_phone = Long.parseLong("13000000000");
				long i = Long.parseLong("19999999999");

				Log.i("TAG", (phone_int - stanard_phone) + "==" + phone_int + i
						+ phoneNum.getText().toString());

				// When the code field is empty the branch ends silently, with no toast. Otherwise
				// both an 11-digit phone in range and a 6-character code are needed before the
				// check request is sent.
				if (!secretNum.getText().toString().equals("")) {// 验证码不为空

					if (phone_int >= stanard_phone && phone_int <= i) {

						if (secretNum.getText().toString().length() == 6) {
							new Lock_sms_AsyncTask().execute();
						} else {
							Toast.makeText(this, "手机号或验证码输入有误", Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						Toast.makeText(this, "手机号或验证码输入有误", Toast.LENGTH_SHORT)
								.show();
					}
				}
			} else {

				// 手机格式判断
				long phone;
				if (phoneNum_key.getText().toString().equals("")) {
					phone = 0;
				} else {
					phone = Long.parseLong(phoneNum_key.getText().toString());
				}
				// In password mode, one toast covers both a phone out of range and an empty
				// password. MyKeySelectTask starts only when both pass.
				long stanard_phone = Long.parseLong("13000000000");
				long i = Long.parseLong("19999999999");

				// 判断手机号是否有效
				if (!(phone >= stanard_phone && !secretNum_key.getText()
						.toString().equals("") && phone <= i)) {
					Toast.makeText(this, "手机号或密码输入有误", Toast.LENGTH_SHORT)
							.show();
				} else {
					new MyKeySelectTask().execute();
				}
			}
			break;

		// key_out and key_in toggle which panel is visible, and that visibility decides which
		// branch get_in takes.
		case R.id.key_out:
			password_in.setVisibility(View.GONE);
			verification_in.setVisibility(View.VISIBLE);
			key_out.setBackgroundResource(R.drawable.white);
			key_in.setBackgroundResource(R.drawable.main_bg1);
			break;

		case R.id.key_in:
			password_in.setVisibility(View.VISIBLE);
			verification_in.setVisibility(View.GONE);

			key_in.setBackgroundResource(R.drawable.white);
			key_out.setBackgroundResource(R.drawable.main_bg1);
			break;

		case R.id.send_sms:
			// The button text is the only throttle. MyCount replaces it with a countdown, so taps
			// during the 60 seconds fail this equality check and do nothing.
			if (send_sms.getText().equals("获取验证码")) {

				// 手机格式判断
				long phone_int;
				if (phoneNum.getText().toString().equals("")) {
					phone_int = 0;
				} else {
					phone_int = Long.parseLong(phoneNum.getText().toString());
				}
				long stanard_phone = Long.parseLong("13000000000");
				long i = Long.parseLong("19999999999");

				if (phone_int >= stanard_phone && phone_int <= i) {
					// 60秒倒计时
					MyCount mc = new MyCount(60 * 1000, 1000);
					// The 60000 ms countdown with 1000 ms ticks starts right after the request is
					// queued, whatever the server answers.
					new Send_sms_AsyncTask().execute();
					mc.start();
				} else {
					Toast.makeText(this, "手机号输入有误", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Only a completed user-info action triggers the backend login, using the user id that
		// ShareSDK stored for the platform. Every action, whatever its kind, logs that id.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);

			new QQLoginTask(platform.getDb().getUserId()).execute();
		}
		Log.e("TAG", platform.getDb().getUserId());
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// The auth-error toast is posted only for user-info actions, but the stack trace is
		// printed for any action.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}
	}

	/** 短信查询 */
	public void getSmsFromPhone() {
		// Reads only the body column of messages from one fixed sender dated within the last
		// 6,000,000 ms (100 minutes), newest first.
		ContentResolver cr = getContentResolver();
		String[] projection = new String[] { "body" };

		String where = " address = '10690000000000000' " + "AND date >  "
				+ (System.currentTimeMillis() - 6000000);
		Cursor cur = cr.query(SMS_INBOX, projection, where, null, "date desc");

		if (null == cur)
			return;

		// Only the newest matching row is used. The code is taken as the six characters at indexes
		// 12 through 17 of its body, so that message format must keep the code in that position.
		if (cur.moveToNext()) {
			String body = cur.getString(cur.getColumnIndex("body"));
			secretNum.setText(body.substring(12, 18));
		}
		cur.close();
	}

	/**
	 * Has no overrides; it serves only to give SmsObserver a main-thread Looper for delivering
	 * onChange.
	 */
	public Handler smsHandler = new Handler() {

	};

	/** 短信实时监听 */
	@SuppressLint("NewApi")
	class SmsObserver extends ContentObserver {

		/**
		 * The context argument is not used; only the handler reaches the superclass.
		 */
		public SmsObserver(Context context, Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Any change under the SMS URI re-runs the whole query, so repeated notifications
			// simply set the same code again.
			getSmsFromPhone();
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes the observer registration and the ShareSDK init from onCreate, so the observer
		// does not outlive the activity.
		getContentResolver().unregisterContentObserver(smsObserver);
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	/**
	 * 执行授权,获取用户信息
	 */
	private void authorize(Platform plat) {
		if (plat == null) {
			return;
		}

		// A valid saved authorization with a non-empty user id skips the QQ UI and goes straight
		// to the backend login. Otherwise showUser runs, and its result returns through
		// onComplete, onError or onCancel.
		if (plat.isValid()) {
			// 通过sdk判断是否已经授权
			String userId = plat.getDb().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				new QQLoginTask(userId).execute();
				login(plat.getName(), userId, null);
				return;
			}
		}
		// The listener must be set before showUser, or the result callbacks would never reach this
		// activity. SSOSetting(false) is passed to ShareSDK before the user-info request.
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		// 获取用户资料
		plat.showUser(null);
	}

	/** 登录成功后的操作 */
	private void login(String plat, String userId,
			HashMap<String, Object> userInfo) {
		// Posts MSG_LOGIN, which handleMessage shows as the already-logged-in toast. The userId
		// and userInfo arguments are not used.
		Message msg = new Message();
		msg.what = MSG_LOGIN;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_USERID_FOUND: {
			Toast.makeText(this, "userid_found", Toast.LENGTH_SHORT).show();
		}
			break;
		case MSG_LOGIN: {
			Toast.makeText(this, "已经登录", Toast.LENGTH_SHORT).show();
		}
			break;
		case MSG_AUTH_CANCEL: {
			Toast.makeText(this, "取消授权", Toast.LENGTH_SHORT).show();
		}
			break;
		case MSG_AUTH_ERROR: {
			Toast.makeText(this, "授权错误", Toast.LENGTH_SHORT).show();
		}
			break;
		case MSG_AUTH_COMPLETE: {
			Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
		}
			break;
		}
		// Returning false after the toast reports the message as not consumed by this callback.
		return false;
	}

	// 登陆进度条
	private void proDialog() {

		// Touches outside do not close the spinner, so it stays up until a task dismisses it.
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载……");
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 圆形进度条
		dialog.setCanceledOnTouchOutside(false);
	}

	// 获取验证码
	public class Send_sms_AsyncTask extends AsyncTask<Void, Void, byte[]> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(Void... arg0) {
			// The sign parameter covers the same key=value pairs as the request, joined by "|" in
			// alphabetical key order and followed by the key segment. Changing a value, the order
			// or the separator changes the sign.
			Map<String, String> map = new HashMap<String, String>();

			map.put("phone", phoneNum.getText().toString());
			map.put("uid", getUid());
			map.put("sign",
					md5("phone=" + phoneNum.getText().toString() + "|uid="
							+ getUid() + "|SIGN_KEY_PLACEHOLDER"));

			byte[] result = null;
			String path = Constant.URL.HOST1 + "auth/send-sms";
			try {
				result = Tools.sendHttpGet(path, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(byte[] result) {

			// sendHttpGet failures are caught in doInBackground, so a network error also produces
			// a null result and this not-registered toast.
			if (result == null) {
				Toast.makeText(Self_In_New.this, "您当前还没有注册！", Toast.LENGTH_LONG)
						.show();

			} else {
				String str = new String(result);
				try {
					JSONObject json = new JSONObject(str);
					// Any reply other than the strings "true" or "false" shows nothing. JSON
					// errors, including a missing "info", are only printed.
					if (json.getString("success").trim().equals("true")) {
						Toast.makeText(Self_In_New.this, "验证码发送成功",
								Toast.LENGTH_LONG).show();

					} else if (json.getString("success").trim().equals("false")) {
						Toast.makeText(Self_In_New.this,
								json.getString("info").toString(),
								Toast.LENGTH_LONG).show();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				super.onPostExecute(result);
			}
		}
	}

	// 登录，绑定
	public class Lock_sms_AsyncTask extends AsyncTask<Void, Void, byte[]> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(Void... arg0) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("phone", phoneNum.getText().toString());
			map.put("uid", getUid());

			// The bind checkbox decides is_bound, and the field keeps that choice for
			// onPostExecute. Keys are signed in the order code, is_bound, phone, uid.
			if (lock_num.isChecked()) {
				map.put("is_bound", "1");
				is_bounds = "1";
			} else {
				map.put("is_bound", "0");
				is_bounds = "0";
			}
			map.put("code", secretNum.getText().toString());
			map.put("sign",
					md5("code=" + secretNum.getText().toString() + "|is_bound="
							+ is_bounds + "|phone="
							+ phoneNum.getText().toString() + "|uid="
							+ getUid() + "|SIGN_KEY_PLACEHOLDER"));

			byte[] result = null;
			String path = Constant.URL.HOST1 + "auth/check-sms-code";
			try {
				result = Tools.sendHttpGet(path, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(byte[] result) {

			if (result == null) {
				Toast.makeText(Self_In_New.this, "您当前还没有注册！", Toast.LENGTH_LONG)
						.show();

			} else {
				String str = new String(result);
				try {
					JSONObject json = new JSONObject(str);

					if (json.getString("success").trim().equals("true")) {
						// Local login state, the push alias, tags and the resume lookup are set up
						// only when is_bound was "0". When it was "1", the reply's info is shown
						// and TabHome opens without writing any preferences.
						if (is_bounds.equals("0")) {
							SharedPreferences.Editor editor2 = sharedstart
									.edit();
							editor2.putString("uid",
									json.getString("uid").toString());
							editor2.putString("mobile", phoneNum.getText()
									.toString());

							editor2.putString("mode", "1");
							editor2.commit();

							SharedPreferences sharep = getSharedPreferences(
									"self_key", MODE_PRIVATE);
							SharedPreferences.Editor sharedata = sharep.edit();// 获取编辑器
							sharedata.putString("save", "1");
							sharedata.commit();// 提交修改

							JPushInterface.setAlias(Self_In_New.this,
									json.getString("uid"), mTagsCallback);
							new JPUSH_TAG().execute();
							new MySelectTask().execute();
						}

						// The info toast is shown both before and after TabHome starts. NEW_TASK
						// with CLEAR_TOP puts TabHome on top with the "message" tag extra.
						Toast.makeText(Self_In_New.this,
								json.getString("info").toString(),
								Toast.LENGTH_LONG).show();
						Intent intent = new Intent(Self_In_New.this,
								TabHome.class);
						intent.putExtra("tag", "message");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						Toast.makeText(Self_In_New.this,
								json.getString("info").toString(),
								Toast.LENGTH_LONG).show();

					} else if (json.getString("success").trim().equals("false")) {
						Toast.makeText(Self_In_New.this,
								json.getString("info").toString(),
								Toast.LENGTH_LONG).show();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				super.onPostExecute(result);
			}
		}
	}

	class MyKeySelect_Sms_Task extends AsyncTask<String, Void, byte[]> {
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(String... params) {
			Map<String, String> map = new HashMap<String, String>();

			// Builds the same check-sms-code request as Lock_sms_AsyncTask but without is_bound,
			// and on success only opens TabHome without storing login state.
			String path = Constant.URL.HOST1 + "auth/check-sms-code";
			map.put("uid", getUid());
			map.put("phone", phoneNum.getText().toString());
			map.put("code", secretNum.getText().toString());
			map.put("sign",
					md5("code=" + secretNum.getText().toString() + "|phone="
							+ phoneNum.getText().toString() + "|uid="
							+ getUid() + "|SIGN_KEY_PLACEHOLDER"));
			byte[] result = null;
			try {
				result = Tools.sendHttpGet(path, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;

		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			// A null result, caused by a failed or thrown request, shows the "删除失败！" toast.
			if (result == null) {
				Toast.makeText(Self_In_New.this, "删除失败！", Toast.LENGTH_LONG)
						.show();

			} else {
				String str;
				try {
					str = new String(result, "UTF-8");
					JSONObject json = new JSONObject(str);
					if (json.getString("success").equals("true")) {
						Toast.makeText(Self_In_New.this, json.getString("info"),
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(Self_In_New.this,
								TabHome.class);
						intent.putExtra("tag", "message");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else if (json.getString("success").equals("false")) {
						Toast.makeText(Self_In_New.this, json.getString("info"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}

		}
	}

	// 手机密码登录
	class MyKeySelectTask extends AsyncTask<String, Void, byte[]> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(String... params) {

			Map<String, String> map = new HashMap<String, String>();
			// Password login is the only request here sent with sendHttpPost, and its sign covers
			// phone then pwd.
			String path = Constant.URL.HOST1 + "auth/login";
			map.put("phone", phoneNum_key.getText().toString());
			map.put("pwd", secretNum_key.getText().toString());
			map.put("sign",
					md5("phone=" + phoneNum_key.getText().toString()
							+ "|pwd=" + secretNum_key.getText().toString()
							+ "|SIGN_KEY_PLACEHOLDER"));
			byte[] result = null;
			try {
				result = Tools.sendHttpPost(path, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			if (result == null) {
				Toast.makeText(Self_In_New.this, "删除失败！", Toast.LENGTH_LONG)
						.show();

			} else {
				String str;
				try {
					str = new String(result, "UTF-8");
					JSONObject json = new JSONObject(str);
					// On success, commit writes both preference files synchronously before the
					// alias, tag and resume tasks start and TabHome opens.
					if (json.getString("success").equals("true")) {

						Toast.makeText(Self_In_New.this, "登录成功",
								Toast.LENGTH_SHORT).show();

						SharedPreferences.Editor editor = sharedstart.edit();
						editor.putString("uid",
								json.getString("uid").toString());
						editor.putString("mobile", phoneNum_key.getText()
								.toString());
						editor.putString("mode", "1");
						editor.commit();

						SharedPreferences sharep = getSharedPreferences(
								"self_key", MODE_PRIVATE);
						SharedPreferences.Editor sharedata = sharep.edit();// 获取编辑器
						sharedata.putString("save", "1");
						sharedata.commit();// 提交修改

						// 设置别名为用户ID
						JPushInterface.setAlias(Self_In_New.this,
								json.getString("uid"), mTagsCallback);
						new JPUSH_TAG().execute();
						new MySelectTask().execute();
						Intent intent = new Intent(Self_In_New.this,
								TabHome.class);
						intent.putExtra("tag", "message");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);

						startActivity(intent);
					} else if (json.getString("success").equals("false")) {
						Toast.makeText(Self_In_New.this, json.getString("info"),
								Toast.LENGTH_SHORT).show();

						// A rejected login resets save to "0" in "self_key", so the flag reflects
						// the latest password attempt.
						SharedPreferences sharep = getSharedPreferences(
								"self_key", MODE_PRIVATE);
						SharedPreferences.Editor sharedata = sharep.edit();// 获取编辑器
						sharedata.putString("save", "0");
						sharedata.commit();// 提交修改
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
		}
	}

	public class MySelectTask extends AsyncTask<Void, Void, byte[]> {
		@Override
		protected void onPreExecute() {
			// Shows the shared spinner, which onPostExecute dismisses whether or not a result came
			// back.
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(Void... params) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", getUid());
			map.put("sign", md5("uid=" + getUid() + "|SIGN_KEY_PLACEHOLDER"));
			byte[] result = null;
			String path = Constant.URL.HOST1 + "user/myresume";
			try {
				result = Tools.sendHttpGet(path, map);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
			// Two separate try blocks parse the reply, so a failure in the first, such as "data"
			// not being an object, does not stop the second from clearing the stored rid.
			if (result != null) {
				String str = new String(result);
				try {
					JSONObject json = new JSONObject(str);
					if (json.getString("success").trim().equals("true")) {
						JSONObject jsonObject = json.getJSONObject("data");

						SharedPreferences sharep = getSharedPreferences(
								"self_detail_rid", MODE_PRIVATE);
						SharedPreferences.Editor sharedata = sharep.edit();// 获取编辑器
						sharedata.putString("self_detail_rid",
								jsonObject.getString("rid"));
						sharedata.commit();// 提交修改
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					JSONObject json_data = new JSONObject(str);

					// getString returns a non-string value as its text, so a literal false in
					// "data" compares equal to "false" and blanks the rid.
					if (json_data.getString("data").trim().equals("false")) {

						SharedPreferences sharep = getSharedPreferences(
								"self_detail_rid", MODE_PRIVATE);
						SharedPreferences.Editor sharedata = sharep.edit();// 获取编辑器
						sharedata.putString("self_detail_rid", "");
						sharedata.commit();// 提交修改
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onPostExecute(result);
			}
		}
	}

	/**
	 * Handed to every JPushInterface.setAlias call here. It maps result code 0 to success and 6002
	 * to a timeout, and builds a message for any other code.
	 */
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";

				if (Push_Util.isConnected(getApplicationContext())) {

				} else {

				}
				break;
			default:
				logs = "Failed with errorCode = " + code;
			}

		}

	};

	public class JPUSH_TAG extends AsyncTask<Void, Void, byte[]> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(Void... params) {
			// Signs only the uid. The reply's data.client_tags holds a comma-separated list that
			// becomes the JPush tag set.
			Map<String, String> map = new HashMap<String, String>();

			map.put("uid", getUid());

			map.put("sign", md5("uid=" + getUid() + "|SIGN_KEY_PLACEHOLDER"));
			byte[] result = null;
			String path = Constant.URL.HOST1 + "user/set-user-tags";
			try {
				result = Tools.sendHttpGet(path, map);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(byte[] result) {

			/**
			 * 推送 JPush 调用API来设置tag
			 */
			if (result != null) {
				String str = new String(result);
				try {

					JSONObject json = new JSONObject(str);
					if (json.getString("success").trim().equals("true")) {

						// 解析data数据
						JSONObject jsonobj = json.getJSONObject("data");
						String tags = jsonobj.getString("client_tags");
						// Treats both a null value and the literal text "null" as no tags.
						if (tags != null && !tags.equals("null")) {
							String[] tag_detail = tags.split(",");

							// ","隔开的多个
							Set<String> tagSet = new LinkedHashSet<String>();
							// LinkedHashSet keeps the server order and drops duplicates, so
							// "a,b,a" becomes {a, b}. A single tag that fails isValidTagAndAlias
							// returns before setTags, so none of the tags are applied.
							for (String sTagItme : tag_detail) {
								if (!Push_Util.isValidTagAndAlias(sTagItme)) {

									return;
								}

								tagSet.add(sTagItme);
							}

							// 调用JPush API设置Tag
							JPushInterface.setTags(Self_In_New.this, tagSet,
									null);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onPostExecute(result);
			}
		}

	}

	public class MyCount extends CountDownTimer {
		/**
		 * Looks up the same send_sms button when the timer is constructed, which is the view that
		 * onClick checks for the reset text.
		 */
		Button tt = (Button) findViewById(R.id.send_sms);

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tt.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division shows whole seconds left; for example, 59500 ms becomes "请59秒后重发".
			tt.setText("请" + millisUntilFinished / 1000 + "秒后重发");
		}
	}

	public class QQLoginTask extends AsyncTask<Void, Void, byte[]> {
		private String userId;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * userId is the QQ user id from ShareSDK. It is sent as union_id along with the current
		 * uid, signed in the order uid then union_id.
		 */
		public QQLoginTask(String userId) {
			this.userId = userId;
		}

		@Override
		protected byte[] doInBackground(Void... params) {

			String uid = getUid();
			Log.e("uid", getUid());
			String sign = md5("uid=" + uid + "|union_id=" + userId
					+ "|SIGN_KEY_PLACEHOLDER");

			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", uid);
			map.put("union_id", userId);
			map.put("sign", sign);
			byte[] result = null;
			try {
				result = Tools.sendHttpGet(Constant.URL.URL_QQLOGIN, map);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			// Always closes the spinner shown on the QQ button click, before the reply is parsed.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// A null result makes the String constructor throw inside this try. The catch then
			// swallows it, so no toast appears.
			try {
				String str = new String(result, "UTF-8");
				JSONObject json = new JSONObject(str);
				if (json.getString("success").equals("true")) {
					// QQ login stores an empty mobile, since no phone number is involved, and
					// otherwise writes the same uid, mode and save keys as the phone login paths.
					sharedstart = Self_In_New.this.getSharedPreferences(
							"isfist", Context.MODE_PRIVATE);
					SharedPreferences.Editor editors2 = sharedstart.edit();
					editors2.putString("uid", json.getString("uid").toString());
					editors2.putString("mobile", "");
					editors2.putString("mode", "1");
					editors2.commit();

					SharedPreferences sharep = getSharedPreferences("self_key",
							MODE_PRIVATE);
					SharedPreferences.Editor sharedata = sharep.edit();// 获取编辑器
					sharedata.putString("save", "1");
					sharedata.commit();// 提交修改

					JPushInterface.setAlias(Self_In_New.this,
							json.getString("uid"), mTagsCallback);
					new JPUSH_TAG().execute();
					new MySelectTask().execute();

					// Unlike the phone paths, this one does not start TabHome; it ends by calling
					// defaultFinish.
					defaultFinish();
				} else if (json.getString("success").equals("false")) {
					Toast.makeText(Self_In_New.this, json.getString("info"),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
