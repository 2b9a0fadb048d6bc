/*
 * Shows the user's point total and links to the point records, rules and daily task screens.
 * ScoreTypeTask requests integral/my with the uid and an md5 signature, then writes the returned
 * integral into score_type. It runs from onCreate and again from every onResume, so the total is
 * refreshed whenever the screen comes back to the front.
 */
package com.galteza.kl.activity.message;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.NetworkUtil;
import com.galteza.kl.tools.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Score_Detail extends BaseActivity implements android.view.View.OnClickListener {
	
	private TextView top_title,score_type;
	private RelativeLayout score_data,score_role,everyday,deplay;
	private Button back;
	/**
	 * Read once in onCreate and used by every ScoreTypeTask.
	 */
	private String uid = "";
	private TextView logo_much;   //-----积分多少-------
	private TextView logo_much_job;
	private TextView logo_much_push;
	private TextView logo_much_sys;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_detail);
		score_type = (TextView)findViewById(R.id.score_type);//------积分多少的显示----------
		uid = getUid();
		back = (Button)findViewById(R.id.top_back);
		ScoreTypeTask typetask = new ScoreTypeTask();
		typetask.execute();
		logo_much = (TextView)findViewById(R.id.logo_much);
		logo_much_job = (TextView) findViewById(R.id.logo_much2);
		logo_much_push = (TextView) findViewById(R.id.logo_much3);
		logo_much_sys = (TextView)findViewById(R.id.logo_much4);
		deplay = (RelativeLayout)findViewById(R.id.deplay);
		deplay.setOnClickListener(this);
		score_data = (RelativeLayout)findViewById(R.id.score_data);
		score_role = (RelativeLayout)findViewById(R.id.score_role);
		everyday = (RelativeLayout)findViewById(R.id.everyday);
		top_title = (TextView)findViewById(R.id.top_title);
		score_data.setOnClickListener(this);
		score_role.setOnClickListener(this);
		top_title.setText("我的积分");
		everyday.setOnClickListener(this);
		back.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.score_data:
			// A network state of 0 blocks opening the points record and shows a toast instead; the
			// rules and daily pages open without this check.
			if (NetworkUtil.getNetworkState(this)==0) {
				Toast.makeText(this, "您的网络不可用", 0).show();
			} else {
				Intent intent2 = new Intent(this,Note_Book.class);
				startActivity(intent2);
			}
			break;
		case R.id.score_role:
			// 此处为查看积分规则页面
			Intent intent2 = new Intent(this,Score_Role.class);
			startActivity(intent2);
			break;
		case R.id.everyday:
			Intent intent5 = new Intent(this,Update_Everyday.class);
			startActivity(intent5);
			break;
		case R.id.top_back:
			finish();
			break;
		case R.id.deplay:
			Toast.makeText(this, "商城建设中，敬请期待", 0).show();
			break;
		}
	}

	public class ScoreTypeTask extends AsyncTask<Void, Void, byte[]> {

		@Override
		protected byte[] doInBackground(Void... arg0) {
			byte[] result = null;
			// Signed like the other requests: md5 of uid=<uid>| followed by the fixed key, so uid
			// 7 signs uid=7| plus the key.
			String path = Constant.URL.HOST1 + "" + "integral/my";
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", uid);
			String signString = "uid=" + uid + "|" + "YOUR_SIGN_KEY";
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
					// data is read before success is tested, so a reply without data goes to the
					// catch; the total changes only when success is true.
					JSONObject data = jsonObject.getJSONObject("data");
					if (state.equals("true")) {
						score_type.setText(data.getString("integral") + "");
					}
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		}
	}
	/**
	 * onResume also runs right after onCreate, so the first display requests the total twice; each
	 * later return requests it once.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 返回页面时刷新积分
		ScoreTypeTask typetask = new ScoreTypeTask();
		typetask.execute();
	}
}
