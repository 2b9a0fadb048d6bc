/*
 * Collects a friend's résumé in a form and posts it to the server's change-resume endpoint. When
 * started with the isEditor extra, it first fetches the friend's existing résumé and fills the
 * form from it. Picker screens are started with startActivityForResult, and onActivityResult
 * writes each pick's name into a visible TextView and its id into a hidden id TextView; the submit
 * task later reads those id views. Local SQLite files for cities, a shared lookup table and job
 * types turn server ids back into names when editing, and add parent ids when submitting. The
 * work-history list, live_city and the birth year and month kept in the "daybyday2" preferences
 * are shared by the click handlers and both AsyncTasks, and one progress dialog is shown by each
 * task and can also be closed by a one-shot ten-second timer.
 */
package com.galteza.kl.activity.message;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.CompanyActivity;
import com.galteza.kl.activity.info.Edu;
import com.galteza.kl.activity.info.Experience_List;
import com.galteza.kl.activity.info.FoodLodge_Search;
import com.galteza.kl.activity.info.JobType_hope;
import com.galteza.kl.activity.info.Salary_Re;
import com.galteza.kl.activity.info.Work_years;
import com.galteza.kl.db.CityList_Resume;
import com.galteza.kl.db.CityModel;
import com.galteza.kl.db.DBCityManager;
import com.galteza.kl.db.DBNewJobManager;
import com.galteza.kl.db.DBOtherManager;
import com.galteza.kl.db.Native_CityLists;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;
import com.galteza.kl.tools.wheelview.WheelMain;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The form screen is its own click listener, and onClick routes every tap by view id.
 */
public class Registered_friends_resume extends BaseActivity implements View.OnClickListener {
	private ProgressDialog dialog;
	private Button done;
	private RadioGroup resume_sex;
	private RadioButton mail;
	private RadioButton femail;
	private TextView resume_city;
	private TextView resume_jobs;
	private TextView resume_salary;
	private TextView resume_welfare;
	private RelativeLayout experience;
	private RelativeLayout hope;
	/**
	 * Holds how many characters the phone number still lacks to reach 11; it is recomputed after
	 * every edit of the phone field, and 0 means the field holds exactly 11 characters.
	 */
	int number = 0;
	String friend_id = "";
	String uid = "";
	boolean b = true;
	// 判断男女
	String tip = "1";
	private SQLiteDatabase database_job = null;
	/**
	 * Opened only when a loaded résumé carries an intention_jobs value, which is why onDestroy
	 * checks it before closing anything.
	 */
	private SQLiteDatabase database = null;
	// 解析的时候所用到的数组
	private SimpleAdapter adapter = null;
	/**
	 * Work-history rows behind old_jobss; each map holds from, to, companysss, jobtype, jobtype_id
	 * and id, where id is "0" for rows added on this screen and the server's id for loaded rows.
	 */
	List<Map<String, ?>> list = new ArrayList<Map<String, ?>>();
	/**
	 * Rebuilt by the submit task from list just before the request is sent.
	 */
	String career = new String();
	/**
	 * Birth year and month, set by the date dialog or by a loaded résumé; year is also handed to
	 * the work-history editor.
	 */
	String year = new String();
	String month = new String();
	TextView resume_yeal;
	ListView old_jobss;
	private TextView resume_id;
	private EditText resume_name;
	private TextView resume_age;
	private TextView resume_Native;
	private TextView work_year;
	private TextView resume_mycity;
	private TextView resume_education;
	private EditText resume_tellphone;

	private Button SaveOrSearch;
	private ImageView hope_image, experience_image;

	private LinearLayout lv_work_inorout2;
	private RelativeLayout Jobs_visible;

	private LinearLayout live_job;

	private LinearLayout hope2, work_detail;
	private Button top_back;
	private TextView top_title;

	// 传值所用到的textview
	private TextView city_id, salary_id, jobtype_id, food_lodge_id, edu_id;
	private EditText qq_num;
	/**
	 * Like city_id, salary_id, jobtype_id, food_lodge_id and edu_id above, these views hold the
	 * ids that match the visible choices, and the submit task sends these ids rather than the
	 * visible names.
	 */
	private TextView experience_id, Native_id;
	private SQLiteDatabase database_city = null;
	String province_id = "";
	String current_city = "";
	String current_province = "";
	/**
	 * Id of the friend's current city; it starts from the "citydetailname" preference (default
	 * "0"), is replaced by a pick returning result code 500 or by a loaded résumé, and is sent as
	 * current_city.
	 */
	String live_city;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_resume);
		SharedPreferences live_city_id = getSharedPreferences("citydetailname", MODE_PRIVATE);
		live_city = live_city_id.getString("citydetailname", "0");
		// Id of the résumé being edited; the submit task sends it as rid only when it is not
		// empty.
		friend_id = getIntent().getStringExtra("friend_id");
		uid = getUid();
		// The progress dialog has to exist before init runs, because edit mode starts
		// MySelectFriends there and its onPreExecute shows this dialog.
		proDialog();
		init();
		qq_num.setHint("请输入好友的qq");
		// Prefills the current city name from CompanyActivity.loc; in edit mode the loaded résumé
		// overwrites this text once it arrives.
		if (CompanyActivity.loc != null && !CompanyActivity.loc.equals("null")) {
			resume_mycity.setText(CompanyActivity.loc);
		}
	}

	private void init() {
		// 预加载地址
		DBCityManager dbManager_scd = new DBCityManager(this);
		// Each database manager is opened and closed once before its file is opened directly by
		// path, and only the directly opened handles are used for the queries in this class.
		dbManager_scd.openDateBase();
		dbManager_scd.closeDatabase();
		database_city = SQLiteDatabase.openOrCreateDatabase(DBCityManager.DB_PATH
				+ "/" + "cityes.db", null);

		DBOtherManager dbManager = new DBOtherManager(this);
		dbManager.openDateBase();
		dbManager.closeDatabase();
		database_job = SQLiteDatabase.openOrCreateDatabase(DBOtherManager.DB_PATH
				+ "/" + "other_detail.db", null);
		resume_mycity = (TextView) findViewById(R.id.resume_mycity);
		resume_yeal = (TextView) findViewById(R.id.resume_yeal);
		resume_id = (TextView) findViewById(R.id.resume_id);
		hope_image = (ImageView) findViewById(R.id.hope_image);
		experience_image = (ImageView) findViewById(R.id.experience_image);
		old_jobss = (ListView) findViewById(R.id.old_job);
		mail = (RadioButton) findViewById(R.id.my_mail);
		femail = (RadioButton) findViewById(R.id.my_femail);
		done = (Button) findViewById(R.id.done);
		work_detail = (LinearLayout) findViewById(R.id.work_detail);
		hope2 = (LinearLayout) findViewById(R.id.hope2);
		hope = (RelativeLayout) findViewById(R.id.hope);
		lv_work_inorout2 = (LinearLayout) findViewById(R.id.lv_work_inorout2);
		experience = (RelativeLayout) findViewById(R.id.experience);
		// A section's tag is 1 while it is collapsed and 2 while it is expanded; onClick reads the
		// tag and flips it.
		int w = 1;
		experience.setTag(w);
		int i = 1;
		hope.setTag(i);
		live_job = (LinearLayout) findViewById(R.id.live_job);
		top_title = (TextView) findViewById(R.id.top_title);
		top_back = (Button) findViewById(R.id.top_back);
		SaveOrSearch = (Button) findViewById(R.id.SaveOrSearch);
		Jobs_visible = (RelativeLayout) findViewById(R.id.Jobs_visible);
		resume_name = (EditText) findViewById(R.id.resume_name);
		resume_sex = (RadioGroup) findViewById(R.id.resume_sex);
		resume_age = (TextView) findViewById(R.id.resume_age);
		resume_education = (TextView) findViewById(R.id.resume_education);
		resume_tellphone = (EditText) findViewById(R.id.resume_tellphone);
		resume_city = (TextView) findViewById(R.id.resume_city);
		resume_jobs = (TextView) findViewById(R.id.resume_jobs);
		resume_salary = (TextView) findViewById(R.id.resume_salary);
		resume_welfare = (TextView) findViewById(R.id.resume_welfare);
		resume_Native = (TextView) findViewById(R.id.resume_Native);
		work_year = (TextView) findViewById(R.id.work_year);
		SaveOrSearch = (Button) findViewById(R.id.SaveOrSearch);
		qq_num = (EditText) findViewById(R.id.qq_num);
		edu_id = (TextView) findViewById(R.id.edu_id);
		city_id = (TextView) findViewById(R.id.city_id);
		jobtype_id = (TextView) findViewById(R.id.jobtype_id);
		food_lodge_id = (TextView) findViewById(R.id.food_lodge_id);
		salary_id = (TextView) findViewById(R.id.salary_id);
		experience_id = (TextView) findViewById(R.id.experience_id);
		Native_id = (TextView) findViewById(R.id.Native_id);
		// Sets the starting layout: the job section is hidden, both buttons are shown, the
		// work-history and hope panels are collapsed, and the hope header is hidden.
		Jobs_visible.setVisibility(View.GONE);
		SaveOrSearch.setVisibility(View.VISIBLE);
		done.setVisibility(View.VISIBLE);
		lv_work_inorout2.setVisibility(View.GONE);
		hope2.setVisibility(View.GONE);
		hope.setVisibility(View.GONE);
		
		top_title.setText("填写好友简历");
		done.setText("保存");
		resume_tellphone.setHint("请输入好友的手机号");
		// Binds the map keys from, to, companysss and jobtype_id to the row's four TextViews, so
		// each row's jobtype_id value is shown in the jobtype slot.
		adapter = new SimpleAdapter(this, list, R.layout.old_job_list, new String[] { "from",
				"to", "companysss", "jobtype_id" }, new int[] { R.id.from, R.id.to, R.id.company,
				R.id.jobtype });
		old_jobss.setAdapter(adapter);
		old_jobss.setOnItemClickListener(new MyListener());
		// The list sits inside a scrolling form, so its height is set to fit all rows; this call
		// is repeated after every change to list.
		setListViewHeightBasedOnChildren(old_jobss);
		resume_mycity.setOnClickListener(this);
		top_back.setOnClickListener(this);
		done.setOnClickListener(this);
		SaveOrSearch.setOnClickListener(this);
		work_detail.setOnClickListener(this);
		resume_city.setOnClickListener(this);
		resume_salary.setOnClickListener(this);
		resume_welfare.setOnClickListener(this);
		experience.setOnClickListener(this);
		live_job.setOnClickListener(this);
		resume_education.setOnClickListener(this);
		resume_age.setOnClickListener(this);
		resume_jobs.setOnClickListener(this);
		resume_Native.setOnClickListener(this);
		work_year.setOnClickListener(this);
		hope.setOnClickListener(this);
		resume_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than my_mail makes tip "2"; the checked button then gets
				// the red background and the other one the grey background.
				if (checkedId == R.id.my_mail) {
					tip = "1";
				}
				else {
					tip = "2";
				}
				if (tip.equals("1")) {
					mail.setBackgroundColor(Color.parseColor("#d6312f"));
					femail.setBackgroundColor(Color.parseColor("#9f9f9f"));
				}
				else {
					mail.setBackgroundColor(Color.parseColor("#9f9f9f"));
					femail.setBackgroundColor(Color.parseColor("#d6312f"));
				}
			}
		});
		
		
		// In edit mode the title changes and the résumé loads asynchronously, so the defaults set
		// by init stay visible until the task's result arrives.
		boolean iseditor = getIntent().getBooleanExtra("isEditor", false);
		if (iseditor) {
			top_title.setText("编辑好友简历");
			new MySelectFriends().execute();
		}
		// Because at most 11 characters are allowed, number stays between 0 and 11; for example, 8
		// typed digits leave number at 3.
		resume_tellphone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		resume_tellphone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				number = 11 - resume_tellphone.getText().toString().length();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.work_detail:
			// Caps the work history at 10 entries: with 10 rows the editor is not opened and a
			// toast is shown instead.
			if (list.size() < 10) {
				Intent intent_work = new Intent();
				// The birth year goes to the editor, and request code 25 pairs with the result
				// code 25 branch in onActivityResult that appends the new row.
				if (year != null) {
					intent_work.putExtra("year", year);
				}
				intent_work.setClass(this, Old_Job.class);
				intent_work.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent_work, 25);
			} else {
				Toast.makeText(this, "工作经历最多填写10条", 0).show();
			}
			break;
		case R.id.SaveOrSearch:
			// SaveOrSearch and done run the same validation and submit; they differ only in the
			// value they give b.
			b = false;
			getTextdate();
			break;
		case R.id.top_back:
			Intent intent1 = new Intent(this, Help_Friends_jobs.class);
			intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent1);
			break;
		case R.id.experience:
			// Tag 1 opens the work-history panel, sets tag 2 and shows the open arrow; tag 2
			// closes the panel and restores tag 1 and the closed arrow.
			int Tag = (Integer) experience.getTag();
			if (Tag == 1) {
				lv_work_inorout2.setVisibility(View.VISIBLE);
				experience.setTag(2);
				experience_image.setBackgroundResource(R.drawable.icon_arrow04);
				experience.setBackgroundResource(R.drawable.main_bg1);
			} else {
				lv_work_inorout2.setVisibility(View.GONE);
				experience.setTag(1);
				experience_image.setBackgroundResource(R.drawable.icon_arrow02);
				experience.setBackgroundResource(R.drawable.mm_listitem);
			}
			break;
		case R.id.hope:
			// Uses the same tag toggle for the hope panel, although init hides the hope header.
			int x = (Integer) hope.getTag();
			if (x == 1) {
				hope2.setVisibility(View.VISIBLE);
				hope.setTag(2);
				hope_image.setBackgroundResource(R.drawable.icon_arrow04);
				hope.setBackgroundResource(R.drawable.main_bg1);
			} else {
				hope2.setVisibility(View.GONE);
				hope.setTag(1);
				hope_image.setBackgroundResource(R.drawable.icon_arrow02);
				hope.setBackgroundResource(R.drawable.mm_listitem);
			}
			break;
		case R.id.resume_city:
			Intent intent = new Intent(this, CityList_Resume.class);
			// The job city and the current city both use CityList_Resume; the city_title extras
			// "1" and "11" and the result codes 5 and 500 keep the two answers apart.
			intent.putExtra("city_title", "1");
			startActivityForResult(intent, 5);
			break;
		case R.id.work_year:
			Intent intent10 = new Intent(this, Experience_List.class);
			startActivityForResult(intent10, 4);
			break;
		case R.id.resume_jobs:
			Intent intent8 = new Intent(this, JobType_hope.class);
			startActivityForResult(intent8, 0);
			break;
		case R.id.resume_salary:
			Intent intent2 = new Intent(this, Salary_Re.class);
			startActivityForResult(intent2, 1);
			break;
		case R.id.resume_welfare:
			Intent intent3 = new Intent(this, FoodLodge_Search.class);
			startActivityForResult(intent3, 7);
			break;
		case R.id.resume_education:
			Intent intent4 = new Intent(this, Edu.class);
			startActivityForResult(intent4, 3);
			break;
		case R.id.live_job:
			Intent intent_job = new Intent();
			intent_job.setClass(Registered_friends_resume.this, Work_years.class);
			intent_job.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent_job, 100);
			break;
		case R.id.resume_mycity:
			Intent intent_new = new Intent(this, CityList_Resume.class);
			intent_new.putExtra("city_title", "11");
			startActivityForResult(intent_new, 500);
			break;
		case R.id.resume_Native:
			Intent intent9 = new Intent(this, Native_CityLists.class);
			startActivityForResult(intent9, 20);
			break;
		case R.id.done:
			b = true;
			getTextdate();
			break;
		case R.id.resume_age:
			// Opens the birth-date picker; the latest year it allows is the current year minus 16,
			// so for a current year Y only years up to Y−16 can be picked.
			final Dialog dialog = new Dialog(Registered_friends_resume.this, R.style.MyDialog);
			dialog.setContentView(R.layout.orders_selecttimedialog);
			dialog.show();
			Button buttonsure = (Button) dialog.findViewById(R.id.done);
			Button buttoncancle = (Button) dialog.findViewById(R.id.top_back);
			View timePicker1 = (View) dialog.findViewById(R.id.timePicker1);
			final WheelMain wheelMain = new WheelMain(timePicker1);
			final Calendar calendar = Calendar.getInstance();
			wheelMain.setEND_YEAR(calendar.get(Calendar.YEAR) - 16);
			SharedPreferences userInfo = getSharedPreferences("daybyday2", 0);
			// Starts at the last saved year and month, or at the defaults given here when nothing
			// is saved; the stored month counts from 1 and the wheel from 0, so a saved "9" opens
			// at index 8.
			String years = userInfo.getString("year", "1994");
			String months = userInfo.getString("month", "9");
			int start_year = Integer.parseInt(years);
			wheelMain.initDateTimePicker(start_year, Integer.parseInt(months) - 1);
			buttonsure.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Confirming writes the picked time into the age field and saves year and
					// month to "daybyday2", which the submit task reads instead of the field.
					resume_age.setText(wheelMain.getTime());
					year = wheelMain.getYear();
					month = wheelMain.getMonth();
					SharedPreferences userInfo = getSharedPreferences("daybyday2", 0);
					userInfo.edit().putString("year", year).commit();
					userInfo.edit().putString("month", month).commit();
					dialog.dismiss();
				}
			});
			buttoncancle.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the form in a fixed order and stops at the first failing rule with a toast: name,
	 * age, education, phone present, phone range, current city, then the 11-character check.
	 * MySubmitResume starts only when every check passes.
	 */
	public void getTextdate() {
		// "[0-9]*" also matches an empty string; step five excludes the empty QQ case with its own
		// explicit check.
		Pattern p = Pattern.compile("[0-9]*");
		Matcher m = p.matcher((String) qq_num.getText().toString());
		// The name must have at least two characters after trimming; otherwise only the final name
		// toast is shown.
		if (!resume_name.getText().toString().trim().equals("")
				&& resume_name.getText().toString().trim().length() >= 2) {
			if (resume_age.getText().toString().trim().equals("")) {
				Toast.makeText(Registered_friends_resume.this, "年龄不能为空！", 0).show();
			} else if (resume_education.getText().toString().trim().equals("")) {
				Toast.makeText(Registered_friends_resume.this, "学历不能为空！", 0).show();
			} else if (resume_tellphone.getText().toString().trim().equals("")) {
				Toast.makeText(Registered_friends_resume.this, "手机不能为空！", 0).show();
			} else {
				// 第三步，验证手机号
				if (!resume_tellphone.getText().toString().trim().equals("")) {
					// The phone must lie between 13000000000 and 19999999999 inclusive:
					// 13812345678 passes, while 12345678901 is below the lower bound and is
					// rejected.
					long x = Long.parseLong(resume_tellphone.getText().toString().trim());
					long y = Long.parseLong("13000000000");
					long w = Long.parseLong("19999999999");
					if (x > w || x < y) {
						Toast.makeText(Registered_friends_resume.this, "请输入正确的手机号", 0).show();
						return;
					}

				}
				// 第四步验证所在城市
				if (resume_mycity.getText().toString().trim().equals("")) {
					Toast.makeText(Registered_friends_resume.this, "请输入所在城市", 0).show();
				}

				// 第五步，验证QQ号
				else if (!qq_num.getText().toString().trim().equals("") && m.matches()) {
					// The 11-character check runs only when the QQ field holds digits; with an
					// empty or non-numeric QQ the résumé is submitted straight away.
					if (number != 0) {
						Toast.makeText(Registered_friends_resume.this, "手机号码必须是11位！", 0).show();
					}
					else {
						// 提交简历
						new MySubmitResume().execute();
					}
				} else {
					// 提交简历
					new MySubmitResume().execute();
				}
			}
		}

		else {
			Toast.makeText(Registered_friends_resume.this, "姓名为2-4个字符！", 0).show();
		}

	}

	/**
	 * Results are told apart by resultCode, not requestCode, so each picker has to finish with the
	 * code tested in its branch; a null Intent, as from a picker that set no result, changes
	 * nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			if (resultCode == 0) {
				resume_jobs.setText(data.getStringExtra("jobtype_name"));
				jobtype_id.setText(data.getStringExtra("jobtype_id"));
			}
			if (resultCode == 1) {
				resume_salary.setText(data.getStringExtra("salary_name"));
				salary_id.setText(data.getStringExtra("salary_id"));
			}
			if (resultCode == 3) {
				resume_education.setText(data.getStringExtra("edu_name"));
				edu_id.setText(data.getStringExtra("edu_id"));
			}
			if (resultCode == 4) {
				work_year.setText(data.getStringExtra("experience_name"));
				experience_id.setText(data.getStringExtra("experience_id"));
			}

			if (resultCode == 5) {
				resume_city.setText(data.getStringExtra("city_name"));
				city_id.setText(data.getStringExtra("city_id"));
				Log.i("你选中的城市的id是", "" + city_id);
			}
			if (resultCode == 500) {

				// Only the id is kept in live_city; the submit task derives the parent id from it.
				live_city = data.getStringExtra("city_id");

				resume_mycity.setText(data.getStringExtra("city_name"));
			}
			if (resultCode == 7) {
				resume_welfare.setText(data.getStringExtra("food_lodge_name"));
				food_lodge_id.setText(data.getStringExtra("food_lodge_id"));
			}
			if (resultCode == 20) {
				resume_Native.setText(data.getStringExtra("city_name"));
				Native_id.setText(data.getStringExtra("city_id"));
			}

			// 接受工作经历
			if (resultCode == 25) {
				// Appends one row added on this screen; its id "0" marks it as new, and the list
				// height is refitted after the adapter is notified.
				Map<String, String> m = new HashMap<String, String>();
				m.put("companysss", data.getStringExtra("companysss"));
				m.put("from", data.getStringExtra("from"));
				m.put("to", data.getStringExtra("to"));
				m.put("jobtype", data.getStringExtra("jobtype"));
				m.put("jobtype_id", data.getStringExtra("jobtype_id"));
				m.put("id", "0");
				Log.i("TAG", "" + m);
				list.add(m);
				adapter.notifyDataSetChanged();
				setListViewHeightBasedOnChildren(old_jobss);
			}

			if (resultCode == 100) {

				// Result code 100 puts the work-time name in resume_yeal and its id in resume_id,
				// which is sent as work_time.
				resume_yeal.setText(data.getStringExtra("jobtype_name2"));
				resume_id.setText(data.getStringExtra("jobtype_id2"));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// database is non-null only after edit mode has looked up an intention_jobs value;
		// database_job is closed inside the same check.
		if (database != null) {
			database.close();
			database_job.close();
		}
	}

	/**
	 * Creates the shared progress dialog without showing it, and arms the one-shot timeout timer.
	 */
	public void proDialog() {
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载……");
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCanceledOnTouchOutside(false);// 设置点击进度对话框外的区域对话框不消失
		timeoutTest();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens Help_Friends_jobs with FLAG_ACTIVITY_CLEAR_TOP, the same as the top
		// back button does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(this, Help_Friends_jobs.class);
			startActivity(intent);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng page and session tracking; onPageStart here pairs with onPageEnd in onPause under
		// the same page name.
		MobclickAgent.onPageStart("friendsScreen"); // 手动统计页面
		MobclickAgent.onResume(this); // 统计时长

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("friendsScreen");
		MobclickAgent.onPause(this);
	}

	/**
	 * Adds up the measured row heights plus one divider per gap between rows; for example, three
	 * rows of 60 px with a 2 px divider give 180 + 2×2 = 184 px.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		if (listView != null) {
			ListAdapter listAdapter = listView.getAdapter();
			if (listAdapter != null) {
				int totalHeight = 0;
				for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
					// Passing null as convertView makes the adapter inflate a fresh row just for
					// measuring; that row is never attached to the list.
					View listItem = listAdapter.getView(i, null, listView);
					listItem.measure(0, 0); // 计算子项View 的宽高
					totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
				}

				ViewGroup.LayoutParams params = listView.getLayoutParams();
				params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
				// listView.getDividerHeight()获取子项间分隔符占用的高度
				// params.height最后得到整个ListView完整显示需要的高度
				listView.setLayoutParams(params);
			}
		}
	}

	// "删除"提示框
	class MyListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
			// Tapping a row asks for confirmation before the row is removed from list.
			showExitGameAlert(position);
		}
	}

	// 删除确认对话框
	private void showExitGameAlert(final int position) {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.two_btn_dialog);
		Button ok = (Button) window.findViewById(R.id.dialog_button_ok);
		// The row position is stored on the OK button and read back in its handler; confirming
		// removes that row, notifies the adapter and refits the list height.
		ok.setTag(position);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
				int position = (Integer) v.getTag();
				list.remove(position);
				adapter.notifyDataSetChanged();
				setListViewHeightBasedOnChildren(old_jobss);
			}
		});
		Button cancel = (Button) window.findViewById(R.id.dialog_button_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	// 初始化过的数据
	public String getExperienceData(String id) {
		// Looks up foodname in the food table of other_detail.db for a given foodid; this one
		// table serves education, wage, welfare, experience and work time. If several rows match,
		// the last one wins, and with no match the result is an empty string.
		String data = new String();
		Cursor cursor = database_job.rawQuery("SELECT * FROM food WHERE foodid=? ORDER BY foodid asc",
				new String[] { String.valueOf(id) });
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			data = cursor.getString(cursor.getColumnIndex("foodname"));
		}
		return data;

	}

	// 显示原来的城市
	private ArrayList<CityModel> getCityNames(String id) {

		// Returns every province_city row whose id equals the argument, as CityModel objects with
		// name, parent id and id. Callers use element 0, and its parent id becomes the first half
		// of the "parent|id" values sent on submit.
		ArrayList<CityModel> names = new ArrayList<CityModel>();
		Cursor cursor = database_city.rawQuery("SELECT * FROM province_city WHERE province_city.id=?",
				new String[] { String.valueOf(id) });
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			CityModel cityModel = new CityModel();
			cityModel.setCityName(cursor.getString(cursor.getColumnIndex("name")));
			cityModel.setCItyProNum(cursor.getString(cursor.getColumnIndex("parentid")));
			cityModel.setCityNum(cursor.getString(cursor.getColumnIndex("id")));
			names.add(cityModel);
		}
		return names;
	}

	// 显示原来的城市
	private ArrayList<CityModel> getCityNames_living() {
		// Runs the same query as getCityNames, but bound to the current live_city.
		ArrayList<CityModel> names = new ArrayList<CityModel>();
		Cursor cursor = database_city.rawQuery("SELECT * FROM province_city WHERE province_city.id=?",
				new String[] { String.valueOf(live_city) });
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			CityModel cityModel = new CityModel();
			cityModel.setCityName(cursor.getString(cursor.getColumnIndex("name")));
			cityModel.setCItyProNum(cursor.getString(cursor.getColumnIndex("parentid")));
			cityModel.setCityNum(cursor.getString(cursor.getColumnIndex("id")));
			names.add(cityModel);
		}
		return names;
	}

	/**
	 * Loads an existing résumé for editing: it sends a GET to user/get-resume with rid, uid and an
	 * MD5 sign, then fills every field and the work-history list on the UI thread.
	 */
	public class MySelectFriends extends AsyncTask<Void, Void, byte[]>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}
		@Override
		protected byte[] doInBackground(Void... params) {
			String path = Constant.URL.HOST1+"user/get-resume";
			Map<String, String> map = new HashMap<String, String>();
			map.put("rid", friend_id);
			map.put("uid", uid);
			// The sign is the MD5 of "rid=…|uid=…|" followed by a fixed suffix; changing the order
			// or the separators in this string changes the digest.
			map.put("sign", md5("rid="+friend_id+"|uid="+uid+"|YOUR_SIGN_KEY"));
			// If the request throws, null is returned, and onPostExecute then only closes the
			// dialog.
			byte[] bs = null;
			try {
				bs = Tools.sendHttpGet(path, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bs;
		}
		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			dialog.dismiss();
			if (result != null) {
				String str = new String(result);
				try {
					JSONObject json = new JSONObject(str);
				// Only a success value of "true" fills the form; if an exception is caught
				// part-way, the fields already filled stay as they are.
				if (json.getString("success").trim().equals("true")) {
						JSONObject jsonObject = json.getJSONObject("data");
						// 记录下编辑简历的id (the friend's: self_detail_rid holds the user's own)
						SharedPreferences.Editor rid_detail = getSharedPreferences("friend_detail_rid",
								MODE_PRIVATE).edit();
						rid_detail.putString("friend_detail_rid", jsonObject.getString("rid"));
						rid_detail.commit();
						resume_name.setText(jsonObject.getString("fullname"));
						// 性别
						tip = jsonObject.getString("sex");
						// The server's sex value replaces tip and sets the button colours
						// directly, without changing which RadioButton is checked.
						if (tip.equals("1")) {
							mail.setBackgroundColor(Color.parseColor("#d6312f"));
							femail.setBackgroundColor(Color.parseColor("#9f9f9f"));
						}
						else {
							mail.setBackgroundColor(Color.parseColor("#9f9f9f"));
							femail.setBackgroundColor(Color.parseColor("#d6312f"));
						}
						// Visible names come from the lookup table, while the raw ids go into the
						// hidden id views, so a field left unchanged is resubmitted with the same
						// id.
						resume_education.setText(getExperienceData(jsonObject.getString("education")));
						edu_id.setText(jsonObject.getString("education"));
						resume_tellphone.setText(jsonObject.getString("telephone"));

						if (jsonObject.getString("intention_jobs").trim().equals("")) {
							resume_jobs.setText("");
						}
						else {
							DBNewJobManager dbManager = new DBNewJobManager(Registered_friends_resume.this);
							dbManager.openDateBase();
							dbManager.closeDatabase();
							database = SQLiteDatabase.openOrCreateDatabase(DBNewJobManager.DB_PATH + "/"
									+ "new_job.db", null);
							// Walks the job-type rows in id order until it reaches the row whose
							// id equals intention_jobs, then reads that row's name.
							Cursor cursor = database.rawQuery("SELECT * FROM new_jobs ORDER BY id asc", null);
							// the row of that id (an id is no row position)
							while (cursor.moveToNext() && !cursor.getString(cursor.getColumnIndex("id"))
									.equals(jsonObject.getString("intention_jobs"))) {
							}
							String s = cursor.getString(cursor.getColumnIndex("name"));
							resume_jobs.setText(s);
						}
						// 记录下编辑简历的id
						SharedPreferences.Editor sharedata = getSharedPreferences("friend_rid",
								MODE_PRIVATE).edit();
						String self_rid = (String) jsonObject.getString("rid");
						sharedata.putString("friend_rid", self_rid);
						sharedata.commit();

						// Year and month are also written to "daybyday2", because both the submit
						// task and the date dialog read them from there; the age field shows them
						// joined by "-".
						year = jsonObject.getString("year");
						month = jsonObject.getString("month");
						SharedPreferences userInfo = getSharedPreferences("daybyday2", 0);
						userInfo.edit().putString("year", year).commit();
						userInfo.edit().putString("month", month).commit();

						resume_age.setText(year + "-" + month);
						// 希望工作
						jobtype_id.setText(jsonObject.getString("intention_jobs"));
						// 薪资
						resume_salary.setText(getExperienceData(jsonObject.getString("wage")));
						salary_id.setText(jsonObject.getString("wage"));
						// 福利
						resume_welfare.setText(getExperienceData(jsonObject.getString("welfare")));
						food_lodge_id.setText(jsonObject.getString("welfare"));
						qq_num.setText(jsonObject.getString("qq"));
						// 工作经验
						if (jsonObject.getString("experience").trim().equals("")) {
							work_year.setText("");
						}
						else {
							String experience = getExperienceData(jsonObject.getString("experience"));
							work_year.setText(experience);

						}
						// 所在城市
						current_city = jsonObject.getString("current_city");
						// live_city takes the server's current_city id so an unchanged résumé
						// keeps it on submit; the city's name is looked up in province_city.
						live_city = jsonObject.getString("current_city");

						if (!getCityNames(live_city).isEmpty())
						resume_mycity.setText(getCityNames(live_city).get(0).getCityName());

						current_province = jsonObject.getString("current_province");

						experience_id.setText(jsonObject.getString("experience"));

						// 籍贯
						if (!getCityNames(jsonObject.getString("native_city")).isEmpty())
						resume_Native.setText(getCityNames(jsonObject.getString("native_city")).get(0)
								.getCityName());
						// 籍贯的id
						Native_id.setText(jsonObject.getString("native_city"));
						province_id = jsonObject.getString("native_province");
						// 工作时间
						resume_id.setText(jsonObject.getString("work_time"));
						resume_yeal.setText(getExperienceData(jsonObject.getString("work_time")));
						city_id.setText(jsonObject.getString("sdistrict"));
						// 工作经历的json对象
						JSONArray js = jsonObject.getJSONArray("work_exp");
						// Each server work entry becomes a list row that carries its server id and
						// uses exp_position as jobtype_id; the adapter and list height are
						// refreshed after each row.
						for (int i = 0; i < js.length(); i++) {
							JSONObject jo = js.getJSONObject(i);
							Map<String, String> map = new HashMap<String, String>();
							map.put("from", "" + jo.getString("starttime"));
							map.put("to", "" + jo.getString("endtime"));
							map.put("companysss", "" + jo.getString("cname"));
							map.put("jobtype", "" + jo.getString("position"));
							map.put("jobtype_id", "" + jo.getString("exp_position"));
							map.put("id", "" + jo.getString("id"));
							list.add(map);
							adapter.notifyDataSetChanged();
							setListViewHeightBasedOnChildren(old_jobss);
						}

						// The job-city name is looked up from sdistrict, whose id was already
						// placed in city_id just above.
						resume_city.setText(getCityNames(jsonObject.getString("sdistrict")).get(0)
								.getCityName());
						return;
					}
				} 
				catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		
	}

	/**
	 * Submits the form as a POST to user/change-resume, with uid and the sign in the URL and the
	 * fields in the body; type is always "2".
	 */
	public class MySubmitResume extends AsyncTask<Void, Void, byte[]> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}

		@Override
		protected byte[] doInBackground(Void... params) {
			Map<String, String> map = new HashMap<String, String>();
			// current_city first holds the bare id and is replaced by "parentid|id" when that id
			// exists in province_city; for example, id 12 under parent 3 is sent as "3|12".
			map.put("current_city", live_city);
			if (!friend_id.equals("")) {
				map.put("rid", friend_id);
			}
			map.put("uid", uid);
			map.put("type", "2");
			if (!getCityNames(live_city).isEmpty())
			map.put("current_city", getCityNames(live_city).get(0).getCItyProNum() + "|" + live_city);
			map.put("fullname", resume_name.getText().toString());
			map.put("sex", tip + "");
			// Birth year and month come from "daybyday2", not from the age field, so they hold the
			// last picked or loaded values, or empty strings when nothing was saved.
			SharedPreferences userInfo = getSharedPreferences("daybyday2", 0);
			String year = userInfo.getString("year", "");
			String month = userInfo.getString("month", "");
			map.put("year", year);
			map.put("month", month);
			// An empty, "0" or "null" native id sends native as an empty string; any other id is
			// sent as "parent|id", like current_city.
			if (Native_id.getText().equals("null") || Native_id.getText().equals("")
					|| Native_id.getText() == null || Native_id.getText().equals("0")) {
				map.put("native", "");
			}
			else {
				map.put("native", getCityNames(Native_id.getText().toString()).get(0).getCItyProNum()
						+ "|" + Native_id.getText());
			}
			map.put("education", "" + edu_id.getText()); 
			map.put("telephone", "" + resume_tellphone.getText());
			map.put("qq", "" + qq_num.getText());
			// For those same empty values, sdistrict is left out of the request altogether.
			if (city_id.getText().equals("null") || city_id.getText().equals("")
					|| city_id.getText() == null || city_id.getText().equals("0")) {

			}
			else {
				map.put("sdistrict",
						getCityNames(city_id.getText().toString()).get(0).getCItyProNum() + "|"
								+ city_id.getText());
			}

			map.put("experience", "" + experience_id.getText());

			if (jobtype_id.getText() == null || jobtype_id.getText().equals("")
					|| jobtype_id.getText().equals("0")) {
				map.put("intention_jobs", "");
			}
			else {
				// Parsing to an int strips leading zeros, so "07" is sent as "7".
				int xx = Integer.parseInt(jobtype_id.getText().toString());
				map.put("intention_jobs", xx + "");
			}
			map.put("welfare", "" + food_lodge_id.getText());
			map.put("wage", "" + salary_id.getText());
			// Joins the work entries as company#from#to#jobtype_id, with "|" between entries; two
			// rows give "A#f1#t1#4|B#f2#t2#9". With an empty list, career keeps its previous
			// value, which starts as "".
			for (int i = 0; i < list.size(); i++) {
				if (i == 0) {
					career = list.get(i).get("companysss") + "#" + list.get(i).get("from") + "#"
							+ list.get(i).get("to") + "#" + list.get(i).get("jobtype_id");
				}
				else {
					career = career + "|" + list.get(i).get("companysss") + "#"
							+ list.get(i).get("from") + "#" + list.get(i).get("to") + "#"
							+ list.get(i).get("jobtype_id");
				}
			}
			map.put("career", career);

			map.put("work_time", "" + resume_id.getText());
			Log.i("map", "" + map);
			// This sign is the MD5 of "uid=…|" followed by the same fixed suffix used for loading.
			String path = Constant.URL.HOST1 + "user/change-resume" + "?uid=" + uid + "&sign="
					+ md5("uid=" + uid + "|YOUR_SIGN_KEY");
			byte[] bs = null;
			try {
				bs = Tools.sendHttpPost(path, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bs;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			dialog.dismiss();
			if (result != null) {
				try {
					// The response is decoded as UTF-8 here, while the load task decodes with the
					// platform default charset.
					String str = new String(result, "UTF-8");
					JSONObject json = new JSONObject(str);
					String code = json.getString("success");
					// "true" means a new résumé was added and "6" means an existing one was
					// changed; both return to Help_Friends_jobs with CLEAR_TOP. "7" means the
					// friend already exists and keeps the form open, and any other code shows
					// nothing.
					if (code.trim().equals("true")) {
						Toast.makeText(Registered_friends_resume.this, "新增好友简历成功！", 0).show();
						Intent intent = new Intent(Registered_friends_resume.this, Help_Friends_jobs.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
					else if (code.trim().equals("6")) {
						Toast.makeText(Registered_friends_resume.this, "修改简历成功！", 0).show();
						Intent intent = new Intent(Registered_friends_resume.this, Help_Friends_jobs.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
					else if (code.trim().equals("6")) {
						Toast.makeText(Registered_friends_resume.this, "提交失败！", 0).show();
					}
					else if(code.trim().equals("7")) {
						Toast.makeText(Registered_friends_resume.this, "当前好友已存在！", 0).show();
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 超时显示 **/
	private void timeoutTest() {
		// A one-shot Timer fires 10 000 ms after it is scheduled; its background thread only posts
		// a message, so the dialog itself is handled on the handler's thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				Message msgMessage = new Message();
				msgMessage.what = 1;
				handler.sendMessage(msgMessage);

			}
		}, 10000);
	}

	/**
	 * Created in a field initializer, so it belongs to the thread that builds the activity;
	 * message 1 closes the dialog and shows the timeout toast only if the dialog is still showing
	 * at that moment.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 10秒显示超时
			if (msg.what == 1) {
				if (dialog.isShowing()) {
					dialog.dismiss();
					Toast.makeText(Registered_friends_resume.this, "服务器连接超时", 0).show();
				}
			}
		}
	};
}
