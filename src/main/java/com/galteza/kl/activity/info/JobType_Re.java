/*
 * Lists job types from the job_types table of jobtypes.db as checkboxes split across two lists,
 * leaving out the first row by jobid. The done button collects the checked rows and allows at most
 * one. It returns the row's name and a position-based id to the caller through setResult, and also
 * stores the position in the static food_c. The top back button closes the screen without setting
 * a result.
 */
package com.galteza.kl.activity.info;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.adapter.SpecialList;
import com.galteza.kl.db.DBJobManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class JobType_Re extends Activity {
	ArrayList<String> jobarrayList;
	Intent intent;
	/**
	 * Set to the chosen position string, or "0" when nothing is checked, when done is pressed;
	 * static so other screens can read it.
	 */
	public static String food_c = "0";
	public static String food_n = "其它";
	TextView top_title;
	Button top_back;
	private ListView listView;
	private ListView listView2;
	private Button ready_Btn;
	private String[] strings = null;
	ArrayList<String> arrayList;
	private int resultCode = 0;
	Handler handler = null;
	String friend_id = "";
	String friend_name = "";
	private SQLiteDatabase database = null;
	int w = 0;
	SpecialList adapter;
	SpecialList scdAdapter;
	CheckBox checkBox_selector_business;
	TextView tv_business;


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.appse4);
		DBJobManager dbManager = new DBJobManager(JobType_Re.this);
		dbManager.openDateBase();
		dbManager.closeDatabase();
		database = SQLiteDatabase.openOrCreateDatabase(DBJobManager.DB_PATH
				+ "/" + "jobtypes" + ".db", null);

		// The first list gets the first half of the rows after row 0, and the second list gets the
		// remainder.
		adapter = new SpecialList(this, R.layout.choose_list_items,
				R.id.checkBox_selector_business, getJobNames2());

		scdAdapter = new SpecialList(this, R.layout.choose_list_items,
				R.id.checkBox_selector_business, getJobNamesHalf2());


		friend_id = getIntent().getStringExtra("friend_id");
		friend_name = getIntent().getStringExtra("friend_name");

		listView = (ListView) findViewById(R.id.apps_list);
		listView2 = (ListView) findViewById(R.id.apps_list_scd);
		top_title = (TextView) findViewById(R.id.top_title);
		ready_Btn = (Button) findViewById(R.id.done);
		top_back = (Button) findViewById(R.id.top_back);
		top_title.setText("工作岗位");
		top_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});



		if (getIntent().getStringExtra("mark_choose") != null) {
			arrayList = getJobNames2();
			listView.setAdapter(adapter);
			listView2.setAdapter(scdAdapter);
		} else {
			arrayList = getJobNames();
			listView.setAdapter(adapter);
			listView2.setAdapter(scdAdapter);

		}

		int size = arrayList.size();
		strings = arrayList.toArray(new String[size]);
		for (int i = 0; i < size; i++) {
			strings[i] = arrayList.get(i);
		}

		ready_Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String other = "";
				String id = "";
				// m counts checked boxes across both lists; id joins their labels with "|", and
				// other joins their positions.
				int m = 0;
				// getChildCount and getChildAt cover only the rows currently laid out. Positions
				// are adapter positions, and rows scrolled off screen are not checked.
				for (int i = 0; i < listView.getChildCount(); i++) {
					LinearLayout rll = (LinearLayout) listView.getChildAt(i);
					checkBox_selector_business = (CheckBox) rll
							.findViewById(R.id.checkBox_selector_business);
					checkBox_selector_business.setTag(rll);
					tv_business = (TextView) rll.findViewById(R.id.tv_business);

					if (checkBox_selector_business.isChecked()) {
						m++;
						if (id.trim().equals("")) {
							id = ""
									+ checkBox_selector_business.getText();
							// Adding the first visible position turns the on-screen child index
							// into the adapter position.
							other = (i + listView.getFirstVisiblePosition()) + "";
						} else {
							id = id + "|"
									+ checkBox_selector_business.getText();
							other = other + "|" + (i + listView.getFirstVisiblePosition());
						}
					}

				}
				// positions in the second list continue after those of the first
				for (int i = 0; i < listView2.getChildCount(); i++) {
					LinearLayout rll = (LinearLayout) listView2.getChildAt(i);
					checkBox_selector_business = (CheckBox) rll
							.findViewById(R.id.checkBox_selector_business);
					checkBox_selector_business.setTag(rll);
					tv_business = (TextView) rll.findViewById(R.id.tv_business);

					if (checkBox_selector_business.isChecked()) {
						m++;
						// With 5 rows in the first list, row 2 of the second list gives 7.
						int x=i+listView2.getFirstVisiblePosition()+listView.getCount();
						if (id.trim().equals("")) {
							id = ""
									+ checkBox_selector_business.getText();
							other = x + "";
						} else {
							id = id + "|"
									+ checkBox_selector_business.getText();
							other = other + "|" + x;
						}
					}

				}
 // With nothing checked, other is still the empty literal it started as and becomes "0"; outside
 // mark_choose that is sent as jobtype_id 1.
 if (other == "") {
					other = "0";
				}
				 // More than one check keeps the screen open with a toast, so the parseInt below
				 // only ever sees a single number.
				 if (m > 1) {
					Toast.makeText(JobType_Re.this, "只能够选择一个职业",
							Toast.LENGTH_SHORT).show();
				} else {
					intent = new Intent();
					food_c = other;
					intent = new Intent();


					intent.putExtra("jobtype_name", id);
					if (getIntent().getStringExtra("mark_choose") != null) {
						intent.putExtra("jobtype_id", other + "");
					} else {
						// The lists omit cursor row 0, so adding 1 turns a combined position back
						// into the row index: position 7 is row 8.
						int i = Integer.parseInt(other)+1;
						intent.putExtra("jobtype_id", i + "");
					}
					setResult(resultCode, intent);
					finish();
				}
			}
		});
	}

	/**
	 * Touches that no view handles are consumed without closing the screen.
	 */
	public boolean onTouchEvent(MotionEvent event) {

		return true;
	}

	/**
	 * Every row in jobid order except the first.
	 */
	private ArrayList<String> getJobNames() {
		ArrayList<String> names = new ArrayList<String>();
		Cursor cursor = database.rawQuery("SELECT * FROM job_types ORDER BY jobid asc", null);
		for (int i =1; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			names.add(cursor.getString(cursor
					.getColumnIndex("jobname")));
		}
		return names;
	}

	private ArrayList<String> getJobNames2() {
		ArrayList<String> names = new ArrayList<String>();

		Cursor cursor = database.rawQuery("SELECT * FROM job_types ORDER BY jobid asc", null);
		// Covers rows 1 up to n - n/2 - 1: with 11 rows n/2 is 5 and the loop covers rows 1 to 5;
		// with 10 rows it covers 1 to 4.
		for (int i = 1; i < cursor.getCount()-cursor.getCount()/2; i++) {
			cursor.moveToPosition(i);
			names.add(cursor.getString(cursor
					.getColumnIndex("jobname")));
		}
		return names;
	}
	public ArrayList<String> getJobNamesHalf2() {
		ArrayList<String> names = new ArrayList<String>();

		Cursor cursor = database.rawQuery("SELECT * FROM job_types ORDER BY jobid asc", null);
		// Starts where getJobNames2 stops, at n - n/2, and runs to the end: rows 6 to 10 of 11, or
		// 5 to 9 of 10, so row 0 appears in neither list.
		for (int i = cursor.getCount()-cursor.getCount()/2; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			names.add(cursor.getString(cursor
					.getColumnIndex("jobname")));
		}
		return names;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes the database opened in onCreate, the only place it is opened.
		database.close();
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
