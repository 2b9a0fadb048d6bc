/*
 * Shows a year-month-day wheel picker in a dialog and returns the picked date only when it falls
 * before a limit stored in the "time_finish" preferences. onCreate builds the dialog, reads the
 * limit and wires the confirm and cancel buttons. The confirm listener compares the wheel's year
 * and month with the limit; if the date is earlier, it sets result code 14 and finishes. The
 * cancel button and the back key both dismiss the dialog before finishing, and resume and pause
 * report page timing to Umeng analytics.
 */
package com.galteza.kl.activity.info;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.tools.wheelview.WheelMain;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class AijiaTimeActivity_End extends Activity {	
	private View timePicker1;
	private Context context;
	private Dialog dialog;
	private WheelMain wheelMain;
	private String mdate,time;
	private Calendar c = null;
	
	int finish_month,finish_year,year,month;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		dialog=new Dialog(this, R.style.MyDialog);
		c=Calendar.getInstance();
		dialog.setContentView(R.layout.orders_selecttimedialog);
		dialog.show();
		
		SharedPreferences sharedatas= getSharedPreferences("time_finish", Context.MODE_PRIVATE);
		// Both limits are stored as strings. If a key is missing, the default "10000" is parsed,
		// so any realistic year passes the year check. A stored value that is not an integer makes
		// parseInt throw here.
		finish_month = Integer.parseInt(sharedatas.getString("num_day_finish", "10000"));
		finish_year = Integer.parseInt(sharedatas.getString("num_year_finish", "10000"));
	

	    TextView top_title = (TextView)dialog.findViewById(R.id.top_title);
	    top_title.setText("开始日期");
		timePicker1 = (View)dialog.findViewById(R.id.timePicker1);
		wheelMain = new WheelMain(timePicker1);
		wheelMain.initDateTimePicker();
		Button buttonsure=(Button) dialog.findViewById(R.id.done);
		Button buttoncancle =(Button) dialog.findViewById(R.id.top_back);
		buttonsure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("1234", wheelMain.getTime());
				Intent intent =new Intent();
				// Accepts a date strictly before the limit, checked by year and then month; the
				// day is never compared. With a limit of year 2020 and month 5, 2019-12 passes
				// this branch and 2020-04 passes the next one. 2020-05 and 2021-01 show the toast
				// and leave the dialog open.
				if(finish_year>Integer.parseInt(wheelMain.getYear())){
					intent.putExtra("age_nums", wheelMain.getTime());
					intent.putExtra("age_num2", wheelMain.getYear());
					intent.putExtra("age_num3", wheelMain.getMonth());
					intent.putExtra("age_num4", wheelMain.getDay());
					// The caller gets the full time string plus the year, month and day as
					// separate string extras.
					AijiaTimeActivity_End.this.setResult(14, intent);
					dialog.dismiss();
					finish();	
				}else if(finish_month>Integer.parseInt(wheelMain.getMonth())&&finish_year==Integer.parseInt(wheelMain.getYear())){
					intent.putExtra("age_nums", wheelMain.getTime());
					intent.putExtra("age_num2", wheelMain.getYear());
					intent.putExtra("age_num3", wheelMain.getMonth());
					intent.putExtra("age_num4", wheelMain.getDay());
					AijiaTimeActivity_End.this.setResult(14, intent);
					dialog.dismiss();
					finish();	
				}else{
					Toast.makeText(AijiaTimeActivity_End.this, "请填写结束之前的时间", 0).show();
				}
			}
		});
		buttoncancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
	}
	
	private void showDialog(){
		AlertDialog .Builder dialog = new AlertDialog.Builder(context);
		dialog.setMessage("");
		dialog.setPositiveButton("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeats are ignored, so holding the key finishes only once; false is returned for every
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			dialog.dismiss();
			AijiaTimeActivity_End.this.finish();
		}
		return false;	
	}
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OthersScreen");
		MobclickAgent.onResume(this);
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OthersScreen");
		MobclickAgent.onPause(this);
	}

}
