/*
 * Offers expected-pay options from the food table rows whose parent is 'expect_money' and returns
 * the tapped option to the activity that started this one. The loader run in onCreate fills both
 * the label list and the parallel salary_id array. A tap then reads the label, id and position at
 * the same index and returns them with setResult. The top_back button finishes without setting a
 * result.
 */
package com.galteza.kl.activity.info;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.adapter.SpecialList;
import com.galteza.kl.db.DBOtherManager;

import java.util.ArrayList;

public class Salary_Re extends Activity {
	private ListView listView;
	ArrayList<String> arrayList;
	private String[] strings = null;
	Button top_back;
	TextView top_title;
	Intent intent;
	private int resultCode = 1;
	Handler handler = null;
	/**
	 * Parallel to the label list and rebuilt by each loader call. The adapter's later call leaves
	 * contents identical to the first call.
	 */
	String[] salary_id;
	private SQLiteDatabase database = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.appse2);
	top_back=(Button)findViewById(R.id.top_back);
		
		top_title=(TextView)findViewById(R.id.top_title);
		top_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		top_title.setText("薪资范围");
		DBOtherManager dbManager = new DBOtherManager(this);
		dbManager.openDateBase();
		dbManager.closeDatabase();
		database = SQLiteDatabase.openOrCreateDatabase(DBOtherManager.DB_PATH
				+ "/" + "other_detail.db", null);

		listView = (ListView) findViewById(R.id.apps_list);

		// Both branches load the same data because getJobNames and getJobNames2 run the same query
		// and build the same list.
		if (getIntent().getStringExtra("mark_choose") != null) {
			arrayList = getJobNames2();
			listView.setAdapter(new SpecialList(Salary_Re.this,
					R.layout.choose_list_item, getJobNames2()));
		} else {
			arrayList = getJobNames();
			listView.setAdapter(new SpecialList(Salary_Re.this,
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
				// The label, including its two leading spaces, is returned under both the
				// salary_name and the name keys.
				intent.putExtra("salary_name", name);
				intent.putExtra("name", name);
				if (getIntent().getStringExtra("mark_choose") != null) {
					intent.putExtra("salary_id", salary_id[id] + "");

				} else {
					intent.putExtra("salary_id", salary_id[id] + "");

				}

				// salary_type is the raw list position, while salary_id is the stored foodid for
				// that position, or "0" for the '不限' slot.
				intent.putExtra("salary_type", arg2 + "");
				setResult(resultCode, intent);
				finish();

			}
		});

	}

	/**
	 * Slot 0 always becomes "  不限" with id "0", and cursor rows from position 1 fill the remaining
	 * slots. Four rows give ["  不限", r1, r2, r3] with ids ["0", id1, id2, id3]. Cursor row 0 is
	 * never shown because its slot is overwritten.
	 */
	public ArrayList<String> getJobNames() {
		ArrayList<String> jobarrayList = new ArrayList<String>();
		Cursor cursor = database.rawQuery(
				"SELECT * FROM food WHERE parent = 'expect_money' ORDER BY foodid asc", null);
		salary_id = new String[cursor.getCount()];
		jobarrayList.add("  不限");
		salary_id[0] = "0";
		for (int i = 1; i < (cursor.getCount()); i++) {
			cursor.moveToPosition(i);
			jobarrayList.add("  "
					+ cursor.getString(cursor
							.getColumnIndex("foodname")));
			salary_id[i] = cursor.getString(cursor.getColumnIndex("foodid"));
		}
		return jobarrayList;
	}

	public ArrayList<String> getJobNames2() {
		ArrayList<String> jobarrayList2 = new ArrayList<String>();
		Cursor cursor = database.rawQuery(
				"SELECT * FROM food WHERE parent = 'expect_money' ORDER BY foodid asc", null);
		salary_id = new String[cursor.getCount()];
		jobarrayList2.add("  不限");
		salary_id[0] = "0";
		for (int i = 1; i < (cursor.getCount()); i++) {
			cursor.moveToPosition(i);
			jobarrayList2.add("  "
					+ cursor.getString(cursor
							.getColumnIndex("foodname")));
			salary_id[i] = cursor.getString(cursor.getColumnIndex("foodid"));
		}

		return jobarrayList2;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The handle opened in onCreate is closed here, and this class has no reopen.
		database.close();
	}
}
