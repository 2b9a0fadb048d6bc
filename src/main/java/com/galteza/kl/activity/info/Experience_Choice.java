/*
 * Offers a fixed list of six work-experience options and returns the tapped label and its position
 * as the result. getExperienceData supplies the labels both for the strings array read on click
 * and for the adapter. A tap sets result code 4 and finishes. The cancel button, or a touch that
 * no view consumes, closes the screen without a result.
 */
package com.galteza.kl.activity.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.example.job_search_scd.R;
import com.galteza.kl.adapter.SpecialList;

import java.util.ArrayList;

public class Experience_Choice extends Activity{
	private ListView listView;
	private String[] strings=null;
	Intent intent;
	Button top_back;
	private int resultCode=4;  
	Handler handler=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.appse);
		
		listView=(ListView)findViewById(R.id.apps_list); 
		top_back = (Button)findViewById(R.id.cancel_btn);
		top_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				finish();
			}
		});
		
		ArrayList<String> list = getExperienceData();
		int size = list.size();
		strings = (String[])list.toArray(new String[size]);
		for (int i = 0; i < size; i++) {
			strings[i] = list.get(i);
		}
				
		listView.setAdapter(new SpecialList(Experience_Choice.this,R.layout.choose_list_item,getExperienceData()));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				String string=strings[position];
				intent=new Intent();
				intent.putExtra("experience_name", string);
				// The id is the list index as a string, so the first entry gives "0" and the last
				// gives "5".
				intent.putExtra("experience_id", position+"");
				setResult(resultCode, intent);
				finish();
			}
		});
	}
	
	public ArrayList<String> getExperienceData(){
		ArrayList<String> data = new ArrayList<String>();
		// Labels keep their two leading spaces, and these spaces are also returned in
		// experience_name.
		data.add("  不限");
		data.add("  1年以上");
		data.add("  2年以上");
		data.add("  3年以上");
		data.add("  5年以上");
		data.add("  10年以上");
		return data;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
}
