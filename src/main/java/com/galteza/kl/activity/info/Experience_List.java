/*
 * Lists the work-experience options stored under parent 'job_experience' in the local
 * "other_detail.db" and returns the tapped name with its stored id. onCreate opens the database
 * and fills the list. getExperienceData pairs each returned name with a foodid in ExperienceData
 * by index. A tap sets result code 4, the same code Experience_Choice uses, and finishes. The back
 * button finishes with no result, and onStop closes the database.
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

public class Experience_List extends Activity{
	private ListView listView;
	private String[] strings=null;
	Intent intent;
	Button top_back;
	TextView top_title;
	private int resultCode=4;  
	Handler handler=null;
	private SQLiteDatabase database=null;
	String[] ExperienceData;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.appse2);
		
		DBOtherManager db = new DBOtherManager(this);
		db.openDateBase();
		db.closeDatabase();
		String dbPath = DBOtherManager.DB_PATH + "/"+ "other_detail.db";
		database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
		
		listView=(ListView)findViewById(R.id.apps_list); 
		top_back = (Button)findViewById(R.id.top_back);
		top_title = (TextView)findViewById(R.id.top_title);		
		top_title.setText("工作经验");
		
		ArrayList<String> list = getExperienceData();
		int size = list.size();
		strings = (String[])list.toArray(new String[size]);
		for (int i = 0; i < size; i++) {
			strings[i] = list.get(i);
		}
					
		// This second call reruns the query and rebuilds ExperienceData from the same ordered
		// rows, so ids stay aligned with strings.
		listView.setAdapter(new SpecialList(Experience_List.this,R.layout.choose_list_item,getExperienceData()));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				String string=strings[position];
				intent=new Intent();
				intent.putExtra("experience_name", string);
				// Unlike Experience_Choice, the id is the row's foodid rather than the list
				// position.
				intent.putExtra("experience_id", ExperienceData[position]+"");
				setResult(resultCode, intent);
				finish();
			}
		});
		top_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Experience_List.this.finish();
			}
		});
	}
	
	public ArrayList<String> getExperienceData(){
		ArrayList<String> data = new ArrayList<String>();
		Cursor cursor = database.rawQuery("SELECT * FROM food WHERE parent = 'job_experience' ORDER BY sort_id asc",null);
		
		// The id array is sized from the cursor count, so every row gets a slot; an empty result
		// gives an empty list and an empty array.
		ExperienceData = new String[cursor.getCount()];
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			data.add(cursor.getString(cursor.getColumnIndex("foodname")));
			ExperienceData[i] = cursor.getString(cursor.getColumnIndex("foodid"));
		}
		return data;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		database.close();
	}
	
}
