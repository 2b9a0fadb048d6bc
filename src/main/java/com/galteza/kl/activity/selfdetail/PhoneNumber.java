/*
 * Binds a phone number to the current user through a two-step server exchange: request an SMS
 * verification code, then submit the number with that code. The number field is prefilled from the
 * device's line number, and the device id from TelephonyManager goes into both requests as
 * "uniqueid" together with the uid from getUid(). Requesting a code starts a 60-second countdown
 * whose label text doubles as the lock against resending. A successful bind stores the number and
 * code in the "self_key" preferences with save set to "1", then returns to TabHome.
 */
package com.galteza.kl.activity.selfdetail;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.TabHome;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumber extends BaseActivity {
	private Button close;
	private RelativeLayout take_in,forget_key;
	private EditText PhoneNum,SecretNum;
	private TextView top_title;
	private RelativeLayout time;
	/**
	 * Device id read once in onCreate and sent as "uniqueid" by both background tasks.
	 */
	String uniqueid;
	private String uid="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phone_in);
		uid=getUid();
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); //实例化TelephonyManager对象 
		uniqueid=TelephonyMgr.getDeviceId();
		PhoneNum=(EditText)findViewById(R.id.phoneNum);
		top_title=(TextView) findViewById(R.id.top_title);
		top_title.setText("绑定账号");
		
		
		PhoneNum.setText(TelephonyMgr.getLine1Number());
		SecretNum=(EditText)findViewById(R.id.secretNum);
		Random rand = new Random();
		close = (Button) findViewById(R.id.top_back);
		close.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		
		take_in = (RelativeLayout) findViewById(R.id.take_in);
		take_in.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				long TelNum = 0;
				// An empty or unparsable field leaves TelNum at 0, which is below TL1, so the bind
				// request is never sent for it.
				if(!PhoneNum.getText().toString().equals("")){
				try {
				TelNum=Long.parseLong(PhoneNum.getText().toString());
				} catch (NumberFormatException e) {
				TelNum = 0;
				}
				}
				long TL1=Long.parseLong("10000000000");
				long TL2=Long.parseLong("100000000000");
				// Accepts numbers from TL1 up to and including TL2, roughly eleven digits:
				// 13812345678 passes, while the ten-digit 1381234567 is below TL1 and is rejected;
				// an empty code field is rejected whatever the number.
				if ((TelNum<TL1)||(SecretNum.getText().toString().equals(""))||(TelNum>TL2)) {
					Toast.makeText(PhoneNumber.this,"手机号或验证码输入有误", Toast.LENGTH_SHORT).show();
					}
				else{
				
              new MyBindAsyncTask().execute();
				
	
			 }
		
			}
		});
		forget_key = (RelativeLayout) findViewById(R.id.forget_key);
		forget_key.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(PhoneNumber.this,Password_Change.class);
				startActivity(intent);
			}
		});
		time = (RelativeLayout) findViewById(R.id.time_master);
		time.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				TextView time_out = (TextView) findViewById(R.id.time_delete);
				// The label only shows this idle text when no countdown is running, because
				// MyCount overwrites it on every tick and restores it in onFinish, so clicks
				// during the 60 seconds do nothing.
				if (time_out.getText().equals("点击免费获取验证码")) {

					 long TelNum = 0;
					 if(PhoneNum.getText().toString().equals("")){
					}
					 else{
					TelNum=Long.parseLong(PhoneNum.getText().toString());
					 }
					 // Narrower than the bind check, inclusive at both ends: 12999999999 is
					 // rejected and 13800000000 passes; an empty field gives 0 and is rejected.
					 long T2L1=Long.parseLong("13000000000");
					 long T2L2=Long.parseLong("19999999999");
					if ((TelNum<T2L1)||(TelNum>T2L2)) {
						Toast.makeText(PhoneNumber.this,"手机号输入有误", Toast.LENGTH_SHORT).show();
						}
					else{
					
					// 60000 ms total with a 1000 ms tick; the timer starts at the same time as the
					// request and does not depend on whether the SMS request succeeds.
					MyCount it = new MyCount(60000, 1000);
					new MyStyleAsyncTask().execute();
					it.start();
					
					}
				}
			}
		});
		
		
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PhoneScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PhoneScreen");
		MobclickAgent.onPause(this);
	}

	public class MyCount extends CountDownTimer // 继承CountDownTimer

	{
		/**
		 * Looked up through the enclosing activity when the timer is constructed, so it is the
		 * same label that the click handler compares against the idle text.
		 */
		TextView tt = (TextView) findViewById(R.id.time_delete);

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tt.setText("点击免费获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left by integer division, for example 59500 / 1000 = 59.
			tt.setText("请等待60秒后重新发送(" + millisUntilFinished / 1000 + ")...");

		}
	}
		public class MyStyleAsyncTask extends AsyncTask<Void, Void, byte[]> {
			
			@Override
			protected void onPreExecute() {
				
				super.onPreExecute();
			}

			@Override
			protected byte[] doInBackground(Void... params) {
				String path = Constant.URL.HOST1+"auth/send-sms";
				Map<String, String> map = new HashMap<String, String>();

				map.put("uniqueid", uniqueid);
				// The number is read from the field when the task runs, so edits made after the
				// click are the ones that get sent.
				map.put("mobile",  PhoneNum.getText().toString());
				map.put("uid",uid);
				
				byte[] data = null;
				try {
					data = Tools.sendHttpPost(path, map);
				} catch (Exception e) {
					// 处理错误
					e.printStackTrace();
				}
				return data;
			}

			@Override
			protected void onPostExecute(byte[] result) {
				
				
				// A null result means sendHttpPost threw or returned nothing; either case gets the
				// same "not registered yet" toast.
				if (result == null) {
					Toast.makeText(PhoneNumber.this, "您当前还没有注册！", Toast.LENGTH_LONG).show();
				} else {
					String str = new String(result);
					try {
						JSONObject json = new JSONObject(str); 
						Log.i("codeTel",json.getString("code").trim() + "");

						 // Server code "5" means the SMS was sent and "6" means it failed; any
						 // other code produces no message.
						 if(json.getString("code").trim().equals("5")){
						    	Toast.makeText(PhoneNumber.this, "验证码发送成功",Toast.LENGTH_LONG).show(); 
						    }
						    else if(json.getString("code").trim().equals("6")){
						    	Toast.makeText(PhoneNumber.this,"验证码发送失败",Toast.LENGTH_LONG).show();
						    }
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					super.onPostExecute(result);
				}
				
				

			}

		}
		
	
	
	
	
	
	
	public class MyBindAsyncTask extends AsyncTask<Void, Void, byte[]> {
		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(Void... params) {
			
			Map<String, String> map = new HashMap<String, String>();
			map.put("uniqueid",uniqueid);				
			   map.put("uid",uid);
				map.put("mobile",  PhoneNum.getText().toString());
			

			// The code typed by the user is sent as "verifycode" together with the number it was
			// requested for.
			map.put("verifycode",SecretNum.getText().toString());
	        String path = Constant.URL.HOST1+"user/bindMobile/";		
			byte[] data = null;
			try {
				data = Tools.sendHttpPost(path, map);
			} catch (Exception e) {
				// 处理错误
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			
			
			if (result == null) {
				Toast.makeText(PhoneNumber.this, "您当前还没有注册！", Toast.LENGTH_LONG).show();
			} else {
				String str = new String(result);
				try {
					JSONObject json = new JSONObject(str); 
				
					// Code "4" is a successful bind, "5" a wrong verification code, "3" a wrong
					// phone number; other codes are ignored, and a missing "code" key ends in the
					// JSONException handler.
					if(json.getString("code").trim().equals("4"))
			        {
						 Toast.makeText(PhoneNumber.this, "绑定成功",Toast.LENGTH_LONG).show();
						SharedPreferences sharedata = getSharedPreferences("self_key", 0);
						SharedPreferences.Editor editor=sharedata.edit();
						// "save" set to "1" together with "Tel" and "Key" (the verification code)
						// is the local record of the binding; Self_Detail reads "Tel" back for
						// display.
						editor.putString("save", "1");
						editor.putString("Tel",PhoneNum.getText().toString());
						editor.putString("Key", SecretNum.getText().toString());
						editor.commit();
						 
					    Intent intent = new Intent();
					    // CLEAR_TOP removes activities above an existing TabHome, and the
					    // "message" tag goes with the intent.
					    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("tag", "message");
						intent.setClass(PhoneNumber.this, TabHome.class);
						startActivity(intent);
			       }
					
					else if(json.getString("code").trim().equals("5"))
			        {
						 Toast.makeText(PhoneNumber.this, "验证码错误",Toast.LENGTH_LONG).show();
			        }
					else if(json.getString("code").trim().equals("3"))
			        {
						Toast.makeText(PhoneNumber.this, "手机号错误",Toast.LENGTH_LONG).show();
			        }
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				super.onPostExecute(result);
			}
		
	}
	}

}
