package com.galteza.kl.activity.message;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.Company_Reply;
import com.galteza.kl.activity.Everyday_Job;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.NetworkUtil;
import com.galteza.kl.tools.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MessageNotice extends BaseActivity implements View.OnClickListener {

	/** 通知消息 **/
	private RelativeLayout notifi;

	/** 订阅的工作 **/
	private RelativeLayout subscription;

	/** 最新推送 **/
	private RelativeLayout Push_jobsnew;

	/** 系统消息 **/
	private RelativeLayout system_out;

	/** 企业留言 **/
	private RelativeLayout message_board;

	private TextView top_title;

	/** 登陆用户id(获取推送) */
	private String uid = "";

	private Button back, done;

	private TextView logo_much_reply, logo_much, logo_much_job, logo_much_push,
			logo_much_sys;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_notice);

		uid = getUid();

		done = (Button) findViewById(R.id.done);
		back = (Button) findViewById(R.id.top_back);

		done.setText("设置");

		logo_much_reply = (TextView) findViewById(R.id.logo_much6);
		logo_much = (TextView) findViewById(R.id.logo_much);
		logo_much_job = (TextView) findViewById(R.id.logo_much2);
		logo_much_push = (TextView) findViewById(R.id.logo_much3);
		logo_much_sys = (TextView) findViewById(R.id.logo_much4);

		notifi = (RelativeLayout) findViewById(R.id.notifi);
		subscription = (RelativeLayout) findViewById(R.id.subscription);
		Push_jobsnew = (RelativeLayout) findViewById(R.id.Push_jobs_new);
		system_out = (RelativeLayout) findViewById(R.id.system_msg);
		message_board = (RelativeLayout) findViewById(R.id.message_board);
		top_title = (TextView) findViewById(R.id.top_title);

		message_board.setOnClickListener(this);
		back.setOnClickListener(this);
		subscription.setOnClickListener(this);
		Push_jobsnew.setOnClickListener(this);
		system_out.setOnClickListener(this);
		notifi.setOnClickListener(this);
		done.setOnClickListener(this);

		top_title.setText("消息通知");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;

		case R.id.notifi:
			if (NetworkUtil.getNetworkState(this) == 0) {
				Toast.makeText(this, "您的网络不可用",
						Toast.LENGTH_LONG).show();
			} else {
				Intent notifi = new Intent(MessageNotice.this, Notify.class);
				startActivity(notifi);
			}
			break;
		case R.id.subscription:

			Intent jobs_subscription = new Intent(MessageNotice.this,
					Everyday_Job.class);
			jobs_subscription.putExtra("getin_type", "1");
			startActivity(jobs_subscription);
			break;
		case R.id.Push_jobs_new:

			SharedPreferences sharedata = getSharedPreferences("self_job_role",
					0);
			String data = sharedata.getString("year", "");

			Intent jobs_new = new Intent(MessageNotice.this, Everyday_Job.class);
			jobs_new.putExtra("getin_type", "2");
			startActivity(jobs_new);
			break;
		case R.id.system_msg:
			Intent system_msg = new Intent(MessageNotice.this,
					System_Message.class);

			startActivity(system_msg);
			break;
		case R.id.message_board:

			Intent intent1 = new Intent();
			intent1.putExtra("type", "1");
			intent1.setClass(MessageNotice.this, Company_Reply.class);
			startActivity(intent1);

			break;
		case R.id.done:

			Intent setup = new Intent(MessageNotice.this, Push_Setup.class);
			startActivity(setup);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		new MyPush2MessageJobsTask().execute();

	}

	public class MyPush2MessageJobsTask extends AsyncTask<Void, Void, byte[]> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(Void... params) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("sign", md5("uid=" + uid + "|YOUR_SIGN_KEY"));
			map.put("uid", uid);
			String path = Constant.URL.HOST1
					+ "msg/get-all-list";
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
					String body = new String(result, "UTF-8");
					JSONObject json = new JSONObject(body);
					String success = json.getString("success");
					JSONObject jsonObject = json.getJSONObject("data");

					int msg = jsonObject.getInt("msg");
					if (msg != 0) {
						logo_much_sys.setText(msg + "");
						logo_much_sys.setVisibility(View.VISIBLE);
					} else {
						logo_much_sys.setVisibility(View.GONE);
					}

					int hot = jsonObject.getInt("hot");
					if (hot != 0) {
						logo_much_push.setText(hot + "");
						logo_much_push.setVisibility(View.VISIBLE);
					} else {
						logo_much_push.setVisibility(View.GONE);
					}

					int youxuan = jsonObject.getInt("youxuan");
					if (youxuan != 0) {
						logo_much_job.setText(youxuan + "");
						logo_much_job.setVisibility(View.VISIBLE);
					} else {
						logo_much_job.setVisibility(View.GONE);
					}

					int interview = jsonObject.getInt("interview");
					if (interview != 0) {
						logo_much.setText(interview + "");
						logo_much.setVisibility(View.VISIBLE);
					} else {
						logo_much.setVisibility(View.GONE);
					}

					String comment = jsonObject.getString("comment");
					if (!comment.equals("0")) {
						logo_much_reply.setText(comment + "");
						logo_much_reply.setVisibility(View.VISIBLE);
					} else {
						logo_much_reply.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
