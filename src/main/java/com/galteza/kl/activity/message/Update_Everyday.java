/*
 * Runs a daily points sign-in as soon as the screen opens. ScoreNoteTask sends a GET to
 * integral/signin with the uid and an md5 sign. Once its reply is parsed, it shows the server's
 * info text, saves today's year, month and day under the "update_time" preferences, shows +10 or
 * +0, and then chains ScoreTypeTask. ScoreTypeTask sends a GET to integral/my and shows the
 * accumulated total. The doit button only closes the screen.
 */
package com.galteza.kl.activity.message;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 每日更新
 * 
 */
public class Update_Everyday extends BaseActivity {
	private TextView score_type;
	private TextView score_old;
	private TextView top_title;
	private Button doit;
	/**
	 * Set from getUid() in onCreate before either task runs; both requests send it as the uid
	 * parameter and inside the signed string.
	 */
	private String uid ="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_days);
		uid = getUid();
		// The task starts before the views below are looked up; this works because onPostExecute
		// is posted to the main thread and cannot run until onCreate has returned and score_old
		// and score_type are assigned.
		new ScoreNoteTask().execute();
		doit = (Button) findViewById(R.id.doit);
		
		score_old = (TextView) findViewById(R.id.score_old);
		score_type = (TextView) findViewById(R.id.score_type);
		top_title = (TextView) findViewById(R.id.title);
		
		top_title.setText("签到");
		
		
		doit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Update_Everyday.this.finish();
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		// The page name "OthersScreen" must match the onPageEnd call in onPause so the two calls
		// pair up for each visit.
		MobclickAgent.onPageStart("OthersScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OthersScreen");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 积分签到接口
	 */
	public class ScoreNoteTask extends AsyncTask<Void, Void, byte[]>{

		@Override
		protected byte[] doInBackground(Void... params) {
			
			String path = Constant.URL.HOST1+"integral/signin";
			Map<String, String> map = new HashMap<String, String>();
			
			map.put("uid", uid);
			map.put("sign", md5("uid="+uid+"|YOUR_SIGN_SECRET"));
			byte[] data = null;
			try {
				data = Tools.sendHttpGet(path, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			// On a null result there is no toast, no saved date and no total request.
			if (result != null) {
				try {
					String resultStr =new String(result, "UTF-8");
					JSONObject jsonObject = new JSONObject(resultStr);
					// getString throws if "success" or "info" is missing; the catch below then
					// skips the date save and the total request.
					String success = jsonObject.getString("success");
					Toast.makeText(Update_Everyday.this, jsonObject.getString("info"), Toast.LENGTH_SHORT).show();
					// Both branches save today's date and request the total; they differ only in
					// the +10 or +0 label. The date is therefore stored even when the server
					// refuses the sign-in.
					if(success.equals("true"))
					{
						Calendar calendar = Calendar.getInstance();
						int year = calendar.get(Calendar.YEAR);
						// Calendar.MONTH is zero-based, so on 5 March the saved values are year, 2
						// and 5.
						int month = calendar.get(Calendar.MONTH);
						int day = calendar.get(Calendar.DATE);
						// Mode 0 is Context.MODE_PRIVATE.
						SharedPreferences sHared = getSharedPreferences("update_time", 0);
						SharedPreferences.Editor edit = sHared.edit();
						edit.putInt("year", year);
						edit.putInt("month", month);
						edit.putInt("day", day);
						edit.commit();
						score_old.setText("+10");   //今日领取积分
			
						// Chained here so the total is read only after the sign-in reply has been
						// handled.
						new ScoreTypeTask().execute();  //积分累计接口
					
					}else {
						Calendar calendar = Calendar.getInstance();
						int year = calendar.get(Calendar.YEAR);
						int month = calendar.get(Calendar.MONTH);
						int day = calendar.get(Calendar.DATE);
						SharedPreferences sHared = getSharedPreferences("update_time", 0);
						SharedPreferences.Editor edit = sHared.edit();
						edit.putInt("year", year);
						edit.putInt("month", month);
						edit.putInt("day", day);
						edit.commit();
						score_old.setText("+0");   //今日领取积分
			
						new ScoreTypeTask().execute();  //积分累计接口
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
	}
	
	
	/**
	 * 积分累计接口
	 */
	public class ScoreTypeTask extends AsyncTask<Void, Void, byte[]>{

		@Override
		protected byte[] doInBackground(Void... params) {
			
			String path = Constant.URL.HOST1+"integral/my";
			Map<String, String> map = new HashMap<String, String>();
			
			map.put("uid", uid);
			map.put("sign", md5("uid="+uid+"|YOUR_SIGN_SECRET"));
			byte[] data = null;
			try {
				data = Tools.sendHttpGet(path, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					String resultStr =new String(result, "UTF-8");
					JSONObject jsonObject = new JSONObject(resultStr);
					String success = jsonObject.getString("success");
					// "data" is read before success is checked, so a reply without a data object
					// throws and leaves score_type unchanged.
					JSONObject object = jsonObject.getJSONObject("data");
					if(success.equals("true"))
					{
						// Shows the server's "integral" field as the running total.
						score_type.setText(object.getString("integral")+"");    //累积积分
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
}
}
