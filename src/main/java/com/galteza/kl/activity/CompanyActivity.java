/*
 * Home tab of the job search: it shows the chosen city, the daily sign-in state, three quick
 * searches and a paged grid of hot job types, and it starts the other job screens. onCreate wires
 * every button to onClick and starts LocateTask, HotWordTask and HotJobTask. The chosen city id
 * lives in the "citydetailname" preferences. HotJobTask and both intent builders read it, while
 * LocateTask (only while it is still "0") and onActivityResult (after the city picker) write it,
 * each then resetting page to 1 and reloading the grid.
 */
package com.galteza.kl.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.info.JobType;
import com.galteza.kl.activity.info.JobType_subclass;
import com.galteza.kl.activity.info.New_Choice;
import com.galteza.kl.activity.info.Salary;
import com.galteza.kl.activity.info.Top_Jobtype;
import com.galteza.kl.activity.info.Top_Search;
import com.galteza.kl.activity.message.Update_Everyday;
import com.galteza.kl.adapter.GridAdapter;
import com.galteza.kl.db.CityList;
import com.galteza.kl.db.CityList3;
import com.galteza.kl.db.DBCityManager;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.NetworkUtil;
import com.galteza.kl.tools.Tools;
import com.galteza.kl.tools.Two_Button_Dialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主页: the home tab of TabHome. It keeps the located city (loc, its id citydetailname), the
 * position in the "location" preferences (map_x longitude, map_y latitude), the chosen city in
 * "citydetailname" and the hot search words in "hot_words", which the other screens read.
 */
public class CompanyActivity extends BaseActivity implements View.OnClickListener {
	/** Located city name; null while no location is known. */
	public static String loc;
	/** province_city id of the located city; null or "0" while unknown. */
	public static String citydetailname;
	/** 1 normally; 0 after a new city was chosen, so RecommentJobs shows its hint once. */
	public static int self_settings = 1;

	/**
	 * self_setting shows the chosen city and opens the picker; company_top_text shows the sign-in
	 * state that signText works out.
	 */
	Button self_setting, conversion_number;
	TextView company_top_text;
	GridView gridview;
	/** The page of hot job types shown; next_nine_jobs moves on, past the last back to 1. */
	int page = 1;
	/**
	 * Nine image ids, one per grid cell, all set to the same drawable in onCreate and handed to
	 * GridAdapter with every page.
	 */
	int[] img = new int[9];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.companys);
		self_setting = (Button) findViewById(R.id.self_setting);
		conversion_number = (Button) findViewById(R.id.conversion_number);
		company_top_text = (TextView) findViewById(R.id.company_top_text);
		// All these views share onClick; nearl_work, no_experience and have_eatandhouse have no
		// case of their own there, so they reach its default branch.
		int[] ids = { R.id.self_setting, R.id.conversion_number, R.id.company_top_text,
				R.id.nearl_work, R.id.no_experience, R.id.have_eatandhouse, R.id.all_jobs,
				R.id.new_jobs, R.id.apply_records, R.id.next_nine_jobs };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		// An empty stored name, as on first run, shows 所在地 instead.
		String city = getSharedPreferences("detail_city_name", 0).getString("city_name", "");
		self_setting.setText(city.equals("") ? "所在地" : city);
		Arrays.fill(img, R.drawable.hot_2);
		gridview = (GridView) findViewById(R.id.gridview);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast expects each grid item to be one JSONObject row of the hot job data,
				// carrying cate, cate1 and profession.
				hotJobIntent((JSONObject) parent.getItemAtPosition(position));
			}
		});
		// HotJobTask starts with whatever city id is stored, "0" when none was chosen; LocateTask
		// may later store a located city and start it again.
		new LocateTask().execute();
		new HotWordTask().execute();
		new HotJobTask().execute();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from Update_Everyday after signing in turns the
		// text into 已签到.
		signText();
		MobclickAgent.onPageStart("MainScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
		MobclickAgent.onPause(this);
	}

	/** 签到 or 已签到, by the date that Update_Everyday stored in "update_time". */
	private void signText() {
		Calendar c = Calendar.getInstance();
		SharedPreferences time = getSharedPreferences("update_time", 0);
		// Compares the stored year, month and day with the Calendar fields as they are, so the
		// stored month must be in Calendar.MONTH's zero-based form; missing values read 0 and
		// never match.
		boolean today = time.getInt("year", 0) == c.get(Calendar.YEAR)
				&& time.getInt("month", 0) == c.get(Calendar.MONTH)
				&& time.getInt("day", 0) == c.get(Calendar.DAY_OF_MONTH);
		// "0", which is also the default, means no user is logged in; without a login the text
		// stays 签到 even on a day with a stored sign-in date.
		boolean logged = !getSharedPreferences("self_key", 0).getString("save", "0").equals("0");
		company_top_text.setText(today && logged ? "已签到" : "签到");
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.self_setting:
			intent.setClass(this, CityList3.class);
			intent.putExtra("mark_screen", 1);
			// Request code 5; onActivityResult acts on result code 5, which carries the picked
			// city's name and id.
			startActivityForResult(intent, 5);
			return;
		case R.id.company_top_text:
			// Three cases: not logged in opens the two-button dialog, logged in with 签到 shown
			// opens Update_Everyday, and 已签到 only shows a toast, so the label set by signText
			// decides.
			if (getSharedPreferences("self_key", 0).getString("save", "0").equals("0")) {
				new Two_Button_Dialog(this, R.style.MyDialog).show();
			} else if (company_top_text.getText().toString().equals("签到")) {
				intent.setClass(this, Update_Everyday.class);
				startActivity(intent);
			} else {
				Toast.makeText(this, "今日已签到", Toast.LENGTH_SHORT).show();
			}
			return;
		case R.id.conversion_number:
			intent.setClass(this, Top_Search.class);
			// Cases that break reach the single startActivity at the end; cases that return start
			// nothing there.
			break;
		case R.id.all_jobs:
			intent.setClass(this, Company_alljob.class);
			break;
		case R.id.new_jobs:
			intent.setClass(this, Everyday_Job.class);
			break;
		case R.id.apply_records:
			intent.setClass(this, ApplyRecordActivity.class);
			break;
		case R.id.next_nine_jobs:
			// No upper bound here: HotJobTask sends page back to 1 when the server has nothing for
			// a page beyond the first.
			page++;
			new HotJobTask().execute();
			return;
		default:
			// A state of 0 is taken as no network; only the three quick searches check it.
			if (NetworkUtil.getNetworkState(this) == 0) {
				Toast.makeText(this, "您的网络不可用", Toast.LENGTH_LONG).show();
				return;
			}
			jobtypeIntent(intent, v.getId());
		}
		startActivity(intent);
	}

	/** The three quick searches, with the extras Company_alljob gives them. */
	private void jobtypeIntent(Intent intent, int id) {
		Clear_detail();
		// "0" when no city was chosen or located yet; the same id also goes into CityList.city_c.
		String live_city = getSharedPreferences("citydetailname", 0).getString("citydetailname", "0");
		CityList.city_c = live_city;
		// type=1 with zero coordinates is the plain search; the nearby branch replaces it with
		// type=2 and the stored position.
		String type = "&type=1&lat=0.000000&lng=0.000000&area_id=&cate1=";
		intent.setClass(this, Top_Jobtype.class);
		intent.putExtra("search", "");
		intent.putExtra("mark_companys", 1);
		if (id == R.id.nearl_work) {
			SharedPreferences map = getSharedPreferences("location", 0);
			// the text form that RecommentJobs signs, "0.000000" for both with no location
			String map_y = "" + Double.parseDouble(map.getString("map_y", "0"));
			String map_x = "" + Double.parseDouble(map.getString("map_x", "0"));
			// Only the latitude is tested, so a zero longitude alone stays "0.0". A stored
			// "30.250" parses and prints as "30.25" and goes into the query in that form.
			if (map_y.equals("0.0")) {
				map_x = "0.000000";
				map_y = "0.000000";
			}
			type = "&type=2&lat=" + map_y + "&lng=" + map_x + "&area_id=&cate1=";
			intent.putExtra("map_x", map_x);
			intent.putExtra("map_y", map_y);
			intent.putExtra("title", "附近工作");
			intent.putExtra("show_type", "2");
			intent.putExtra("jump_type", "1");
			intent.putExtra("type_btn", "0");
		} else if (id == R.id.no_experience) {
			// Set on the shared New_Choice field before urlPath is built below, so "19|20" goes in
			// as exp; the food branch does the same for tag with "120|132".
			New_Choice.work_time = "19|20";
			intent.putExtra("jump_type", "2");
			intent.putExtra("type_btn", "1");
			intent.putExtra("no_exp_name", "无经验");
			intent.putExtra("title", "不需经验");
			intent.putExtra("no_exp", "1");
		} else {
			New_Choice.food_lodge = "120|132";
			intent.putExtra("jump_type", "2");
			intent.putExtra("food_place", "包吃，包住");
			intent.putExtra("title", "包吃包住");
			intent.putExtra("eat_free", "1");
			intent.putExtra("type_btn", "2");
		}
		// A query string without host or path, unlike the full URL in hotJobIntent; salary,
		// education and sex come from the shared Salary and New_Choice fields as they stand after
		// Clear_detail.
		intent.putExtra("urlPath", "city_id=" + live_city + "&salary=" + Salary.salary_c
				+ "&tag=" + New_Choice.food_lodge + "&education=" + New_Choice.education
				+ "&sex=" + New_Choice.sex + "&exp=" + New_Choice.work_time + type);
	}

	/** A hot job type: its jobs in the chosen city, as Company_alljob opens a category. */
	private void hotJobIntent(JSONObject row) {
		Clear_detail();
		String live_city = getSharedPreferences("citydetailname", 0).getString("citydetailname", "0");
		// The row's cate and cate1 are kept in the static JobType and JobType_subclass fields,
		// which the URL below reads back.
		JobType.jobtype_c = row.optString("cate");
		JobType_subclass.jobtype_c = row.optString("cate1");
		getSharedPreferences("job_total_type", 0).edit().putString("job_type_id", JobType.jobtype_c).commit();
		Intent intent = new Intent(this, RecommentJobs.class);
		intent.putExtra("title", row.optString("profession"));
		intent.putExtra("title_jobtype", row.optString("profession"));
		intent.putExtra("cate1", JobType_subclass.jobtype_c);
		// Unlike the quick searches this is a full URL with host and job/get path, always type=1
		// with zero coordinates, so no position is sent.
		intent.putExtra("urlPath", Constant.URL.HOST1 + "job/get?" + "city_id=" + live_city
				+ "&salary=" + Salary.salary_c + "&tag=" + New_Choice.food_lodge + "&education="
				+ New_Choice.education + "&sex=" + New_Choice.sex + "&exp=" + New_Choice.work_time
				+ "&cate=" + JobType.jobtype_c + "&type=1" + "&lat=" + "0.000000" + "&lng="
				+ "0.000000" + "&area_id=" + "" + "&cate1=" + JobType_subclass.jobtype_c);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 5 with data counts; a picker closed any other way leaves the city and
		// grid as they were.
		if (data != null && resultCode == 5) {
			String name = data.getStringExtra("city_name");
			self_setting.setText(name);
			getSharedPreferences("detail_city_name", 0).edit().putString("city_name", name).commit();
			getSharedPreferences("citydetailname", 0).edit()
					.putString("citydetailname", data.getStringExtra("city_id")).commit();
			self_settings = 0;
			// The new city starts the hot job pages again from page 1.
			page = 1;
			new HotJobTask().execute();
		}
	}

	/** province_city id of a city (not a province) by name, or null; the name may lack its 市 suffix. */
	private String cityId(String name) {
		// The database is opened by path from DBCityManager's constants and closed in finally, so
		// each call opens and closes it again.
		new DBCityManager(this).openDateBase();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DBCityManager.DB_PATH + "/"
				+ DBCityManager.DB_CITYSNAME, null);
		String id = null;
		try {
			// parentid!=0 keeps provinces out. Both the name and the name without a trailing 市 are
			// tried, so "杭州市" also matches a row stored as "杭州"; the first matching row wins.
			Cursor c = db.rawQuery("SELECT id FROM province_city WHERE parentid!=0 AND (name=? OR name=?)",
					new String[] { name, name.replaceAll("市$", "") });
			if (c.moveToFirst()) {
				id = c.getString(0);
			}
			c.close();
		} finally {
			db.close();
		}
		return id;
	}

	/**
	 * Takes the last known position of the device and the city it lies in, and shows that city's
	 * hot job types when no city was chosen. Without a city, the fields stay as they are and the
	 * chosen city is used; with none chosen either, it asks for one as 所在地 does.
	 */
	class LocateTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			try {
				LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
				Location l = null;
				// Only enabled providers are asked, and of their last known fixes the newest by
				// getTime wins; no fresh fix is requested, and none at all makes the task return
				// null.
				for (String p : lm.getProviders(true)) {
					Location last = lm.getLastKnownLocation(p);
					if (last != null && (l == null || last.getTime() > l.getTime())) {
						l = last;
					}
				}
				if (l == null) {
					return null;
				}
				// Result layout: longitude, latitude, city name, city id; the last two stay null
				// when the geocoder finds no locality or cityId finds no row.
				String[] r = { l.getLongitude() + "", l.getLatitude() + "", null, null };
				List<Address> a = new Geocoder(CompanyActivity.this).getFromLocation(
						l.getLatitude(), l.getLongitude(), 1);
				if (a != null && !a.isEmpty() && a.get(0).getLocality() != null) {
					r[2] = a.get(0).getLocality();
					r[3] = cityId(r[2]);
				}
				return r;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String[] r) {
			SharedPreferences chosen = getSharedPreferences("citydetailname", 0);
			// The position is stored whenever one was found, even when no city matched.
			if (r != null) {
				getSharedPreferences("location", 0).edit().putString("map_x", r[0])
						.putString("map_y", r[1]).commit();
			}
			// citydetailname_new always follows the located city, but the chosen city is replaced
			// only while it is still "0", so a city picked by hand stays.
			if (r != null && r[3] != null) {
				loc = r[2];
				citydetailname = r[3];
				getSharedPreferences("citydetailname_new", 0).edit()
						.putString("citydetailname_new", r[3]).commit();
				if (chosen.getString("citydetailname", "0").equals("0")) {
					chosen.edit().putString("citydetailname", r[3]).commit();
					getSharedPreferences("detail_city_name", 0).edit().putString("city_name", r[2]).commit();
					self_setting.setText(r[2]);
					page = 1;
					new HotJobTask().execute();
				}
			} else if (chosen.getString("citydetailname", "0").equals("0")) {
				onClick(self_setting);
			}
		}
	}

	/** Shows the server's hot job types of the chosen city, page {@link #page}, in the grid. */
	class HotJobTask extends AsyncTask<Void, Void, byte[]> {
		@Override
		protected byte[] doInBackground(Void... params) {
			String city = getSharedPreferences("citydetailname", 0).getString("citydetailname", "0");
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", getUid());
			map.put("city_id", city);
			map.put("page", page + "");
			// The sign is the md5 of the parameters in alphabetical key order, written key=value
			// and joined by "|", followed by a fixed string; for city 12, page 2 and uid 7 it
			// hashes "city_id=12|page=2|uid=7|" plus that string.
			map.put("sign", md5("city_id=" + city + "|page=" + page + "|uid=" + getUid() + "|YOUR_SIGN_SECRET"));
			try {
				// A failed request returns null, which leaves the grid as it was.
				return Tools.sendHttpGet(Constant.URL.HOST1 + Constant.URL.GRID_JOBTYTPE, map);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(byte[] result) {
			if (result == null) {
				return;
			}
			try {
				JSONObject json = new JSONObject(new String(result, "UTF-8"));
				JSONArray data = json.optJSONArray("data");
				// A missing success key throws and is caught below. Non-empty data replaces the
				// adapter. An empty or failed page beyond the first sends page back to 1 and loads
				// again, while an empty page 1 leaves the grid unchanged.
				if (json.getString("success").equals("true") && data != null && data.length() > 0) {
					gridview.setAdapter(new GridAdapter(CompanyActivity.this, data, img));
				} else if (page > 1) {
					page = 1;
					new HotJobTask().execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** Keeps the server's hot search words in "hot_words" under "0" to "2". */
	class HotWordTask extends AsyncTask<Void, Void, byte[]> {
		@Override
		protected byte[] doInBackground(Void... params) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", getUid());
			// Same sign pattern, with uid as the only parameter.
			map.put("sign", md5("uid=" + getUid() + "|YOUR_SIGN_SECRET"));
			try {
				return Tools.sendHttpGet(Constant.URL.HOST1 + Constant.URL.HOTWORD, map);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(byte[] result) {
			if (result == null) {
				return;
			}
			try {
				JSONObject json = new JSONObject(new String(result, "UTF-8"));
				if (json.getString("success").equals("true")) {
					JSONArray data = json.getJSONArray("data");
					SharedPreferences.Editor ed = getSharedPreferences("hot_words", 0).edit();
					// At most three words are kept; with fewer, only those keys are overwritten
					// and older words under the higher keys stay.
					for (int i = 0; i < 3 && i < data.length(); i++) {
						ed.putString(i + "", data.getJSONObject(i).getString("keyword"));
					}
					ed.commit();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
