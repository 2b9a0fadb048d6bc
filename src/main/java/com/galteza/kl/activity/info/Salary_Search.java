/*
 * Lets the user tick entries in two checkbox lists filled from the food table of other_detail.db,
 * then returns the choice to the caller when the confirm button is pressed. onCreate opens the
 * database, builds one adapter from rows with foodid below 9 and one from rows 9 to 21, and wires
 * the confirm button. Its handler walks the visible rows of both lists and turns each checked
 * row's position into a code. It joins the names with commas and the codes with '|', saves both in
 * the public statics, and returns them with a job search URL under result code 7. The database is
 * closed in onStop.
 */
package com.galteza.kl.activity.info;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.RecommentJobs;
import com.galteza.kl.adapter.SpecialList;
import com.galteza.kl.db.CityList;
import com.galteza.kl.db.DBOtherManager;
import com.galteza.kl.tools.Constant;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/***************
 * 
 * 待遇
 * 
 * *******************/
public class Salary_Search extends Activity {
	
	/**
	 * listView shows the rows below foodid 9 and listView2 the rows from 9 to 21; the confirm
	 * handler numbers the second list's rows after the first list's rows.
	 */
	private ListView listView;
	private ListView listView2;
	private String[] strings = null;
	/**
	 * Result code the caller receives when the confirm button returns a selection.
	 */
	private int resultCode = 7;
	Handler handler = null;
	SpecialList adapter;
	SpecialList scdAdapter;
	Button top_back;
	Intent intent;
	String friend_id = "";
	String friend_name="";
	ArrayList<String> arrayList;
	ArrayList<String> jobarrayList;
	private Button ready_Btn;
	CheckBox checkBox_selector_business;
	TextView tv_business;

	
	 private SQLiteDatabase database=null;
		 
	/**
	 * Last confirmed code string and name string, readable by other classes after this activity
	 * finishes; until a confirm they hold "0" and "其它".
	 */
	public static String food_c = "0";
	public static String food_n = "其它";
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.appse3);
		
		DBOtherManager dbmanage = new DBOtherManager(Salary_Search.this);
		dbmanage.openDateBase();
		dbmanage.closeDatabase();
		
		// Must be open before the two adapters below are built, since both of their name queries
		// read it.
		database=SQLiteDatabase.openOrCreateDatabase(DBOtherManager.DB_PATH
				+ "/"+ "other_detail.db", null);
		adapter = new SpecialList(this, R.layout.choose_list_items,R.id.checkBox_selector_business, getJobNames2());
		scdAdapter = new SpecialList(this, R.layout.choose_list_items,R.id.checkBox_selector_business, getJobNamesHalf2());

		friend_id = getIntent().getStringExtra("friend_id");
		friend_name=getIntent().getStringExtra("friend_name");
		listView = (ListView) findViewById(R.id.apps_list);
		listView2= (ListView) findViewById(R.id.apps_list_scd);
		
		
		ready_Btn = (Button) findViewById(R.id.cancel_btn);//确定按钮
		ready_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				String other_more = "";
				String other_more_name = "";
				int m = 0;
				
				// Only rows currently attached to the list are read; a checkbox's index is its
				// row's position in the list.
				for (int i = listView.getFirstVisiblePosition(); i <= listView.getLastVisiblePosition(); i++) {
					LinearLayout rll = (LinearLayout)listView.getChildAt(i - listView.getFirstVisiblePosition());
					checkBox_selector_business = (CheckBox)rll.findViewById(R.id.checkBox_selector_business);
					checkBox_selector_business.setTag(rll);
					
					tv_business=(TextView)rll.findViewById(R.id.tv_business);
				
					Log.i("chkone.isChecked()：----------->",""+checkBox_selector_business.isChecked());
					if (checkBox_selector_business.isChecked()){
						m++;
					int 	n=0;
					
					// The first checked row replaces the strings and each later one appends, so
					// checking rows 1 and 4 gives codes "1|6" and the two names joined by a comma;
					// a collected name that trims to exactly 其它 is also replaced.
					if (other_more_name.trim().equals("其它") || other_more_name.trim().equals("")){
						// Position to code: 0 to 3 keep their value, 4 gives 6, and any later
						// row gives 8.
						if (i==0){
							n=0;
						}else if (i==1){
							n=1;
						}else if (i==2){
							n=2;
						}else if (i==3){
							n=3;
						}else if (i==4){
							n=6;
						}else{
							n=8;
						}
						
						other_more_name = checkBox_selector_business.getText()+"";
						other_more = n+"";
						
					}else{
						if (i==0){
							n=0;
						}else if (i==1){
							n=1;
						}else if (i==2){
							n=2;
						}else if (i==3){
							n=3;
						}else if (i==4){
							n=6;
						}else{
							n=8;
						}
						other_more_name += ","+checkBox_selector_business.getText();
						other_more += "|"+n;//多选
					}
					}
				}
				
				for (int i = listView2.getFirstVisiblePosition(); i <= listView2.getLastVisiblePosition(); i++) {
					LinearLayout rll = (LinearLayout)listView2.getChildAt(i - listView2.getFirstVisiblePosition());
					checkBox_selector_business = (CheckBox)rll.findViewById(R.id.checkBox_selector_business);
					checkBox_selector_business.setTag(rll);
					tv_business=(TextView)rll.findViewById(R.id.tv_business);
					
					Log.i("chkone.isChecked()：----------->",""+checkBox_selector_business.isChecked());
					if (checkBox_selector_business.isChecked()){
						m++;
						// Indexes in the second list continue after the first list's rows.
						int j = listView.getCount();
						
						// position counted across both lists
						int k = i + j;
						int 	n=0;
						// Starts the strings when nothing has been collected yet and otherwise
						// appends, mapping k to codes: 6 gives 9, 7 gives 12, 8 gives 15, 9 gives
						// 17, 10 gives 19, anything else 21. With six rows in the first list, the
						// second list's first row has k = 6 and so code 9.
						if (other_more_name.trim().equals("其它  ") || other_more_name.trim().equals("")){
							
							if (k==6){
								n=9;
							}else if (k==7){
								n=12;
							}else if (k==8){
								n=15;
							}else if (k==9){
								n=17;
							}else if (k==10){
								n=19;
							}else{
								n=21;
							}

							other_more_name = checkBox_selector_business.getText()+"";
							other_more = n+"";
							
						}else{
							if (k==6){
								n=9;
							}else if (k==7){
								n=12;
							}else if (k==8){
								n=15;
							}else if (k==9){
								n=17;
							}else if (k==10){
								n=19;
							}else{
								n=21;
							}

							other_more_name += ","+checkBox_selector_business.getText();
							other_more += "|"+n;
							}
					}
				}
				
				// When no row was checked, other_more still holds its initial empty literal, so
				// the code sent becomes "0".
				if (other_more==""){
					other_more= "0";
				}
				intent = new Intent();
				intent.setClass(Salary_Search.this, RecommentJobs.class);
				food_c = other_more;
				food_n = other_more_name;
				intent.putExtra("food_lodge_name2", other_more_name);
				intent.putExtra("food_lodge_name", other_more);
				intent.putExtra("friend_id", friend_id);
				intent.putExtra("friend_name", friend_name);
				// The URL combines this choice with the city, salary, job type and flag codes held
				// in statics of other classes; keyword, company_id, sortfield and sortorder are
				// sent empty.
				intent.putExtra("urlPath", Constant.URL.HOST1 + "job/get?" + "city_id="
						+ CityList.city_c + "&salary=" + Salary.salary_c
						+ "&food_lodge=" + other_more + "&jobtype="
						+ JobType.jobtype_c + "&keyword="
						+ "&company_id=" + "&flag="
						+ Salary.flag_c + "&sortfield=&sortorder=");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Hands the names, codes, friend values and URL back to the activity that started
				// this one.
				setResult(resultCode, intent);

				// 结束本activity
				finish();

			}
		});

		// The extra only decides which name list fills arrayList and strings; both branches attach
		// the same two adapters.
		if (getIntent().getStringExtra("mark_choose")!=null){
			arrayList=getJobNames2();
			listView.setAdapter(adapter );//设置adapter
			listView2.setAdapter(scdAdapter );//设置adapter
		}else{
			arrayList=getJobNames();
			listView.setAdapter(adapter );//设置adapter
			listView2.setAdapter(scdAdapter );//设置adapter
		}
		
		
		int size = arrayList.size();

		strings = arrayList.toArray(new String[size]);
		for (int i = 0; i < size; i++) {
			strings[i] = arrayList.get(i);
		}
	}

	
	/**
	 * Any touch that no child view consumes closes the screen without setting a result, so the
	 * caller sees a cancel.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	/**
	 * Names of rows with foodid below 22 in ascending order, skipping the first row returned
	 * because the loop starts at position 1.
	 */
	public ArrayList<String> getJobNames() {

		ArrayList<String> arrayList = new ArrayList<String>();
		ArrayList<String> arrayList2 = new ArrayList<String>();
		Cursor cursor = database.rawQuery("SELECT * FROM food WHERE foodid < 22 ORDER BY foodid asc", null);
		for (int i=1;i<cursor.getCount();i++){
			cursor.moveToPosition(i);
			String jobId=cursor.getString(cursor.getColumnIndex("foodname"));
			arrayList.add(jobId);
		}

		return arrayList;
	}

	public ArrayList<String> getJobNames2() {
		ArrayList<String> arrayList = new ArrayList<String>();
		// All rows with foodid below 9 in ascending order; these fill the first list.
		Cursor cursor = database.rawQuery("SELECT * FROM food WHERE foodid < 9 ORDER BY foodid asc", null);
		for (int i=0;i<cursor.getCount();i++){
			cursor.moveToPosition(i);
			String jobId=cursor.getString(cursor.getColumnIndex("foodname"));
			arrayList.add(jobId);
		}
		return arrayList;
	}
	
	public ArrayList<String> getJobNamesHalf2() {
		ArrayList<String> arrayList = new ArrayList<String>();
		// Rows with foodid 9 through 21; these fill the second list, whose positions the confirm
		// handler offsets by the first list's row count.
		Cursor cursor = database.rawQuery("SELECT * FROM food WHERE foodid < 22 AND foodid >8 ORDER BY foodid asc", null);
		for (int i=0;i<cursor.getCount();i++){
			cursor.moveToPosition(i);
			String jobId=cursor.getString(cursor.getColumnIndex("foodname"));
			arrayList.add(jobId);
		}
		return arrayList;
	}
	
	@Override
	protected void onStop() {
		// Closes the connection opened in onCreate; all the name queries run during onCreate.
		super.onStop();
		
		database.close();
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
