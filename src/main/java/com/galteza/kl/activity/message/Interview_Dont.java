package com.galteza.kl.activity.message;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class Interview_Dont extends BaseActivity implements View.OnClickListener {
	private Button top_back, done;
	private TextView top_title;
	private LinearLayout LinearLayout_UnAgreed_Salary, LinearLayout_UnAgreed_Distance, LinearLayout_UnAgreed_There;
	private CheckBox ch_Agreed_salary, ch_Agreed_Distance, ch_Agreed_There;
	String uniqueid;
	boolean flag1=false,flag2=false,flag3=false;
	int is_wage=0,is_away=0,is_work=0;
	String id;
	private ProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interview_remind);
		Intent i = getIntent();
		id = i.getStringExtra("id");
		top_back = (Button) findViewById(R.id.top_back);
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("拒绝面试 ");
		done = (Button) findViewById(R.id.done);
		done.setVisibility(View.GONE);
		done.setText("确定");
		done.setVisibility(View.VISIBLE);
		proDialog();
		TelephonyManager TelephonyMgr = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE); 
        uniqueid  = TelephonyMgr.getDeviceId();  
		ch_Agreed_salary = (CheckBox) findViewById(R.id.ch_Agreed_salary);
		ch_Agreed_Distance = (CheckBox) findViewById(R.id.ch_Agreed_Distance);
		ch_Agreed_There = (CheckBox) findViewById(R.id.ch_Agreed_There);
		LinearLayout_UnAgreed_Salary = (LinearLayout) findViewById(R.id.LinearLayout_UnAgreed_Salary);
		LinearLayout_UnAgreed_Distance = (LinearLayout) findViewById(R.id.LinearLayout_UnAgreed_Distance);
		LinearLayout_UnAgreed_There = (LinearLayout) findViewById(R.id.LinearLayout_UnAgreed_There);
		done.setOnClickListener(this);
		top_back.setOnClickListener(this);
		LinearLayout_UnAgreed_Salary.setOnClickListener(this);
		LinearLayout_UnAgreed_Distance.setOnClickListener(this);
		LinearLayout_UnAgreed_There.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			if(NotifyDetail.instance_notify!=null){
				NotifyDetail.instance_notify.finish();
			}	
			finish();
			break;
		case R.id.LinearLayout_UnAgreed_Salary:
			if (ch_Agreed_salary.isChecked()) {
				ch_Agreed_salary.setChecked(false);
				is_wage=0;
			} else {
				ch_Agreed_salary.setChecked(true);
				is_wage=1;
			}
			break;
		case R.id.LinearLayout_UnAgreed_Distance:
			if (ch_Agreed_Distance.isChecked()) {
				ch_Agreed_Distance.setChecked(false);
				is_away=0;
			} else {
				ch_Agreed_Distance.setChecked(true);
				is_away=1;
			}
			break;
		case R.id.LinearLayout_UnAgreed_There:
			if (ch_Agreed_There.isChecked()) {
				ch_Agreed_There.setChecked(false);
				is_work=0;
			} else {
				ch_Agreed_There.setChecked(true);
				is_work=1;
			}
			break;

		case R.id.done:
				new MyAgreed_No_Interview().execute();
				
				if(NotifyDetail.instance_notify!=null){
					NotifyDetail.instance_notify.finish();
				}				
					finish();
				
			break;
		default:
			break;
		}

	}
	public class MyAgreed_No_Interview extends AsyncTask<String, Void, byte[]> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(String... params) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("is_wage",is_wage+"");
			map.put("is_away",is_away+"");
			map.put("is_work",is_work+"");
			map.put("contents","");
				String path = Constant.URL.HOST1 + "msg/refuse-interview" + "?id="
						+ id + "&uid=" + getUid()+"&sign="+md5("id="+id+"|"+"uid="+getUid()+"|"+"SIGN_SECRET_PLACEHOLDER");
			
			byte[] result = null;
			try {
				// 发送post请求
				result = Tools.sendHttpPost(path, map);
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
					String str = new String(result, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(getApplicationContext(), "网络异常，拒绝面试未能提交", Toast.LENGTH_SHORT).show();
			}
		}
	}
	private void proDialog() {
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载……");
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 加载圆圈进度条
		dialog.setCanceledOnTouchOutside(false);// 点击加载框以外的区域,不会让dialog消失
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NotifyDT2Screen");
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NotifyDT2Screen");
		MobclickAgent.onPause(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(NotifyDetail.instance_notify!=null){
				NotifyDetail.instance_notify.finish();
			}	
			finish();
		}
		return true;
	}
	
	}
