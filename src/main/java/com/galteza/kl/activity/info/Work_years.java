/*
 * Shows a list of work-experience options read from a local SQLite table and returns the chosen
 * one to the calling screen. onCreate opens the database file, fills the ListView through one of
 * the two loaders, and copies the labels into strings; each loader also refills work_year, so list
 * position i maps to label strings[i] and id work_year[i]. A tap puts that label and id into a
 * result Intent and finishes. onStop closes the database, and onResume/onPause report page start
 * and end to the analytics agent.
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class Work_years extends Activity{
	private ListView listView;
	private String[] strings = null;
	private int resultCode = 0;
	Handler handler = null;
	ArrayList<String> arrayList;
	private SQLiteDatabase database = null;
	Intent intent;
	String[] work_year;
	Button top_back;
	TextView top_title;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.appse2);
		// 创建数据库执行类
		DBOtherManager dbManager = new DBOtherManager(this);
		// The manager is opened and closed only for its side effects; the handle actually used is
		// the one opened directly from DB_PATH below.
		dbManager.openDateBase();
		dbManager.closeDatabase();
		String pathquery = DBOtherManager.DB_PATH + "/" + "other_detail.db";
		database = SQLiteDatabase.openOrCreateDatabase(pathquery, null);
		top_back = (Button) findViewById(R.id.top_back);// 返回
		top_title = (TextView) findViewById(R.id.top_title);// 标题
		top_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		top_title.setText("工作年限");
		listView = (ListView) findViewById(R.id.apps_list);
		// The extra only chooses which loader runs; both run the same query. Each loader call
		// rebuilds work_year, so the ids the click handler reads come from the last call.
		if (getIntent().getStringExtra("mark_choose") != null) {
			arrayList = this.getJobNames2();
			listView.setAdapter(new SpecialList(this,
					R.layout.choose_list_item, this.getJobNames2()));
		} else {
			arrayList = this.getJobNames();
			listView.setAdapter(new SpecialList(this,
					R.layout.choose_list_item, this.getJobNames()));
		}
		int size = arrayList.size();
		// strings is indexed by list position and holds the labels with the two leading spaces the
		// loader added.
		strings = arrayList.toArray(new String[size]);
		for (int i = 0; i < size; i++) {
			strings[i] = arrayList.get(i);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// the adapter position
				int id = arg2;
				// arg2 is the adapter position, which equals the query row index because the
				// adapter holds the same ordered list; tapping the third row gives strings[2] and
				// work_year[2].
				String name = strings[id];
				intent = new Intent();
				intent.putExtra("jobtype_name2", name);
				intent.putExtra("name2", name);
				if (getIntent().getStringExtra("mark_choose") != null) {
					intent.putExtra("jobtype_id2", work_year[id] + "");
				} else {
					intent.putExtra("jobtype_id2", work_year[id] + "");
				}
				// The result code is 100, not RESULT_OK, so the caller has to test for 100 to read
				// jobtype_id2.
				Work_years.this.setResult(100, intent);
				finish();
			}
		});
	}
	
	private ArrayList<String> getJobNames() {
		ArrayList<String> list = new ArrayList<String>();
		// Ordering by sort_id keeps the label list and the id array in the same row order.
		Cursor c = database.rawQuery(
				"SELECT * FROM food WHERE parent = 'job_work_time' ORDER BY sort_id asc",
				null);
		// Sized to the row count; with no matching rows the list is empty and no click can index
		// the array.
		work_year=new String[c.getCount()];
		for (int i=0;i<c.getCount();i++) {
			c.moveToPosition(i);
			// The two leading spaces are part of the label and are also sent back in the result.
			list.add("  "+c.getString(c.getColumnIndex("foodname")));
			work_year[i]=c.getString(c.getColumnIndex("foodid"));
		}
		return list;
	}

	private ArrayList<String> getJobNames2() {
		ArrayList<String> list = new ArrayList<String>();
		Cursor c = database.rawQuery(
				"SELECT * FROM food WHERE parent = 'job_work_time' ORDER BY sort_id asc",
				null);
		work_year=new String[c.getCount()];
		for (int i=0;i<c.getCount();i++) {
			c.moveToPosition(i);
			list.add("  "+c.getString(c.getColumnIndex("foodname")));
			work_year[i]=c.getString(c.getColumnIndex("foodid"));
		}
		return list;
	}
	
	protected void onStop() {
		super.onStop();
		// Closes the handle opened in onCreate; all queries run in onCreate.
		database.close();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onPageStart("OthersScreen"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPageEnd("OthersScreen"); // 在 onPause 之前结束页面统计
		MobclickAgent.onPause(this);
	}

}
