/*
 * Lists the child job types stored under one parent id in the local new_job.db database and opens
 * the RecommentJobs screen for the type the user taps. onCreate opens the database, loads the
 * children through getJobTypeNames, and shows their names; the arrayList, jobarrayList2 and
 * strings collections all stay aligned by list position. A tap writes the chosen type into the
 * static jobtype_n and jobtype_c fields, which Salary later reads. The tap then builds a job/get
 * query URL from those fields, Salary's static salary_c, New_Choice's static filters and the saved
 * city.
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
import com.galteza.kl.db.CityModel;
import com.galteza.kl.db.DBNewJobManager;
import com.galteza.kl.tools.Constant;

import java.util.ArrayList;

public class JobType_subclass extends Activity {
	private ListView listView;
	ArrayList<CityModel> arrayList;

	private String[] strings = null;
	private int resultCode = 1;

	Intent intent;
	Handler handler = null;
	public static String jobtype_c = "";
	public static String jobtype_n = "职位";
	public static int flag_c = 1;
	LinearLayout show;
	String friend_id = "";
	String friend_name = "";

	private SQLiteDatabase database = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.appse);
		DBNewJobManager dbManager = new DBNewJobManager(this);
		friend_id = getIntent().getStringExtra("friend_id");
		friend_name = getIntent().getStringExtra("friend_name");

		dbManager.openDateBase();
		dbManager.closeDatabase();
		database = SQLiteDatabase.openOrCreateDatabase(
				DBNewJobManager.DB_PATH + "/" + "new_job.db", null);

		// The job_type_id extra is the parent id. Row 0 of the result is always the synthetic '全部'
		// entry.
		arrayList = getJobTypeNames(getIntent().getStringExtra("job_type_id"));
		for (int i = 0; i < arrayList.size(); i++) {
			jobarrayList2.add(arrayList.get(i).getCityName());
		}
		show = (LinearLayout) findViewById(R.id.show);
		show.setVisibility(View.GONE);
		// search_type "2" requires numeric map_x and map_y extras, because Double.parseDouble
		// throws on null or non-numeric text. Any other value leaves both at 0.0.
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
		listView.setAdapter(new SpecialList(JobType_subclass.this,
				R.layout.choose_list_item, jobarrayList2));

		int size = arrayList.size();
		// strings mirrors the adapter's labels by position, so a clicked position reads the same
		// label the user saw.
		strings = new String[jobarrayList2.size()];
		for (int i = 0; i < size; i++) {
			strings[i] = jobarrayList2.get(i);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				int id = arg2;

				// 读取选择
				String name = strings[id];
				intent = new Intent();

				intent.setClass(JobType_subclass.this, RecommentJobs.class);
				intent.putExtra("friend_id", friend_id);
				intent.putExtra("friend_name", friend_name);
				// These statics outlive this screen. Salary puts jobtype_c into its own URL.
				// Picking position 0 ('全部') sets jobtype_c to the parent id itself.
				jobtype_n = arrayList.get(id).getCityName();
				jobtype_c = arrayList.get(id).getCityNum();
				intent.putExtra("salary_name", name);

				// With mark_choose the position is sent as is. Otherwise it is shifted by one, so
				// position 0 is sent as "1".
				if (getIntent().getStringExtra("mark_choose") != null) {
					intent.putExtra("jobtype_id", id + "");

				} else {
					intent.putExtra("jobtype_id", (id + 1) + "");

				}

				SharedPreferences sp = getSharedPreferences("citydetailname",
						MODE_PRIVATE);

				// Falls back to "0" when no city has been saved.
				String live_city = sp.getString("citydetailname", "0");
				// Concatenating a null String writes the text "null" into the URL, so unset
				// New_Choice filters are turned into empty values first.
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

				// map_x and map_y are appended as Double text, for example "0.0" when no map
				// search was requested.
				intent.putExtra("urlPath", Constant.URL.HOST1 + "job/get?"
						+ "city_id=" + live_city + "&salary=" + Salary.salary_c
						+ "&food_lodge=" + New_Choice.food_lodge
						+ "&education=" + New_Choice.education + "&sex="
						+ New_Choice.sex + "&work_time=" + New_Choice.work_time
						+ "&jobtype=" + jobtype_c + "&company_id=" + "&flag="
						+ flag_c + "&show_type=" + search_type + "&map_x="
						+ map_x + "&map_y=" + map_y);

				// If RecommentJobs is already in the task, the activities above it are removed
				// instead of a second copy being stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}

	/**
	 * Reached only for touches that no child view consumes, such as taps outside the list, and it
	 * closes the screen.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	/**
	 * Field initializers run at construction, so these are ready before onCreate even though they
	 * are declared below it.
	 */
	ArrayList<String> jobarrayList2 = new ArrayList<String>();
	Double map_x = (double) 0;
	Double map_y = (double) 0;
	String search_type = "";

	/**
	 * Builds the list for parent id s, putting a '全部' entry carrying s as both sort key and number
	 * first. After it comes one model per row whose parentid equals s, excluding rows named '全部'.
	 * For example, parent "12" with child rows 31 and 32 gives ['全部'(12), 31, 32].
	 */
	private ArrayList<CityModel> getJobTypeNames(String s) {
		ArrayList<CityModel> jobarrayList2 = new ArrayList<CityModel>();
		Cursor cursor = database.rawQuery(
				"SELECT * FROM new_jobs WHERE parentid=? AND name!='全部' ORDER BY parentid",
				new String[] { s });
		CityModel cityModels = new CityModel();
		cityModels.setCityName("全部");
		cityModels.setNameSort(s);
		cityModels.setCityNum(s);
		jobarrayList2.add(cityModels);
		for (int i = 0; i < (cursor.getCount()); i++) {
			cursor.moveToPosition(i);
			CityModel cityModel = new CityModel();
			cityModel.setCityName(cursor.getString(cursor
					.getColumnIndex("name")));

			cityModel.setNameSort(cursor.getString(cursor
					.getColumnIndex("parentid")));

			cityModel.setCityNum(cursor.getString(cursor.getColumnIndex("id")));
			jobarrayList2.add(cityModel);

		}
		return jobarrayList2;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The handle opened in onCreate is closed here, and this class has no matching reopen.
		database.close();
	}

}
