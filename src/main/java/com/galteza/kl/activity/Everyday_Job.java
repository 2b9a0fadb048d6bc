/*
 * Shows a list of recommended jobs together with the user's saved job expectations. onCreate opens
 * three local SQLite databases, loads the "self_job_role" preferences into fields and header
 * views, and then starts either HOtJobesTask or Good_TypeTask, depending on the "getin_type"
 * extra. Good_TypeTask fetches the user's profile, rewrites those preferences with codes turned
 * into names through the local databases, refreshes the header, and then always chains
 * ScoreTypeTask2 to load the pushed jobs. Every task clears and refills the one shared lists
 * instance that the adapter renders, and each refill must be followed by notifyDataSetChanged on
 * the main thread.
 */
package com.galteza.kl.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.info.PushJob;
import com.galteza.kl.adapter.Job_Showtype_Adapter;
import com.galteza.kl.db.CityModel;
import com.galteza.kl.db.DBCityManager;
import com.galteza.kl.db.DBNewJobManager;
import com.galteza.kl.db.DBOtherManager;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 每日好工作
 * 
 */
public class Everyday_Job extends BaseActivity implements View.OnClickListener {

	private String uid = "";
	/**
	 * Backing rows for the adapter. Each map holds job_id, job_name, company_name, click,
	 * salary_cn, addtime, tag_cn, city and time, and pushed jobs also hold isone. The item click
	 * handler reads job_id from it by position.
	 */
	List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
	Job_Showtype_Adapter adapter;
	LinearLayout role_detail, job_role;
	TextView top_title;
	TextView wage, welfare, intention_jobs, district, jobs;
	/**
	 * Cached copies of the "self_job_role" preference values, loaded in onCreate and reloaded by
	 * Good_TypeTask after it rewrites the preferences.
	 */
	String year, month, sex, wages, district_parent, education, parent_id_hotjob, intention_jobss, intention_jobs_parent, districts, welfares;
	Button change_detail;
	ListView more_jobs;
	private LinearLayout selectBar;
	private ImageView thirdDiamond;

	/**
	 * Opened in onCreate and read by the lookup helpers: database_job is other_detail.db (table
	 * food), database_city is cityes.db (province_city) and database is new_job.db (new_jobs).
	 */
	private SQLiteDatabase database_job = null;
	private SQLiteDatabase database_city = null;
	private SQLiteDatabase database = null;
	private Button push_betterjob, hot_job;
	private Button back;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_everyday_job);
		init();

		// 工作类型
		DBNewJobManager dbManager = new DBNewJobManager(Everyday_Job.this);
		// Each manager is opened and closed before its file under DB_PATH is opened directly; the
		// lookup helpers query those directly opened handles, so this order must stay ahead of the
		// openOrCreateDatabase call.
		dbManager.openDateBase();
		dbManager.closeDatabase();
		database = SQLiteDatabase.openOrCreateDatabase(
				DBNewJobManager.DB_PATH + "/" + "new_job.db", null);
		// 取得工作经验
		DBOtherManager dbManager2 = new DBOtherManager(Everyday_Job.this);
		dbManager2.openDateBase();
		dbManager2.closeDatabase();
		database_job = SQLiteDatabase.openOrCreateDatabase(DBOtherManager.DB_PATH
				+ "/" + "other_detail.db", null);
		// 取得市名称
		DBCityManager dbManager3 = new DBCityManager(Everyday_Job.this);
		dbManager3.openDateBase();
		dbManager3.closeDatabase();
		database_city = SQLiteDatabase.openOrCreateDatabase(DBCityManager.DB_PATH
				+ "/" + "cityes.db", null);

		SharedPreferences sp1 = getSharedPreferences("self_job_role", Context.MODE_PRIVATE);
		sp1.getString("year", "");

		// uid must be set before any task starts, because every request below sends it.
		uid = getUid();

		// The adapter wraps this exact lists instance, so the tasks must only clear and add to it
		// and never assign a new list.
		adapter = new Job_Showtype_Adapter(Everyday_Job.this,
				R.layout.company_item, lists);
		// 关联Adapter到ListView
		more_jobs.setAdapter(adapter);

		// 每个项目点击事件处理
		more_jobs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(Everyday_Job.this, PushJob.class);
				// Concatenating with "" turns the stored Object into a String for the extra.
				intent.putExtra("job_id", lists.get(position).get("job_id") + "");
				intent.putExtra("from", "");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

			}

		});
		top_title.setText("今日好工作");
		// Sets "first" to "1" in "first_custom-tailor" every time this screen is created.
		SharedPreferences spp = getSharedPreferences("first_custom-tailor", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spp.edit();
		editor.putString("first", "1");
		editor.commit();

		// Fills the header from values that Good_TypeTask stored earlier; on a first visit every
		// key is empty.
		SharedPreferences sp = getSharedPreferences("self_job_role",
				Context.MODE_PRIVATE);
		wages = sp.getString("wage", "");
		parent_id_hotjob = sp.getString("parent_id_hotjob", "");
		intention_jobss = sp.getString("intention_jobs", "");
		intention_jobs_parent = sp.getString("intention_jobs_parent", "");
		districts = sp.getString("district_id", "");
		district_parent = sp.getString("district_parent", "");
		welfares = sp.getString("welfare", "");
		// The literal text "null" can be stored because Good_TypeTask saves the result of
		// getString on the tag field, and org.json returns "null" for a JSON null.
		if (welfares.equals("null") || welfares == null) {
			welfares = "";
		}
		String year = sp.getString("year", "");
		month = sp.getString("month", "");
		sex = sp.getString("sex", "");
		education = sp.getString("education", "");

		if (sp.getString("wage_cn", "").equals("不限")) {
			wage.setText("月薪不限");
		} else {
			wage.setText(sp.getString("wage_cn", ""));
		}
		intention_jobs.setText(sp.getString("intention_jobs_cn", ""));
		// An empty year means no birthday has been saved, and it is taken as "no expectations
		// set": the detail row is hidden (8 is View.GONE), a prompt replaces the job text and the
		// button is relabelled "创建期望".
		if (year.equals("")) {
			role_detail.setVisibility(8);
			intention_jobs
			.setText("\n\t\t您还未设置个人期望，如果对推送结果不满意请快去点击“更改期望”来设置期望条件吧。\n");
			jobs.setText("");
			change_detail.setText("创建期望");
		}
		district.setText(sp.getString("district", ""));
		if (sp.getString("welfare_cn", "").equals("")) {
			// Hides this image when there is no welfare text to follow it.
			thirdDiamond.setVisibility(8);
		}
		if (sp.getString("welfare_cn", "").equals("不限")) {
			welfare.setText("福利不限");
		} else {
			welfare.setText(sp.getString("welfare_cn", ""));
		}
		hot_job.setOnClickListener(this);
		push_betterjob.setOnClickListener(this);
		change_detail.setOnClickListener(this);
		back.setOnClickListener(this);

		// With getin_type "1" the tab bar is hidden and the title changed, and Good_TypeTask still
		// runs through the else below. With "2" only hot jobs are shown. A missing extra or any
		// other value also runs Good_TypeTask.
		if (getIntent().getStringExtra("getin_type") != null) {
			if (getIntent().getStringExtra("getin_type").equals("1")) {
				selectBar.setVisibility(View.GONE);
				top_title.setText("为我优选");
			}
			if (getIntent().getStringExtra("getin_type").equals("2")) {
				selectBar.setVisibility(View.GONE);
				top_title.setText("热门推荐");
				new HOtJobesTask().execute();
				// This notify runs before the task has returned; the rows appear when
				// onPostExecute notifies again.
				adapter.notifyDataSetChanged();
				push_betterjob.setBackgroundResource(R.drawable.main_bg2);
				job_role.setVisibility(View.GONE);

				hot_job.setBackgroundResource(R.drawable.nav_top2);
			}else{
				new Good_TypeTask().execute();	
			}
		}else{
			new Good_TypeTask().execute();	
		}
	}

	public void init() {
		wage = (TextView) findViewById(R.id.wage);
		top_title = (TextView) findViewById(R.id.top_title);
		district = (TextView) findViewById(R.id.district);
		welfare = (TextView) findViewById(R.id.welfare);
		thirdDiamond = (ImageView) findViewById(R.id.img_third_diamond);
		intention_jobs = (TextView) findViewById(R.id.intention_jobs);
		jobs = (TextView) findViewById(R.id.jobs);
		change_detail = (Button) findViewById(R.id.change_detail);
		more_jobs = (ListView) findViewById(R.id.more_jobs);
		role_detail = (LinearLayout) findViewById(R.id.role_detail);
		job_role = (LinearLayout) findViewById(R.id.job_role);
		back = (Button) findViewById(R.id.top_back);
		selectBar = (LinearLayout) findViewById(R.id.ll_select_bar);

		push_betterjob = (Button) findViewById(R.id.push_betterjob);
		hot_job = (Button) findViewById(R.id.hot_job);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.push_betterjob:

			// The tab backgrounds change at once, while the rows only change when ScoreTypeTask2's
			// response arrives and replaces lists.
			new ScoreTypeTask2().execute();
			push_betterjob.setBackgroundResource(R.drawable.nav_top2);
			hot_job.setBackgroundResource(R.drawable.main_bg2);
			job_role.setVisibility(View.VISIBLE);

			break;
		case R.id.hot_job:
			// Clearing first and notifying right after execute empties the list on screen until
			// HOtJobesTask refills it.
			lists.clear();
			job_role.setVisibility(View.GONE);

			new HOtJobesTask().execute();
			adapter.notifyDataSetChanged();
			push_betterjob.setBackgroundResource(R.drawable.main_bg2);
			hot_job.setBackgroundResource(R.drawable.nav_top2);

			break;

		// 创建期望
		case R.id.change_detail:
			Intent intent = new Intent(Everyday_Job.this, StartedBy.class);
			// Only getin_type "1" is passed on to StartedBy; any other value is dropped.
			if (getIntent().getStringExtra("getin_type") != null) {
				if (getIntent().getStringExtra("getin_type").equals("1")) {
					intent.putExtra("getin_type", "1");
				}
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;

		case R.id.top_back:
			finish();
			break;
		}

	}

	// 设置回退按钮
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Fetches the user's profile from user/youxuan, sending uid and city_id plus an MD5 sign over
	 * "city_id=<city>|uid=<uid>|" followed by a fixed suffix. On success it stores the profile in
	 * "self_job_role" with codes translated to names, then redraws the header.
	 */
	public class Good_TypeTask extends AsyncTask<Void, Void, byte[]> {

		@Override
		protected byte[] doInBackground(Void... params) {
			String path = Constant.URL.HOST1 + "user/youxuan";
			Map<String, String> rawParams = new HashMap<String, String>();
			byte[] data = null;

			SharedPreferences spf = getSharedPreferences("citydetailname", MODE_PRIVATE);
			// "0" is sent when no city has been stored yet.
			String live_city = spf.getString("citydetailname", "0");

			rawParams.put("uid", uid);
			rawParams.put("city_id", live_city);
			String sign = "city_id=" + live_city + "|uid=" + uid
					+ "|SIGN_SECRET_PLACEHOLDER";
			String signTo = md5(sign);
			rawParams.put("sign", signTo);

			try {
				// Any exception leaves data null, so onPostExecute skips everything, including the
				// ScoreTypeTask2 chain.
				data = Tools.sendHttpGet(path, rawParams);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return data;
		}

		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			String success = "";
			if (result != null) {

				try {
					String str = new String(result, "UTF-8");
					JSONObject jsonObject = new JSONObject(str);
					success = jsonObject.getString("success");
					if (success.equals("true")) {
						JSONObject data = jsonObject.getJSONObject("data");
						SharedPreferences sp = getSharedPreferences(
								"self_job_role", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("wage", data.getString("wage") + "");

						// parent_id_hotjob is written back unchanged from the field loaded in
						// onCreate.
						editor.putString("parent_id_hotjob",
								parent_id_hotjob + "");
						editor.putString("district_id",
								data.getString("city") + "");
						editor.putString("welfare", data.getString("tag") + "");

						// For a birthday such as "1990-05", year becomes "1990" and month "05";
						// month is everything from index 5 on, so "1990-05-12" gives "05-12".
						editor.putString("year", data.getString("birthday")
								.substring(0, 4));
						editor.putString("month",
								data.getString("birthday").substring(5));
						editor.putString("education",
								data.getString("education") + "");
						// A city of "0" is treated as none, so district and district_parent keep
						// their earlier values. Otherwise the first matching province_city row
						// supplies the name and its parentid.
						if (!data.getString("city").equals("0")) {
							editor.putString(
									"district",
									Everyday_Job.this
											.getCityNames(
													data.getString("city"))
											.get(0).getCityName());
							editor.putString(
									"district_parent",
									Everyday_Job.this
											.getCityNames(
													data.getString("city"))
											.get(0).getCItyProNum());
						}

						// tag is a "|"-separated list of codes, and each code's foodname is joined
						// with commas. For example, "3|7" gives "A,B" when code 3 maps to A and
						// code 7 to B, and a code with no row adds an empty string, so "3|99"
						// gives "A,". A tag of "null" leaves msg empty.
						String tag = data.getString("tag");
						String[] arr = tag.split("\\|");
						String msg = "";
						if (data.getString("tag") != null
								&& !data.getString("tag").equals("null")) {
							for (int i = 0; i < arr.length; i++) {
								if (i == 0) {
									msg = getExperienceData(arr[i]);
								} else {
									msg = msg + ","
											+ getExperienceData(arr[i]);
								}
							}
						}
						editor.putString("welfare_cn", msg);
						editor.putString("education_cn",
								getExperienceData(data.getString("education")));
						editor.putString("wage_cn",
								getExperienceData(data.getString("wage")));
						// The job category is translated only when it holds a real id; otherwise
						// intention_jobs_cn keeps its earlier value.
						if (data.getString("job_cate") != null
								&& !data.getString("job_cate").equals("null")
								&& !data.getString("job_cate").equals("0")
								&& !data.getString("job_cate").equals("")) {
							editor.putString(
									"intention_jobs_cn",
									getJobTypeNames(data.getString("job_cate"))
											.get(0).getCityName());
						}

						editor.putString("sex", data.getString("sex") + "");
						// commit writes synchronously, so the re-read just below sees the new
						// values.
						editor.commit();
						
						// Reloads the fields and header from the preferences just written, like
						// onCreate does, but also makes views visible again that an earlier pass
						// may have hidden.
						SharedPreferences sp1 = getSharedPreferences(
								"self_job_role", Context.MODE_PRIVATE);
						wages = sp1.getString("wage", "");
						parent_id_hotjob = sp1.getString("parent_id_hotjob", "");
						intention_jobss = sp1.getString("intention_jobs", "");
						intention_jobs_parent = sp1.getString(
								"intention_jobs_parent", "");
						districts = sp1.getString("district_id", "");
						district_parent = sp1.getString("district_parent", "");
						welfares = sp1.getString("welfare", "");
						// ",,,," is also treated as no welfare.
						if (welfares.equals("null") || welfares == null
								|| welfares.equals(",,,,")) {
							welfares = "";
						}
						if (!data.getString("city").equals("0")
								&& !data.getString("city").equals("")) {
							// The "职位:" label is shown only when a city is present.
							jobs.setText("职位:");
						}

						year = sp1.getString("year", "");
						month = sp1.getString("month", "");
						sex = sp1.getString("sex", "");
						education = sp1.getString("education", "");

						if (sp1.getString("wage_cn", "").equals("不限")) {
							wage.setText("月薪不限");
						} else {
							wage.setText(sp1.getString("wage_cn", ""));
						}
						intention_jobs.setText(sp1.getString(
								"intention_jobs_cn", ""));
						if (year.equals("")) {
							role_detail.setVisibility(8);
							intention_jobs
							.setText("\n\t\t您还未设置个人期望，如果对推送结果不满意请快去点击“更改期望”来设置期望条件吧。\n");
							jobs.setText("");
						}
						district.setText(sp1.getString("district", ""));
						if (sp1.getString("welfare_cn", "").equals("")) {
							thirdDiamond.setVisibility(8);
						} else {
							thirdDiamond.setVisibility(View.VISIBLE);

						}
						if (sp1.getString("welfare_cn", "").equals("不限")) {
							welfare.setText("福利不限");
						} else {
							welfare.setText(sp1.getString("welfare_cn", ""));
						}

						
						// This final year check decides the detail row's visibility: it is hidden
						// with the prompt when year is empty, and otherwise shown with the button
						// relabelled "更改期望".
						if (year.equals("")) {
							role_detail.setVisibility(8);
							intention_jobs
							.setText("\n\t\t您还未设置个人期望，如果对推送结果不满意请快去点击“更改期望”来设置期望条件吧。\n");
							jobs.setText("");
						} else {
							role_detail.setVisibility(View.VISIBLE);
							change_detail.setText("更改期望");
						}
						
					} else if (success.equals("false")) {
						Toast.makeText(Everyday_Job.this,
								jsonObject.getString("info"), Toast.LENGTH_SHORT)
								.show();

					}
					// The chain runs after a "true" or "false" response and also from the catch
					// below, so the job list loads once the profile step ends, whatever the JSON
					// held.
					new ScoreTypeTask2().execute();
				} catch (Exception e) {
					e.printStackTrace();
					new ScoreTypeTask2().execute();
				}
			}
		}
	}

	/**
	 * Returns the foodname of the food row whose foodid matches. When several rows match, the last
	 * one wins, and with no match the result is an empty string.
	 */
	public String getExperienceData(String foodid) {
		String foodname = new String();
		Cursor result1 = database_job.rawQuery(
				"SELECT * FROM food WHERE foodid=? ORDER BY foodid asc",
				new String[] { foodid });
		for (int i = 0; i < result1.getCount(); i++) {
			result1.moveToPosition(i);
			foodname = result1
					.getString(result1.getColumnIndex("foodname"));
		}
		return foodname;
	}

	/**
	 * Same query as getExperienceData, but returns the "parent" column.
	 */
	public String getJob_ParentData(String foodid) {
		String foodid1 = new String();
		Cursor result = database_job.rawQuery(
				"SELECT * FROM food WHERE foodid=? ORDER BY foodid asc",
				new String[] { foodid });
		for (int i = 0; i < result.getCount(); i++) {
			result.moveToPosition(i);
			foodid1 = result.getString(result
					.getColumnIndex("parent"));
		}
		return foodid1;
	}

	/**
	 * Maps every province_city row with this id to a CityModel holding name, parentid (as
	 * CItyProNum) and id; callers use element 0.
	 */
	private ArrayList<CityModel> getCityNames(String proId) {
		ArrayList<CityModel> CItyModels = new ArrayList<CityModel>();
		Cursor result1 = database_city.rawQuery(
				"SELECT * FROM province_city WHERE province_city.id=?",
				new String[] { proId });

		for (int i = 0; i < result1.getCount(); i++) {
			result1.moveToPosition(i);
			CityModel CityModel = new CityModel();
			CityModel.setCityName(result1.getString(result1
					.getColumnIndex("name")));
			CityModel.setCItyProNum(result1.getString(result1
					.getColumnIndex("parentid")));
			CityModel.setCityNum(result1.getString(result1
					.getColumnIndex("id")));
			CItyModels.add(CityModel);
		}
		return CItyModels;
	}

	/**
	 * Same shape for new_jobs, skipping rows named '全部' and ordering by sort_id; here parentid
	 * goes into setNameSort.
	 */
	private ArrayList<CityModel> getJobTypeNames(String allid) {
		ArrayList<CityModel> JobTypeModel = new ArrayList<CityModel>();
		Cursor result1 = database.rawQuery("SELECT * FROM new_jobs WHERE id=?"
				+ " AND name!='全部' ORDER BY sort_id asc", new String[] { allid });
		for (int i = 0; i < result1.getCount(); i++) {
			result1.moveToPosition(i);
			CityModel CityModel = new CityModel();
			CityModel.setCityName(result1.getString(result1
					.getColumnIndex("name")));
			CityModel.setNameSort(result1.getString(result1
					.getColumnIndex("parentid")));
			CityModel.setCityNum(result1.getString(result1
					.getColumnIndex("id")));
			JobTypeModel.add(CityModel);

		}
		return JobTypeModel;
	}

	// http获取推送工作
	public class ScoreTypeTask2 extends AsyncTask<Void, Void, byte[]> {

		@Override
		protected byte[] doInBackground(Void... params) {
			Map<String, String> rawParams = new HashMap<String, String>();

			String sign = "uid=" + uid + "|SIGN_SECRET_PLACEHOLDER";
			String signTo = md5(sign);

			String path = Constant.URL.HOST1 + "job/push?" + "uid="
					+ uid
					+ "&sign=" + signTo;

			byte[] data = null;

			try {
				data = Tools.sendHttpGet(path, rawParams);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return data;
		}

		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			String success = "";
			if (result != null) {
				// lists is cleared only when a response arrived; after a failed request the
				// previous rows remain.
				lists.clear();
				try {
					String str = new String(result, "UTF-8");
					JSONObject jsonObject = new JSONObject(str);

					success = jsonObject.getString("success");
					if (success.equals("true")) {
						JSONObject j = jsonObject.getJSONObject("data");
						// today, yesterday and before are each parsed in their own try block, so a
						// missing or malformed section ends only that section. Rows added before a
						// failure stay, and the order in the list is always today, then yesterday,
						// then before.
						try {
							JSONObject today = j.getJSONObject("today");
							JSONArray tod = today.getJSONArray("jobs");
							for (int i = 0; i < tod.length(); i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("job_id", tod.getJSONObject(i)
										.getString("job_id"));
								map.put("job_name", tod.getJSONObject(i)
										.getString("job_name"));
								map.put("company_name", tod.getJSONObject(i)
										.getString("company_name"));
								map.put("click",
										"浏览次数：" + tod.getJSONObject(i).getString("click"));
								map.put("salary_cn", tod.getJSONObject(i)
										.getString("salary_cn"));
								map.put("addtime",
										getStrTime(tod.getJSONObject(i)
												.getString("addtime")));
								map.put("tag_cn", tod.getJSONObject(i)
										.getString("tag_cn"));
								// Every row in a section gets the same city, the name of that
								// section's city_id.
								map.put("city",
										getCityNames(today.getString("city_id"))
										.get(0).getCityName());
								map.put("time", today.getString("time"));
								// isone "0" marks the first job of each section and "1" the rest.
								// For example, today with three jobs and yesterday with two gives
								// 0,1,1,0,1.
								if (i == 0) {
									map.put("isone", "0");
								} else {
									map.put("isone", "1");
								}
								lists.add(map);

							}

						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							JSONObject yesterday = j.getJSONObject("yesterday");
							JSONArray tod = yesterday.getJSONArray("jobs");
							for (int i = 0; i < tod.length(); i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("job_id", tod.getJSONObject(i)
										.getString("job_id"));
								map.put("job_name", tod.getJSONObject(i)
										.getString("job_name"));
								map.put("company_name", tod.getJSONObject(i)
										.getString("company_name"));
								map.put("click",
										"浏览次数：" + tod.getJSONObject(i).getString("click"));
								map.put("salary_cn", tod.getJSONObject(i)
										.getString("salary_cn"));
								map.put("addtime",
										getStrTime(tod.getJSONObject(i)
												.getString("addtime")));
								map.put("tag_cn", tod.getJSONObject(i)
										.getString("tag_cn"));
								map.put("city",
										getCityNames(
												yesterday.getString("city_id"))
												.get(0).getCityName());
								map.put("time", yesterday.getString("time"));
								if (i == 0) {
									map.put("isone", "0");
								} else {
									map.put("isone", "1");
								}
								lists.add(map);

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							JSONObject before = j.getJSONObject("before");
							JSONArray tod = before.getJSONArray("jobs");
							for (int i = 0; i < tod.length(); i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("job_id", tod.getJSONObject(i)
										.getString("job_id"));
								map.put("job_name", tod.getJSONObject(i)
										.getString("job_name"));
								map.put("company_name", tod.getJSONObject(i)
										.getString("company_name"));
								map.put("click",
										"浏览次数：" + tod.getJSONObject(i).getString("click"));
								map.put("salary_cn", tod.getJSONObject(i)
										.getString("salary_cn"));
								map.put("addtime",
										getStrTime(tod.getJSONObject(i)
												.getString("addtime")));
								map.put("tag_cn", tod.getJSONObject(i)
										.getString("tag_cn"));
								map.put("city",
										getCityNames(before.getString("city_id"))
										.get(0).getCityName());
								map.put("time", before.getString("time"));
								if (i == 0) {
									map.put("isone", "0");
								} else {
									map.put("isone", "1");
								}
								lists.add(map);

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Notified once, after all three sections have been added.
						adapter.notifyDataSetChanged();
					} else if (success.equals("false")) {

					}
				} catch (Exception e) {
					e.printStackTrace();
					// lists was already cleared, so a parsing failure here shows an empty list.
					adapter.notifyDataSetChanged();
				}

			}
		}

	}

	/**
	 * Loads hot jobs from job/gethots for the stored city, using the same city_id and uid sign
	 * string as Good_TypeTask, with all values placed in the URL.
	 */
	public class HOtJobesTask extends AsyncTask<Void, Void, byte[]> {
		@Override
		protected byte[] doInBackground(Void... params) {
			SharedPreferences spf = getSharedPreferences("citydetailname", MODE_PRIVATE);
			String live_city = spf.getString("citydetailname", "0");

			Map<String, String> rawParams = new HashMap<String, String>();
			String sign = "city_id=" + live_city + "|uid=" + uid
					+ "|SIGN_SECRET_PLACEHOLDER";
			String signTo = md5(sign);

			String path = Constant.URL.HOST1 + "job/gethots" + "?uid=" + uid
					+ "&city_id=" + live_city + "&sign=" + signTo;

			byte[] data = null;

			try {
				data = Tools.sendHttpGet(path, rawParams);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			String success = "";
			if (result != null) {
				lists.clear();
				try {
					String str = new String(result, "UTF-8");
					JSONObject jsonObject = new JSONObject(str);
					success = jsonObject.getString("success");
					if (success.equals("true")) {
						JSONArray arr = jsonObject.getJSONArray("data");

						for (int i = 0; i < arr.length(); i++) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("job_id", arr.getJSONObject(i).getString("job_id"));
							map.put("job_name", arr.getJSONObject(i).getString("job_name"));
							map.put("company_name", arr.getJSONObject(i).getString("company_name"));
							map.put("click", "浏览次数：" + arr.getJSONObject(i).getString("click"));
							map.put("salary_cn", arr.getJSONObject(i).getString("salary_cn"));
							map.put("addtime", getStrTime(arr.getJSONObject(i).getString("addtime")));
							map.put("tag_cn", arr.getJSONObject(i).getString("tag_cn"));
							// Hot rows take city straight from each item, leave time empty and
							// carry no isone key.
							map.put("city", arr.getJSONObject(i).getString("city"));
							map.put("time", "");
							lists.add(map);
						}

						adapter.notifyDataSetChanged();
					} else if (success.equals("false")) {

					}
				} catch (Exception e) {
					e.printStackTrace();
					adapter.notifyDataSetChanged();
				}
			}

		}

	}

	@Override
	public void onResume() {
		// Page start here is paired with page end in onPause under the same page name, so the
		// analytics agent times each visit.
		super.onResume();
		MobclickAgent.onPageStart("每日好工作");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("每日好工作");
		MobclickAgent.onPause(this);
	}
}
