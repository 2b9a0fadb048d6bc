/*
 * Shows a paged list of job postings fetched from the server's job/get endpoint, and lets the user
 * narrow it by area, job subtype, salary, city-wide or nearby mode, and a combined panel of
 * welfare tags, sex, education and experience. Filter choices live in static fields of CityList,
 * Salary, JobType, JobType_subclass and New_Choice, so other screens read and write the same
 * values. Each filter handler turns those fields into the static urlPath, resets currpage to 1,
 * clears list and work_address, and runs RecommentJobsTask. The task appends page, uid, hex
 * keyword and a signature, then fills the list adapter; the list footer loads further pages.
 * Tapping a row opens JobDetail with the loaded rows and addresses, and ClickTask reports the view
 * to the server.
 */
package com.galteza.kl.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.info.FoodLodge;
import com.galteza.kl.activity.info.JobDetail;
import com.galteza.kl.activity.info.JobType;
import com.galteza.kl.activity.info.JobType_subclass;
import com.galteza.kl.activity.info.New_Choice;
import com.galteza.kl.activity.info.Salary;
import com.galteza.kl.adapter.AddressClass;
import com.galteza.kl.adapter.JobTypeDetailAdapter;
import com.galteza.kl.adapter.JsonAdapter;
import com.galteza.kl.adapter.MoneyAdapter;
import com.galteza.kl.adapter.SalaryChooseAdapter;
import com.galteza.kl.adapter.SpecialList;
import com.galteza.kl.adapter.TestAdapter;
import com.galteza.kl.db.CityList;
import com.galteza.kl.db.CityModel;
import com.galteza.kl.db.DBCityManager;
import com.galteza.kl.db.DBNewJobManager;
import com.galteza.kl.db.DBOtherManager;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.NetworkUtil;
import com.galteza.kl.tools.SendService;
import com.galteza.kl.tools.Tools;
import com.galteza.kl.tools.domain.Address_Info;
import com.galteza.kl.tools.domain.RecommentJob;
import com.galteza.kl.tools.domain.SerInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity behind the job list. Its static members (instance, screen size, the welfare selection
 * map, popUpDone, type_click) outlive any one instance and are shared with other classes.
 */
public class RecommentJobs extends BaseActivity {
	public static int choice_drawable;
	/**
	 * Base job/get query without page, uid, keyword or sign. Every filter handler rebuilds it, and
	 * RecommentJobsTask appends the missing parts. Until the user searches here, it comes from the
	 * intent's urlPath extra.
	 */
	private static String urlPath;
	/**
	 * Selects the request form in doInBackground. The value "1" means the signed job/get form
	 * built from urlPath. Any other value is a host path followed by a fixed list of empty
	 * filters. It is set at the end of init from the urlPathcom extra.
	 */
	private static String urlPathcom;
	private String strResult;
	private JSONArray array;
	private Intent intent = new Intent();
	private ListView listView;
	private int requestCode;
	JsonAdapter adapter;
	/**
	 * Rows shown by adapter. A new search empties it; each later page is appended in server order.
	 */
	List<RecommentJob> list = new ArrayList<RecommentJob>();
	/**
	 * Work addresses kept parallel to list. Each page's addresses are appended after the earlier
	 * ones, so position n in list matches position n here when JobDetail is opened.
	 */
	List<AddressClass> work_address = new ArrayList<AddressClass>();
	List<AddressClass> work_address_change = new ArrayList<AddressClass>();
	/**
	 * Replaced by each page's result rather than accumulated, so it holds only the most recently
	 * loaded page's interview addresses.
	 */
	List<AddressClass> interview_address = new ArrayList<AddressClass>();
	private TextView titleText, count;
	private ProgressDialog dialog;
	private Button back, screen_btn, screen;
	/**
	 * Set to 1 once the user starts a search from this screen (nearby, all city or the search
	 * button). After that, doInBackground stops taking keyword and urlPath from the intent.
	 */
	int search = 0;
	private String uniqueid;

	/**
	 * Points at the most recently created instance, so other classes can reach this screen.
	 */
	public static RecommentJobs instance = null;
	private String city_id = "0", food_id = "0";
	private String city_name = "区域", jobtype_name = "职位", food_name = "其它",
			salary_name = "薪资";
	private String jobtype_id = "0", salary_id = "0";
	private Button job_place,job_area,job_money,job_more,job_detail,job_welfare;
	TextView linear_city_one,linear_city_one12,linear_city_one2,linear_city_one22,
	linear_city_one3,linear_city_one32,linear_city_one4,linear_city_one42;
	private LinearLayout linner_subscription,linner_subscription2,linner_subscription3,
	linner_subscription4;
	private LinearLayout job_sex_disappear,job_edu_disappear,job_experience_disappear,
	job_type_disappear;
	private TextView jobtype,salary,food,city;
	TextView top_title3;
	private static String keyword;
	/**
	 * currpage is the 1-based page sent to the server. total and allpage come from the last
	 * response, and unitpage is the page size used to count pages. i is 0 until a filter popup
	 * builds urlPath and 2 afterwards; while it is 0 and no search has been made, doInBackground
	 * reloads urlPath from the intent.
	 */
	int currpage = 1, total = 0, allpage = 0, unitpage = 12, i = 0;
	String num = "";
	/**
	 * Becomes false when a task starts and true only after a non-null result, so endEventFont
	 * never starts a second page load while one is running. It also stays false after a failed
	 * request.
	 */
	boolean flags = true;
	TextView foot_end_list;
	LinearLayout btn_city, btn_nearby;
	CheckBox checkBox_selector_business;
	/**
	 * map_y is sent as lat and map_x as lng. When both are 0.0 the URL carries 0.000000 for each.
	 */
	Double map_x = 0.0, map_y = 0.0;
	private EditText top_title;
	EditText top_title2;

	String search_word = "";
	/**
	 * 0 is city-wide mode and 1 is nearby mode. Every URL sends type as search_type + 1, so the
	 * server sees 1 or 2.
	 */
	int search_type = 0;
	private String uid = "";
	ListView job_type_list,job_sex_list,job_edu_list,job_experience_list;
	RelativeLayout search_title;
	LinearLayout search_type_two;

	// /////////筛选弹框
	PopupWindow mPopupWindow = null;
	LayoutInflater inflater = null;
	ListView listView1 = null;
	TestAdapter testAdapter = null;
	private View view;
	private SQLiteDatabase databasess = null, database = null,jobDetailDatabase = null,
		otherDatabase = null;
	public static int screen_w = 0, screen_h = 0;
	int type_salary = 0, type_edu = 0, type_exp = 0, type_sex = 0;
	public String  food_lodge = "", education = "", work_time = "", sex = "",
			job_tagname = "";
	String live_city;
	TextView salary_type;
	String[] salary_ids;
	MoneyAdapter adapter_salary;
	SpecialList adapter_edu,adapter_sex,adapter_exp;
	String job_edu_name = "", job_sex_name = "", job_experience_name = "";
	String job_type_id;
	private InputMethodManager imm;

	SharedPreferences shared;
	private SharedPreferences shareds;
	public static Button popUpDone;
	/** 福利多选框的选中状态 **/
	public static HashMap<Integer, Boolean> isSelected_types = new HashMap<Integer, Boolean>();
	/**
	 * Set to 1 when the welfare list is opened from the other-filters popup while any box is
	 * already checked. That makes the done button act as a confirm that returns to the summary. It
	 * is reset to 0 when that happens.
	 */
	public static int type_click = 0;
	/** 福利标签 **/
	String[] JobNames ;
	/**
	 * Welfare display names, index-aligned with JobNames (the foodid codes) and with
	 * isSelected_types keys; all three are refilled by getWelfareData. The tag parameter joins
	 * checked codes with "|", and the label joins their names with commas.
	 */
	String[] JobNames_detail;
	/**
	 * Education codes (foodid) at the same index as the rows returned by getEducationData; a list
	 * click at row n stores EducationData[n].
	 */
	String[] EducationData;
	/**
	 * Experience codes (foodid) at the same index as the rows returned by getExperienceData.
	 */
	String[] ExperienceData;
	
	private int mark_screen;
	private int job_id;
	String friend_id,friend_name;
	String jid = "";
	String distance_type = "";
	
	/**
	 * Sets up databases, screen size and saved state, reads the intent extras that preset titles,
	 * search text and coordinates, then either shows an exit dialog when offline or builds the UI
	 * through init and loads the first page.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recomment_jobs);

		// The map is static and keeps the welfare checks of an earlier visit, so every existing
		// key 0..size-1 is set back to unchecked before the filter popups read it.
		if (isSelected_types.size() != 0) {
			for (int p = 0; p < isSelected_types.size(); p++) {
				isSelected_types.put(p, false);
			}
		}

		SharedPreferences preferences = getSharedPreferences("city_areas", 0);
		int ids = preferences.getInt("city_areas_size", 0);
		DBOtherManager dbManager = new DBOtherManager(this);
		dbManager.openDateBase();
		dbManager.closeDatabase();
		databasess = SQLiteDatabase.openOrCreateDatabase(DBOtherManager.DB_PATH
				+ "/" + "other_detail.db", null);
		// The width and height are stored statically; initPopuWindow sizes every filter popup from
		// them.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取分辨率
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;
		// 打开数据库
		database = SQLiteDatabase.openOrCreateDatabase(DBCityManager.DB_PATH
				+ "/" + "cityes.db", null);// 城市编码
		jobDetailDatabase = SQLiteDatabase.openOrCreateDatabase(DBNewJobManager.DB_PATH
				+ "/" + "new_job.db", null);// 新的职位编码
		otherDatabase = SQLiteDatabase.openOrCreateDatabase(DBOtherManager.DB_PATH
				+ "/" + "other_detail.db", null);
		// A job_type_id of "0" means no parent job type was saved. In that case the job button
		// opens the JobType screen instead of the subtype popup built from new_job.db.
		job_type_id = getSharedPreferences("job_total_type", 0).getString(
				"job_type_id", "0");// 获取职位编码
		uid = getUid();

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		SharedPreferences shredata2 = getSharedPreferences("refresh",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedata2 = shredata2.edit();
		sharedata2.putString("item", "1");
		sharedata2.commit();
		SharedPreferences preference_sd = getSharedPreferences("citydetailname", 0);
		live_city = preference_sd.getString("citydetailname", "0");
		// The filter URLs read CityList.city_c, so it starts as the saved live city.
		CityList.city_c = live_city;
		shared = getSharedPreferences("tag", 0);
		// getStringExtra returns null for a missing extra, so these labels can be null after this
		// point.
		city_name = getIntent().getStringExtra("city_name");
		jobtype_name = getIntent().getStringExtra("jobtype_name");
		food_name = getIntent().getStringExtra("food_lodge_name");
		salary_name = getIntent().getStringExtra("salary_name");
		// A map_y extra puts the screen into nearby mode with the given coordinates. Both map_y
		// and map_x must then parse as doubles, or parseDouble throws.
		if (getIntent().getStringExtra("map_y") != null) {
			Log.i("ffffffffffffffffffffffffffffffffffffffffffffffff",
					new StringBuilder().append(search_type).toString());
			search_type = 1;
			map_y = Double.parseDouble(getIntent().getStringExtra("map_y"));
			map_x = Double.parseDouble(getIntent().getStringExtra("map_x"));
		}

		top_title2 = (EditText) findViewById(R.id.top_title2);

		// A search extra prefills the box and search_word. A non-empty box then makes each request
		// send its text hex-encoded as keyword.
		if (getIntent().getStringExtra("search") != null) {
			top_title2.setText(new StringBuilder().append(
					getIntent().getStringExtra("search")).toString());
			search_word = new StringBuilder().append(
					getIntent().getStringExtra("search")).toString();
		}

		if (getIntent().getStringExtra("friend_id") != null) {
			friend_id = getIntent().getStringExtra("friend_id");
			friend_name = getIntent().getStringExtra("friend_name");
		}

		view = getLayoutInflater().inflate(R.layout.list_foot, null);
		foot_end_list = (TextView) view.findViewById(R.id.foot_end_list);

		instance = this;

		// Without a network only the dialog is shown: init never runs, no task starts, and the
		// dialog's button ends the whole process with System.exit.
		if (NetworkUtil.getNetworkState(RecommentJobs.this) == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					RecommentJobs.this);
			builder.setTitle("提示");
			builder.setMessage("网络连接失败，请在检查网络连接后重试");
			builder.setPositiveButton("退出",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface,
								int i) {
							System.exit(0);
						}
					});
			builder.create().show();
		} else {
			// The dialog must exist before the first task, because onPreExecute shows it whenever
			// currpage is 1.
			proDialog();

			// init has to come before the checks below, which use the views it looks up
			// (top_title3, search_title, search_type_two, job_place, job_welfare, listView).
			init();

			if (getIntent().getStringExtra("top_title_type") != null) {
				top_title3.setVisibility(View.GONE);
				search_title.setVisibility(View.VISIBLE);
			}

			if (getIntent().getStringExtra("title") != null
					&& getIntent().getStringExtra("top_title_type") == null) {
				top_title3.setVisibility(View.VISIBLE);
				search_title.setVisibility(View.GONE);
				top_title3.setText(getIntent().getStringExtra("title"));
			} else {
				top_title3.setText("职位类型");
			}

			if (getIntent().getStringExtra("layout_dismiss") != null
					&& getIntent().getStringExtra("layout_dismiss")
							.equals("1")) {
				search_type_two.setVisibility(View.GONE);
			}

			// 8 is the value of View.GONE. When the search type row is hidden, the area button
			// gives way to the welfare button.
			if (search_type_two.getVisibility() == 8) {
				job_place.setVisibility(View.GONE);
				job_welfare.setVisibility(View.VISIBLE);
			}

			adapter = new JsonAdapter(RecommentJobs.this,
					R.layout.company_item, list, shared);
			// The footer is added before setAdapter because older ListView versions accept footers
			// only at that point. It starts hidden until the first result decides between "load
			// more" and "no more".
			listView.addFooterView(view);
			listView.setAdapter(adapter);
			foot_end_list.setVisibility(View.GONE);

			listView.setOnItemClickListener(new MyListener());

			// On this first run search and i are both 0, so doInBackground takes urlPath and
			// keyword from the intent.
			new RecommentJobsTask().execute();
		}
	}

	/**
	 * Looks up the views and wires every filter button, the search button and back. Each filter
	 * callback follows one pattern: replace null static filter strings with "", build urlPath, set
	 * i to 2 and currpage to 1, clear list and work_address, and start RecommentJobsTask. It ends
	 * by choosing urlPathcom and the starting urlPath, which must happen before the first task
	 * runs.
	 */
	public void init(){
		final ImageView imgNearby = (ImageView) findViewById(R.id.img_nearby);
		final TextView tvNearby = (TextView) findViewById(R.id.tv_nearby);
		final ImageView imgAllcity = (ImageView) findViewById(R.id.img_all_city);
		final TextView tvAllcity = (TextView) findViewById(R.id.tv_all_city);
		
		search_type_two = (LinearLayout) findViewById(R.id.search_type_two);
		search_title = (RelativeLayout) findViewById(R.id.search_title);
		top_title3 = (TextView) findViewById(R.id.top_title);
		btn_city = (LinearLayout) findViewById(R.id.btn_city);
		btn_nearby = (LinearLayout) findViewById(R.id.btn_nearby);

		/**
		 * 附近单击事件
		 * 
		 */
		btn_nearby.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {

				// Nearby mode starts again from the saved live city and drops any chosen area, so
				// area_id goes out empty.
				SharedPreferences preference_sd = getSharedPreferences("citydetailname", 0);
				live_city = preference_sd.getString("citydetailname", "0");
				CityList.city_c = live_city;
				job_place.setText("区域 ▼");
				CityList.area_c = "";
				// Highlights nearby and greys out all-city; the colours and drawables swap the
				// other way in btn_city.
				if (v.isClickable()) {
					imgAllcity.setBackgroundResource(R.drawable.all_ctiy_gray);
					tvAllcity.setTextColor(Color.parseColor("#666666"));
					imgNearby.setBackgroundResource(R.drawable.nearby_red);
					tvNearby.setTextColor(Color.parseColor("#E11422"));
				}
				search_type = 1;
				search = 1;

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
				SharedPreferences preferences = getSharedPreferences("location",
						0);
				// Coordinates come from the "location" preferences as strings, defaulting to "0".
				// They are parsed into map_y and map_x and then turned back into text. Example:
				// "0" gives 0.0, whose text "0.0" is replaced by 0.000000 for both; "31.2" stays
				// "31.2".
				String map_ys = preferences.getString("map_y", "0");
				String map_xs = preferences.getString("map_x", "0");
				byte[] search_word2 = null;
				try {
					search_word2 = top_title2.getText().toString()
							.getBytes("UTF-8");
				} catch (UnsupportedEncodingException e2) {
					e2.printStackTrace();
				}
				map_y = Double.parseDouble(map_ys);
				map_x = Double.parseDouble(map_xs);
				map_ys = "" + map_y;
				map_xs = "" + map_x;
				if (map_ys.equals("0.0")) {
					map_xs = "0.000000";
					map_ys = "0.000000";
				}
				if (!search_word.equals("")
						&& !top_title2.getText().toString().equals("")) {
					bytesToHexString(search_word2);
				}
				search_type = 1;
				// type=2 marks a nearby query. page, uid, keyword and sign are added later by the
				// task.
				urlPath = Constant.URL.HOST1 + "job/get?city_id="
						+ CityList.city_c + "&salary=" + Salary.salary_c
						+ "&tag=" + New_Choice.food_lodge + "&education="
						+ New_Choice.education + "&sex=" + New_Choice.sex
						+ "&exp=" + New_Choice.work_time + "&cate="
						+ JobType.jobtype_c + "&type=2" + "&lat="
						+ map_ys + "&lng="
						+ map_xs + "&area_id=" + CityList.area_c
						+ "&cate1="+JobType_subclass.jobtype_c;

				if (top_title.getText() != null) {
					keyword = top_title.getText().toString();
				}
				// i = 2 stops the task from reloading the intent's urlPath. currpage = 1 makes it
				// show the dialog and request page 1. The lists are cleared before execute so the
				// new results are not appended to the old ones.
				i = 2;
				currpage = 1;
				list.clear();
				work_address.clear();
				new RecommentJobsTask().execute();

			}

		});
		// All-city mode: clears the coordinates, sets search_type 0, and queries the saved live
		// city with type=1 and zero coordinates.
		btn_city.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("static-access")
			@Override
			public void onClick(View arg0) {
				if (arg0.isClickable()) {
					imgAllcity.setBackgroundResource(R.drawable.all_ctiy_red);
					tvAllcity.setTextColor(Color.parseColor("#E11422"));
					imgNearby.setBackgroundResource(R.drawable.nearby_gray);
					tvNearby.setTextColor(Color.parseColor("#666666"));
				}

				map_y = 0.0;
				map_x = 0.0;
				search_type = 0;
				search = 1;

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

				byte[] search_word2 = null;
				try {
					search_word2 = top_title2.getText().toString()
							.getBytes("UTF-8");
				} catch (UnsupportedEncodingException e2) {
					e2.printStackTrace();
				}
				if (!search_word.equals("")
						&& !top_title2.getText().toString().equals("")) {
					bytesToHexString(search_word2);
				}

				search_type = 0;
				// CityList.city_c is reset to the live city so that later filter popups, which
				// read it, stay in that city.
				CityList.city_c = live_city;
				urlPath = Constant.URL.HOST1 + "job/get?" + "city_id="
						+ live_city + "&salary=" + Salary.salary_c + "&tag="
						+ New_Choice.food_lodge + "&education="
						+ New_Choice.education + "&sex=" + New_Choice.sex
						+ "&exp=" + New_Choice.work_time + "&cate="
						+ JobType.jobtype_c + "&type=1" + "&lat=0.000000"
						+ "&lng=0.000000" + "&area_id=" + CityList.area_c+ "&cate1="+JobType_subclass.jobtype_c;

				if (top_title.getText() != null) {
					keyword = top_title.getText().toString();
				}
				i = 2;
				currpage = 1;
				list.clear();
				work_address.clear();

				new RecommentJobsTask().execute();

			}

		});

		// 福利
		job_welfare = (Button) findViewById(R.id.job_welfare);
		// Opens the shared other-filters layout straight on its welfare list. The done button then
		// applies the checked tags together with the sex, education and experience values applied
		// last time.
		job_welfare.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showOtherPop();
			}

			// Each call inflates a new popup and looks its views up again. The fields therefore
			// always point into the popup currently shown, and initPopuWindow replaces
			// mPopupWindow.
			private void showOtherPop() {
				View view = LayoutInflater.from(RecommentJobs.this).inflate(
						R.layout.new_choice, null);
				initPopuWindow(view);
				
				popUpDone= (Button) view
						.findViewById(R.id.getin);
				popUpDone.setText("确定");
				linear_city_one = (TextView) view
						.findViewById(R.id.linear_city_one);
				linear_city_one2 = (TextView) view
						.findViewById(R.id.linear_city_one2);
				linear_city_one3 = (TextView) view
						.findViewById(R.id.linear_city_one3);
				linear_city_one4 = (TextView) view
						.findViewById(R.id.linear_city_one4);
				linear_city_one22 = (TextView) view
						.findViewById(R.id.linear_city_one22);
				linear_city_one12 = (TextView) view
						.findViewById(R.id.linear_city_one12);
				linear_city_one32 = (TextView) view
						.findViewById(R.id.linear_city_one32);
				linear_city_one42 = (TextView) view
						.findViewById(R.id.linear_city_one42);
				
			
				job_sex_disappear = (LinearLayout) view
						.findViewById(R.id.job_sex_disappear);
				job_edu_disappear = (LinearLayout) view
						.findViewById(R.id.job_edu_disappear);
				job_experience_disappear = (LinearLayout) view
						.findViewById(R.id.job_experience_disappear);
				job_type_disappear = (LinearLayout) view
						.findViewById(R.id.job_type_disappear);
				linner_subscription = (LinearLayout) view
						.findViewById(R.id.linner_subscription);
				linner_subscription2 = (LinearLayout) view
						.findViewById(R.id.linner_subscription2);
				linner_subscription3 = (LinearLayout) view
						.findViewById(R.id.linner_subscription3);
				linner_subscription4 = (LinearLayout) view
						.findViewById(R.id.linner_subscription4);
				// The data helpers also refill JobNames, JobNames_detail, EducationData,
				// ExperienceData and the welfare checked map. A list row index therefore matches
				// the code array index used in the click handlers below.
				adapter_sex = new SpecialList(RecommentJobs.this,R.layout.choose_list_item,getSexData());
				adapter_salary = new MoneyAdapter(RecommentJobs.this,R.layout.choose_list_salary,R.id.salary_type,getWelfareData());
				adapter_edu = new SpecialList(RecommentJobs.this,R.layout.choose_list_item,getEducationData());
				adapter_exp = new SpecialList(RecommentJobs.this,R.layout.choose_list_item,getExperienceData());
				job_sex_list = (ListView) view
						.findViewById(R.id.job_sex_list);
				job_edu_list = (ListView) view
						.findViewById(R.id.job_edu_list);
				job_type_list = (ListView) view
						.findViewById(R.id.job_type_list);
				job_experience_list = (ListView) view.findViewById(R.id.job_experience_list);
				
				job_sex_list.setAdapter(adapter_sex);
				job_edu_list.setAdapter(adapter_edu);
				job_type_list.setAdapter(adapter_salary);
				job_experience_list.setAdapter(adapter_exp);
				mPopupWindow.showAsDropDown(job_more, 20, 0);
				// Only the welfare list is visible; the four summary rows stay hidden in this
				// entry point.
				linner_subscription.setVisibility(View.GONE);
				linner_subscription2.setVisibility(View.GONE);
				linner_subscription3.setVisibility(View.GONE);
				linner_subscription4.setVisibility(View.GONE);
				job_type_disappear.setVisibility(View.VISIBLE);
				// The hidden code fields are filled with the last applied codes, so confirming
				// without touching those lists keeps the current sex, education and experience
				// filters.
				linear_city_one42.setText(sex);
				linear_city_one32.setText(education);
				linear_city_one22.setText(work_time);
				if (popUpDone.getText().toString().equals("返回")) {
					popUpDone.setText("确定");
				}
				popUpDone.setText("确定");
				// Joins the checked welfare entries in index order. Example: with boxes 1 and 3
				// checked, codes "a" and "b" and names "X" and "Y" give tag "a|b" and label "X,Y".
				// A running tag of "其它" is treated like an empty one and replaced by the first
				// checked code.
				popUpDone.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						popUpDone.setText("确定");
						String other_more = "";
						String name = "";
						int m = 0;
						for (int i = 0; i < isSelected_types.size(); i++) {
							if (isSelected_types.get(i)) {
								m++;
								if (other_more.trim().equals("其它") || other_more.trim().equals("")) {
									name = JobNames_detail[i];
									other_more = JobNames[i];
								}else{
								name = name + ","+JobNames_detail[i];
								other_more = other_more + "|"+ JobNames[i];
							
								}
							}
						}
						job_tagname = name;
						linear_city_one.setText(job_tagname);
						// This local shadows the live_city field and is taken fresh from
						// preferences, so this search uses the saved city rather than
						// CityList.city_c.
						String live_city = getSharedPreferences("citydetailname", 0).getString(
								"citydetailname", "0");
						// With no box checked, the tag is sent as 0.
						if (other_more == "") {
							other_more = "0";
						}
						Log.i("chkone.isChecked()：----------->",other_more+"");
						// The sex, education and experience codes are read back from the hidden
						// text fields that the list clicks fill with codes, not from the visible
						// names.
						sex = linear_city_one42.getText().toString();
						education = linear_city_one32.getText().toString();
						food_lodge = other_more;
						work_time = linear_city_one22.getText()
								.toString();

						New_Choice.food_lodge = food_lodge;
						New_Choice.education = education;
						New_Choice.sex = sex;
						New_Choice.work_time = work_time;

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
						if (JobType.jobtype_c == null) {
							JobType.jobtype_c = "";
						}
						if (Salary.salary_c == null) {
							Salary.salary_c = "";
						}
						// Zero coordinates are sent as 0.000000, the same form that city-wide mode
						// uses.
						String map_d_y = "" + map_y;
						String map_d_x = "" + map_x;
						if (map_d_y.equals("0.0")) {
							map_d_x = "0.000000";
							map_d_y = "0.000000";
						}
						int search_types = search_type + 1;
						String otherUrlPath = Constant.URL.HOST1 + "job/get?"
								+ "city_id=" + live_city + "&salary="
								+ Salary.salary_c + "&tag="
								+ New_Choice.food_lodge + "&education="
								+ New_Choice.education + "&sex="
								+ New_Choice.sex + "&exp="
								+ New_Choice.work_time + "&cate="
								+ JobType.jobtype_c + "&type=" + search_types
								+ "&lat=" + map_d_y + "&lng=" + map_d_x
								+ "&area_id=" + CityList.area_c+ "&cate1="+JobType_subclass.jobtype_c;

						mPopupWindow.dismiss();

						urlPath = otherUrlPath;

						i = 2;
						currpage = 1;
						list.clear();
						work_address.clear();

						new RecommentJobsTask().execute();
					}
				});
				
				job_edu_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						// Shows the chosen education name, stores its code from EducationData at
						// the same index in the hidden field, and returns to the four summary
						// rows.
						int id = arg2;
						String name = getEducationData().get(id);
						linear_city_one3.setText(name);
						linner_subscription.setVisibility(View.VISIBLE);
						linner_subscription2.setVisibility(View.VISIBLE);
						linner_subscription3.setVisibility(View.VISIBLE);
						linner_subscription4.setVisibility(View.VISIBLE);
						linear_city_one32.setText(EducationData[id]+"");
						job_edu_disappear.setVisibility(View.GONE);
						type_edu--;
					}

				});
				job_sex_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						// For sex, the stored code is the row index itself: 0, 1 or 2 for the
						// three rows of getSexData.
						int id = arg2;
						String name = getSexData().get(id);
						linner_subscription.setVisibility(View.VISIBLE);
						linner_subscription2.setVisibility(View.VISIBLE);
						linner_subscription3.setVisibility(View.VISIBLE);
						linner_subscription4.setVisibility(View.VISIBLE);
						linear_city_one4.setText(name);
						linear_city_one42.setText(id+"");
						job_sex_disappear.setVisibility(View.GONE);
						type_sex--;

					}

				});
				job_experience_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						// Shows the chosen experience name and stores its code from ExperienceData
						// at the same index.
						int id = arg2;
						String name = getExperienceData().get(id);
						linner_subscription.setVisibility(View.VISIBLE);
						linner_subscription2.setVisibility(View.VISIBLE);
						linner_subscription3.setVisibility(View.VISIBLE);
						linner_subscription4.setVisibility(View.VISIBLE);
						linear_city_one2.setText(name);
						linear_city_one22.setText(ExperienceData[id]+"");
						job_experience_disappear.setVisibility(View.GONE);
						type_exp--;

					}

				});

			}
		});

		// 区域
		job_place = (Button) findViewById(R.id.job_place);
		job_place.setBackgroundResource(R.drawable.btn_jobsearch);
		// Area list: row 0 is the whole city, named from detail_city_name preferences or "全部", and
		// carries the live city as its number. It is followed by city_areas_size entries read from
		// name_i and id_i. Example: a size of 2 gives three rows.
		job_place.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {

				ArrayList<CityModel> cityNames = new ArrayList<CityModel>();
				SharedPreferences preferences = getSharedPreferences(
						"city_areas", 0);
				int ids = preferences.getInt("city_areas_size", 0);
				CityModel cityModel2 = new CityModel();
				SharedPreferences preferencesssa = getSharedPreferences("detail_city_name", 0);

				if (preferencesssa.getString("city_name", "")
						.equals("")) {
					cityModel2.setCityName("全部");
				} else {
					cityModel2.setCityName(preferencesssa.getString(
							"city_name", ""));
				}
				cityModel2.setCItyProNum("0");
				cityModel2.setCityNum(live_city);
				cityNames.add(cityModel2);
				for (int i = 0; i < ids; i++) {
					CityModel cityModel = new CityModel();

					cityModel.setCityName(preferences.getString("name_" + i, ""));
					cityModel.setCItyProNum(preferences.getString("id_" + i, ""));
					cityModel.setCityNum(preferences.getString("id_" + i, ""));
					cityNames.add(cityModel);
				}
				// A popup that is still showing is closed and dropped before a new one replaces
				// mPopupWindow.
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
					mPopupWindow = null;
				}

				showDistrictPop(cityNames);
			}

			private void showDistrictPop(final ArrayList<CityModel> names) {
				View view = LayoutInflater.from(RecommentJobs.this).inflate(
						R.layout.layout_area_choose_view_test, null);
				initPopuWindow(view);

				listView1 = (ListView) view.findViewById(R.id.listView1);
				listView1.setAdapter(new TestAdapter(RecommentJobs.this, names));

				mPopupWindow.showAsDropDown(job_place, 20, 0);
				listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						String jobtype_c = names.get(position).getCityNum();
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
						if (JobType.jobtype_c == null) {
							JobType.jobtype_c = "";
						}
						if (Salary.salary_c == null) {
							Salary.salary_c = "";
						}
						// Row 0 carries the live city, so city_c always takes the city number,
						// while area_c takes the chosen area. Choosing row 0 clears area_c to
						// query the whole city.
						CityList.city_n = names.get(position).getCityName();
						CityList.city_c = names.get(0).getCityNum();
						CityList.area_c = names.get(position).getCityNum();
						if (position == 0) {
							CityList.area_c = "";
						}

						// Picking an area switches to city-wide mode: the coordinates are cleared,
						// type=1 is sent and the all-city highlight is shown.
						mPopupWindow.dismiss();
						search_type = 0;
						map_y = 0.0;
						map_x = 0.0;
						String map_XS ="" + map_x;
						String map_YS ="" + map_y;
						if (map_XS.equals("0.0")) {
							map_XS = "0.000000";
							map_YS = "0.000000";
						}
						imgAllcity.setBackgroundResource(R.drawable.all_ctiy_red);
						tvAllcity.setTextColor(Color.parseColor("#E11422"));
						imgNearby.setBackgroundResource(R.drawable.nearby_gray);
						tvNearby.setTextColor(Color.parseColor("#666666"));
						
						String testurlPath = Constant.URL.HOST1 + "job/get?"
								+ "city_id=" + CityList.city_c + "&salary="
								+ Salary.salary_c + "&cate=" + JobType.jobtype_c
								+ "&type=" + 1 + "&tag="
								+ New_Choice.food_lodge + "&education="
								+ New_Choice.education + "&sex=" + New_Choice.sex
								+ "&exp=" + New_Choice.work_time + "&lat="
								+ map_YS + "&lng=" + map_XS + "&area_id="
								+ CityList.area_c+ "&cate1="+JobType_subclass.jobtype_c;

						 if (CityList.city_n != null) {
						 job_place.setText(CityList.city_n+"▼");
						 }else{
							 job_place.setText("区域 ▼");
						 }
						urlPath = testurlPath;
						i = 2;
						currpage = 1;
						list.clear();
						work_address.clear();
						new RecommentJobsTask().execute();

					}

				});

			}

		});
		// 新搜索的职位类型
		job_detail = (Button) findViewById(R.id.job_detail);
		// A title_jobtype extra labels the job button with the chosen type.
		if (getIntent().getStringExtra("title_jobtype") != null) {
			job_detail.setText(new StringBuilder().append(
					getIntent().getStringExtra("title_jobtype")).toString()
					+ "▼");
		}

		job_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no saved parent type, the JobType screen is opened and passed search mode +
				// 1, coordinates in nearby mode, and the friend extras. Otherwise a popup lists
				// the subtypes of job_type_id.
				if (job_type_id.equals("0")) {
					Intent intent = new Intent(RecommentJobs.this,
							JobType.class);
					if (search_type == 1) {
						intent.putExtra("map_x", map_x + "");
						intent.putExtra("map_y", map_y + "");
					}

					int search = search_type + 1;
					intent.putExtra("search_type", search + "");
					intent.putExtra("mark_choose", "1");
					intent.putExtra("friend_id", friend_id);
					intent.putExtra("friend_name", friend_name);
					startActivity(intent);
				} else {
					ArrayList<CityModel> jobTypeNamesData = getJobTypeNames(job_type_id);
					if (mPopupWindow != null && mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
						mPopupWindow = null;
					}
					showJobsPop(jobTypeNamesData);
				}
			}

			private void showJobsPop(
					final ArrayList<CityModel> jobTypeNamesData) {
				View view = LayoutInflater.from(RecommentJobs.this).inflate(
						R.layout.layout_job_choose_view_test, null);
				initPopuWindow(view);

				ListView jobChooseList = (ListView) view
						.findViewById(R.id.job_choose_listview);
				jobChooseList.setAdapter(new JobTypeDetailAdapter(
						RecommentJobs.this, jobTypeNamesData));

				mPopupWindow.showAsDropDown(job_detail, 20, 0);
				
				jobChooseList
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Row 0 from getJobTypeNames carries the parent id, so cate is
								// always the parent and cate1 is the chosen child. Choosing row 0
								// ("全部") clears cate1 so the whole parent type is queried.
								String jobtype_c = jobTypeNamesData.get(0)
										.getCityNum();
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
								if (JobType.jobtype_c == null) {
									JobType.jobtype_c = "";
								}
								if (Salary.salary_c == null) {
									Salary.salary_c = "";
								}
								JobType.jobtype_c = job_type_id;
								JobType.jobtype_n = jobTypeNamesData.get(
										position).getCityName();
								JobType_subclass.jobtype_c = jobTypeNamesData.get(position).getCityNum();
								mPopupWindow.dismiss();
								int search_types_2 = search_type + 1;
								String map_d_y = "";
								String map_d_x = "";

								// In city-wide mode zeros are sent even if map_y and map_x still
								// hold old coordinates.
								if (search_type == 0) {
									map_d_y = "0.000000";
									map_d_x = "0.000000";
								} else {
									map_d_y = "" + map_y;
									map_d_x = "" + map_x;
								}
								if (position==0) {
									JobType_subclass.jobtype_c = "";
								}

								String jobTypeUrlPath = Constant.URL.HOST1 + "job/get?city_id="
										+ CityList.city_c
										+ "&salary="
										+ Salary.salary_c
										+ "&tag="
										+ New_Choice.food_lodge
										+ "&education="
										+ New_Choice.education
										+ "&sex="
										+ New_Choice.sex
										+ "&exp="
										+ New_Choice.work_time
										+ "&cate="
										+ jobtype_c
										+ "&type="
										+ search_types_2
										+ "&lng="
										+ map_d_x
										+ "&lat="
										+ map_d_y
										+ "&area_id="
										+ CityList.area_c
										+ "&cate1="
										+ JobType_subclass.jobtype_c;
								
								// The button label follows the chosen subtype name.
								if (JobType.jobtype_n != null) {
									job_detail.setText(JobType.jobtype_n
											+ "▼");
								} else {
									job_detail.setText("职位▼");
								}
								urlPath = jobTypeUrlPath;
								i = 2;
								currpage = 1;
								list.clear();
								work_address.clear();

								new RecommentJobsTask().execute();
							}
						});

			}
		});

		// 距离
		job_area = (Button) findViewById(R.id.job_area);
		// Distance popup with three fixed ranges. A pick closes it and reruns the current filters
		// as a fresh page-1 search.
		job_area.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> salaryNames = new ArrayList<String>();
				salaryNames.add("1公里以内");
				salaryNames.add("3公里以内");
				salaryNames.add("10公里以内");
				showAreaPop(salaryNames);
			}

			// Uses the salary-choice layout and adapter with the three distance labels, anchored
			// under the salary button.
			private void showAreaPop(ArrayList<String> salaryNames) {
				View view = LayoutInflater.from(RecommentJobs.this).inflate(
						R.layout.layout_salary_choose_view_test, null);
				initPopuWindow(view);

				ListView salaryChooseList = (ListView) view.findViewById(R.id.salary_choose_listview);
				salaryChooseList.setAdapter(new SalaryChooseAdapter(RecommentJobs.this, salaryNames));

				mPopupWindow.showAsDropDown(job_money, 20, 0);

				salaryChooseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {

								mPopupWindow.dismiss();
								int search_types = search_type + 1;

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
								if (JobType.jobtype_c == null) {
									JobType.jobtype_c = "";
								}
								if (Salary.salary_c == null) {
									Salary.salary_c = "";
								}

								String map_d_y = "";
								String map_d_x = "";
								if (search_type == 0) {
									map_d_x = "0.000000";
									map_d_y = "0.000000";
								} else {
									map_d_y = "" + map_y;
									map_d_x = "" + map_x;
								}

								String salaryUrlPath = Constant.URL.HOST1 + "job/get?"
										+ "city_id=" + CityList.city_c
										+ "&salary=" + Salary.salary_c + "&tag="+ New_Choice.food_lodge
										+ "&education="+ New_Choice.education + "&sex="+ New_Choice.sex
										+ "&exp="	+ New_Choice.work_time + "&cate="
										+ JobType.jobtype_c+"&type=" + search_types
										+ "&lat=" + map_d_y + "&lng=" + map_d_x +"&area_id="+CityList.area_c+ "&cate1="+JobType_subclass.jobtype_c;

								urlPath = salaryUrlPath;
								i = 2;
								currpage = 1;
								list.clear();
								work_address.clear();
								new RecommentJobsTask().execute();
							}
						});
			}

		});

		// 其它
		job_more = (Button) findViewById(R.id.job_more);
		// The label reflects FoodLodge.food_n when another screen has set it.
		if (FoodLodge.food_n != null) {
			job_more.setText(FoodLodge.food_n
					+ " ▼");
		} else {
			job_more.setText("其它   ▼");
		}
		job_more.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showOtherPop();
			}

			// Opens the other-filters popup on a summary of four rows (welfare, experience,
			// education, sex); each row opens its own list. Labels come back from job_tagname and
			// the job_*_name fields, and the food_place and no_exp_name extras fill labels only
			// while nothing has been chosen yet.
			private void showOtherPop() {
				View view = LayoutInflater.from(RecommentJobs.this).inflate(
						R.layout.new_choice, null);
				initPopuWindow(view);
				
				popUpDone= (Button) view
						.findViewById(R.id.getin);
				
				linear_city_one = (TextView) view
						.findViewById(R.id.linear_city_one);
				linear_city_one2 = (TextView) view
						.findViewById(R.id.linear_city_one2);
				linear_city_one3 = (TextView) view
						.findViewById(R.id.linear_city_one3);
				linear_city_one4 = (TextView) view
						.findViewById(R.id.linear_city_one4);
				linear_city_one.setText(job_tagname);
				
				linear_city_one3.setText(job_edu_name);
				linear_city_one4.setText(job_sex_name);
				linear_city_one2.setText(job_experience_name);
				if (getIntent().getStringExtra("food_place") !=null) {
					if (job_tagname.equals("")) {
					linear_city_one.setText(getIntent().getStringExtra("food_place"));
					}
				}
				if(getIntent().getStringExtra("no_exp_name") !=null){
					if (job_experience_name.equals("")) {
					linear_city_one2.setText(getIntent().getStringExtra("no_exp_name"));
					}
				}
				linear_city_one22 = (TextView) view
						.findViewById(R.id.linear_city_one22);
				linear_city_one12 = (TextView) view
						.findViewById(R.id.linear_city_one12);
				linear_city_one32 = (TextView) view
						.findViewById(R.id.linear_city_one32);
				linear_city_one42 = (TextView) view
						.findViewById(R.id.linear_city_one42);
				
			
				job_sex_disappear = (LinearLayout) view
						.findViewById(R.id.job_sex_disappear);
				job_edu_disappear = (LinearLayout) view
						.findViewById(R.id.job_edu_disappear);
				job_experience_disappear = (LinearLayout) view
						.findViewById(R.id.job_experience_disappear);
				job_type_disappear = (LinearLayout) view
						.findViewById(R.id.job_type_disappear);
				linner_subscription = (LinearLayout) view
						.findViewById(R.id.linner_subscription);
				linner_subscription2 = (LinearLayout) view
						.findViewById(R.id.linner_subscription2);
				linner_subscription3 = (LinearLayout) view
						.findViewById(R.id.linner_subscription3);
				linner_subscription4 = (LinearLayout) view
						.findViewById(R.id.linner_subscription4);
				adapter_sex = new SpecialList(RecommentJobs.this,R.layout.choose_list_item,getSexData());
				adapter_salary = new MoneyAdapter(RecommentJobs.this,R.layout.choose_list_salary,R.id.salary_type,getWelfareData());
				adapter_edu = new SpecialList(RecommentJobs.this,R.layout.choose_list_item,getEducationData());
				adapter_exp = new SpecialList(RecommentJobs.this,R.layout.choose_list_item,getExperienceData());
				linear_city_one42.setText(sex);
				linear_city_one32.setText(education);
				linear_city_one22.setText(work_time);
				job_sex_list = (ListView) view
						.findViewById(R.id.job_sex_list);
				job_edu_list = (ListView) view
						.findViewById(R.id.job_edu_list);
				job_type_list = (ListView) view
						.findViewById(R.id.job_type_list);
				job_experience_list = (ListView) view.findViewById(R.id.job_experience_list);
				
				job_sex_list.setAdapter(adapter_sex);
				job_edu_list.setAdapter(adapter_edu);
				job_type_list.setAdapter(adapter_salary);
				job_experience_list.setAdapter(adapter_exp);
				mPopupWindow.showAsDropDown(job_more, 20, 0);
				// When the welfare button has its own place in the bar, the welfare row is hidden
				// here. The same check repeats after every change that reshows the rows.
				if (job_welfare.getVisibility()==View.VISIBLE) {
					linner_subscription.setVisibility(View.GONE);
				}
				
				// Opens the welfare list. If any box is already checked, type_click becomes 1 and
				// the done button reads "确定", so its next press returns to the summary instead of
				// searching.
				linner_subscription.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						popUpDone.setText("返回");
						linner_subscription.setVisibility(View.GONE);
						linner_subscription2.setVisibility(View.GONE);
						linner_subscription3.setVisibility(View.GONE);
						linner_subscription4.setVisibility(View.GONE);
						job_type_disappear.setVisibility(View.VISIBLE);
						for (int xxx = 0; xxx < isSelected_types.size(); xxx++) {
							if (isSelected_types.get(xxx)) {
								type_click = 1;
							}
						
						}
						if (type_click==1) {
							popUpDone.setText("确定");
						}else{
							popUpDone.setText("返回");
						}
						
					}
				});
				// Each summary row hides the summary and shows its list. The done button then
				// reads "返回" and acts as a back key until a choice is made.
				linner_subscription2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						popUpDone.setText("返回");
						linner_subscription.setVisibility(View.GONE);
						linner_subscription2.setVisibility(View.GONE);
						linner_subscription3.setVisibility(View.GONE);
						linner_subscription4.setVisibility(View.GONE);
						job_experience_disappear.setVisibility(View.VISIBLE);
						
					}
				});
				linner_subscription3.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						popUpDone.setText("返回");
						linner_subscription.setVisibility(View.GONE);
						linner_subscription2.setVisibility(View.GONE);
						linner_subscription3.setVisibility(View.GONE);
						linner_subscription4.setVisibility(View.GONE);
						job_edu_disappear.setVisibility(View.VISIBLE);
						
					}
				});
				linner_subscription4.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						popUpDone.setText("返回");
						linner_subscription.setVisibility(View.GONE);
						linner_subscription2.setVisibility(View.GONE);
						linner_subscription3.setVisibility(View.GONE);
						linner_subscription4.setVisibility(View.GONE);
						job_sex_disappear.setVisibility(View.VISIBLE);
						
					}
				});
				
				// Has two modes. While it reads "返回" or type_click is 1, it only returns to the
				// summary and refreshes the welfare label. Otherwise it applies every filter and
				// searches, with the tag built the same way as in the welfare popup.
				popUpDone.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (popUpDone.getText().toString().equals("返回") || type_click == 1) {
							linner_subscription.setVisibility(View.VISIBLE);
							linner_subscription2.setVisibility(View.VISIBLE);
							linner_subscription3.setVisibility(View.VISIBLE);
							linner_subscription4.setVisibility(View.VISIBLE);
							job_sex_disappear.setVisibility(View.GONE);
							job_edu_disappear.setVisibility(View.GONE);
							job_experience_disappear.setVisibility(View.GONE);
							job_type_disappear.setVisibility(View.GONE);
							popUpDone.setText("确定");
							if (type_click==1) {
								type_click = 0;
							}
							//如果外来区域，隐藏福利
							if (job_welfare.getVisibility()==View.VISIBLE) {
								linner_subscription.setVisibility(View.GONE);
							}
							String other_more = "";
							String name = "";
							int m = 0;
							for (int i = 0; i < isSelected_types.size(); i++) {
								if (isSelected_types.get(i)) {
									m++;
									if (other_more.trim().equals("其它") || other_more.trim().equals("")) {
										name = JobNames_detail[i];
										other_more = JobNames[i];
									}else{
									name = name + ","+JobNames_detail[i];
									other_more = other_more + "|"+ JobNames[i];
								
									}
								}
							}
							job_tagname = name;
							linear_city_one.setText(job_tagname);
							getSharedPreferences("citydetailname", 0).getString(
									"citydetailname", "0");
						} else {
							String other_more = "";
							String name = "";
							int m = 0;
							for (int i = 0; i < isSelected_types.size(); i++) {
								Log.i("chkone.isChecked()：----------->",
										"" + String.valueOf(isSelected_types.get(i)));
								if (isSelected_types.get(i)) {
									m++;
									if (other_more.trim().equals("其它") || other_more.trim().equals("")) {
										name = JobNames_detail[i];
										other_more = JobNames[i];
									}else{
									name = name + ","+JobNames_detail[i];
									other_more = other_more + "|"+ JobNames[i];
								
									}
									Log.i("chkone.isChecked()：----------->",
											"" + String.valueOf(isSelected_types.get(i)));
								}
							}
							job_tagname = name;
							linear_city_one.setText(job_tagname);
							String live_city = getSharedPreferences("citydetailname", 0).getString(
									"citydetailname", "0");
							if (other_more == "") {
								other_more = "0";
							}
							sex = linear_city_one42.getText().toString();
							education = linear_city_one32.getText().toString();
							food_lodge = other_more;
							work_time = linear_city_one22.getText()
									.toString();

							New_Choice.food_lodge = food_lodge;
							New_Choice.education = education;
							New_Choice.sex = sex;
							New_Choice.work_time = work_time;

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
							if (JobType.jobtype_c == null) {
								JobType.jobtype_c = "";
							}
							if (Salary.salary_c == null) {
								Salary.salary_c = "";
							}
							int search_types = search_type + 1;

							String map_d_y = "";
							String map_d_x = "";
							if (search_type == 0) {
								map_d_y = "0.000000";
								map_d_x = "0.000000";
							} else {
								map_d_y = "" + map_y;
								map_d_x = "" + map_x;
							}
							// Unlike the welfare popup, this form uses CityList.city_c and the
							// activity's own filter fields.
							String otherUrlPath = Constant.URL.HOST1 + "job/get?"
									+ "city_id=" + CityList.city_c + "&salary="
									+ Salary.salary_c + "&tag="
									+ food_lodge + "&education="
									+ education + "&sex="
									+ sex + "&exp="
									+ work_time + "&cate="
									+ JobType.jobtype_c + "&type="
									+ search_types + "&lat=" + map_d_y
									+ "&lng=" + map_d_x + "&area_id="
									+ CityList.area_c+ "&cate1="+JobType_subclass.jobtype_c;
							mPopupWindow.dismiss();

							urlPath = otherUrlPath;

							i = 2;
							currpage = 1;
							list.clear();
							work_address.clear();
							new RecommentJobsTask().execute();
							// After the search starts, the welfare row is hidden again for the
							// layout that shows the welfare button.
							if (job_welfare.getVisibility()==View.VISIBLE) {
								linner_subscription.setVisibility(View.GONE);
							}
						}
					}
				});
				job_edu_list
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								int id = arg2;
								String name = getEducationData().get(id);
								// The name is kept so the label is restored when the popup is
								// reopened; the same holds for sex and experience below.
								job_edu_name = getEducationData().get(id);
								linear_city_one3.setText(name);
								linner_subscription.setVisibility(View.VISIBLE);
								linner_subscription2.setVisibility(View.VISIBLE);
								linner_subscription3.setVisibility(View.VISIBLE);
								linner_subscription4.setVisibility(View.VISIBLE);
								linear_city_one32.setText(EducationData[id]+"");
								job_edu_disappear.setVisibility(View.GONE);
								type_edu--;
								if (job_welfare.getVisibility()==View.VISIBLE) {
									linner_subscription.setVisibility(View.GONE);
								}
								popUpDone.setText("确定");
							}

						});
				job_sex_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						int id = arg2;
						String name = getSexData().get(id);
						job_sex_name = getSexData().get(id);
						linner_subscription.setVisibility(View.VISIBLE);
						linner_subscription2.setVisibility(View.VISIBLE);
						linner_subscription3.setVisibility(View.VISIBLE);
						linner_subscription4.setVisibility(View.VISIBLE);
						linear_city_one4.setText(name);
						linear_city_one42.setText(id+"");
						job_sex_disappear.setVisibility(View.GONE);
						type_sex--;
						if (job_welfare.getVisibility()==View.VISIBLE) {
							linner_subscription.setVisibility(View.GONE);
						}
						popUpDone.setText("确定");
					}

				});
				job_experience_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						int id = arg2;
						String name = getExperienceData().get(id);
						job_experience_name = getExperienceData().get(id);
						linner_subscription.setVisibility(View.VISIBLE);
						linner_subscription2.setVisibility(View.VISIBLE);
						linner_subscription3.setVisibility(View.VISIBLE);
						linner_subscription4.setVisibility(View.VISIBLE);
						linear_city_one2.setText(name);
						linear_city_one22.setText(ExperienceData[id]+"");
						job_experience_disappear.setVisibility(View.GONE);
						type_exp--;
						if (job_welfare.getVisibility()==View.VISIBLE) {
							linner_subscription.setVisibility(View.GONE);
						}
						popUpDone.setText("确定");
					}

				});

			}

		});
		
		// 薪资
				job_money = (Button) findViewById(R.id.job_money);
				// The popup rows come from getJobNames, which also refills salary_ids. Row 0 is
				// "不限" with id "0".
				job_money.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						int i =search_type+1;
						ArrayList<String> salaryNames = getSalaryNames();
						if (mPopupWindow != null && mPopupWindow.isShowing()) {
							mPopupWindow.dismiss();
							mPopupWindow = null;
						}

						showSalaryPop(getJobNames());
					}

					private void showSalaryPop(final ArrayList<String> salaryNames) {
						View view = LayoutInflater
								.from(RecommentJobs.this).inflate(
										R.layout.layout_salary_choose_view_test, null);
						initPopuWindow(view);

						ListView salaryChooseList = (ListView) view
								.findViewById(R.id.salary_choose_listview);
						salaryChooseList.setAdapter(new SalaryChooseAdapter(
								RecommentJobs.this, salaryNames));

						mPopupWindow.showAsDropDown(job_money, 20, 0);
						salaryChooseList
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										Salary.salary_n = salaryNames.get(position);
										// Both lists are built with a one-row offset for "不限", so
										// salary_ids[position] is the id of the clicked label.
										Salary.salary_c = salary_ids[position]+"";
										mPopupWindow.dismiss();
										int search_types_2 = search_type + 1;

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
										if (JobType.jobtype_c == null) {
											JobType.jobtype_c = "";
										}
										if (Salary.salary_c == null) {
											Salary.salary_c = "";
										}

										String map_d_y = "";
										String map_d_x = "";
										if (search_type == 0) {
											map_d_x = "0.000000";
											map_d_y = "0.000000";
										} else {
											map_d_y = "" + map_y;
											map_d_x = "" + map_x;
										}

										String salaryUrlPath = Constant.URL.HOST1 + "job/get?"
												+ "city_id=" + CityList.city_c
												+ "&salary="
												+ salary_ids[position] + "&tag="
												+ New_Choice.food_lodge + "&education="
												+ New_Choice.education + "&sex="
												+ New_Choice.sex + "&exp="
												+ New_Choice.work_time + "&cate="
												+ JobType.jobtype_c + "&type="
												+ search_types_2 + "&lat="
												+ map_d_y + "&lng=" + map_d_x
												+ "&area_id=" + CityList.area_c+ "&cate1="+JobType_subclass.jobtype_c;
										if (Salary.salary_n != null) {
											job_money.setText(Salary.salary_n+" ▼");
										} else {
											job_money.setText("薪资   ▼");
										}
										urlPath = salaryUrlPath;
										i = 2;
										currpage = 1;
										list.clear();
										work_address.clear();
										new RecommentJobsTask().execute();
									}
								});
					}
				});

		// getDeviceId needs the READ_PHONE_STATE permission.
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		uniqueid = TelephonyMgr.getDeviceId();
		listView = (ListView) findViewById(R.id.list_company);
		// top_title and top_title2 are the same R.id.top_title2 box.
		top_title = (EditText) findViewById(R.id.top_title2);
		count = (TextView) findViewById(R.id.recomment_count);
		back = (Button) findViewById(R.id.top_back);
		screen_btn = (Button) findViewById(R.id.done);
		// The search button has three states. When the search bar is hidden, it shows the bar and
		// keyboard. When the bar is shown but empty, it hides the bar and keyboard. When the bar
		// has text, it searches with all current filters.
		screen_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (search_title.getVisibility() == View.GONE) {
					search_title.setFocusable(true);
					search_title.setFocusableInTouchMode(true);
					search_title.requestFocus();
					imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(search_title, InputMethodManager.SHOW_FORCED);
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
							InputMethodManager.HIDE_IMPLICIT_ONLY);
					top_title3.setVisibility(View.GONE);
					search_title.setVisibility(View.VISIBLE);

				} else if (top_title2.getText().toString().equals("")) {
					top_title3.setVisibility(View.VISIBLE);
					search_title.setVisibility(View.GONE);
					imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(search_title.getWindowToken(), 0);

				} else {
					imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(search_title.getWindowToken(), 0);
					search = 1;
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
					if (JobType.jobtype_c == null) {
						JobType.jobtype_c = "";
					}
					if (Salary.salary_c == null) {
						Salary.salary_c = "";
					}

					byte[] search_word2 = null;
					try {
						search_word2 = top_title2.getText().toString()
								.getBytes("UTF-8");
					} catch (UnsupportedEncodingException e2) {
						e2.printStackTrace();
					}

					if (!search_word.equals("")
							&& !top_title2.getText().toString().equals("")) {
						bytesToHexString(search_word2);
					}

					String map_d_y = "";
					String map_d_x = "";
					if (search_type == 0) {
						map_d_y = "0.000000";
						map_d_x = "0.000000";
					} else {
						map_d_y = "" + map_y;
						map_d_x = "" + map_x;
					}
					// The two branches differ only in lat and lng: city-wide mode sends zeros, and
					// nearby mode sends the raw double text.
					if (search_type == 0) {
						int search_type_2 = search_type + 1;
						urlPath = Constant.URL.HOST1 + "job/get?"
								+ "city_id=" + CityList.city_c + "&salary="
								+ Salary.salary_c + "&tag="
								+ New_Choice.food_lodge + "&education="
								+ New_Choice.education + "&sex="
								+ New_Choice.sex + "&exp="
								+ New_Choice.work_time + "&cate="
								+ JobType.jobtype_c + "&type=" + search_type_2
								+ "&lat=" + map_d_y + "&lng=" + map_d_x
								+ "&area_id=" + CityList.area_c+ "&cate1="+JobType_subclass.jobtype_c;
					} else {
						int search_type_2 = search_type + 1;
						urlPath = Constant.URL.HOST1 + "job/get?"
								+ "city_id=" + CityList.city_c + "&salary="
								+ Salary.salary_c + "&tag="
								+ New_Choice.food_lodge + "&education="
								+ New_Choice.education + "&sex="
								+ New_Choice.sex + "&exp="
								+ New_Choice.work_time + "&cate="
								+ JobType.jobtype_c + "&type=" + search_type_2
								+ "&lat=" + map_y + "&lng=" + map_x
								+ "&area_id=" + CityList.area_c+ "&cate1="+JobType_subclass.jobtype_c;
					}

					if (top_title.getText() != null) {
						keyword = top_title.getText().toString();
					}
					// i is left as it is here, but search = 1 already keeps doInBackground from
					// reloading the intent's urlPath.
					list.clear();
					currpage = 1;
					work_address.clear();
					new RecommentJobsTask().execute();
				}
			}
		});
		// A jump_type of "1" or "2" starts TabHome or Company_alljob with CLEAR_TOP instead of
		// finishing; the hardware back key does the same in onKeyDown.
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (getIntent().getStringExtra("jump_type") != null) {
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					if (getIntent().getStringExtra("jump_type").equals("1")) {
						intent.setClass(RecommentJobs.this, TabHome.class);
					} else if (getIntent().getStringExtra("jump_type").equals(
							"2")) {
						intent.setClass(RecommentJobs.this,
								Company_alljob.class);
					}
					startActivity(intent);

				} else {

					finish();
				}
			}
		});

		// An extra of "1" turns urlPathcom into the bare job/get path, which selects the unsigned
		// request form. Any other value, null included, becomes "1", which selects the signed form
		// built from urlPath.
		urlPathcom = getIntent().getStringExtra("urlPathcom");
		if ("1".trim().equals(urlPathcom)) {
			urlPathcom = Constant.URL.HOST1 + "job/get?";
		} else {
			urlPathcom = "1";
		}
		// init runs before any click, so search is still 0 here and the starting urlPath is always
		// the intent's.
		if (search != 1) {
			urlPath = getIntent().getStringExtra("urlPath");
		}

		Log.i("接受到的路径是", urlPath + "==============" + urlPathcom);

	}



	/**
	 * Builds the spinner that RecommentJobsTask shows for page 1; touching outside it does not
	 * close it.
	 */
	public void proDialog() {
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在为您搜索职位……");
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Loads the next page unless the footer says "没有更多信息" or a request is still running. Since
	 * currpage is then above 1, the task shows no dialog and appends the rows to list.
	 */
	public void endEventFont(View v) {
		if (!foot_end_list.getText().toString().equals("没有更多信息") && flags) {
			currpage++;
			foot_end_list.setText("正在加载中...");
			new RecommentJobsTask().execute();
		}
	}

	/**
	 * Fetches one page. onPreExecute shows the dialog for page 1. doInBackground builds and sends
	 * the request. onPostExecute updates the paging footer, the count text and the lists.
	 */
	public class RecommentJobsTask extends
			AsyncTask<Void, Void, Map<String, Object>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Page 1 gets the blocking dialog; onPostExecute clears list only when it dismisses
			// this dialog, so page 1 replaces the rows and later pages add to them.
			if (currpage == 1) {
				dialog.show(); // 加载读条
			}
			flags = false;
		}

		@Override
		protected Map<String, Object> doInBackground(Void... params) {
			// Starts the 10-second timeout that closes the dialog with a toast if it is still
			// showing.
			timeoutTest();
			byte[] search_word2 = null;
			try {
				search_word2 = top_title2.getText().toString().getBytes("UTF-8");
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
			}
			String longs = "";
			// keyword is the UTF-8 bytes of the search box in lowercase hex, e.g. "ab" becomes
			// "6162". It is empty whenever the box is empty; bytesToHexString returns null for
			// zero bytes, and that null is replaced by "".
			if (search_word.equals("")
					&& top_title2.getText().toString().equals("")) {
				longs = "";
			} else {
				longs = bytesToHexString(search_word2);
			}
			if (longs == null) {
				longs = "";
			}

			// Until the user searches here, keyword and, while i is 0, urlPath are taken again
			// from the intent extras on every page.
			if (search != 1) {
				if (getIntent().getStringExtra("keyword") != null) {
					keyword = getIntent().getStringExtra("keyword");
				}

				if (i == 0) {
					urlPath = getIntent().getStringExtra("urlPath");
				}
			}

			String path = "";
			// Signed form: the sign text lists the query fields in alphabetical order as key=value
			// joined by "|", then the trailing key, and md5 of it is sent as sign. Example: page 2
			// and uid 7 give "…|page=2|salary=…|uid=7|" followed by the key. It is rebuilt from
			// the static filters, not parsed from urlPath, so a parameter change needs the same
			// change in both places.
			if (urlPathcom.trim().equals("1")) {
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
				if (JobType.jobtype_c == null) {
					JobType.jobtype_c = "";
				}
				if (Salary.salary_c == null) {
					Salary.salary_c = "";
				}
				int search_type_2 = search_type + 1;
				String map_d_y = "" + map_y;
				String map_d_x = "" + map_x;
				// Zero coordinates are sent in the same 0.000000 form as in the filter URLs.
				if (map_d_y.equals("0.0")) {
					map_d_x = "0.000000";
					map_d_y = "0.000000";
				}
				String sign = "area_id=" + CityList.area_c + "|cate=" + JobType.jobtype_c
						+ "|cate1=" + JobType_subclass.jobtype_c
						+ "|city_id=" + CityList.city_c + 
						"|education=" + New_Choice.education + "|exp="
						+ New_Choice.work_time + "|keyword=" + longs + "|lat="
						+ map_d_y + "|lng=" + map_d_x 
						+ "|page=" + currpage + "|salary="
						+ Salary.salary_c + "|sex=" + New_Choice.sex + "|tag=" + New_Choice.food_lodge
						+ "|type=" + search_type_2 + "|uid=" + uid + "|" + "YOUR_SIGN_KEY";
				path = urlPath + "&page=" + currpage + "&uid=" + uid +"&keyword="+longs+ "&sign="+ md5(sign);

				num = "2";
			} else {
				// Unsigned form: every filter is empty except keyword, with flag=1 and offset set
				// to unitpage.
				path = urlPathcom + "city_id=" + "" + "&salary=" + ""
						+ "&food_lodge=" + "" + "&jobtype=" + "" + "&keyword="
						+ longs + "&company_id=" + "" + "&flag=" + "1"
						+ "&sortfield=" + "" + "&sortorder=" + "" + "&page="
						+ currpage + "&offset=" + unitpage + "&uid=" + uid;
				num = "2";
			}

			Log.i("path", path);
			String utf8Str = "";
			try {
				byte[] utf8Bytes = path.getBytes("UTF-8");
				utf8Str = new String(utf8Bytes, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			Log.i("搜索", utf8Str);
			Map<String, String> map = new HashMap<String, String>();
			try {

				// Any exception from the request yields null, which onPostExecute treats as no
				// results.
				return SendService.getRecommentJobs(utf8Str, map, num);

			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Map<String, Object> result) {
			super.onPostExecute(result);
			if (dialog.isShowing()) {
				dialog.dismiss();
				list.clear();
			}
			if (result != null) {
				flags = true;
				if (num.trim().equals("2")) {
					// 判断是否可以分页
					total = Integer.parseInt(result.get("total") + "");
					Log.i("获得的total是", new StringBuilder().append(total)
							.toString());
					if (total % unitpage == 0) {
						allpage = total / unitpage;
					} else {
						allpage = total / unitpage + 1;
					}
					if (allpage > currpage) {
						foot_end_list.setVisibility(View.VISIBLE);
						foot_end_list.setText("点击加载更多");
					} else {
						foot_end_list.setVisibility(View.VISIBLE);
						foot_end_list.setText("没有更多信息");
						foot_end_list.setBackgroundResource(R.drawable.main_bg2);
					}
				}
				List<RecommentJob> date = (List<RecommentJob>) result
						.get("RecommentJobs");
				// Keeps the addresses of earlier pages: the list returned for this page gets the
				// previous entries inserted before its own.
				work_address_change = work_address;
				work_address = (List<AddressClass>) result.get("work_address");
				work_address.addAll(0, work_address_change);
				interview_address = (List<AddressClass>) result
						.get("interview_address");

				map_x.doubleValue();
				for (RecommentJob comm : date) {
					list.add(comm);
				}
				// The first result shown under CompanyActivity.self_settings other than 1 shows a
				// hint instead of the count and then sets it to 1, so later results show the
				// count.
				if (CompanyActivity.self_settings == 1) {
					count.setText("  找到 " + total + "条职位！");
				} else {
					count.setText("  请点选上列标签中的备选项，选择您满意的工作。");
					CompanyActivity.self_settings = 1;
				}

				adapter.notifyDataSetChanged();

			} else {
				// A failed or empty request empties the list; the footer is hidden only in the
				// branch where self_settings is already 1.
				if (CompanyActivity.self_settings == 1) {
					count.setText("  找到0条职位！");
					list.clear();
					adapter.notifyDataSetChanged();
					foot_end_list.setVisibility(View.GONE);
				}else {
					count.setText("   请点选上列标签中的备选项，选择您满意的工作。");
					CompanyActivity.self_settings = 1;
					list.clear();
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Opens JobDetail for the tapped row when online and reports the view through ClickTask. A tap
	 * on the footer gives position list.size(), so list.get throws and the catch block absorbs it.
	 */
	class MyListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view,
				int position, long arg3) {
			try {
				if (NetworkUtil.getNetworkState(RecommentJobs.this) == 0) {
					Toast.makeText(RecommentJobs.this, "您的网络不可用", Toast.LENGTH_LONG)
							.show();
				} else {
					int mark = 0;
					Intent intent = new Intent(RecommentJobs.this, JobDetail.class);
					// jid must be set before ClickTask starts, because its background work reads
					// the field.
					jid = list.get(position).getId();
					new ClickTask().execute();

					// JobDetail receives the whole loaded list, the tapped position, the friend
					// extras and the paging state, plus both address lists wrapped with the same
					// position.
					SerInfo serInfo = new SerInfo(list,position,friend_id,friend_name,mark,currpage,total);
					Address_Info address_info = new Address_Info(work_address,position);
					Address_Info address_info2 = new Address_Info(interview_address,position);
					Bundle bundle=new Bundle();
					bundle.putSerializable("serinfo", serInfo);
					bundle.putSerializable("work_address", address_info);
					bundle.putSerializable("interview_address", address_info2);
					intent.putExtras(bundle);
					startActivity(intent);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reports a job view to job/jobviews with uid, jid and a sign computed over "jid=…|uid=…|" and
	 * the trailing key. It is skipped when the "item" value in the "data" preferences is "0".
	 */
	public class ClickTask extends AsyncTask<Void, Void, byte[]> {
		/**
		 * 准备工作
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * 后台耗时操作
		 */
		@Override
		protected byte[] doInBackground(Void... params) {
			SharedPreferences data = getSharedPreferences("data",
					MODE_PRIVATE);
			String item = data.getString("item", "1");
			Log.i("cola", "data=" + item);
			if (!item.equals("0")) {
				String path = Constant.URL.HOST1 + "job/jobviews";
				Map<String, String> map = new HashMap<String, String>();
				map.put("uid", uid);
				map.put("jid", jid);
				map.put("sign", md5("jid=" + jid + "|" + "uid="+uid +"|" + "YOUR_SIGN_KEY"));

				try {
					return Tools.sendHttpGet(path, map);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		/**
		 * 更新UI
		 */
		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			if (result != null) {
				SharedPreferences data = getSharedPreferences("Version",MODE_PRIVATE);
				String item = data.getString("Version", "0000");
				try {
					String str = new String(result, "UTF-8");
					Log.i("UIDUIDUIDUIDUIDUIDUID", str + "");
					JSONObject json = new JSONObject(str);
					if (json.getString("success").equals("true")) {
					} else if (json.getString("success").equals("false")) {
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Each page-start call for "JobScreen" here is paired with a page-end call in onPause, as
	 * MobclickAgent's page statistics expect.
	 */
	@Override
	public void onResume() {
		super.onResume();
		/** 页面统计 **/
		MobclickAgent.onPageStart("JobScreen"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("JobScreen");
		MobclickAgent.onPause(this);
	}

	/**
	 * Turns bytes into lowercase hex, two digits each. Masking with 0xFF makes bytes unsigned, and
	 * single digits get a leading 0. Example: 0x0A gives "0a", and -1 gives 255, then "ff". It
	 * returns null for null or zero-length input.
	 */
	public static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}

	/**
	 * The first back-key event navigates like the back button. Repeated events and other keys go
	 * to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getRepeatCount() == 0) {
				if (getIntent().getStringExtra("jump_type") != null) {
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					if (getIntent().getStringExtra("jump_type").equals("1")) {
						intent.setClass(RecommentJobs.this, TabHome.class);
					} else if (getIntent().getStringExtra("jump_type").equals(
							"2")) {
						intent.setClass(RecommentJobs.this,
								Company_alljob.class);
					}
					startActivity(intent);

				} else {

					finish();
				}
				result = true;
			} else {
				result = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	// ///筛选
	private ArrayList<CityModel> getCityNames() {
		// Builds area rows from cityes.db: row 0 is the whole live city (named from preferences or
		// "全部"), followed by every province_city row whose parentid is the live city.
		ArrayList<CityModel> names = new ArrayList<CityModel>();
		String live_city = getSharedPreferences("citydetailname", 0).getString(
				"citydetailname", "0");
		SharedPreferences preferencesssa = getSharedPreferences(
				"detail_city_name", 0);
		String cut = "SELECT * FROM province_city WHERE province_city.parentid="
				+ live_city;
		Cursor cursor = database.rawQuery(cut, null);
		CityModel cityModel2 = new CityModel();

		if (preferencesssa.getString("city_name", "").equals("")) {
			cityModel2.setCityName("全部");
		} else {
			cityModel2
					.setCityName(preferencesssa.getString("city_name", ""));
		}

		cityModel2.setCItyProNum("0");
		cityModel2.setCityNum(live_city);
		names.add(cityModel2);
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			CityModel cityModel = new CityModel();
			cityModel.setCityName(cursor.getString(cursor
					.getColumnIndex("name")));
			cityModel.setCItyProNum(cursor.getString(cursor
					.getColumnIndex("parentid")));
			cityModel.setCityNum(cursor.getString(cursor
					.getColumnIndex("id")));
			names.add(cityModel);
		}
		return names;
	}

	// ///筛选
	private ArrayList<CityModel> getJobTypeNames(String id) {
		// Row 0 is a "全部" entry whose number is the parent id itself; the query excludes rows
		// named "全部" so that entry appears only once. The remaining rows are the children of id,
		// ordered by parentid.
		ArrayList<CityModel> names = new ArrayList<CityModel>();
		String cut = "SELECT * FROM new_jobs WHERE parentid=" + id
				+ " And name!='全部'" + " ORDER BY parentid";
		Cursor cursor = jobDetailDatabase.rawQuery(cut, null);
		CityModel cityModels = new CityModel();
		// 录入全部那
		cityModels.setCityName("全部");
		cityModels.setNameSort(id);
		cityModels.setCityNum(id);
		names.add(cityModels);
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			CityModel cityModel = new CityModel();
			cityModel.setCityName(cursor.getString(cursor
					.getColumnIndex("name")));
			cityModel.setNameSort(cursor.getString(cursor
					.getColumnIndex("parentid")));
			cityModel.setCityNum(cursor.getString(cursor
					.getColumnIndex("id")));
			names.add(cityModel);
		}
		return names;
	}

	/**
	 * Opens its own connection to other_detail.db, reads salary names ordered by salaryid with two
	 * leading spaces, and closes the connection before returning.
	 */
	public ArrayList<String> getSalaryNames() {
		SQLiteDatabase jobMoneyDatabase = SQLiteDatabase.openOrCreateDatabase(
				DBOtherManager.DB_PATH + "/" + "other_detail.db", null);
		ArrayList<String> names = new ArrayList<String>();
		String cut = "SELECT * FROM salary" + " ORDER BY salaryid asc";
		Cursor cursor = jobMoneyDatabase.rawQuery(cut, null);
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			names.add("  "
					+ cursor.getString(cursor.getColumnIndex("salaryname")));
		}
		jobMoneyDatabase.close();// 关闭薪资
		return names;
	}

	/**
	 * Every popup spans the full screen width and nine tenths of its height. Example: a height of
	 * 1920 gives 1728. The background drawable together with focusable lets outside touches and
	 * the back key close it on older platform versions.
	 */
	public void initPopuWindow(View view) {
		mPopupWindow = new PopupWindow(view, screen_w, screen_h * 9 / 10);
		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.pop_bg));
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		view.setFocusableInTouchMode(true);
	}

	/**
	 * Closes the city and job-type databases opened in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		database.close();
		jobDetailDatabase.close();// 关闭数据库
	}

	/**
	 * Reads welfare tags from the food table in sort_id order. It fills names, codes and a new
	 * MoneyAdapter checked map that mirrors isSelected_types, keeping existing checks and adding
	 * false for new indexes.
	 */
	private ArrayList<String> getWelfareData() {
		ArrayList<String> names = new ArrayList<String>();
		MoneyAdapter.isSelected_type = new HashMap<Integer, Boolean>();

		String cut = "SELECT * FROM food WHERE parent = 'job_tags'" + " ORDER BY sort_id asc";
		Cursor cursor = otherDatabase.rawQuery(cut, null);
		JobNames_detail = new String[cursor.getCount()];
		JobNames  = new String[cursor.getCount()];
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			names.add(cursor.getString(cursor.getColumnIndex("foodname")));
			JobNames_detail[i] = cursor.getString(cursor.getColumnIndex("foodname"));
			JobNames[i] = cursor.getString(cursor.getColumnIndex("foodid"));
			if (isSelected_types.get(i) != null) {
				if (isSelected_types.get(i)) {
					MoneyAdapter.isSelected_type.put(i, true);
				} else {
					MoneyAdapter.isSelected_type.put(i, false);
				}
			} else {// 为map准备初始状态
				isSelected_types.put(i, false);
				MoneyAdapter.isSelected_type.put(i, false);
			}
		}
		return names;
	}

	/**
	 * Experience rows are tab-prefixed names, and their foodid codes land in ExperienceData at the
	 * same index.
	 */
	private ArrayList<String> getExperienceData() {
		ArrayList<String> data = new ArrayList<String>();
		String cut = "SELECT * FROM food WHERE parent = 'job_experience'"
				+ " ORDER BY sort_id asc";
		Cursor cursor = otherDatabase.rawQuery(cut, null);
		ExperienceData = new String[cursor.getCount()];
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			data.add("	"
					+ cursor.getString(cursor.getColumnIndex("foodname")));
			ExperienceData[i] = cursor.getString(cursor.getColumnIndex("foodid"));
		}
		return data;
	}

	/**
	 * Education rows are tab-prefixed names, and their foodid codes land in EducationData at the
	 * same index.
	 */
	private ArrayList<String> getEducationData() {
		ArrayList<String> data = new ArrayList<String>();
		String cut = "SELECT * FROM food WHERE parent = 'job_edu'"
				+ " ORDER BY sort_id asc";
		Cursor cursor = otherDatabase.rawQuery(cut, null);
		EducationData = new String[cursor.getCount()];
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			data.add("	" + cursor.getString(cursor.getColumnIndex("foodname")));
			EducationData[i] = cursor.getString(cursor.getColumnIndex("foodid"));
		}
		return data;
	}

	/**
	 * Fixed rows; the row index (0, 1, 2) is the sex code stored by the list click.
	 */
	private ArrayList<String> getSexData() {
		ArrayList<String> data = new ArrayList<String>();
		data.add("  不限");
		data.add("  男");
		data.add("  女");
		return data;
	}
	/**
	 * Created on the UI thread with the activity, so the timer's message is handled there and can
	 * touch the dialog.
	 */
	Handler handler = new Handler() {
		// 此方法在ui线程运行
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (dialog.isShowing()) {
					dialog.dismiss();
					Toast.makeText(RecommentJobs.this, "服务器连接超时", Toast.LENGTH_SHORT).show();	
				}
				// Clearing time_out lets the next request start a new timer.
				time_out = 0;
				break;
			}
		};
	};
	int time_out = 0;
	/**
	 * Starts at most one pending 10-second timer. Example: a request sent 3 seconds after another
	 * one starts no timer of its own, and the earlier timer still fires 7 seconds later.
	 */
	private void timeoutTest(){
		if (time_out==0) {
			time_out=1;
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					Message msgMessage = new Message();
					msgMessage.what = 1;
					handler.sendMessage(msgMessage);
				}
			}, 10000);
		}
	}

	/**
	 * Reads expected-salary options from other_detail.db ordered by foodid. Row 0 is "不限" with id
	 * "0", so salary_ids has one slot more than the cursor. Example: 5 rows give 6 labels and ids
	 * in salary_ids[1] to salary_ids[5].
	 */
	public ArrayList<String> getJobNames() {
		ArrayList<String> names = new ArrayList<String>();
		String cut = "SELECT * FROM food WHERE parent = 'expect_money'"
				+ " ORDER BY foodid asc";
		Cursor cursor = databasess.rawQuery(cut, null);
		salary_ids = new String[cursor.getCount()+1];
		names.add("  不限");
		salary_ids[0] = "0";
		for (int i = 0; i <cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			names.add("  "
					+ cursor.getString(cursor.getColumnIndex("foodname")));
			salary_ids[i+1] = cursor.getString(cursor.getColumnIndex("foodid"));
		}
		return names;
	}

}
