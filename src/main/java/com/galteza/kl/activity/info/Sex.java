/*
 * Lets the user pick a sex from a two-row list and returns the choice to the caller. The labels
 * come from getSexData and are copied into strings, so the click handler can look up the tapped
 * row by its position. The handler returns the label and a 1-based id under result code 2, then
 * finishes. The back button, or a touch outside the list, closes the screen without a result.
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
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.adapter.SpecialList;

import java.util.ArrayList;

/**
 * 性别选择
 */
public class Sex extends Activity{
	TextView top_title;
	private ListView listView;
	private String[] strings = null;
	/**
	 * Result code the caller receives when a row is picked.
	 */
	private int resultCode = 2;
	Handler handler = null;
	Intent intent;
	Button top_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.appse2);
		
		/*《返回》按钮*/
		top_back=(Button)findViewById(R.id.top_back);
		top_title = (TextView) findViewById(R.id.top_title);
		top_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		top_title.setText("性别");
		ArrayList<String> arrayList = getSexData();

		int size = arrayList.size();

		strings = arrayList.toArray(new String[size]);
		for (int i = 0; i < size; i++) {
			strings[i] = arrayList.get(i);
		}

		listView = (ListView) findViewById(R.id.apps_list);

		// 设置listView的adapter
		listView.setAdapter(new SpecialList(this, R.layout.choose_list_item,
				getSexData()));

		// 相应Item监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				int m = position;

				String ss = strings[m];
				intent = new Intent();
				intent.putExtra("sex_name", ss);
				// Ids are positions plus one, so the first row sends "1" and the second "2"; the
				// name sent keeps the label's two leading spaces.
				intent.putExtra("sex_id", (m + 1)+"");// 男1从1开始
				setResult(resultCode, intent);

				// 结束本activity
				finish();

			}
		});
	}

	/**
	 * The labels are padded with two leading spaces, and their order fixes the ids sent when a row
	 * is picked.
	 */
	public ArrayList<String> getSexData() {

		ArrayList<String> arrayList = new ArrayList<String>();
		arrayList.add("  男");
		arrayList.add("  女");
		return arrayList;
	}

	/**
	 * A touch not consumed by a child view closes the screen with no result.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
}
