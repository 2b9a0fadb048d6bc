package com.galteza.kl.activity.message;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.info.PushJob;
import com.galteza.kl.baidumap.PoiSearchDemo;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyDetail extends BaseActivity{
	public static  NotifyDetail instance_notify=null;
	private Button top_back;
	private TextView top_title;
	private TextView warning_text;
	private LinearLayout warning_text_gone;
	private TextView company_job;
	private LinearLayout warnning_detail;
	private LinearLayout location_layout;
	private LinearLayout job_detail;
	private RelativeLayout dismiss_tel;
	private RelativeLayout tel_detail;
	private TextView notify_text;
	private TextView notify_address;
	private TextView notify_type;
	private TextView tv_interview_time;
	private TextView yes,no;
	private TextView yn;
	private TextView tel_show;
	private String profession;
	private String time;
	String lat;
	String lng;
	private String address;
	private String uName;
	private String cName;
	String update_time = "";
	String update_num="";
	String statues;
	String phone;
	String uniqueid;
	private String uid="";
	private Intent acceptIntent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notify_detail);
		uid=getUid();
		
		instance_notify=this;
		id=getIntent().getStringExtra("id");
		warning_text_gone=(LinearLayout) findViewById(R.id.warning_text_gone);
		warning_text=(TextView) findViewById(R.id.warning_text);
		
		tel_show=(TextView) findViewById(R.id.tel_show);
		
		dismiss_tel=(RelativeLayout) findViewById(R.id.dismiss_tel);
		dismiss_tel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(lat!=null&&lng!=null){
				if(lat.equals("null")||lng.equals("null")){
					Toast.makeText(NotifyDetail.this, "HR未在地图上标示出面试地址", Toast.LENGTH_SHORT).show();
					return;
				}
				final AlertDialog dlg = new AlertDialog.Builder(NotifyDetail.this).create();
				dlg.show();
				Window window = dlg.getWindow();
				window.setContentView(R.layout.two_buttons_dialogs);
				TextView message = (TextView) window.findViewById(R.id.message);
				Button dialog_button_cancel = (Button) window.findViewById(R.id.dialog_button_cancel);
				Button dialog_button_ok = (Button) window.findViewById(R.id.dialog_button_ok);
				message.setText("该操作可能会消耗较多流量，请确定您已连接到wifi网络。");
				dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.cancel();
					}
				});
				dialog_button_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent.setClass(NotifyDetail.this, PoiSearchDemo.class);
						intent.putExtra("lat", lat);
						intent.putExtra("lon", lng);
						startActivity(intent);
						dlg.cancel();
					}
				});
			}else{
				Toast.makeText(NotifyDetail.this, "HR未在地图上标示出面试地址", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		});
		notify_type=(TextView) findViewById(R.id.notify_type);
		tel_detail=(RelativeLayout) findViewById(R.id.tel_detail);
		tel_detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final AlertDialog dlg = new AlertDialog.Builder(NotifyDetail.this).create();
				dlg.show();
				Window window = dlg.getWindow();
				window.setContentView(R.layout.two_buttons_dialogs);
				TextView message = (TextView) window.findViewById(R.id.message);
				Button dialog_button_cancel = (Button) window.findViewById(R.id.dialog_button_cancel);
				Button dialog_button_ok = (Button) window.findViewById(R.id.dialog_button_ok);
				message.setText("将要拨打该号码，是否继续？");
				dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.cancel();

					}
				});
				dialog_button_ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+tel_show.getText()));
						dlg.cancel();
						startActivity(intent);
					}
				});



			}

		});

		warnning_detail=(LinearLayout) findViewById(R.id.warnning_detail);
		job_detail=(LinearLayout) findViewById(R.id.job_detail);
		job_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(NotifyDetail.this,PushJob.class);
				intent.putExtra("job_id", job_id+"");
				intent.putExtra("from", "");
				intent.putExtra("getout", "");
				startActivity(intent);
			}
		});
		top_back=(Button) findViewById(R.id.top_back);
		company_job=(TextView)findViewById(R.id.company_detail_name);                
		top_title=(TextView)findViewById(R.id.top_title);
		notify_text=(TextView) findViewById(R.id.notify_text);
		notify_address=(TextView) findViewById(R.id.notify_address);
		tv_interview_time=(TextView) findViewById(R.id.tv_interview_time);
		location_layout=(LinearLayout) findViewById(R.id.location_layout);
		no=(TextView)findViewById(R.id.no);
		yes=(TextView)findViewById(R.id.yes);
		top_title.setText("通知详情");




		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Agreed_Interview(v);
			}
		});
		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Agreed_UnInterview(v);

			}
		});
		top_back.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi") 
			@Override 
			public void onClick(View v) {
				finish();
			}
		});
		new MyTagTask().execute();

		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);

	}
	String id;
	String job_id;

	//时间戳(秒)转换为"年月日时"格式
	public static String getStrTime(String cc_time) {     
		String re_StrTime = "";     
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时");     
		// 例如：cc_time=1291778220     
		if(!cc_time.equals("")&&!cc_time.equals(null)){
			long lcc_time = Long.valueOf(cc_time);     
			re_StrTime = sdf.format(new Date(lcc_time*1000L));    }
		return re_StrTime;    
	}
	public void Agreed_Interview(View view){
		Intent intent =new Intent(this,Interview_Notification.class);
		intent.putExtra("lat",lat);
		intent.putExtra("lng",lng);
		intent.putExtra("uName",uName);
		intent.putExtra("cName",cName);
		intent.putExtra("profession",profession);
		intent.putExtra("address", address);
		intent.putExtra("update_num", update_num);
		intent.putExtra("time", update_time);
		intent.putExtra("tel",phone);
		if(getIntent().getStringExtra("aaa")!=null){
			intent.putExtra("aaa", "");
		}
		acceptIntent = intent;
		new MyAgreed_Yes_Interview().execute();
	}
	public void Agreed_UnInterview(View v){
		Intent intent=new Intent(this,Interview_Dont.class);
		if(getIntent().getStringExtra("aaa")!=null){
			intent.putExtra("aaa", "");
		}
		intent.putExtra("id", id);
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NotifyDTScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NotifyDTScreen");
		MobclickAgent.onPause(this);
	}
	public class MyAgreed_Yes_Interview extends AsyncTask<String, Void, byte[]>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}
		@Override
		protected byte[] doInBackground(String... params) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", uid);
			map.put("id", id);
			map.put("sign", md5("id=" + id + "|uid="+ uid + "|" + "YOUR_SIGN_KEY"));
			String path = Constant.URL.HOST1+"msg/agree-interview";
			byte[] data=null;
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
			if(result != null){
				try {
					String str= new String(result , "UTF-8"); 
					startActivity(acceptIntent);
					return;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}     
			}
			Toast.makeText(NotifyDetail.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
		}
	}
	public class MyTagTask extends AsyncTask<Void, Void, byte[]>{

		@Override
		protected byte[] doInBackground(Void... params) {
			String path = Constant.URL.HOST1+"msg/get-Interview-One"+"?uid="+uid+"&"+"id="+id+"&"+"sign="
					+ md5("id=" + id + "|uid="+ uid + "|" + "YOUR_SIGN_KEY");
			Map<String, String> map = new HashMap<String, String>();
			byte[] data=null;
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
			if(result != null){

				try {
					String str= new String(result , "UTF-8"); 
					JSONObject jsonObject=new JSONObject(str);
					//获取data内的对象
					JSONObject objData=jsonObject.getJSONObject("data");
					String status=objData.getString("status");
					if(status.equals("0")){
						yes.setVisibility(View.VISIBLE);
						no.setVisibility(View.VISIBLE);
					}else{
						yes.setVisibility(View.GONE);
						no.setVisibility(View.GONE);
					}
					if(status.equals("5")){
						notify_type.setText("(已拒绝)");
					}else if(status.equals("0")){
					}else{
						notify_type.setText("(已接受)");
					}
					statues=objData.getString("status");
					phone=objData.getString("telephone");
					tel_show.setText(phone+"");
					uName=objData.getString("fullname");
					cName=objData.getString("company_name");
					id=objData.getString("id");

					job_id=objData.getString("job_id");
					if(!objData.getString("interviewtime").equals("null")){
					update_time = getStrTime(objData.getString("interviewtime"));
					update_num = objData.getString("interviewtime");
					}
					lng=objData.getString("interview_address_lng");
					lat=objData.getString("interview_address_lat");
					Log.i("TAG",lat+"dsa"+lng);
					profession=objData.getString("job_name");
					company_job.setText(cName);
					notify_text.setText(uName +":"+"\n"+"\t您好！感谢申请"+cName+"的"+profession+"职位，"+"请您在"+update_time+"来我公司面试");
					address = objData.getString("interview_address");
					notify_address.setText(address);
					if(statues.equals("5")||statues.equals("0")){
						tel_detail.setVisibility(View.GONE);
					}
					if(objData.getString("content").equals("")){
						warning_text_gone.setVisibility(View.GONE);
					}
					warning_text.setText("\t"+objData.getString("content"));
					tv_interview_time.setText(update_time);
					Log.i("成功标记的返回的是", str);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}     
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			//判断按下键的是否是back键
			NotifyDetail.this.finish();
		}
		return true;
	}

}
