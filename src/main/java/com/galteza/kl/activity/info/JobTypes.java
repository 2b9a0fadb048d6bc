/*
 * Shows job type names from the local jobtypes.db database in a multi-select list and returns the
 * chosen names to the calling activity. onCreate opens the database and fills a JobsAdapter from
 * getJobNames. The database is closed in onStop and reopened in onRestart if needed. The done
 * button reads the adapter's per-position selection map and joins the selected names into one
 * comma-separated string.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.adapter.JobsAdapter;
import com.galteza.kl.db.DBJobManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JobTypes extends Activity implements View.OnClickListener {
	private ListView listView;

	Intent intent;
	JobsAdapter adapter;
	ArrayList<String> arrayList;
	Handler handler = null;
	Button done;
	private SQLiteDatabase database = null;
	String username = "";
	Button top_back;
	TextView top_title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.appse4);
		top_back = (Button) findViewById(R.id.top_back);
		top_title = (TextView) findViewById(R.id.top_title);

		top_title.setText("职业");
		DBJobManager dbManager = new DBJobManager(this);
		dbManager.openDateBase();
		dbManager.closeDatabase();
		database = SQLiteDatabase.openOrCreateDatabase(DBJobManager.DB_PATH
				+ "/" + "jobtypes.db", null);
		done = (Button) findViewById(R.id.done);
		done.setVisibility(View.VISIBLE);
		done.setText("确定");
		listView = (ListView) findViewById(R.id.apps_list);
		adapter = new JobsAdapter(JobTypes.this, R.layout.choose_list_items,
				getJobNames());
		listView.setAdapter(adapter);
        done.setOnClickListener(JobTypes.this);
        top_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				JobTypes.this.finish();
				
			}
		});

	}

	/**
	 * Starts at cursor position 1, so the first row in jobid order is never listed. With five
	 * rows, positions 1–4 become four names.
	 */
	private ArrayList<String> getJobNames() {
		ArrayList<String> jobarrayList = new ArrayList<String>();
		Cursor cursor = database.rawQuery(
				"SELECT * FROM job_types ORDER BY jobid asc", null);
		for (int i = 1; i < (cursor.getCount()); i++) {
			cursor.moveToPosition(i);
			jobarrayList.add(cursor.getString(cursor
					.getColumnIndex("jobname")));

		}
		return jobarrayList;
	}

	@Override
	protected void onStop() {
		super.onStop();
		database.close();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onStop closed the handle, so it is reopened before the screen can query again.
		if (!database.isOpen()) {
			database = SQLiteDatabase.openOrCreateDatabase(DBJobManager.DB_PATH
					+ "/" + "jobtypes.db", null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.done:
			HashMap<Integer, Boolean> isSelected;
			// Keys are adapter positions, which match the indexes of getJobNames because both read
			// the same ordered query.
			isSelected = adapter.isSelected;
			for (int j = 0; j < adapter.getCount(); j++) {

				if (isSelected.get(j)) {
					List<String> csList = getJobNames();

					// username starts empty, so the first selected name is added without a leading
					// comma. Selecting "A" and "C" gives "A,C".
					if (username.trim().equals("")) {
						username = csList.get(j);
					} else {
						username = username + "," + csList.get(j);
					}

				}

			}
			intent = new Intent();
			intent.putExtra("jobtype_name", username);
			// The result code is 0, the same value as Activity.RESULT_CANCELED. The top_back path
			// finishes with that code and no data, so callers can tell the two apart only by the
			// presence of the jobtype_name extra.
			setResult(0, intent);
			finish();
			break;
		}

	}
}
