/*
 * Lets the user report a job posting by ticking any of three reason rows and adding contact and
 * detail text, then sends the report to the server. onCreate reads the user id and a stored phone
 * number from shared preferences, reads the job and company ids from the launching intent, and
 * wires the views. The submit button starts MyKeySelectTask, which gathers the form fields on a
 * background thread, signs the ids and posts them. When the post returns, onPostExecute reads the
 * JSON reply and either closes the screen or shows the server's message.
 */
package com.galteza.kl.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Report extends BaseActivity {
	TextView top_title;
	Button top_btn;
	Button top_back;
	String job_id;
	String company_id;

	EditText contact, detail;
	CheckBox report, report2,report3;

	private SharedPreferences shared;
	private String uid = "";
	LinearLayout report_fst, report_scd, report_three;
	boolean really = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.report);
		// The uid defaults to an empty string when none is stored, and it still goes into both the
		// query string and the signature.
		shared = getSharedPreferences("isfist", Context.MODE_PRIVATE);
		SharedPreferences sp = this.getSharedPreferences("resume_tellphone",
				Context.MODE_PRIVATE);
		// The contact field starts out filled with this stored phone number, or left empty when
		// there is none.
		String tellphone = sp.getString("resume_tellphone", "");
		uid = shared.getString("uid", "");

		Intent intent = getIntent();
		job_id = intent.getStringExtra("job_id");
		
		report = (CheckBox) this.findViewById(R.id.report1);
		report2 = (CheckBox) this.findViewById(R.id.report2);
		report3 = (CheckBox) this.findViewById(R.id.report3);
		report_fst = (LinearLayout) this.findViewById(R.id.report_fst);
		// Each whole row flips its checkbox, so tapping the label works like tapping the box; the
		// task reads only the checkbox states at submit time.
		report_fst.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (report.isChecked()==true) {
					report.setChecked(false);
				}else {
					report.setChecked(true);
				}
				
			}
		});
		report_scd = (LinearLayout) this.findViewById(R.id.report_scd);
		report_scd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (report2.isChecked()==true) {
					report2.setChecked(false);
				}else {
					report2.setChecked(true);
				}
				
			}
		});
		report_three = (LinearLayout) findViewById(R.id.report_three);
		report_three.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (report3.isChecked()==true) {
					report3.setChecked(false);
				}else {
					report3.setChecked(true);
				}
				
			}
		});
		company_id = intent.getStringExtra("company_id");
		contact = (EditText) this.findViewById(R.id.tel_detail);
		contact.setText(tellphone);
		detail = (EditText) this.findViewById(R.id.report_detail);
		top_title = (TextView) this.findViewById(R.id.top_title);
		top_btn = (Button) this.findViewById(R.id.ready_done);
		top_back = (Button) this.findViewById(R.id.top_back);
		top_title.setText("举报");
		top_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Each tap starts a separate task, and so a separate request.
		top_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new MyKeySelectTask().execute();

			}
		});

	}

	/**
	 * The String params are not used; the task returns the raw response bytes, or null when the
	 * post threw.
	 */
	class MyKeySelectTask extends AsyncTask<String, Void, byte[]> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(String... params) {
			// Each reason always adds a 0/1 flag, so the server gets all three keys; for example,
			// ticking only the second row sends is_zhongjie=0, is_accord=1, is_wage=0.
			Map<String, String> parameters = new HashMap<String, String>();
			if (contact.getText().toString() != null) {
				parameters.put("contact", contact.getText().toString());
			}
			String reasons = "";
			if (report.isChecked() == true) {
				reasons += "中介";
				parameters.put("is_zhongjie", "1");
			} else {
				parameters.put("is_zhongjie", "0");
			}
			if (report2.isChecked()) {
				reasons += "薪资不符";
				parameters.put("is_accord", "1");
			} else {
				parameters.put("is_accord", "0");
			}
			
			if (report3.isChecked()) {
				reasons += "福利不符";
				parameters.put("is_wage", "1");
			} else {
				parameters.put("is_wage", "0");
			}
			
			if (!reasons.equals("")) {
				String contactText = contact.getText().toString();
			}
			// An empty detail field is replaced by fixed placeholder text, so "message" is never
			// sent empty.
			if (!detail.getText().toString().equals("")) {
				parameters.put("message", detail.getText().toString());
			} else {
				parameters.put("message", "未填写");
			}
			
			Log.i("投诉", ""+parameters);
			// Request signature over the ids and the app secret
			String sign = md5("cid=" + company_id + "|jid=" + job_id + "|uid="
					+ uid + "|" + "YOUR_APP_SECRET");
			
			
			// The ids travel in the query string and the form fields in the POST body; a missing
			// intent extra ends up in both the URL and the signature as the text "null".
			String url_add = Constant.URL.HOST1 + "company/report" + "?uid=" + uid + "&cid="
					+ company_id + "&jid=" + job_id + "&sign=" + sign;
			byte[] messages = null;
			try {
				// Any exception leaves messages null, which onPostExecute handles as a failure.
				messages = Tools.sendHttpPost(url_add, parameters);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return messages;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			// A null result only shows a toast and keeps the activity open, so the user can submit
			// again.
			if(result==null){
				Toast.makeText(Report.this, "尚未选择举报原因或联系方式", Toast.LENGTH_SHORT).show();
			}else{
			try {
				String strs = new String(result, "UTF-8");
				Log.i("删除推送的信息返回的是", strs);
				JSONObject result1 = new JSONObject(strs);
				// If "success" is missing, getString throws a JSONException, which is caught
				// below; a value other than "true" or "false" shows nothing.
				if (result1.getString("success").equals("true")) {
					Toast.makeText(Report.this, "举报成功", Toast.LENGTH_SHORT)
							.show();
					finish();
				} else if (result1.getString("success").equals("false")) {
					Toast.makeText(Report.this, result1.getString("info"),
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

}
