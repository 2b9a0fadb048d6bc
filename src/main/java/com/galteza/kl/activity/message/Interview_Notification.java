/*
 * Shows an accepted interview using only strings from the launching Intent. The current time in
 * seconds is compared with the "update_num" extra to choose between a confirmation message and a
 * missed-interview message; the address, time and phone extras fill the detail fields. Tapping the
 * map row or the phone row opens the same two-button dialog layout: the map dialog starts
 * PoiSearchDemo with the coordinates, and the phone dialog calls the shown number. The back button
 * and the back key both finish this screen and the NotifyDetail instance held in its static field.
 */
package com.galteza.kl.activity.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.baidumap.PoiSearchDemo;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

/**
 * 同意面试
 */
public class Interview_Notification extends Activity implements
		OnClickListener {

	private ProgressDialog dialog;
	private Button top_back;
	private TextView top_title, MyNotification;
	private TextView tv_interview_address, tv_interview_time, tv_interview_tel;
	RelativeLayout map_in, tel_in;
	/**
	 * Read from the "lat" and "lng" extras. Either may be null or the literal text "null", and
	 * both cases count as having no map location.
	 */
	String lat,lng;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interview_notification);
		top_back = (Button) findViewById(R.id.top_back);
		MyNotification = (TextView) findViewById(R.id.MyNotification);
		map_in = (RelativeLayout) findViewById(R.id.map_in);
		lat=getIntent().getStringExtra("lat");
		lng=getIntent().getStringExtra("lng");
		map_in.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A null extra and the string "null" both lead to the same toast, so the map
				// screen opens only when both coordinates are real values.
				if(lat!=null&&lng!=null){
				if(!lat.equals("null")&&!lng.equals("null")){
					// 地图提示窗口
					final AlertDialog dlg = new AlertDialog.Builder(Interview_Notification.this).create();
					// The custom layout is set after show() so that it is not replaced when the
					// AlertDialog builds its own content during show().
					dlg.show();
					Window window = dlg.getWindow();
					// 设置窗口里的内容
					window.setContentView(R.layout.two_buttons_dialogs);
					TextView message = (TextView)window.findViewById(R.id.message);
					Button	dialog_button_cancel = (Button)window.findViewById(R.id.dialog_button_cancel);
					Button dialog_button_ok = (Button)window.findViewById(R.id.dialog_button_ok);
					message.setText("该操作可能会消耗较多流量，请确定您已连接到wifi网络。");
					dialog_button_cancel.setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dlg.cancel();
								}
							});
					dialog_button_ok.setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent=new Intent();
									intent.setClass( Interview_Notification.this,PoiSearchDemo.class);
									intent.putExtra("lat", lat);
									// The longitude goes out under the key "lon", even though it
									// arrived as "lng".
									intent.putExtra("lon", lng);
									startActivity(intent);
									dlg.cancel();
								}
							});
				}else{
					Toast.makeText(Interview_Notification.this, "HR未在地图上标示出面试地址", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(Interview_Notification.this, "HR未在地图上标示出面试地址", Toast.LENGTH_SHORT).show();
			}
			}
		});
		tel_in = (RelativeLayout) findViewById(R.id.tel_in);
		tv_interview_time = (TextView) findViewById(R.id.tv_interview_time);
		tv_interview_address = (TextView) findViewById(R.id.tv_interview_address);
		tv_interview_tel = (TextView) findViewById(R.id.tv_interview_tel);

		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("同意面试");
		proDialog();
		// 当前时间（秒）与面试时间比较
		Long tsLong = Calendar.getInstance().getTimeInMillis() / 1000;
		Long End_time = Long.parseLong(getIntent().getStringExtra("update_num"));
		// The comparison is strict, so an end time equal to the current second still gets the
		// confirmation message.
		if (tsLong > End_time) {
			MyNotification.setText("\t\t感谢您接受面试。您的面试时间已过，您可与HR联系后重新确认面试时间，谢谢。");
		} else {
			MyNotification.setText("亲爱的" + getIntent().getStringExtra("uName")
					+ "\n\t\t你好！您已经确认参加 \t"
					+ getIntent().getStringExtra("cName") + "\t于\t"
					+ getIntent().getStringExtra("time")
					+ "\t的面试，我们将会在面试的前一天提醒您！\n\t\t别忘了按照注意事项，请做好面试准备哦！");
		}
		tv_interview_address.setText(getIntent().getStringExtra("address"));
		tv_interview_time.setText(getIntent().getStringExtra("time"));
		tv_interview_tel.setText(getIntent().getStringExtra("tel"));
		top_back.setOnClickListener(this);
		tel_in.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 打电话提示窗口
				final AlertDialog dlg = new AlertDialog.Builder(Interview_Notification.this).create();
				dlg.show();
				Window window = dlg.getWindow();
				// 设置窗口里的内容
				window.setContentView(R.layout.two_buttons_dialogs);
				TextView message = (TextView)window.findViewById(R.id.message);
				Button	dialog_button_cancel = (Button)window.findViewById(R.id.dialog_button_cancel);
				Button dialog_button_ok = (Button)window.findViewById(R.id.dialog_button_ok);
				message.setText("将要拨打该号码，是否继续？");
				dialog_button_cancel.setOnClickListener(
						new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dlg.cancel();
                            }
                        });
				dialog_button_ok.setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Intent.ACTION_CALL,
						                Uri.parse("tel:"+tv_interview_tel.getText()));
								dlg.cancel();
						        // ACTION_CALL places the call directly instead of opening the
						        // dialer, and it needs the CALL_PHONE permission.
						        startActivity(intent);
							}
						});
			}
		});
	}

	private void proDialog() {
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载……");
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The spinner cannot be dismissed by touching outside it.
		dialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			// The notification detail screen is finished as well, so leaving this screen does not
			// return to it.
			if (NotifyDetail.instance_notify!= null)
				NotifyDetail.instance_notify.finish();
			this.finish();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the onPageEnd call in onPause so that the analytics session
		// pairs up.
		MobclickAgent.onPageStart("NotifyDT1Screen");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NotifyDT1Screen");
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (NotifyDetail.instance_notify!= null)
				NotifyDetail.instance_notify.finish();
			this.finish();
		}
		// This returns true for every key, so keys other than back are also consumed and get no
		// default handling.
		return true;
	}
}
