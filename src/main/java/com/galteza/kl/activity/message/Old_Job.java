/*
 * Runs a form for adding one work-experience entry: company name, position, and a start and end
 * month picked from a wheel date dialog. The two dialogs share int fields that hold the last
 * accepted year and month of each bound, so each side is checked against the other before its text
 * is set. Saving needs all four fields filled and returns them in an Intent with result code 25.
 * Both the header back button and the hardware back key reset the "time_finish" and "time_begin"
 * preferences before finishing, and onActivityResult writes those same keys from returned extras.
 */
package com.galteza.kl.activity.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.tools.wheelview.WheelMain;

public class Old_Job extends Activity {
	TextView resume_education;// 结束时间
	TextView resume_age;// 开始时间
	
	String jobtype_id="";
	EditText resume_tellphone;//公司名称
	EditText resume_Native;//职位
	
	TextView top_title;//头部标题
	Button top_back,top_btn;//返回 提交
	/**
	 * yearEnd, monthEnd, yearStart and monthStart hold the raw picked values, while the *_end
	 * fields hold only accepted ones. The end bound starts at 10000/100 and the start bound at
	 * 0/0, so the first pick on either side always passes the other side's comparison.
	 */
	int yearEnd,monthEnd,yearStart,monthStart,yearEnd_end = 10000,monthEnd_end = 100,yearStart_end = 0,monthStart_end = 0;//起始时间
	String birthday;//出生年份
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_job);
		//职位
		resume_Native = (EditText) findViewById(R.id.resume_Native);

		// Optional "year" extra; when present and non-empty it becomes the picker's first year,
		// and Integer.parseInt throws if it is not numeric.
		birthday = getIntent().getStringExtra("year");
		

		//结束时间
		resume_education = (TextView) findViewById(R.id.resume_education);
		resume_education.setOnClickListener(new View.OnClickListener() {


					@Override
					public void onClick(View v) {
						final Dialog dialog = new Dialog(Old_Job.this,R.style.MyDialog);

						dialog.setContentView(R.layout.orders_selecttimedialog);

						dialog.show();
						final Button buttonsure = (Button) dialog
								.findViewById(R.id.done);
						Button buttoncancle = (Button) dialog
								.findViewById(R.id.top_back);
						View timepickerview = (View) dialog
								.findViewById(R.id.timePicker1);
						final WheelMain wheelMain = new WheelMain(timepickerview);
						if(birthday!=null&&!birthday.equals("")){
							wheelMain.setSTART_YEAR(Integer.parseInt(birthday));
						}
						// The wheel opens at the year and month stored in "daybyday", defaulting
						// to "1994" and "9". One less than the stored month is passed, so "9"
						// becomes 8.
						SharedPreferences userInfo = Old_Job.this.getSharedPreferences("daybyday", 0);
						String years = userInfo.getString("year", "1994");
						String months = userInfo.getString("month", "9");
						int start_year = Integer.parseInt(years);
						int start_month = Integer.parseInt(months);
					
						wheelMain.initDateTimePicker(start_year, start_month-1);

						buttonsure.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// These are assigned before validation, so yearEnd keeps the
								// picked year even when the pick is rejected; the start dialog
								// later tests yearEnd against 0.
								yearEnd = Integer.parseInt(wheelMain.getYear());
								monthEnd = Integer.parseInt(wheelMain.getMonth());
								// The end is accepted only if it falls strictly after the accepted
								// start: a later year, or the same year with a later month. For
								// example, with start 2015/3, an end of 2015/3 is refused and
								// 2015/4 is accepted. With no start yet, yearStart_end is 0, so
								// any year passes.
								if(yearEnd>yearStart_end){
									yearEnd_end=yearEnd;
									monthEnd_end=monthEnd;
									resume_education.setText(wheelMain.getTime());
									dialog.dismiss();
								}else if(yearEnd==yearStart_end){
									if(monthEnd>monthStart_end){
										yearEnd_end=yearEnd;
										monthEnd_end=monthEnd;
										resume_education.setText(wheelMain.getTime());
										dialog.dismiss();
									}else if(monthEnd==monthStart_end){
										Toast.makeText(Old_Job.this, "请填写开始之后的时间", Toast.LENGTH_SHORT).show();
									}else{
										Toast.makeText(Old_Job.this, "请填写开始之后的时间", Toast.LENGTH_SHORT).show();
									}
								}else{
									Toast.makeText(Old_Job.this, "请填写开始之后的时间", Toast.LENGTH_SHORT).show();
								}
							}
						});
						// Cancel closes the dialog without touching any bound.
						buttoncancle.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});

					}
				});
		
		//公司名称
		resume_tellphone = (EditText) findViewById(R.id.resume_tellphones);
		
		//开始时间
		resume_age = (TextView) findViewById(R.id.resume_age);
		resume_age.setOnClickListener(new View.OnClickListener() {


					@Override
					public void onClick(View v) {
						final Dialog dialog = new Dialog(Old_Job.this,R.style.MyDialog);

						dialog.setContentView(R.layout.orders_selecttimedialog);

						dialog.show();
						final Button buttonsure = (Button) dialog
								.findViewById(R.id.done);
						Button buttoncancle = (Button) dialog
								.findViewById(R.id.top_back);
						View timepickerview = (View) dialog
								.findViewById(R.id.timePicker1);
						final WheelMain wheelMain = new WheelMain(timepickerview);
						if(birthday!=null&&!birthday.equals("")){
							wheelMain.setSTART_YEAR(Integer.parseInt(birthday));
						}
						SharedPreferences userInfo = Old_Job.this.getSharedPreferences("daybyday", 0);
						String years = userInfo.getString("year", "1994");
						String months = userInfo.getString("month", "9");
						int start_year = Integer.parseInt(years);
						int start_month = Integer.parseInt(months);
						wheelMain.initDateTimePicker(start_year, start_month-1);

						buttonsure.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								yearStart = Integer.parseInt(wheelMain.getYear());
								monthStart = Integer.parseInt(wheelMain.getMonth());
									// A non-zero yearEnd means the end dialog was confirmed at
									// least once. The start is then checked against the accepted
									// end bound. With end 2018/6, a start of 2018/6 or 2019/1 is
									// refused and 2018/5 is accepted.
									if(yearEnd!=0){
										if(yearStart>yearEnd_end){
											Toast.makeText(Old_Job.this, "请填写结束之前的时间", Toast.LENGTH_SHORT).show();
										}else if(yearStart==yearEnd_end){
											if(monthStart==monthEnd_end){
												Toast.makeText(Old_Job.this, "请填写结束之前的时间", Toast.LENGTH_SHORT).show();
											}else if(monthEnd_end<=monthStart){
												Toast.makeText(Old_Job.this, "请填写结束之前的时间", Toast.LENGTH_SHORT).show();
											}else{
												yearStart_end=yearStart;
												monthStart_end=monthStart;
												resume_age.setText(wheelMain.getTime());
												dialog.dismiss();

											}
										}else{
											yearStart_end=yearStart;
											monthStart_end=monthStart;
											resume_age.setText(wheelMain.getTime());
											dialog.dismiss();
										}
									}else{
										// With no end confirmed, the start is taken directly when
										// its field is still empty or yearEnd_end is 0. Otherwise
										// it gets the same strictly-before-end test. The single |
										// evaluates both operands but gives the same result as ||.
										if(resume_age.getText().toString().equals("")|yearEnd_end==0){
											yearStart_end=yearStart;
											monthStart_end=monthStart;
											resume_age.setText(wheelMain.getTime());
											dialog.dismiss();
										}else{
											if(yearEnd_end<yearStart){
												Toast.makeText(Old_Job.this, "请填写结束之前的时间", Toast.LENGTH_SHORT).show();
											}else if(yearStart==yearEnd_end){
												if(monthStart==monthEnd_end){
													Toast.makeText(Old_Job.this, "请填写结束之前的时间", Toast.LENGTH_SHORT).show();
												}else if(monthEnd_end<=monthStart){
													Toast.makeText(Old_Job.this, "请填写结束之前的时间", Toast.LENGTH_SHORT).show();
												}else{
													yearStart_end=yearStart;
													monthStart_end=monthStart;
													resume_age.setText(wheelMain.getTime());
													dialog.dismiss();
												}
											}else{
												yearStart_end=yearStart;
												monthStart_end=monthStart;
												resume_age.setText(wheelMain.getTime());
												dialog.dismiss();

											}
										}
									}

							}
						});
						buttoncancle.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});

					}
				});
		
		// top_btn and top_back use the same ids as the dialog's buttons, but these lookups search
		// the activity's own layout.
		top_title = (TextView) findViewById(R.id.top_title);
		top_btn = (Button) findViewById(R.id.done);
		top_back = (Button) findViewById(R.id.top_back);
		top_title.setText("添加工作经历");
		top_btn.setText("保存");
		// Header back writes "10000" to both finish keys and "0" to both begin keys, the same
		// wide-open values that onKeyDown writes. It then finishes without setting a result.
		top_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				SharedPreferences jobss = getSharedPreferences("time_finish", Activity.MODE_PRIVATE);
				SharedPreferences.Editor sharedatas = jobss.edit();
					sharedatas.putString("num_day_finish", "10000");
					sharedatas.putString("num_year_finish", "10000");
				sharedatas.commit();

				SharedPreferences infosss = getSharedPreferences("time_begin", Activity.MODE_PRIVATE);
				SharedPreferences.Editor sharedata = infosss.edit();
					sharedata.putString("num_day_begin", "0");
					sharedata.putString("num_year_begin", "0");
				sharedata.commit();
				finish();
			}
		});
		top_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Any null or empty field among company, position, start and end blocks saving
				// with a toast.
				if (resume_tellphone.getText() == null
						|| resume_Native.getText() == null
						|| resume_education.getText() == null
						|| resume_age.getText() == null
						|| resume_Native.getText().toString().equals("")
						|| resume_education.getText().toString().equals("")
						|| resume_age.getText().toString().equals("")
						|| resume_tellphone.getText().toString().equals("")
						) {
					Toast.makeText(Old_Job.this, "请填写完整", Toast.LENGTH_SHORT)
							.show();
				} else {
					Intent intent = new Intent();
					intent.putExtra("companysss", resume_tellphone.getText().toString());
					// "from" and "to" are put as CharSequence straight from getText(), unlike the
					// String extras around them, so the receiver must read them as CharSequence.
					intent.putExtra("from", resume_age.getText());
					intent.putExtra("to", resume_education.getText());
					// The position text is sent under both "jobtype_id" and "jobtype".
					intent.putExtra("jobtype_id", resume_Native.getText().toString());//id  、文本框说明
					intent.putExtra("jobtype", resume_Native.getText().toString());
					// Result code 25 is what the caller must match to read these extras.
					setResult(25, intent);
					finish();
			
				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Nothing happens when data is null. The two result codes are tested independently, not as
		// else-if.
		if (data != null) {
			// Code 12 fills the end field from "age_num" and stores "age_num3" and "age_num2" as
			// the finish day and year. It does not update the in-memory bounds used by the
			// dialogs.
			if (resultCode == 12) {
				resume_education.setText(data.getStringExtra("age_num"));
				SharedPreferences jobss = getSharedPreferences("time_finish", Activity.MODE_PRIVATE);
				SharedPreferences.Editor sharedata = jobss.edit();
					sharedata.putString("num_day_finish", data.getStringExtra("age_num3"));
					sharedata.putString("num_year_finish", data.getStringExtra("age_num2"));
				sharedata.commit();
			}
			// Code 14 does the same for the start field, reading "age_nums" and writing the begin
			// keys.
			if (resultCode == 14) {
				resume_age.setText(data.getStringExtra("age_nums"));
				SharedPreferences infosss = getSharedPreferences("time_begin", Activity.MODE_PRIVATE);
				SharedPreferences.Editor sharedata = infosss.edit();
				sharedata.putString("num_day_begin", data.getStringExtra("age_num3"));
				sharedata.putString("num_year_begin", data.getStringExtra("age_num2"));
				sharedata.commit();
			}

		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) is handled. It performs the same preference
		// reset as the header back button and returns true to consume the event. Other keys, and
		// repeated back presses, fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			SharedPreferences jobss = getSharedPreferences("time_finish", Activity.MODE_PRIVATE);
			SharedPreferences.Editor sharedatas = jobss.edit();
				sharedatas.putString("num_day_finish", "10000");
				sharedatas.putString("num_year_finish", "10000");
			sharedatas.commit();
			SharedPreferences infosss = getSharedPreferences("time_begin", Activity.MODE_PRIVATE);
			SharedPreferences.Editor sharedata = infosss.edit();
				sharedata.putString("num_day_begin", "0");
				sharedata.putString("num_year_begin", "0");
			sharedata.commit();
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
