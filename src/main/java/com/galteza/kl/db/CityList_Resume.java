/*
 * A two-level picker that uses one list view and one adapter. names and ids are parallel lists
 * refilled by load, and province tells which level is showing. The first tap stores a province id
 * and loads that province's cities; the second tap returns the city. Back goes up one level before
 * it leaves. The database opened in onCreate stays open until onDestroy.
 */
package com.galteza.kl.db;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.tools.BaseActivity;

import java.util.ArrayList;

/**
 * City picker of the resume screens: a province, then one of its cities. It returns city_name and
 * city_id with result code 5 (expected city), or 500 for the current city (extra city_title "11"
 * or "live_city").
 */
public class CityList_Resume extends BaseActivity {
	SQLiteDatabase database;
	ArrayAdapter<String> adapter;
	/**
	 * Parallel to ids: index i in both lists is the same row. load fills both in one loop, so they
	 * always have the same length.
	 */
	ArrayList<String> names = new ArrayList<String>();
	ArrayList<String> ids = new ArrayList<String>();
	/** Province shown, or null while the provinces are listed. */
	String province;
	TextView top_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list);
		new DBCityManager(this).openDateBase();
		database = SQLiteDatabase.openOrCreateDatabase(DBCityManager.DB_PATH + "/"
				+ DBCityManager.DB_CITYSNAME, null);
		top_title = (TextView) findViewById(R.id.top_title);
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ListView list = (ListView) findViewById(R.id.city_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A null province means the provinces are showing. The tapped id becomes the
				// parentid for the city query, which leaves out the '不限' row so it can never be
				// returned.
				if (province == null) {
					province = ids.get(position);
					load("SELECT id, name FROM province_city WHERE parentid=? AND name!='不限'",
							new String[] { province });
				} else {
					Intent intent = new Intent();
					intent.putExtra("city_name", names.get(position));
					intent.putExtra("city_id", ids.get(position));
					// The result code is worked out from the launching intent at the moment of the
					// tap.
					setResult(resultCode(), intent);
					finish();
				}
			}
		});
		showProvinces();
	}

	/** 5, or 500 when the current city is asked for. */
	protected int resultCode() {
		String city_title = getIntent().getStringExtra("city_title");
		// For example city_title "live_city" gives 500 and the title "当前城市"; null or any other
		// value gives 5.
		return "11".equals(city_title) || "live_city".equals(city_title) ? 500 : 5;
	}

	protected String title() {
		return resultCode() == 500 ? "当前城市" : "期望城市";
	}

	private void showProvinces() {
		// Reset before loading, so the next tap is treated as choosing a province.
		province = null;
		top_title.setText(title());
		load("SELECT id, name FROM province ORDER BY pinyin", null);
	}

	/**
	 * Clears both lists first, so the list never mixes the two levels; an empty query result shows
	 * an empty list. The cursor is closed before the adapter is notified.
	 */
	private void load(String sql, String[] args) {
		names.clear();
		ids.clear();
		Cursor cursor = database.rawQuery(sql, args);
		while (cursor.moveToNext()) {
			ids.add(cursor.getString(0));
			names.add(cursor.getString(1));
		}
		cursor.close();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		// Back from the cities returns to the provinces instead of finishing. Since setResult is
		// called only on a city tap, leaving from the provinces finishes with the default
		// RESULT_CANCELED.
		if (province != null) {
			showProvinces();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// Closes the database opened in onCreate; it stays open for the whole life of the screen.
		database.close();
		super.onDestroy();
	}
}
