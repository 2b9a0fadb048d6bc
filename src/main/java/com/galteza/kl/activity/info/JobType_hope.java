/*
 * A two-level list backed by one SQLite database and a single ArrayAdapter over two parallel
 * lists. The parent field switches between levels. When it is null, a tap drills into a category;
 * when it is set, a tap returns the job and finishes. Back and the top back button both go through
 * onBackPressed, which climbs one level before leaving. load always replaces the list contents, so
 * each level shows only its own rows.
 */
package com.galteza.kl.activity.info;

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
import com.galteza.kl.db.DBNewJobManager;
import com.galteza.kl.tools.BaseActivity;

import java.util.ArrayList;

/**
 * Expected job picker: a category of new_jobs (children of the groups 1141-1143), then one of its
 * jobs. It returns result code 0 with jobtype_name, jobtype_id / job_id_hotjob (the job's id) and
 * parent_id_hotjob (the category's id).
 */
public class JobType_hope extends BaseActivity {
	/**
	 * Opened in onCreate and closed in onDestroy; no query may run after onDestroy.
	 */
	SQLiteDatabase database;
	ArrayAdapter<String> adapter;
	/**
	 * names and ids are parallel: index i of each is row i of the last query and position i of the
	 * list.
	 */
	ArrayList<String> names = new ArrayList<String>();
	ArrayList<String> ids = new ArrayList<String>();
	/** Category shown, or null while the categories are listed. */
	String parent;
	TextView top_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_type);
		new DBNewJobManager(this).openDateBase();
		database = SQLiteDatabase.openOrCreateDatabase(DBNewJobManager.DB_PATH + "/"
				+ DBNewJobManager.DB_JOBTYPENAME, null);
		top_title = (TextView) findViewById(R.id.top_title);
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ListView list = (ListView) findViewById(R.id.listView1);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> p, View view, int position, long id) {
				if (parent == null) {
					parent = ids.get(position);
					top_title.setText(names.get(position));
					// The category id is bound as an argument. The rows named 全部 are left out at
					// both levels.
					load("SELECT id, name FROM new_jobs WHERE parentid=? AND name!='全部' ORDER BY sort_id",
							new String[] { parent });
				} else {
					Intent intent = new Intent();
					intent.putExtra("jobtype_name", names.get(position));
					intent.putExtra("jobtype_id", ids.get(position));
					intent.putExtra("job_id_hotjob", ids.get(position));
					intent.putExtra("parent_id_hotjob", parent);
					// 0 is the value of Activity.RESULT_CANCELED. Leaving with back also yields 0
					// but with null data, so the caller has to check the data as well as the code.
					setResult(0, intent);
					finish();
				}
			}
		});
		showCategories();
	}

	private void showCategories() {
		parent = null;
		top_title.setText("期望工作");
		// Sorted by group first, so each group's categories stay together in sort_id order.
		load("SELECT id, name FROM new_jobs WHERE parentid IN (1141, 1142, 1143) AND name!='全部' "
				+ "ORDER BY parentid, sort_id", null);
	}

	private void load(String sql, String[] args) {
		names.clear();
		ids.clear();
		// args is null for the category query, which has no placeholders.
		Cursor cursor = database.rawQuery(sql, args);
		while (cursor.moveToNext()) {
			ids.add(cursor.getString(0));
			names.add(cursor.getString(1));
		}
		cursor.close();
		// Needed because the adapter holds the same names list that was just refilled in place.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		if (parent != null) {
			showCategories();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		database.close();
		super.onDestroy();
	}
}
