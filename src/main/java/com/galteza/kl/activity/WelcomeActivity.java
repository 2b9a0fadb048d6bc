/*
 * Shows a splash screen for a fixed three seconds, and meanwhile asks the server for its version
 * and may refresh local lookup tables before moving on to the guide or the home screen. init reads
 * a first-run flag, starts VersionTask and posts a delayed message that mHandler turns into
 * goGuide or goHome. VersionTask decides whether to start CityTask. CityTask rewrites the province
 * and city tables and may then start SQLTask, which rebuilds the job categories and option lists.
 * The tasks and the navigation methods share the "item" value in the "data" preferences: "0" makes
 * VersionTask and CityTask skip their work, and goHome and goGuide reset it to "1".
 */
package com.galteza.kl.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.job_search_scd.R;
import com.galteza.kl.db.DBCityManager;
import com.galteza.kl.db.DBNewJobManager;
import com.galteza.kl.db.DBOtherManager;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.NetworkUtil;
import com.galteza.kl.tools.Tools;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the doInBackground bodies run off the main thread; every database and preference write that
 * follows a download happens in onPostExecute on the main thread.
 */
public class WelcomeActivity extends BaseActivity {
	/**
	 * Handle to cityes.db, used only inside CityTask.onPostExecute, which reopens it on each run
	 * and closes it once the transaction finishes normally.
	 */
	private SQLiteDatabase database2 = null;
	/**
	 * Handle to other_detail.db, opened by SQLTask.onPostExecute for the option lists written to
	 * the food table.
	 */
	private SQLiteDatabase database = null;
	/**
	 * Latest version string reported by the server. VersionTask sets it, and SQLTask saves it to
	 * the "Version" preferences only after all option lists commit. It stays empty until a
	 * successful version response arrives.
	 */
	String Version = "";
	/**
	 * Message codes posted by init and dispatched by mHandler.
	 */
	private static final int GO_HOME = 1000;
	private static final int GO_GUIDE = 1001;
	private static final long SPLASH_DELAY_MILLIS = 1000;
	// 延迟3秒
	private static final long SPLASH_DELAY_MILLIS2 = 3000;
	/**
	 * Preferences file that holds the isFirstIn flag.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	/**
	 * Read from preferences in init with a default of true, so a device with no stored value goes
	 * to the guide; no code in this class writes the stored flag.
	 */
	public static boolean isFirstIn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loding);

		// A state of 0 only shows the warning toast; startup continues either way, and the timer
		// and tasks still start.
		int networkState = NetworkUtil.getNetworkState(WelcomeActivity.this);
		if (networkState == 0) {
			Toast.makeText(WelcomeActivity.this, "您的网络不可用", Toast.LENGTH_LONG)
					.show();
		}
		// Resets the stored count of city areas to 0 on every launch, before any task starts.
		SharedPreferences preferencess = getSharedPreferences(
				"city_areas", Context.MODE_PRIVATE);
		Editor sharedata = preferencess.edit();
		sharedata.putInt("city_areas_size",0);
		sharedata.commit();
		
		init();
	}

	/**
	 * Both branches start the same VersionTask, and only the delayed destination differs. The
	 * timer does not wait for the task, so navigation happens after 3000 ms whether or not the
	 * download has finished, and the running AsyncTasks carry on after finish().
	 */
	private void init() {
		SharedPreferences preferences = getSharedPreferences(
				SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		// A missing key yields true, so a fresh install takes the guide branch.
		isFirstIn = preferences.getBoolean("isFirstIn", true);

		// 判断程序与第几次运行，如果是第一次运行则跳转到引导界面，否则跳转到主界面
		if (!isFirstIn) {
			new VersionTask().execute();
			// 3秒后跳转到主界面
			mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS2);
		} else {
			new VersionTask().execute();
			mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS2);
		}
	}

	/**
	 * Sets "item" to "1" before leaving, which lets the next VersionTask or CityTask that reads it
	 * do its network work; finish() removes the splash from the back stack, so Back does not
	 * return to it.
	 */
	private void goHome() {
		SharedPreferences preferenc = getSharedPreferences("data",
				MODE_PRIVATE);
		Editor sharedata = preferenc.edit();
		sharedata.putString("item", "1");
		sharedata.commit();
		Intent intent = new Intent(WelcomeActivity.this,
				TabHome.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Same steps as goHome, except that the target is GuidanceActivity.
	 */
	private void goGuide() {
		SharedPreferences preferenc = getSharedPreferences("data",
				MODE_PRIVATE);
		Editor sharedata = preferenc.edit();
		sharedata.putString("item", "1");
		sharedata.commit();
		Intent intent = new Intent(WelcomeActivity.this,
				GuidanceActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Created while the activity is built on the main thread, so it binds to the main looper and
	 * the delayed navigation runs on the UI thread; any other what value goes only to the
	 * superclass.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_HOME:
				goHome();
				break;
			case GO_GUIDE:
				goGuide();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onPause() {
		// Reports the pause to the JPush library before the superclass handles it.
		JPushInterface.onPause(this);
		super.onPause();

	}

	@Override
	protected void onResume() {
		// Reports the resume to the JPush library before the superclass handles it.
		JPushInterface.onResume(this);
		super.onResume();

	}

	/**
	 * Downloads provinces and cities, writes them to cityes.db and may then chain SQLTask. The
	 * result is null when "item" is "0" or the request throws, and onPostExecute does nothing for
	 * null.
	 */
	public class CityTask extends AsyncTask<Void, Void, byte[]> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(Void... params) {
			// Preferences are read off the main thread here; a value of "0" skips the request
			// entirely and falls through to return null.
			SharedPreferences preferenc = getSharedPreferences("data",
					MODE_PRIVATE);
			String data=preferenc.getString("item", "1");
			if(data.equals("0")){
			}else{
			String url = Constant.URL.HOST1 + "config/get-province-and-city";
			Map<String, String> params1 = new HashMap<String, String>();
			params1.put("uid", "212");
			String token = "YOUR_API_TOKEN";
			// The sign parameter is md5 of the uid joined to the token by '|', so changing the uid
			// parameter means changing this signed string too.
			String str = "uid=" + "212" + "|" + token;// 将sign的值进行md5加密
			String sgin = md5(str);
			params1.put("sign", sgin);
			try {
				// Any exception from sendHttpGet is printed and swallowed, which leaves null as
				// the result.
				byte[] date = Tools.sendHttpGet(url, params1);
				return date;
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
			return null;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			if (result != null) {
				SharedPreferences sharedPreferences = getSharedPreferences(
						"data", Context.MODE_PRIVATE);
				String data = sharedPreferences.getString("item", "1");
				// Re-read on the main thread: if another CityTask or SQLTask has finished first
				// and set it to "0", this download is discarded.
				if(data.equals("0")){
				}else{
				try {
					// The manager is opened and then closed before the file is opened directly by
					// path under DBCityManager.DB_PATH.
					DBCityManager dbManager2 = new DBCityManager(WelcomeActivity.this);
					dbManager2.openDateBase();
					dbManager2.closeDatabase();
					String dbPath2 = DBCityManager.DB_PATH + "/"
							+ "cityes.db";
					database2 = SQLiteDatabase.openOrCreateDatabase(dbPath2,
							null);
					// One transaction holds every insert, so any JSONException inside skips
					// setTransactionSuccessful and endTransaction rolls back all rows.
					database2.beginTransaction();
					try {
						String city = new String(result, "utf-8");
						JSONObject jsonObject2 = new JSONObject(city);
						// 取出
						String s = jsonObject2.getString("success");
						// The data array is fetched before success is checked, so a response with
						// no data array throws even when success is false.
						JSONArray company_nature2 = jsonObject2
								.getJSONArray("data");
						// Rows are written only when success is exactly "true" after trimming;
						// otherwise the empty transaction is still marked successful.
						if (s.trim().equals("true")) {
							// First pass: entries whose parentid is "0" are top level and go into
							// province. For example, {id 1, parentid 0} lands there, but {id 5,
							// parentid 1} does not.
							for (int i = 0; i < company_nature2.length(); i++) {
								JSONObject personObject = company_nature2
										.getJSONObject(i);
								String id = personObject.getString("id");
								String categoryname = personObject
										.getString("name");
								String proid = personObject
										.getString("parentid");
								String pinyin = personObject
										.getString("pinyin");
								if (proid.equals("0")) {
									// REPLACE removes any existing row that conflicts on a unique
									// key before inserting, so re-running with the same ids
									// overwrites rows instead of failing.
									String sql = "REPLACE INTO "
											+ "province"
											+ "(id,parentid,name,pinyin) VALUES (?,?,?,?)";

									database2.execSQL(sql, new Object[] { id,
											proid, categoryname, pinyin });
								}
							}
							// The second pass writes every entry, top-level ones included, into
							// province_city with its parent id, so a province appears in both
							// tables.
							for (int i = 0; i < company_nature2.length(); i++) {
								JSONObject personObject = company_nature2
										.getJSONObject(i);
								String id = personObject.getString("id");
								String categoryname = personObject
										.getString("name");
								String proid = personObject
										.getString("parentid");
								// The value is discarded, but a missing pinyin key still throws
								// and rolls back the whole batch.
								personObject.getString("pinyin");
								String sql = "REPLACE INTO "
										+ "province_city"
										+ "(id,parentid,name) VALUES (?,?,?)";
								database2.execSQL(sql, new Object[] { id,
										proid, categoryname });
							}
						}
						database2.setTransactionSuccessful();
					} finally {
						database2.endTransaction();
					}
					database2.close();
					SharedPreferences preferences = getSharedPreferences(
							"others_level", MODE_PRIVATE);
					// SQLTask is chained only when the stored level is "0", and that includes the
					// case where no level was ever saved.
					String level = preferences.getString("level", "0");
					if (level.equals("0")) {

						new SQLTask().execute();

					}
				} catch (JSONException e) {
					e.printStackTrace();

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				// This runs after the catch blocks too, so "item" becomes "0" even when parsing
				// failed, which keeps later VersionTask and CityTask runs from downloading until
				// goHome or goGuide resets it.
				SharedPreferences preferenc = getSharedPreferences("data",
						MODE_PRIVATE);
				Editor sharedata = preferenc.edit();
				sharedata.putString("item", "0");
				sharedata.commit();
			}
			}
		}
	}

	/**
	 * Downloads the category configuration and rebuilds the job categories in new_job.db and the
	 * option lists in other_detail.db; unlike the other two tasks, it does not check "item" before
	 * the request.
	 */
	public class SQLTask extends AsyncTask<Void, Void, byte[]> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected byte[] doInBackground(Void... params) {
			String url = Constant.URL.HOST1 + "config/category";
			Map<String, String> params1 = new HashMap<String, String>();
			params1.put("uid", "212");
			String token = "YOUR_API_TOKEN";
			String str = "uid=" + "212" + "|" + token;// 将sign的值进行md5加密
			String sgin = md5(str);
			params1.put("sign", sgin);
			try {
				byte[] date = Tools.sendHttpGet(url, params1);
				return date;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			if (result != null) {
				// 解析数据
				try {
					// Both databases are prepared through their managers and then reopened by
					// path; the transaction on new_job.db starts before other_detail.db is even
					// opened.
					DBNewJobManager dbManagers = new DBNewJobManager(WelcomeActivity.this);
					dbManagers.openDateBase_new();
					dbManagers.closeDatabase();
					String dbPath = DBNewJobManager.DB_PATH + "/"
							+ "new_job.db";
					SQLiteDatabase database_base = SQLiteDatabase
							.openOrCreateDatabase(dbPath, null);
					database_base.beginTransaction();

					DBOtherManager dbManager = new DBOtherManager(WelcomeActivity.this);
					dbManager.openDateBase_new();
					dbManager.closeDatabase();
					String dbPath2 = DBOtherManager.DB_PATH + "/"
							+ "other_detail.db";
					database = SQLiteDatabase
							.openOrCreateDatabase(dbPath2, null);
					String city = new String(result, "utf-8");
					JSONObject jsonObject = new JSONObject(city);
					// 取出
					String s = jsonObject.getString("success");
					JSONObject object = jsonObject.getJSONObject("data");
					String sql;
					try {

						// The delete sits inside the transaction, so a failed parse rolls it back
						// too and leaves the previous rows in place.
						database_base.execSQL("delete from " + "new_jobs");

						JSONArray job_category = object
								.getJSONArray("job_category");

						for (int i = 0; i < job_category.length(); i++) {
							JSONObject personObject = job_category
									.getJSONObject(i);


							// Top-level categories get a fixed parent id by array position:
							// indices 0–6 go under 1141, 7–13 under 1142 and 14–17 under 1143, and
							// among later indices only 19 is written, under 1142. With 20 entries
							// that makes 7, 7, 4 and 1 top-level rows.
							if (i < 7) {
								sql = "REPLACE INTO "
										+ "new_jobs"
										+ "(id,parentid,name) VALUES (?,?,?)";
								
								database_base.execSQL(sql, new Object[] {
										personObject.getString("id"), "1141",
										personObject.getString("name") });
								Log.i("company_nature", "1141"+"==="+personObject.getString("id")+"==="+personObject.getString("name"));
							} else if (i < 14) {
								sql = "REPLACE INTO "
										+ "new_jobs"
										+ "(id,parentid,name) VALUES (?,?,?)";
								database_base.execSQL(sql, new Object[] {
										personObject.getString("id"), "1142",
										personObject.getString("name") });
								Log.i("company_nature", "1142"+"==="+personObject.getString("id")+"==="+personObject.getString("name"));
							} else if (i < 18) {
								sql = "REPLACE INTO "
										+ "new_jobs"
										+ "(id,parentid,name) VALUES (?,?,?)";
								
								database_base.execSQL(sql, new Object[] {
										personObject.getString("id"), "1143",
										personObject.getString("name") });
								Log.i("company_nature", "1143"+"==="+personObject.getString("id")+"==="+personObject.getString("name"));
							} else {
								if (i == 19) {
									sql = "REPLACE INTO "
											+ "new_jobs"
											+ "(id,parentid,name) VALUES (?,?,?)";
									
									database_base.execSQL(sql, new Object[] {
											personObject.getString("id"), "1142",
											personObject.getString("name") });
									Log.i("company_nature", "1142"+"==="+personObject.getString("id")+"==="+personObject.getString("name"));
								}
							}

							// Each entry's child array is written whatever the entry's index, with
							// the entry's id as parent and the child's sort as sort_id; a missing
							// child key throws and rolls back the whole rebuild.
							JSONArray personObject_child = personObject
									.getJSONArray("child");
							for (int x = 0; x < personObject_child.length(); x++) {

								JSONObject personObject_children = personObject_child
										.getJSONObject(x);
								Log.i("company_nature", personObject.getString("id")+"==="+personObject_children.getString("id")+"==="+personObject_children.getString("name")+"==="+personObject_children.getString("sort"));
								sql = "REPLACE INTO "
										+ "new_jobs"
										+ "(id,parentid,name,sort_id) VALUES (?,?,?,?)";
								
								database_base.execSQL(sql, new Object[] {
										personObject_children.getString("id"),
										personObject.getString("id"),
										personObject_children.getString("name"),
										personObject_children.getString("sort") });
							}
						}
						database_base.setTransactionSuccessful();
					} finally {
						database_base.endTransaction();
					}

					// 取出 工作经验
					JSONArray diaosi_experience = object
							.getJSONArray("job_experience");
					// The option lists share one transaction that is separate from new_jobs, which
					// has already committed by this point; a failure below keeps the new
					// categories but drops every option row.
					database.beginTransaction();
					try {
						if (s.trim().equals("true")) {
							for (int i = 0; i < diaosi_experience.length(); i++) {
								JSONObject personObject = diaosi_experience
										.getJSONObject(i);
								String id = personObject.getString("id");
								String categoryname = personObject
										.getString("name");
								// All lists go into the same food table and are told apart by the
								// parent column, which holds the list's name; foodid comes from
								// the entry's id.
								String parent = "job_experience";
								String sort_id = personObject.getString("sort");
								Log.i("company_nature", id+categoryname);
								sql = "REPLACE INTO "
										+ "food"
										+ "(foodid,foodname,parent,sort_id) VALUES (?,?,?,?)";
								database.execSQL(sql, new Object[] { id,
										categoryname, parent, sort_id });
								Log.i("添加数据", sql);
							}
						}
						JSONObject object10 = jsonObject
								.getJSONObject("data");
						JSONArray diaosi_company_nature = object10
								.getJSONArray("company_nature");

						if (s.trim().equals("true")) {
							for (int i = 0; i < diaosi_company_nature.length(); i++) {
								JSONObject personObject = diaosi_company_nature
										.getJSONObject(i);
								String id = personObject.getString("id");
								String categoryname = personObject
										.getString("name");
								String parent = "company_nature";
								Log.i("company_nature", id+categoryname);
								String sort_id = personObject.getString("sort");
								sql = "REPLACE INTO "
										+ "food"
										+ "(foodid,foodname,parent,sort_id) VALUES (?,?,?,?)";
								database.execSQL(sql, new Object[] { id,
										categoryname, parent, sort_id });
								Log.i("添加数据", sql);
							}
						}
						JSONObject daosi2 = jsonObject
								.getJSONObject("data");
						JSONArray diaosi_company_scale = daosi2
								.getJSONArray("company_scale");

						if (s.trim().equals("true")) {
							for (int i = 0; i < diaosi_company_scale.length(); i++) {
								JSONObject personObject = diaosi_company_scale
										.getJSONObject(i);
								String id = personObject.getString("id");
								String categoryname = personObject
										.getString("name");
								String parent = "company_scale";
								Log.i("company_nature", id+categoryname);
								String sort_id = personObject.getString("sort");
								sql = "REPLACE INTO "
										+ "food"
										+ "(foodid,foodname,parent,sort_id) VALUES (?,?,?,?)";
								database.execSQL(sql, new Object[] { id,
										categoryname, parent, sort_id });
								Log.i("添加数据", sql);
							}
						}

						JSONObject object1 = jsonObject
								.getJSONObject("data");
						JSONArray diaosi_food_lodge = object1
								.getJSONArray("job_tags");

						if (s.trim().equals("true")) {
							for (int i = 0; i < diaosi_food_lodge.length(); i++) {
								JSONObject personObject = diaosi_food_lodge
										.getJSONObject(i);
								String id = personObject.getString("id");
								String categoryname = personObject
										.getString("name");
								String parent = "job_tags";
								Log.i("company_nature", id+categoryname);

								String sort_id = personObject.getString("sort");
								sql = "REPLACE INTO "
										+ "food"
										+ "(foodid,foodname,parent,sort_id) VALUES (?,?,?,?)";
								database.execSQL(sql, new Object[] { id,
										categoryname, parent, sort_id });
								Log.i("添加数据", sql);
							}
						}

						JSONObject object5 = jsonObject
								.getJSONObject("data");
						JSONArray diaosi_education = object5
								.getJSONArray("job_edu");

						if (s.trim().equals("true")) {
							for (int i = 0; i < diaosi_education.length(); i++) {
								JSONObject personObject = diaosi_education
										.getJSONObject(i);
								String id = personObject.getString("id");
								String categoryname = personObject
										.getString("name");
								String parent = "job_edu";
								Log.i("company_nature", id+categoryname);
								String sort_id = personObject.getString("sort");
								sql = "REPLACE INTO "
										+ "food"
										+ "(foodid,foodname,parent,sort_id) VALUES (?,?,?,?)";
								database.execSQL(sql, new Object[] { id,
										categoryname, parent, sort_id });
								Log.i("添加数据", sql);
							}
						}

						JSONObject object2 = jsonObject
								.getJSONObject("data");
						JSONArray diaosi_job_nature = object2
								.getJSONArray("job_nature");

						if (s.trim().equals("true")) {
							for (int i = 0; i < diaosi_job_nature.length(); i++) {
								JSONObject personObject = diaosi_job_nature
										.getJSONObject(i);
								String id = personObject.getString("id");
								String categoryname = personObject
										.getString("name");
								String parent = "job_nature";
								Log.i("company_nature", id+categoryname);
								String sort_id = personObject.getString("sort");
								sql = "REPLACE INTO "
										+ "food"
										+ "(foodid,foodname,parent,sort_id) VALUES (?,?,?,?)";
								database.execSQL(sql, new Object[] { id,
										categoryname, parent, sort_id });
								Log.i("添加数据", sql);
							}
						}

						JSONObject daosi4 = jsonObject
								.getJSONObject("data");
						JSONArray diaosi_salary = daosi4
								.getJSONArray("expect_money");

						if (s.trim().equals("true")) {
							for (int i = 0; i < diaosi_salary.length(); i++) {
								JSONObject personObject = diaosi_salary
										.getJSONObject(i);
								String id = personObject.getString("id");
								String categoryname = personObject
										.getString("name");
								String parent = "expect_money";
								Log.i("company_nature", id+categoryname);

								String sort_id = "0";
								if (personObject.getString("sort") != null) {
									sort_id = personObject.getString("sort");

								}
								sql = "REPLACE INTO "
										+ "food"
										+ "(foodid,foodname,parent,sort_id) VALUES (?,?,?,?)";
								database.execSQL(sql, new Object[] { id,
										categoryname, parent, sort_id });
								Log.i("添加数据", sql);
							}
						}
						
						JSONObject daosi5 = jsonObject
								.getJSONObject("data");
						JSONArray diaosi_job_work_time = daosi5
								.getJSONArray("resume_exp");

						if (s.trim().equals("true")) {
							for (int i = 0; i < diaosi_job_work_time.length(); i++) {
								JSONObject personObject = diaosi_job_work_time
										.getJSONObject(i);
								String id = personObject.getString("id");
								String categoryname = personObject
										.getString("name");
								// Entries from resume_exp are stored under the parent name
								// job_work_time rather than their JSON key, so readers of the food
								// table must query that name.
								String parent = "job_work_time";
								Log.i("company_nature", id+categoryname);
								
								String sort_id = "0";
								if (personObject.getString("sort") != null) {
									sort_id = personObject.getString("sort");
									
								}

								sql = "REPLACE INTO "
										+ "food"
										+ "(foodid,foodname,parent,sort_id) VALUES (?,?,?,?)";

								database.execSQL(sql, new Object[] { id,
										categoryname, parent, sort_id });
								Log.i("添加数据", sql);
							}
						}
						
						JSONObject object10s = jsonObject
								.getJSONObject("data");
						JSONArray diaosi_job_workss_time = object10s
								.getJSONArray("resume_edu");

						if (s.trim().equals("true")) {
							for (int i = 0; i < diaosi_job_workss_time.length(); i++) {
								JSONObject personObjectss = diaosi_job_workss_time
										.getJSONObject(i);
								String id = personObjectss.getString("id");
								String categoryname = personObjectss
										.getString("name");
								String parents = "resume_edu";
								Log.i("resume_edu", id+categoryname);
								String sort_id = "0";
								if (personObjectss.getString("sort") != null) {
									sort_id = personObjectss.getString("sort");
									
								}

								sql = "REPLACE INTO "
										+ "food"
										+ "(foodid,foodname,parent,sort_id) VALUES (?,?,?,?)";

								database.execSQL(sql, new Object[] { id,
										categoryname, parents, sort_id });
								Log.i("添加数据", sql);
							}
						}
						// The transaction is marked successful only after every list is written;
						// the Version and black_hole writes sit in the same try, so any list that
						// fails to parse skips them as well.
						database.setTransactionSuccessful();
						SharedPreferences preferences = getSharedPreferences(
								"Version", MODE_PRIVATE);
						Editor sharedata = preferences.edit();
						// VersionTask compares against this saved value on later launches; until
						// it is saved, the stored value stays "0000", and each launch where "item"
						// is not "0" keeps starting CityTask.
						sharedata.putString("Version", Version + "");
						sharedata.commit();

						SharedPreferences black_hole = getSharedPreferences(
								"black_hole", MODE_PRIVATE);
						Editor sharedata8 = black_hole.edit();
						sharedata8.putInt("black_hole", 1);
						sharedata8.commit();

					} finally {
						database.endTransaction();
					}
					database.close();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// As in CityTask, "item" is set to "0" on every non-null result, whether or not
				// parsing succeeded.
				SharedPreferences sharedPreferences = getSharedPreferences(
						"data", Context.MODE_PRIVATE);
				Editor sharedata = sharedPreferences.edit();
				sharedata.putString("item", "0");
				sharedata.commit();
			}
		}
	}

	/**
	 * Fetches the server version and decides, from the saved version and the local category data,
	 * whether to refresh the tables by starting CityTask.
	 */
	public class VersionTask extends AsyncTask<Void, Void, byte[]> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(Void... params) {
			SharedPreferences preferenc = getSharedPreferences("data",
					MODE_PRIVATE);
			String data=preferenc.getString("item", "1");
			if(data.equals("0")){
			}else{
			String url = Constant.URL.HOST1 + "config/version";
			Map<String, String> params1 = new HashMap<String, String>();
			params1.put("channel", "360");
			params1.put("uid", "212");
			String token = "YOUR_API_TOKEN";
			// The signed string lists channel, then uid, joined by '|' and followed by the token;
			// any change to either parameter must be mirrored here.
			String str = "channel=" + "360" + "|" + "uid="
					+ "212" + "|" + token;// 将sign的值进行md5加密
			String sgin = md5(str);
			params1.put("sign", sgin);
			try {
				byte[] date = Tools.sendHttpGet(url, params1);
				return date;
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
			return null;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			if (result != null) {
				// 解析数据
				SharedPreferences sharedPreferences = getSharedPreferences(
						"Version", Context.MODE_PRIVATE);
				// "0000" is the default when no version has been saved yet, and the check below
				// treats it as having no local data.
				String versionN = sharedPreferences.getString("Version", "0000");
				try {
					String versionName = new String(result, "UTF-8");
					JSONObject jsonObject = new JSONObject(versionName);
					// 取出
					String s = jsonObject.getString("success");
					if (s.equals("true")) {
						JSONObject object = jsonObject.getJSONObject("data");
						// Kept in the field so that SQLTask can save it later; it is not written
						// to preferences here.
						Version = object.getString("version");
						try {
							// The installed app's versionName and versionCode are recorded in the
							// same Version preferences file, whatever version the server returned.
							PackageInfo info = getPackageManager()
									.getPackageInfo(getPackageName(), 0);
							// 当前应用的版本名称
							String version = info.versionName;
							int versionCode = info.versionCode;
							SharedPreferences preferences = getSharedPreferences(
									"Version", MODE_PRIVATE);
							Editor sharedata = preferences.edit();
							sharedata.putString("versionName", version + "");
							sharedata.putInt("versionCode", versionCode);
							sharedata.commit();
						} catch (NameNotFoundException e) {
							e.printStackTrace();
						}

						if (versionN.equals("0000")) {
							new CityTask().execute();
						} else {

							DBNewJobManager dbManager = new DBNewJobManager(WelcomeActivity.this);
							dbManager.openDateBase();
							dbManager.closeDatabase();
							String dbPath = DBNewJobManager.DB_PATH + "/"
									+ "new_job.db";
							SQLiteDatabase database = SQLiteDatabase
									.openOrCreateDatabase(dbPath, null);
							// With a saved version, the category table is probed for one fixed
							// category name, and zero matching rows starts CityTask.
							Cursor cursor = database
									.rawQuery(
											"SELECT * FROM new_jobs WHERE name='超市零售'",
											null);
							if (cursor.getCount() == 0) {
								new CityTask().execute();
							}
						}
						// This check is independent of the one above: type "1" with a saved
						// version different from the server's also starts CityTask. With a saved
						// "0000" and type "1", one response starts two CityTasks. Type "2" does
						// nothing.
						if (object.getString("type").equals("1")) {
							// 跳到下载最新类型
							if (!versionN.equals(Version)) {
								new CityTask().execute();
							}
						} else if (object.getString("type").equals("2")) {
							// 不进行版本更新
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
