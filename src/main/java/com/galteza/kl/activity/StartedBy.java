/*
 * Lets the user edit job-search preferences (birth year and month, sex, education, city, salary,
 * job type and extra tags), pre-filled from the "self_job_role" preferences, and sends them to the
 * server. Each field has a shown TextView and a matching id TextView; picker activities fill both
 * through onActivityResult, while the age dialog sets year and month directly. Pressing ready runs
 * ScoreTypeTask, which sends the ids with a signature to user/yxchange; on success it starts
 * Good_TypeTask, which calls user/youxuan, saves the returned values with names looked up in two
 * local SQLite databases, and opens Everyday_Job. Both databases are opened in onCreate, before
 * any lookup helper can run.
 */
package com.galteza.kl.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.info.Edu;
import com.galteza.kl.activity.info.FoodLodge_Search;
import com.galteza.kl.activity.info.JobType_hope;
import com.galteza.kl.activity.info.Salary_Re;
import com.galteza.kl.db.CityList_Resume;
import com.galteza.kl.db.CityModel;
import com.galteza.kl.db.DBCityManager;
import com.galteza.kl.db.DBOtherManager;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;
import com.galteza.kl.tools.wheelview.WheelMain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StartedBy extends BaseActivity implements View.OnClickListener {

	private TextView top_title;
	private Button ready;
	private Button back;
	/**
	 * The *_id views hold the codes that are sent to the server and saved, and the resume_* views
	 * on the next line hold the text shown; each picker result updates one pair together.
	 */
	private TextView resume_age, more_id, money_id, city_id, edu_id, jobtype_id;
	private TextView resume_money, resume_jobtype,resume_city, resume_edu, resume_more;
	private RadioButton mail, femail;
	private RadioGroup resume_sex;
	private String uid = "";
	/**
	 * Raw sex value read from preferences in onCreate; only the value "2" changes tip.
	 */
	String sex;
	//根据性别的不同类型改变
	String tip = "1";
	/**
	 * Handle on other_detail.db, read by getExperienceData and getJob_ParentData to turn codes
	 * into names.
	 */
	private SQLiteDatabase database_job = null;
	/**
	 * Set only by the job type picker result and saved to preferences after a successful submit;
	 * stays empty if that picker never returns.
	 */
	String parent_id_hotjob = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startedby);
		init();
		uid = getUid();
		// 导入外部数据库
		DBOtherManager dbManager = new DBOtherManager(StartedBy.this);
		// The manager is opened and closed right away; the handle actually kept is the one opened
		// from DB_PATH on the next line.
		dbManager.openDateBase();
		dbManager.closeDatabase();
		database_job = SQLiteDatabase.openOrCreateDatabase((DBOtherManager.DB_PATH + "/").toString() + "other_detail.db", null);

		// 导入外部数据库
		DBCityManager dbManager_scd = new DBCityManager(StartedBy.this);
		dbManager_scd.openDateBase();
		dbManager_scd.closeDatabase();
		// Handle on cityes.db, read only by getCityNames.
		database_city = SQLiteDatabase.openOrCreateDatabase((DBCityManager.DB_PATH + "/").toString() + "cityes.db", null);

		top_title.setText("为我优选");
		ready.setOnClickListener(this);
		back.setOnClickListener(this);
		more_id.setOnClickListener(this);
		money_id.setOnClickListener(this);
		city_id.setOnClickListener(this);
		edu_id.setOnClickListener(this);
		jobtype_id.setOnClickListener(this);

		resume_age.setOnClickListener(this);
		resume_edu.setOnClickListener(this);
		resume_city.setOnClickListener(this);
		resume_jobtype.setOnClickListener(this);
		resume_money.setOnClickListener(this);
		resume_more.setOnClickListener(this);
		// Shown text comes from the *_cn keys and codes from the plain keys; a missing key gives
		// an empty string, so a first run starts with blank fields.
		SharedPreferences detail = getSharedPreferences("self_job_role", MODE_PRIVATE);
		resume_money.setText(detail.getString("wage_cn", ""));
		resume_jobtype.setText(detail.getString("intention_jobs_cn", ""));
		resume_city.setText(detail.getString("district", ""));
		
		resume_more.setText(detail.getString("welfare_cn", ""));
		year = detail.getString("year", "");
		month = detail.getString("month", "");
		city_id.setText(detail.getString("district_id", ""));
		money_id.setText(detail.getString("wage", ""));
		edu_id.setText(detail.getString("education", ""));
		jobtype_id.setText(detail.getString("intention_jobs", ""));
		more_id.setText(detail.getString("welfare", ""));

		// With no saved year and month this shows just "-".
		resume_age.setText(year + "-" + month);
		sex = detail.getString("sex", "");
		// Any sex value other than "2", including an empty one, leaves tip at "1" and highlights
		// the first button.
		if (sex.equals("2")) {
			tip = "2";
		}
		if (tip.equals("1")) {
			mail.setBackgroundColor(Color.parseColor("#d6312f"));
			femail.setBackgroundColor(Color.parseColor("#9f9f9f"));
		} else {
			mail.setBackgroundColor(Color.parseColor("#9f9f9f"));
			femail.setBackgroundColor(Color.parseColor("#d6312f"));
		}

		resume_edu.setText(detail.getString("education_cn", ""));
		// my_mail maps to "1" and any other checked id to "2"; both buttons are then recoloured
		// the same way as in onCreate.
		resume_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.my_mail) {
					tip = "1";
				} else {
					tip = "2";
				}
				if (tip.equals("1")) {
					mail.setBackgroundColor(Color.parseColor("#d6312f"));
					femail.setBackgroundColor(Color.parseColor("#9f9f9f"));
				} else {
					mail.setBackgroundColor(Color.parseColor("#9f9f9f"));
					femail.setBackgroundColor(Color.parseColor("#d6312f"));
				}
			}
		});

	}

	private void init() {
		// top部分
		top_title = (TextView) findViewById(R.id.top_title);
		mail = (RadioButton) findViewById(R.id.my_mail);
		femail = (RadioButton) findViewById(R.id.my_femail);
		resume_sex = (RadioGroup) findViewById(R.id.resume_sex);
		ready = (Button) findViewById(R.id.ready);
		back = (Button) findViewById(R.id.top_back);
		more_id = (TextView) findViewById(R.id.more_id);
		money_id = (TextView) findViewById(R.id.money_id);
		city_id = (TextView) findViewById(R.id.city_id);
		edu_id = (TextView) findViewById(R.id.edu_id);
		jobtype_id = (TextView) findViewById(R.id.jobtype_id);

		resume_age = (TextView) findViewById(R.id.resume_age);
		resume_edu = (TextView) findViewById(R.id.resume_edu);
		resume_city = (TextView) findViewById(R.id.resume_city);
		resume_jobtype = (TextView) findViewById(R.id.resume_jobtype);
		resume_money = (TextView) findViewById(R.id.resume_money);
		resume_more = (TextView) findViewById(R.id.resume_more);
	}

	/**
	 * Age opens a wheel dialog in place; the other fields start picker activities, but
	 * onActivityResult branches on resultCode, not requestCode, so each picker must return its own
	 * result code (0 job type, 1 salary, 3 education, 5 city, 7 tags, 12 age).
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.resume_age:
			final Dialog dialog = new Dialog(StartedBy.this, R.style.MyDialog);
			dialog.setContentView(R.layout.orders_selecttimedialog);
			dialog.show();
			Button buttonsure = (Button) dialog.findViewById(R.id.done);
			Button buttoncancle = (Button) dialog.findViewById(R.id.top_back);
			View timePickerView = dialog.findViewById(R.id.timePicker1);
			final WheelMain wheelMain = new WheelMain(timePickerView);
			// The wheel always starts at 1994 and 9, whatever year and month are saved.
			wheelMain.initDateTimePicker(1994, 9);
			buttonsure.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							resume_age.setText(wheelMain.getTime());
							// Confirm updates both the shown text and the year and month used in
							// the request; cancel leaves all three unchanged.
							year = wheelMain.getYear();
							month = wheelMain.getMonth();
							dialog.dismiss();
						}
					});
			buttoncancle.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			break;
		case R.id.top_back:
			finish();
			break;
		case R.id.resume_city:
			Intent intent = new Intent(StartedBy.this, CityList_Resume.class);
			startActivityForResult(intent, 5);
			break;
		case R.id.ready:
			// Only the id text "0" blocks submission here; any other value, including an empty
			// one, starts ScoreTypeTask.
			if (city_id.getText().equals("0") || city_id.getText() == null) {
				Toast.makeText(StartedBy.this, "请填写城市", Toast.LENGTH_SHORT).show();
			} else {
				ScoreTypeTask task_score = new ScoreTypeTask();
				task_score.execute();
			}
			break;
		case R.id.resume_edu:
			Intent intent4 = new Intent(StartedBy.this, Edu.class);
			intent4.putExtra("edu_type", "");
			startActivityForResult(intent4, 3);
			break;

		case R.id.resume_jobtype:
			Intent intent8 = new Intent(StartedBy.this, JobType_hope.class);
			startActivityForResult(intent8, 0);
			break;
		case R.id.resume_money:
			Intent intent2 = new Intent(StartedBy.this, Salary_Re.class);
			startActivityForResult(intent2, 1);
			break;
		case R.id.resume_more:
			Intent intent3 = new Intent(StartedBy.this, FoodLodge_Search.class);
			startActivityForResult(intent3, 7);
			break;

		default:
			break;
		}
	}

	/**
	 * Filled from preferences, the wheel dialog or result code 12, and joined as year-month for
	 * the birthday parameter and its signature.
	 */
	private String year, month;

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Null data leaves every field as it was; each branch writes a name and its id together.
		if (data != null) {
			if (resultCode == 0) {
				resume_jobtype.setText(data.getStringExtra("jobtype_name"));
				jobtype_id.setText(data.getStringExtra("job_id_hotjob"));
				parent_id_hotjob=data.getStringExtra("parent_id_hotjob");
			}
			if (resultCode == 1) {

				resume_money.setText(data.getStringExtra("salary_name"));
				money_id.setText(data.getStringExtra("salary_id"));
			}
			if (resultCode == 3) {
				resume_edu.setText(data.getStringExtra("edu_name"));
				edu_id.setText(data.getStringExtra("edu_id"));
			}
			if (resultCode == 5) {
				resume_city.setText(data.getStringExtra("city_name"));
				city_id.setText(data.getStringExtra("city_id"));
			}
			if (resultCode == 7) {
				resume_more.setText(data.getStringExtra("food_lodge_name"));
				more_id.setText(data.getStringExtra("food_lodge_id"));
			}
			if (resultCode == 12) {
				resume_age.setText(data.getStringExtra("age_num"));
				year = data.getStringExtra("age_num2");
				month = data.getStringExtra("age_num3");
			}

		}
	}

	/**
	 * Returns foodname from the last row whose foodid matches, or an empty string when none match;
	 * Good_TypeTask uses it for tag, education and wage codes.
	 */
	public String getExperienceData(String type_id) {
		String return_data = new String();
		Cursor mCursor2;
		mCursor2 = database_job.rawQuery("SELECT * FROM food WHERE foodid=? ORDER BY foodid asc", new String[] { String.valueOf(type_id) });
		for (int i = 0; i < mCursor2.getCount(); i++) {
			mCursor2.moveToPosition(i);
			return_data = mCursor2.getString(mCursor2.getColumnIndex("foodname"));
		}
		return return_data;
	}
	private SQLiteDatabase database_city = null;
	/**
	 * Same lookup as getExperienceData, but returns the parent column.
	 */
	public String getJob_ParentData(String type_id) {
		String return_data = new String();
		Cursor mCursor2;
		mCursor2 = database_job.rawQuery("SELECT * FROM food WHERE foodid=? ORDER BY foodid asc", new String[] { String.valueOf(type_id) });
		for (int i = 0; i < mCursor2.getCount(); i++) {
			mCursor2.moveToPosition(i);
			return_data = mCursor2.getString(mCursor2.getColumnIndex("parent"));
		}
		return return_data;
	}
	/**
	 * Builds one CityModel (name, parentid, id) per province_city row with the given id; the list
	 * is empty when no row matches.
	 */
	private ArrayList<CityModel> getCityNames(String preID) {
		ArrayList<CityModel> name_list = new ArrayList<CityModel>();
		// the id is compared as an integer, like an unquoted literal
		Cursor mCursor2 = database_city.rawQuery("SELECT * FROM " + "province_city" + " WHERE province_city.id" + "=CAST(? AS INTEGER)", new String[] { String.valueOf(preID) });

		for (int i = 0; i < mCursor2.getCount(); i++) {
			mCursor2.moveToPosition(i);
			CityModel cm = new CityModel();
			cm.setCityName(mCursor2.getString(mCursor2.getColumnIndex("name")));
			cm.setCItyProNum(mCursor2.getString(mCursor2.getColumnIndex("parentid")));
			cm.setCityNum(mCursor2.getString(mCursor2.getColumnIndex("id")));

			name_list.add(cm);
		}
		return name_list;
	}
	/**
	 * Sends the current selections and, only on a "true" success field, chains Good_TypeTask.
	 */
	public class ScoreTypeTask extends AsyncTask<Void, Void, byte[]> {

		@Override
		protected byte[] doInBackground(Void... params) {
			byte[] data = null;
			String path = Constant.URL.HOST1 + "user/yxchange";
			Map<String, String> params1 = new HashMap<String, String>();
			params1.put("uid", uid);
			params1.put("birthday", year+"-"+month);
			params1.put("education", edu_id.getText().toString());
			params1.put("city", city_id.getText().toString());
			params1.put("wage", money_id.getText().toString()+"");
			params1.put("job_cate", jobtype_id.getText().toString() + "");
			params1.put("tag", more_id.getText().toString() + "");
			params1.put("sex", tip);
			// Pairs are written as key=value in alphabetical key order, joined by "|", with a
			// fixed string last, then passed to md5; for example year "1994" and month "9" start
			// it with "birthday=1994-9|city=". Changing the order or any value changes the sign.
			String sign = md5("birthday="+year+"-"+month+"|city="+city_id.getText().toString()+"|education="+edu_id.getText().toString()+"|job_cate="+jobtype_id.getText().toString()+"|sex="+tip+"|tag="+more_id.getText().toString()+"|uid="+uid+"|wage="+money_id.getText().toString()+"|"+"YOUR_SIGN_SECRET");
			params1.put("sign", sign);
			try {
				// Any exception gives null, and onPostExecute then does nothing.
				data = Tools.sendHttpGet(path, params1);
			} catch (Exception e) {
				e.printStackTrace();
				data = null;
			}
			return data;
		}

		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			// "true" chains the next task and "false" shows the server's info; any other value or
			// a parse error shows nothing.
			if (result != null) {
				try {
					String string_result = new String(result, "UTF-8");
					JSONObject json = new JSONObject(string_result);
					String state = json.getString("success");
					if (state.equals("true")) {
						Good_TypeTask good_task = new Good_TypeTask();
						good_task.execute();
					} else if (state.equals("false")) {
						Toast.makeText(StartedBy.this, json.getString("info"), Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Fetches the stored preferences after a successful update and writes them to "self_job_role"
	 * before opening Everyday_Job.
	 */
	public class Good_TypeTask extends AsyncTask<Void, Void, byte[]> {

		@Override
		protected byte[] doInBackground(Void... params) {
			byte[] data = null;
			String path = Constant.URL.HOST1 + "user/youxuan";
			Map<String, String> params1 = new HashMap<String, String>();
			params1.put("uid", uid);
			// This signature covers only uid, in the same "key=value|" format as the update
			// request.
			params1.put("sign", md5  ("uid="+uid+"|YOUR_SIGN_SECRET"));
			try {
				data = Tools.sendHttpGet(path, params1);
			} catch (Exception e) {
				e.printStackTrace();
				data = null;
			}
			return data;
		}
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					String string_result = new String(result, "UTF-8");
					JSONObject json = new JSONObject(string_result);
					String state = json.getString("success");
					if (state.equals("true")) {
						// Most saved values come from this data object, but intention_jobs and
						// intention_jobs_cn come from the views, and sex is overwritten with tip
						// further down.
						JSONObject lists = json.getJSONObject("data");
						SharedPreferences preferences = getSharedPreferences("self_job_role", MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("intention_jobs", jobtype_id.getText().toString());
						editor.putString("wage", lists.getString("wage")+"");
						editor.putString("parent_id_hotjob", parent_id_hotjob+"");
						editor.putString("district_id", lists.getString("city"));
						// welfare is replaced only when tag is not the literal text "null";
						// otherwise the old value stays.
						if(lists.getString("tag")!=null){
							if(!lists.getString("tag").equals("null"))
							editor.putString("welfare", lists.getString("tag"));
						}
						
						// The first four characters become year and everything from index 5 on
						// becomes month, so "1994-9" gives "1994" and "9"; birthday needs at least
						// five characters.
						editor.putString("year", lists.getString("birthday").substring(0, 4));
						editor.putString("month", lists.getString("birthday").substring(5));
						editor.putString("sex", lists.getString("sex"));
						editor.putString("education", lists.getString("education")+"");
						// For city "0" the name and parent are not looked up; otherwise the first
						// matching row supplies both, and the query runs once for each.
						if(!lists.getString("city").equals("0")){
							editor.putString("district", getCityNames(lists.getString("city")).get(0).getCityName());
							editor.putString("district_parent", getCityNames(lists.getString("city")).get(0).getCItyProNum());
						}
						// split takes a regex, so "|" is escaped; each code becomes a name and the
						// names are joined with commas, so "3|5" gives name(3) + "," + name(5).
						String[] tags=lists.getString("tag").split("\\|");
						String tags_show="";
						for (int i = 0; i < tags.length; i++) {
							if(i==0){
								tags_show=getExperienceData(tags[i]);
							}else{
								tags_show=tags_show+","+getExperienceData(tags[i]);
							}
						}
						editor.putString("welfare_cn", tags_show);
						editor.putString("education_cn", getExperienceData(lists.getString("education")));
						editor.putString("wage_cn", getExperienceData(lists.getString("wage")));
						editor.putString("intention_jobs_cn", resume_jobtype.getText().toString());
						// Replaces the sex stored a few lines up, so the saved sex is always the
						// one that was submitted.
						editor.putString("sex", tip+"");
						// commit writes synchronously, so the values are stored before
						// Everyday_Job starts.
						editor.commit();
						Intent intent0 = new Intent(StartedBy.this, Everyday_Job.class);
						// getin_type is passed on only when it is "1".
						if(getIntent().getStringExtra("getin_type") != null){
							if(getIntent().getStringExtra("getin_type").equals("1")){
								intent0.putExtra("getin_type", "1");
							}
						}
						// These flags clear the current task, so Everyday_Job becomes its new root
						// and this screen is not returned to by back.
						intent0.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);  
						startActivity(intent0);
						Toast.makeText(StartedBy.this, "期望设置成功", Toast.LENGTH_SHORT).show();
					} else if (state.equals("false")) {
						Toast.makeText(StartedBy.this, json.getString("info"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
