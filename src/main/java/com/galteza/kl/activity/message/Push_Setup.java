/*
 * Lets the user turn interview push, message and night notifications on or off, plus two plain
 * checkbox options, and keeps each choice both on the device and on the server. onCreate first
 * restores every option from its own SharedPreferences file, where a missing value reads as 1,
 * meaning on. It then wires listeners that save 0 or 1 at once, and last starts isFistTask, which
 * overwrites the interview and message switches with the server's values. The state_ booleans are
 * shared by the listeners and both tasks. isFist_sTask reads them and uploads them when the screen
 * is left by the top back button or the back key.
 */
package com.galteza.kl.activity.message;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Push_Setup extends BaseActivity {

	private TextView top_title;
	private Button back;
	/**
	 * Each switch is a pair of checkboxes used like two buttons, and which side is active is shown
	 * only by background colour: "#d6312f" on the chosen side and "#9f9f9f" on the other.
	 */
	private CheckBox tuisong_off;
	private CheckBox tuisong_on;
	private CheckBox yejian_on;
	private CheckBox yejian_off;
	private CheckBox xiaoxi_on;
	private CheckBox xiaoxi_off;
	/**
	 * Current on/off value of each switch pair; isFist_sTask sends true as 1 and false as 2.
	 */
	private boolean state_tuisong;
	private boolean state_xiaoxi;
	private boolean state_yejian;
	/**
	 * Values loaded from preferences in onCreate; 1 means on and any other value is treated as
	 * off.
	 */
	private int tuisong_s;
	private int yejian_s;
	private int xiaoxi_s;
	private int zhendong_s;
	private int call_s;
	private CheckBox zhendong_cb;
	private CheckBox call_cb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_setup);
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("推送设置");
		back = (Button) findViewById(R.id.top_back);
		tuisong_off = (CheckBox) findViewById(R.id.mianshi_button_off);
		tuisong_on = (CheckBox) findViewById(R.id.mianshi_button_on);
		yejian_on = (CheckBox) findViewById(R.id.yejian_button_on);
		yejian_off = (CheckBox) findViewById(R.id.yejian_button_off);
		xiaoxi_on = (CheckBox) findViewById(R.id.xiaoxi_button_on);
		xiaoxi_off = (CheckBox) findViewById(R.id.xiaoxi_button_off);
		// These two plain checkboxes show their saved value only through their checked state and
		// are not sent to the server.
		zhendong_cb = (CheckBox) findViewById(R.id.cb_1);
		call_cb = (CheckBox) findViewById(R.id.cb_2);
		// Each option lives in its own preferences file under the key sourceType, and a missing
		// key reads as 1, so a fresh install starts with everything on.
		SharedPreferences call = getSharedPreferences("cb2", Context.MODE_PRIVATE);
		call_s = call.getInt("sourceType", 1);
		// setChecked runs before any listener is attached, so restoring the saved value here does
		// not trigger a write back.
		if (call_s == 1) {
			call_cb.setChecked(true);
		} else {
			call_cb.setChecked(false);
		}
		SharedPreferences zhendong = getSharedPreferences("cb1", Context.MODE_PRIVATE);
		zhendong_s = zhendong.getInt("sourceType", 1);
		if (zhendong_s == 1) {
			zhendong_cb.setChecked(true);
		} else {
			zhendong_cb.setChecked(false);
		}
		SharedPreferences yejian = getSharedPreferences("yejian", Context.MODE_PRIVATE);
		yejian_s = yejian.getInt("sourceType", 1);
		if (yejian_s == 1) {
			state_yejian = true;
			yejian_on.setBackgroundColor(Color.parseColor("#d6312f"));
			yejian_off.setBackgroundColor(Color.parseColor("#9f9f9f"));
		} else {// 为0
			state_yejian = false;
			yejian_on.setBackgroundColor(Color.parseColor("#9f9f9f"));
			yejian_off.setBackgroundColor(Color.parseColor("#d6312f"));
		}
		SharedPreferences xiaoxi = getSharedPreferences("xiaoxi", Context.MODE_PRIVATE);
		xiaoxi_s = xiaoxi.getInt("sourceType", 1);
		if (xiaoxi_s == 1) {
			state_xiaoxi = true;
			xiaoxi_on.setBackgroundColor(Color.parseColor("#d6312f"));
			xiaoxi_off.setBackgroundColor(Color.parseColor("#9f9f9f"));
		} else {
			state_xiaoxi = false;
			xiaoxi_on.setBackgroundColor(Color.parseColor("#9f9f9f"));
			xiaoxi_off.setBackgroundColor(Color.parseColor("#d6312f"));
		}
		SharedPreferences tuisong = getSharedPreferences("tuisong", Context.MODE_PRIVATE);
		// The interview switch alone uses the key sourceType2 in the tuisong file, and its
		// listeners write that same key.
		tuisong_s = tuisong.getInt("sourceType2", 1);
		if (tuisong_s == 1) {
			state_tuisong = true;
			tuisong_on.setBackgroundColor(Color.parseColor("#d6312f"));
			tuisong_off.setBackgroundColor(Color.parseColor("#9f9f9f"));
		} else {
			state_tuisong = false;
			tuisong_on.setBackgroundColor(Color.parseColor("#9f9f9f"));
			tuisong_off.setBackgroundColor(Color.parseColor("#d6312f"));
		}

		// The upload task is started before finish and keeps running on its own; its reply no
		// longer changes this screen.
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isFist_sTask chang = new isFist_sTask();
				chang.execute();
				finish();
			}
		});
		// Both plain checkboxes save 1 when checked and 0 when unchecked; onCheckedChanged fires
		// on either change, so the branch tests the box's current state.
		call_cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (call_cb.isChecked()) {
					SharedPreferences call = getSharedPreferences("cb2", Context.MODE_PRIVATE);
					Editor editor = call.edit();
					editor.putInt("sourceType", 1);
					editor.commit();
				} else {
					SharedPreferences call = getSharedPreferences("cb2", Context.MODE_PRIVATE);
					Editor editor = call.edit();
					editor.putInt("sourceType", 0);
					editor.commit();
				}
			}
		});
		zhendong_cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (zhendong_cb.isChecked()) {
					SharedPreferences zhendong = getSharedPreferences("cb1", Context.MODE_PRIVATE);
					Editor editor = zhendong.edit();
					editor.putInt("sourceType", 1);
					editor.commit();
				} else {
					SharedPreferences zhendong = getSharedPreferences("cb1", Context.MODE_PRIVATE);
					Editor editor = zhendong.edit();
					editor.putInt("sourceType", 0);
					editor.commit();
				}
			}
		});
		// The night pair acts only when a box becomes checked; an uncheck event on either box
		// changes nothing, so the saved value follows whichever box was checked last.
		yejian_on.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (yejian_on.isChecked()) {
					yejian_on.setBackgroundColor(Color.parseColor("#d6312f"));
					yejian_off.setBackgroundColor(Color.parseColor("#9f9f9f"));
					SharedPreferences yejian = getSharedPreferences("yejian", Context.MODE_PRIVATE);
					Editor editor = yejian.edit();
					editor.putInt("sourceType", 1);
					editor.commit();
					state_yejian = true;
				}
			}
		});
		yejian_off.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (yejian_off.isChecked()) {
					yejian_off.setBackgroundColor(Color.parseColor("#d6312f"));
					yejian_on.setBackgroundColor(Color.parseColor("#9f9f9f"));
					SharedPreferences yejian = getSharedPreferences("yejian", Context.MODE_PRIVATE);
					Editor editor = yejian.edit();
					editor.putInt("sourceType", 0);
					editor.commit();
					state_yejian = false;
				}
			}
		});
		// Unlike the night pair, this listener has no isChecked test, so any change of the on box,
		// an uncheck included, highlights on, saves 1 and sets state_tuisong.
		tuisong_on.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				tuisong_on.setBackgroundColor(Color.parseColor("#d6312f"));
				tuisong_off.setBackgroundColor(Color.parseColor("#9f9f9f"));
				
				SharedPreferences tuisong = getSharedPreferences("tuisong", Context.MODE_PRIVATE);
				Editor editor = tuisong.edit();
				editor.putInt("sourceType2", 1);
				editor.commit();
				state_tuisong = true;
			}
		});
		// Any change of the off box opens a confirmation dialog instead of saving at once;
		// cancelling leaves colours, preference and state_tuisong as they were.
		tuisong_off.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				final AlertDialog dlg = new AlertDialog.Builder(Push_Setup.this).create();
				dlg.show();
				Window window = dlg.getWindow();
				window.setContentView(R.layout.two_buttons_dialogs);
				TextView message = (TextView) window.findViewById(R.id.message);
				Button dialog_button_cancel = (Button) window.findViewById(R.id.dialog_button_cancel);
				Button dialog_button_ok = (Button) window.findViewById(R.id.dialog_button_ok);
				message.setGravity(Gravity.CENTER);
				message.setText("如果您关闭了面试推送设置，可能会影响您收到面试邀请，耽误您的面试。您确定要关闭推送么？");
				dialog_button_cancel.setText("取消");
				dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.cancel();
					}
				});
				dialog_button_ok.setText("确定");
				// Only OK records the off choice: it swaps the colours, saves 0 under sourceType2,
				// clears state_tuisong and closes the dialog.
				dialog_button_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tuisong_on.setBackgroundColor(Color.parseColor("#9f9f9f"));
						tuisong_off.setBackgroundColor(Color.parseColor("#d6312f"));

						SharedPreferences tuisong = getSharedPreferences("tuisong", Context.MODE_PRIVATE);
						Editor editor = tuisong.edit();
						editor.putInt("sourceType2", 0);
						editor.commit();
						state_tuisong = false;
						dlg.cancel();
						
					}
				});
				
			}
		});
		// Same behaviour as the interview on box: any change highlights on, saves 1 and sets
		// state_xiaoxi.
		xiaoxi_on.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				xiaoxi_on.setBackgroundColor(Color.parseColor("#d6312f"));
				xiaoxi_off.setBackgroundColor(Color.parseColor("#9f9f9f"));
				
				SharedPreferences xiaoxi = getSharedPreferences("xiaoxi", Context.MODE_PRIVATE);
				Editor editor = xiaoxi.edit();
				editor.putInt("sourceType", 1);
				editor.commit();
				state_xiaoxi = true;
			}
		});
		// Same confirmation flow as the interview off box, writing 0 under sourceType in the
		// xiaoxi file only when OK is pressed.
		xiaoxi_off.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				final AlertDialog dlg = new AlertDialog.Builder(Push_Setup.this).create();
				dlg.show();
				Window window = dlg.getWindow();
				window.setContentView(R.layout.two_buttons_dialogs);
				TextView message = (TextView) window.findViewById(R.id.message);
				Button dialog_button_cancel = (Button) window.findViewById(R.id.dialog_button_cancel);
				Button dialog_button_ok = (Button) window.findViewById(R.id.dialog_button_ok);
				message.setGravity(Gravity.CENTER);
				message.setText("如果您关闭了消息设置，可能会影响您收到面试邀请，耽误您的面试。您确定要关闭消息么？");
				dialog_button_cancel.setText("取消");
				dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.cancel();
					}
				});
				dialog_button_ok.setText("确定");
				dialog_button_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						xiaoxi_off.setBackgroundColor(Color.parseColor("#d6312f"));
						xiaoxi_on.setBackgroundColor(Color.parseColor("#9f9f9f"));
						
						SharedPreferences xiaoxi = getSharedPreferences("xiaoxi", Context.MODE_PRIVATE);
						Editor editor = xiaoxi.edit();
						editor.putInt("sourceType", 0);
						editor.commit(); 
						state_xiaoxi = false;
						dlg.cancel();
					}
				});
			}
		});
		// Started after every listener exists; its reply changes only state fields and colours,
		// not checked states or preferences, so the server's interview and message values show on
		// screen until the user changes them.
		isFistTask isfrist = new isFistTask();
		isfrist.execute();
	}

	@Override
	public void onResume() {
		
		super.onResume();
		// Umeng page tracking, paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("SetupScreen");    //说出自己在哪一个页面-------可能会是子页---    
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SetupScreen"); 
        MobclickAgent.onPause(this);
	}

	/**
	 * The back key uploads the settings and finishes, returning false; every other key goes to the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isFist_sTask chang = new isFist_sTask();
			chang.execute();
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Uploads the three switch states to user/push-change as a signed GET request.
	 */
	public class isFist_sTask extends AsyncTask<Void, Void, byte[]> {
		@Override
		protected byte[] doInBackground(Void... arg0) {
			byte[] result = null;
			String path = Constant.URL.HOST1 + "user/push-change";
			int is_shake;
			int is_sound;
			int is_night;
			int is_msg;// 消息
			int is_interviewer;// 面试
			// Each switch maps true to 1 and false to 2, in both the parameter map and the
			// signature string.
			Map<String, String> map = new HashMap<String, String>();
			if (state_xiaoxi == true) {
				is_msg = 1;
				map.put("is_msg", 1 + "");
			} else {
				is_msg = 2;
				map.put("is_msg", 2 + "");
			}
			if (state_tuisong == true) {
				is_interviewer = 1;
				map.put("is_interviewer", 1 + "");
			} else {
				is_interviewer = 2;
				map.put("is_interviewer", 2 + "");
			}

			if (state_yejian == true) {
				is_night = 1;
				map.put("is_night", 1 + "");
			} else {
				is_night = 2;
				map.put("is_night", 2 + "");
			}
			// Sound and shake are always sent as 1; the local cb1 and cb2 choices take no part in
			// the request.
			is_sound = 1;
			map.put("is_sound", 1 + "");
			is_shake = 1;
			map.put("is_shake", 1 + "");

			map.put("uid", getUid());
			// The signature is md5 of the parameters as key=value pairs in alphabetical key order
			// joined by |, followed by a fixed key. For example, messages on, interviews off,
			// night on and uid 42 give
			// is_interviewer=2|is_msg=1|is_night=1|is_shake=1|is_sound=1|uid=42| plus that key.
			String signString = "is_interviewer=" + is_interviewer + "|is_msg=" + is_msg + "|is_night=" + is_night + "|is_shake=" + is_shake + "|is_sound=" + is_sound + "|uid=" + getUid() + "|" + "YOUR_SIGN_KEY";

			map.put("sign", md5(signString));
			try {

				// A failed request leaves result null, and onPostExecute then does nothing.
				result = Tools.sendHttpGet(path, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			// The reply is parsed for its success field, but neither outcome changes the screen;
			// malformed JSON or a missing field only prints a stack trace.
			if (result != null) {
				try {
					String message = new String(result, "UTF-8");
					JSONObject jsonObject = new JSONObject(message);
					String state = jsonObject.getString("success");
					if (state.equals("true")) {

					} else if (jsonObject.getString("success").equals("false")) {
					
					}
				} catch (Exception e) {

					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Fetches the saved switch states from user/push for this uid, signed as md5 of uid=<uid>|
	 * plus the fixed key.
	 */
	public class isFistTask extends AsyncTask<Void, Void, byte[]> {
		@Override
		protected byte[] doInBackground(Void... arg0) {
			byte[] result = null;
			String path = Constant.URL.HOST1 + "user/push";
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", getUid());
			String signString = "uid=" + getUid() + "|" + "YOUR_SIGN_KEY";
			map.put("sign", md5(signString));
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
			if (result != null) {
				try {
					String message = new String(result, "UTF-8");
					JSONObject jsonObject = new JSONObject(message);
					String state = jsonObject.getString("success");
					// Only the string 1 means on; any other value, 2 included, shows the switch as
					// off.
					if (state.equals("true")) {
						JSONObject data = jsonObject.getJSONObject("data");
						if (data.getString("is_interviewer").equals("1")) {
							state_tuisong = true;
							tuisong_on.setBackgroundColor(Color.parseColor("#d6312f"));
							tuisong_off.setBackgroundColor(Color.parseColor("#9f9f9f"));
						} else {
							state_tuisong = false;
							tuisong_on.setBackgroundColor(Color.parseColor("#9f9f9f"));
							tuisong_off.setBackgroundColor(Color.parseColor("#d6312f"));
						}
						if (data.getString("is_msg").equals("1")) {
							state_xiaoxi = true;
							xiaoxi_on.setBackgroundColor(Color.parseColor("#d6312f"));
							xiaoxi_off.setBackgroundColor(Color.parseColor("#9f9f9f"));
						} else {
							state_xiaoxi = false;
							xiaoxi_on.setBackgroundColor(Color.parseColor("#9f9f9f"));
							xiaoxi_off.setBackgroundColor(Color.parseColor("#d6312f"));
						}
						data.getString("is_shake");
						data.getString("is_sound");
						data.getString("is_night");

					} else if (jsonObject.getString("success").equals("false")) {
						// A success of false shows a short toast, since duration 0 is
						// Toast.LENGTH_SHORT; any other success value is ignored.
						Toast.makeText(Push_Setup.this, "自动注册失败！", 0).show();
					}
				} catch (Exception e) {

					e.printStackTrace();
				}

			}
		}
	}
}
