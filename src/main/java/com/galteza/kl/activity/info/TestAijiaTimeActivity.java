/*
 * Shows a dialog with a wheel date picker and returns the chosen date only if it comes after a
 * stored start date. onCreate builds the dialog over this title-less activity, reads the start
 * year and month from the "time_begin" preferences, and sets the dialog title according to whether
 * the "int_type" extra is present. The confirm button compares the wheel's year and month with the
 * start. It either returns the time, year and month under result code 12 and finishes, or shows a
 * toast and keeps the dialog open. Cancel and the back key dismiss the dialog before finishing.
 */
package com.galteza.kl.activity.info;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.tools.wheelview.WheelMain;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class TestAijiaTimeActivity extends Activity{
	 private WheelMain	wheelMain;
	private Dialog dialog;
	private String time;
	private Calendar c;
	private String mdate;
	private View timePicker1;
	private Context context;
	int year,month,begin_year,begin_month;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		// The activity sets no layout of its own, so this dialog is the whole visible screen.
		dialog = new Dialog(this, R.style.MyDialog);

		// 获取当前时间
		c = Calendar.getInstance();

		dialog.setContentView(R.layout.orders_selecttimedialog);
		dialog.show();
		
		timePicker1 = dialog.findViewById(R.id.timePicker1);
		
		wheelMain = new WheelMain(timePicker1);
		wheelMain.initDateTimePicker();
		
		SharedPreferences sharedatas = getSharedPreferences("time_begin", 0);
		// Both values are stored as strings and default to "0", so with no saved start any
		// positive year passes the first test; the month is read from the key num_day_begin.
		begin_month = Integer.parseInt(sharedatas.getString("num_day_begin", "0"));
		begin_year = Integer.parseInt(sharedatas.getString("num_year_begin", "0"));
		Button buttonsure = (Button)dialog.findViewById(R.id.done);
		Button buttoncancle = (Button)dialog.findViewById(R.id.top_back);
		TextView top_title = (TextView) dialog.findViewById(R.id.top_title);
		// The presence of the extra alone selects the end-date title; otherwise the birth
		// year-month title is shown.
		if (getIntent().getStringExtra("int_type")!=null) {
			top_title.setText("结束日期");
		}
		
		else{
			top_title.setText("出生年月");
		} 
		
		
		buttonsure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A later year is accepted whatever the month, while the same year needs a later
				// month. With a start of year Y month 5, picking Y month 6 passes, and Y month 5
				// or any earlier year is rejected.
				Log.i("1234",wheelMain.getTime());
				
				/**把所选时间传给上一个页面**/
				
				
				 if(begin_year < Integer.parseInt(wheelMain.getYear())){
					 
					Intent intent=new Intent();
    				// age_num carries the wheel's full time string, and age_num2 and age_num3
    				// carry its year and month, all as strings.
    				intent.putExtra("age_num", wheelMain.getTime());
    				intent.putExtra("age_num2", wheelMain.getYear());
    				intent.putExtra("age_num3", wheelMain.getMonth());
    				setResult(12, intent);
    				dialog.dismiss();  
        			finish();
					} 
				 else if (begin_month < Integer.parseInt(wheelMain.getMonth()) && begin_year == Integer.parseInt(wheelMain.getYear()) ) {
					 
					Intent intent=new Intent();
	    			intent.putExtra("age_num", wheelMain.getTime());
	    			intent.putExtra("age_num2", wheelMain.getYear());
	    			intent.putExtra("age_num3", wheelMain.getMonth());
	    			setResult(12, intent);
	    			dialog.dismiss();
	    			finish();
				}
				else{
					// Duration 0 is Toast.LENGTH_SHORT, and the dialog stays open for another
					// pick.
					Toast.makeText(TestAijiaTimeActivity.this, "请填写开始之后的时间", 0).show();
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
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Only the first press of the back key dismisses and finishes; false is returned for every
        // key, so none is reported as handled here.
        if(keyCode == KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){  
        	dialog.dismiss();
        	finish();
        }  
        return false;
    }
	 
	@Override
	public void onResume() {
        super.onResume();
        // Page tracking under "OthersScreen", paired with the end call in onPause.
        MobclickAgent.onPageStart("OthersScreen");
        MobclickAgent.onResume(this);
    }
	
	@Override
     public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OthersScreen");
        MobclickAgent.onPause(this);
    }

}
