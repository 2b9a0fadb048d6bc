/*
 * Lists education levels stored in the local "other_detail.db" and returns the chosen name and its
 * stored id. onCreate opens the database, chooses a row set by whether the "edu_type" extra is
 * present, and fills the list. getEducationData runs the query and fills two parallel sequences,
 * the returned names and the EducationData ids, so one list position indexes both. A tap sets
 * result code 3 and finishes, and onStop closes the database.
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

public class Edu extends Activity{
	private ListView listView;
	private String[] strings=null;
	Intent intent;
	Button top_back;
	TextView top_title;
	private int resultCode=3;  
	Handler handler=null;
	private SQLiteDatabase database=null;
	String[] EducationData;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.appse2);
		
		// DBOtherManager is opened and closed first. Only then is the file at DB_PATH opened
		// directly by path for the queries below.
		DBOtherManager db = new DBOtherManager(this);
		db.openDateBase();
		db.closeDatabase();
		String dbPath = DBOtherManager.DB_PATH + "/"+ "other_detail.db";
		database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);	
		
		top_back = (Button)findViewById(R.id.top_back);
		top_title = (TextView)findViewById(R.id.top_title);
		listView=(ListView)findViewById(R.id.apps_list);		
		top_title.setText("学历");
		
		ArrayList<String> list;
		// Any non-null "edu_type" value selects the 'job_edu' rows (type 0); without the extra the
		// 'resume_edu' rows are used.
		if(getIntent().getStringExtra("edu_type")!=null){
			list = getEducationData(0);
		}else{
			list = getEducationData(1);
		}
		int size = list.size();
		strings = (String[])list.toArray(new String[size]);
		for (int i = 0; i < size; i++) {
			strings[i] = list.get(i);
		}
		if(getIntent().getStringExtra("edu_type")!=null){
			// This second query refills EducationData from the same rows in the same sort_id
			// order, so ids still line up with strings by position.
			listView.setAdapter(new SpecialList(Edu.this,R.layout.choose_list_item,getEducationData(0)));
		}else{
			listView.setAdapter(new SpecialList(Edu.this,R.layout.choose_list_item,getEducationData(1)));
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				String string=strings[position];
				intent=new Intent();
				intent.putExtra("edu_name", string);
				// The id comes from the row's foodid column, not from the list position.
				intent.putExtra("edu_id", EducationData[position]+"");
				setResult(resultCode, intent);
				Edu.this.finish();
			}
		});
		
		top_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Edu.this.finish();
			}
		});
	}	
	
	public ArrayList<String> getEducationData(int type){
		ArrayList<String> data = new ArrayList<String>();
		if(type == 0){
			// Rows come back in ascending sort_id, so index i of data and of EducationData both
			// describe cursor row i.
			Cursor cursor = database.rawQuery("SELECT * FROM food WHERE parent = 'job_edu' ORDER BY sort_id asc",null);
			
			EducationData = new String[cursor.getCount()];
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				data.add(cursor.getString(cursor.getColumnIndex("foodname")));
				EducationData[i] = cursor.getString(cursor.getColumnIndex("foodid"));
			}
		}else{
			Cursor cursor = database.rawQuery("SELECT * FROM food WHERE parent = 'resume_edu' ORDER BY sort_id asc",null);
			
			EducationData = new String[cursor.getCount()];
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				data.add(cursor.getString(cursor.getColumnIndex("foodname")));
				EducationData[i] = cursor.getString(cursor.getColumnIndex("foodid"));
			}
		}
		
		return data;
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
	
	@Override
	protected void onStop() {
		super.onStop();
		database.close();
	}

}
