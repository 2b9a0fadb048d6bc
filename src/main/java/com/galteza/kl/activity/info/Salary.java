/*
 * Lists salary ranges from the salary table of the local other_detail.db database and opens
 * RecommentJobs filtered by the tapped range. onCreate opens the database and chooses between two
 * loaders depending on the mark_choose extra. A tap stores the choice in the static salary_c,
 * salary_n and flag_c fields and builds a job/get URL. That URL also reads
 * JobType_subclass.jobtype_c and New_Choice's static filters, so the values last picked on those
 * screens carry over into this search.
 */
package com.galteza.kl.activity.info;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.RecommentJobs;
import com.galteza.kl.adapter.SpecialList;
import com.galteza.kl.db.DBOtherManager;
import com.galteza.kl.tools.Constant;

import java.util.ArrayList;

public class Salary extends Activity {
	private ListView listView;
	ArrayList<String> arrayList;
	private String[] strings = null;
	private int resultCode = 1;

	Intent intent;
	Handler handler = null;
	/**
	 * Starts at "0" and holds the last selected salary code, which JobType_subclass also puts into
	 * its URL.
	 */
	public static String salary_c = "0";
	public static String salary_n = "薪资";
	LinearLayout show;
	String friend_id = "";
	String friend_name = "";
	public static int flag_c = 1;

	private SQLiteDatabase database = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.appse);

		DBOtherManager dbManager = new DBOtherManager(this);
		dbManager.openDateBase();
		dbManager.closeDatabase();
		database = SQLiteDatabase.openOrCreateDatabase(DBOtherManager.DB_PATH
				+ "/" + "other_detail.db", null);
		show = (LinearLayout) findViewById(R.id.show);
		show.setVisibility(View.GONE);
		// search_type "2" needs numeric map extras because parseDouble throws on null. Without the
		// extra, search_type stays "" and later equals("2") checks are false.
		if (getIntent().getStringExtra("search_type") != null) {
			search_type = getIntent().getStringExtra("search_type");
			if (search_type.equals("2")) {

				map_y = Double.parseDouble(getIntent().getStringExtra("map_y"));
				map_x = Double.parseDouble(getIntent().getStringExtra("map_x"));
			}

		}

		friend_id = getIntent().getStringExtra("friend_id");
		friend_name = getIntent().getStringExtra("friend_name");

		listView = (ListView) findViewById(R.id.apps_list);
		// With mark_choose every row is listed. Otherwise the first row is dropped, so positions
		// are shifted by one against the table order. Each loader is run twice here, once for
		// arrayList and once for the adapter, and both runs give the same order.
		if (getIntent().getStringExtra("mark_choose") != null) {
			arrayList = getJobNames2();
			listView.setAdapter(new SpecialList(Salary.this,
					R.layout.choose_list_item, getJobNames2()));

		} else {
			arrayList = getJobNames();
			listView.setAdapter(new SpecialList(Salary.this,
					R.layout.choose_list_item, getJobNames()));
		}

		int size = arrayList.size();
		strings = arrayList.toArray(new String[size]);
		for (int i = 0; i < size; i++) {
			strings[i] = arrayList.get(i);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				int id = arg2;

				// 读取选择
				String name = strings[id];
				intent = new Intent();

				intent.setClass(Salary.this, RecommentJobs.class);
				intent.putExtra("friend_id", friend_id);
				intent.putExtra("friend_name", friend_name);
				salary_n = strings[id];
				// salary_c follows salary_id. Without mark_choose, position 0 shows cursor row 1,
				// so salary_c is the position plus one.
				salary_c = (getIntent().getStringExtra("mark_choose") != null ? id
						: id + 1) + "";
				// Positions 0 to 2 set flag 2 and later positions set flag 1. Tapping position 2
				// sends flag=2, while position 3 sends flag=1.
				if (id <= 2) {
					flag_c = 2;
				} else {
					flag_c = 1;
				}
				System.out.println(salary_c + "");
				intent.putExtra("salary_name", name);

				if (getIntent().getStringExtra("mark_choose") != null) {
					intent.putExtra("salary_id", id + "");

				} else {
					intent.putExtra("salary_id", (id + 1) + "");

				}

				SharedPreferences sp = getSharedPreferences("citydetailname",
						MODE_PRIVATE);

				String live_city = sp.getString("citydetailname", "0");
				if (New_Choice.work_time == null) {
					New_Choice.work_time = "";
				}
				if (New_Choice.food_lodge == null) {
					New_Choice.food_lodge = "";
				}
				if (New_Choice.education == null) {
					New_Choice.education = "";
				}
				if (New_Choice.sex == null) {
					New_Choice.sex = "";
				}
				// Coordinates are forwarded as extras only for map searches, but the URL below
				// always carries lat and lng, which are "0.0" otherwise.
				if (search_type.equals("2")) {
					intent.putExtra("map_x", map_x + "");
					intent.putExtra("map_y", map_y + "");
				}
				// lat takes map_y and lng takes map_x. jobtype stays "" until an item has been
				// tapped in JobType_subclass.
				intent.putExtra("urlPath", Constant.URL.HOST1 + "job/get?"
						+ "city_id=" + live_city + "&salary=" + salary_c
						+ "&food_lodge=" + New_Choice.food_lodge
						+ "&education=" + New_Choice.education + "&sex="
						+ New_Choice.sex + "&work_time=" + New_Choice.work_time
						+ "&jobtype=" + JobType_subclass.jobtype_c
						+ "&company_id=" + "&flag=" + flag_c + "&show_type="
						+ search_type + "&lat=" + map_y + "&lng=" + map_x);

				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	/**
	 * Skips cursor position 0. With rows A, B and C in salaryid order, the result is ["  B", "
	 * C"]. Each label carries two leading spaces, and those spaces also reach salary_n and the
	 * salary_name extra.
	 */
	public ArrayList<String> getJobNames() {
		ArrayList<String> jobarrayList = new ArrayList<String>();
		Cursor cursor = database.rawQuery(
				"SELECT * FROM salary ORDER BY salaryid asc", null);
		for (int i = 1; i < (cursor.getCount()); i++) {
			cursor.moveToPosition(i);
			jobarrayList.add("  "
					+ cursor.getString(cursor
							.getColumnIndex("salaryname")));

		}
		return jobarrayList;
	}

	Double map_x = (double) 0;
	Double map_y = (double) 0;
	/**
	 * Same query as getJobNames but keeps every row from position 0, so list positions match the
	 * table order.
	 */
	public ArrayList<String> getJobNames2() {
		ArrayList<String> jobarrayList2 = new ArrayList<String>();
		Cursor cursor = database.rawQuery(
				"SELECT * FROM salary ORDER BY salaryid asc", null);
		for (int i = 0; i < (cursor.getCount()); i++) {
			cursor.moveToPosition(i);
			jobarrayList2.add("  "
					+ cursor.getString(cursor
							.getColumnIndex("salaryname")));

		}

		return jobarrayList2;
	}

	String search_type = "";

	@Override
	protected void onStop() {
		super.onStop();
		database.close();
	}

}
