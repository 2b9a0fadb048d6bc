/*
 * Shows a job-browsing home screen. It reads three groups of job categories from a local SQLite
 * file and fills a fixed grid of cells with them. Tapping a cell opens a popup of that category's
 * children, and picking one opens RecommentJobs. Quick-filter tiles and three keyword tags instead
 * send a query to Top_Jobtype or Top_Search. Every launch shares static filter fields
 * (CityList.city_c, JobType.jobtype_c, Salary.salary_c, New_Choice.*) and the current city id in
 * live_city. The popup keeps one placeholder row expanded while it is open and collapses it on
 * dismiss.
 */
package com.galteza.kl.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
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
import com.galteza.kl.db.CityList;
import com.galteza.kl.db.CityList3;
import com.galteza.kl.db.CityModel;
import com.galteza.kl.db.DBNewJobManager;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.NetworkUtil;
import com.galteza.kl.tools.Tools;
import com.galteza.kl.tools.Two_Button_Dialog;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The view arrays are bound in init() and filled from database rows in onCreate, so init() must
 * run before the database queries and the loops that index these arrays.
 */
public class Company_alljob extends BaseActivity {
	public static int self_settings = 1;
	private PopupWindow popupWindow;
	ArrayList<CityModel> List_Type1; // 工作类别1
	ArrayList<CityModel> List_Type2; // 工作类别2
	ArrayList<CityModel> List_Type3; // 工作类别3
	Adapter adapter;
	Adapter adapter2;
	Adapter adapter3;
	Button conversion_number;
	private RelativeLayout weekend_holiday, have_safe, have_eatandhouse;
	private RelativeLayout nearby, no_exp, self_sets;
	Button top_back;
	Button self_setting;
	int i;
	GridView gv;
	RelativeLayout[] type;
	RelativeLayout[] job_type2;
	RelativeLayout[] job_type3;
	TextView[] type_text;
	TextView[] job_type2_text;
	TextView[] job_type3_text;

	/**
	 * Eight spacer rows that open below the tapped grid row to make room for the popup. Indexes
	 * 0-2 match rows of the first group, 3-5 the second group and 6-7 the third.
	 */
	LinearLayout[] in_or_out;
	ArrayList<CityModel> jobarrayList;
	ArrayList<CityModel> jobarrayList2;
	ArrayList<CityModel> jobarrayList3;
	ArrayList<String> jobarrayList4;
	ArrayList<HashMap<String, Object>> lstImageItem;
	ArrayList<HashMap<String, Object>> lstImageItem2;
	ArrayList<HashMap<String, Object>> lstImageItem3;
	SimpleAdapter saImageItems;
	SimpleAdapter saImageItems2;
	SimpleAdapter saImageItems3;
	private SQLiteDatabase database;
	int word_length;
	TextView company_top_text;
	/**
	 * Is 0 while no spacer row is expanded. showPopUp sets it to 1 after expanding one row, so
	 * later matches in the same call are skipped. The popup's dismiss listener resets it to 0.
	 */
	int in_out = 0;
	View viewss, viewss2, viewss3;
	public boolean timeFlag = true;
	int gallerypisition=0;
	private ScrollView scrolls;
	private LinearLayout id_text_others;
	/**
	 * City id sent as city_id in every query. It comes from the "citydetailname" preference,
	 * defaults to "0" and is replaced when CityList3 returns a result.
	 */
	String live_city;
	/**
	 * This single Intent field is used by the click handlers that call setClass/putExtra on it.
	 * Each handler replaces it with a new Intent first, so no extras carry over between clicks.
	 */
	private Intent intent=new Intent();
	
	/**
	 * Filled only when the launching Intent carries friend_id. Each launch then forwards both
	 * values to the next screen.
	 */
	String friend_id="";
	String friend_name="";
	/**
	 * The three keyword tags. initAutoComplete fills them from search history or hot words, and
	 * their text is the keyword for the have_safe, weekend_holiday and self_sets searches.
	 */
	TextView[] search_history = new TextView[3];

	/**
	 * Sets up the whole screen in a fixed order. It binds views, resets the city and category
	 * filters to "0", loads the current city and any friend extras, and opens the category
	 * database. Then it fills the keyword tags, wires every click handler and fills the three
	 * category grids.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.compay_alljob);		
		init();
		// Clearing these static filters means a city or category picked on an earlier screen does
		// not carry into this screen's first query.
		CityList.city_c = "0";
		JobType.jobtype_c = "0";		
		SharedPreferences shared = getSharedPreferences("citydetailname", 0);
		live_city = shared.getString("citydetailname", "0");
		if(getIntent().getStringExtra("friend_id")!=null){
			friend_id=getIntent().getStringExtra("friend_id");
			friend_name=getIntent().getStringExtra("friend_name");
		}
		// A stored city of "0" means no city id was ever saved, so this only shows a toast.
		// Queries built before a city is chosen still send city_id=0.
		if(live_city.equals("0")){
			Toast.makeText(this, "您的网络连接缓慢，请稍后再试", Toast.LENGTH_SHORT).show();
		}
		// The manager is opened and closed first. The file at DB_PATH/new_job.db is then opened
		// directly, and every rawQuery in this class uses that handle.
		DBNewJobManager dbManager = new DBNewJobManager(Company_alljob.this);
		dbManager.openDateBase();
		dbManager.closeDatabase();
		String databaseFilename = DBNewJobManager.DB_PATH + "/"
				+ "new_job.db";
		database = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		// 获取原始工作类别
		List_Type1 = getJobTypeNames(1141);
		List_Type2 = getJobTypeNames(1142);
		List_Type3 = getJobTypeNames(1143);
		// The argument is not read. The tags are filled from the "network_url" and "hot_words"
		// preferences.
		initAutoComplete("history");
	
		// 打开搜索页
		conversion_number.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a fresh local Intent, so no filter extras reach Top_Search. Only the
				// friend extras are added when this screen was started with them.
				Intent intent = new Intent();
				if(getIntent().getStringExtra("friend_id")!=null){
					intent.putExtra("friend_id", friend_id);
					intent.putExtra("friend_name", friend_name);
				}
				intent.setClass(Company_alljob.this, Top_Search.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		//签到
		Company_top_text();
		// Company_top_text() has set the label before this runs. Only the exact text "签到" opens
		// Update_Everyday, and any other label counts as already signed in for today.
		company_top_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences shareddataww = getSharedPreferences("self_key",
						0);
				String id_num = shareddataww.getString("save", "0");
				// A "save" value of "0" under "self_key" means no user key is stored. In that case
				// Two_Button_Dialog is shown instead.
				if (!id_num.equals("0")) {
					String type_day = company_top_text.getText().toString();
					if (type_day.equals("签到")) {
						Intent intent = new Intent();
						intent.setClass(Company_alljob.this, Update_Everyday.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else {
						Toast.makeText(Company_alljob.this, "今日已签到",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Dialog dialog = new Two_Button_Dialog(Company_alljob.this,
							R.style.MyDialog);
					dialog.show();
				}
			}
		});
		// 设置所在地
		self_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 5 is the one onActivityResult handles to store the chosen city.
				intent = new Intent();
				intent.setClass(Company_alljob.this, CityList3.class);
				intent.putExtra("mark_screen", 1);
				startActivityForResult(intent, 5);
			}
		});
		// If CompanyActivity.loc is missing or holds the text "null", the button keeps the default
		// label. Otherwise it shows the last saved city name, with "所在地" as the fallback.
		if (CompanyActivity.loc != null && !CompanyActivity.loc.equals("null")) {
			SharedPreferences shareddate = getSharedPreferences(
					"detail_city_name", 0);
			String citys = shareddate.getString("city_name", "所在地");
			self_setting.setText(citys + "");
		} else {
			self_setting.setText("所在地");
		}
		have_eatandhouse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A network state of 0 only shows a toast. The remaining tiles repeat this same
				// check.
				int a = NetworkUtil.getNetworkState(Company_alljob.this);
				if (a == 0) {
					noIntenet2();
				} else {
					Clear_detail();
					intent = new Intent();
					intent.setClass(Company_alljob.this, Top_Jobtype.class);
					intent.putExtra("jump_type", "2");
					SharedPreferences shared = getSharedPreferences(
							"citydetailname", 0);
					String live_city = shared.getString("citydetailname", "0");
					// Reads the city id from preferences again instead of using live_city. The
					// value is the same unless onActivityResult has just written a new one.
					CityList.city_c = live_city;
					// This static filter is set before the query is built, so tag=120|132 goes
					// into urlPath. It stays set for later queries that read
					// New_Choice.food_lodge.
					New_Choice.food_lodge = "120|132";
					// Top_Jobtype gets only the query part. type=1 with zero coordinates marks a
					// search that does not use location, unlike the nearby tile that sends type=2.
					intent.putExtra(
							"urlPath",
							"city_id=" + CityList.city_c + "&salary="
									+ Salary.salary_c + "&tag="
									+ New_Choice.food_lodge + "&education="
									+ New_Choice.education + "&sex="
									+ New_Choice.sex + "&exp="
									+ New_Choice.work_time
									+ "&type=1&lat=0.000000&lng=0.000000&area_id=&cate1=");
					if(getIntent().getStringExtra("friend_id")!=null){
						intent.putExtra("friend_id", friend_id);
						intent.putExtra("friend_name", friend_name);
					}					
					intent.putExtra("search", "");
					intent.putExtra("food_place", "包吃，包住");
					intent.putExtra("title", "包吃包住");//标头名称显示；
					intent.putExtra("mark_companys", 1);
					intent.putExtra("eat_free", "1");
					intent.putExtra("type_btn", "2");
					startActivity(intent);
				}
			}
		});

		// 按第二个搜索标签的关键字搜索
		weekend_holiday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int a = NetworkUtil.getNetworkState(Company_alljob.this);
				if (a == 0) {
					noIntenet2();
				} else {
					Clear_detail();
					// Stays null if the encoding throws. UTF-8 is always supported on Android, so
					// the hex conversion below gets the tag's bytes.
					byte[] search_word2 = null;
					try {
						search_word2 = search_history[1].getText()
								.toString().getBytes("UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					intent = new Intent();
					CityList.city_c = live_city;
					intent.setClass(Company_alljob.this, Top_Search.class);

					// The keyword is sent as the hex form of its UTF-8 bytes. The query also
					// carries the current static filters, including JobType.jobtype_c, which
					// onCreate set to "0".
					intent.putExtra(
							"urlPath",
							"city_id=" + CityList.city_c + "&salary="
									+ Salary.salary_c + "&tag="
									+ New_Choice.food_lodge + "&education="
									+ New_Choice.education + "&sex="
									+ New_Choice.sex + "&exp="
									+ New_Choice.work_time + "&cate="
									+ JobType.jobtype_c
									+ "&type=1&lat=0.000000&lng=0.000000&area_id=&cate1="
									+ "&keyword="
									+ RecommentJobs
											.bytesToHexString(search_word2));
					// The plain tag text goes in "search" next to the hex "keyword" extra, so the
					// next screen gets both forms.
					intent.putExtra("search", search_history[1]
							.getText().toString()
							+ "");

					if(getIntent().getStringExtra("friend_id")!=null){
						intent.putExtra("friend_id", friend_id);
						intent.putExtra("friend_name", friend_name);
					}					
					intent.putExtra("keyword",
							RecommentJobs.bytesToHexString(search_word2));
					
					intent.putExtra("mark_companys", 1);
					startActivity(intent);
				}
			}
		});

		// 按第一个搜索标签的关键字搜索
		have_safe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int a = NetworkUtil.getNetworkState(Company_alljob.this);
				if (a == 0) {
					noIntenet2();
				} else {
					Clear_detail();

					byte[] search_word2 = null;
					try {
						search_word2 = search_history[0].getText()
								.toString().getBytes("UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					intent = new Intent();
					CityList.city_c = live_city;
					intent.setClass(Company_alljob.this, Top_Search.class);
					intent.putExtra(
							"urlPath",
							"city_id=" + CityList.city_c + "&salary="
									+ Salary.salary_c + "&tag="
									+ New_Choice.food_lodge + "&education="
									+ New_Choice.education + "&sex="
									+ New_Choice.sex + "&exp="
									+ New_Choice.work_time + "&cate="
									+ JobType.jobtype_c
									+ "&type=1&lat=0.000000&lng=0.000000&area_id=&cate1="
									+ "&keyword="
									+ RecommentJobs
											.bytesToHexString(search_word2));
					intent.putExtra("keyword",
							RecommentJobs.bytesToHexString(search_word2));
					intent.putExtra("search", search_history[0]
							.getText().toString()
							+ "");
					if(getIntent().getStringExtra("friend_id")!=null){
						intent.putExtra("friend_id", friend_id);
						intent.putExtra("friend_name", friend_name);
					}					
					intent.putExtra("mark_companys", 1);
					startActivity(intent);
				}
			}
		});

		// 显示定位地址列表附近工作
		nearby.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int a = NetworkUtil.getNetworkState(Company_alljob.this);
				if (a == 0) {
					noIntenet2();
				} else {
					Clear_detail();
					intent = new Intent();
					intent.setClass(Company_alljob.this, Top_Jobtype.class);
					SharedPreferences shared_map = getSharedPreferences(
							"location", 0);
					// map_y is sent as lat and map_x as lng, in the text form that RecommentJobs
					// signs: "0.000000" for both when no location has been stored.
					String maps_y = "" + Double.parseDouble(shared_map.getString("map_y", "0"));
					// Parsing and then converting back to text turns a missing value "0" into
					// "0.0". The check below catches that case and sends both coordinates as
					// "0.000000".
					String maps_x = "" + Double.parseDouble(shared_map.getString("map_x", "0"));
					// Only latitude is tested. If map_y is stored as zero, longitude is replaced
					// as well, even when map_x is not zero.
					if (maps_y.equals("0.0")) {
						maps_x = "0.000000";
						maps_y = "0.000000";
					}
					SharedPreferences shared = getSharedPreferences(
							"citydetailname", 0);
					String live_city = shared.getString("citydetailname", "0");
					CityList.city_c = live_city;
					// Both branches send the same urlPath with type=2 and the stored coordinates.
					// show_type "2" is also added after the branch, so the next screen gets it
					// either way.
					if (CompanyActivity.citydetailname == null) {
						intent.putExtra(
								"urlPath",
								"city_id="
										+ live_city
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
										+ "&type=2&lat="
										+ maps_y
										+ "&lng="
										+ maps_x
										+ "&area_id=&cate1=");
						intent.putExtra("show_type", "2");
						intent.putExtra("map_x", maps_x + "");
						intent.putExtra("map_y", maps_y + "");
					} else {
						intent.putExtra(
								"urlPath",
								"city_id="
										+ live_city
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
										+ "&type=2&lat="
										+ maps_y
										+ "&lng="
										+ maps_x
										+ "&area_id=&cate1=");
						intent.putExtra("map_x", maps_x + "");
						intent.putExtra("map_y", maps_y + "");
					}
					intent.putExtra("search", "");
					intent.putExtra("title", "附近工作");//标头名称显示；
					intent.putExtra("show_type", "2");
					intent.putExtra("mark_companys", 1);
					intent.putExtra("jump_type", "1");
					intent.putExtra("type_btn", "0");
					if(getIntent().getStringExtra("friend_id")!=null){
						intent.putExtra("friend_id", friend_id);
						intent.putExtra("friend_name", friend_name);
					}					
					startActivity(intent);
				}
			}
		});
		// 按第三个搜索标签的关键字搜索
		self_sets.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int a = NetworkUtil.getNetworkState(Company_alljob.this);
				if (a == 0) {
					noIntenet2();
				} else {
					Clear_detail();
					byte[] search_word2 = null;
					try {
						search_word2 = search_history[2].getText()
								.toString().getBytes("UTF-8");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					intent = new Intent();
					intent.setClass(Company_alljob.this, Top_Search.class);
					// Uses a different query layout from the other two tags. Salary, education and
					// sex are fixed at 0, food_lodge and company_id are empty, and flag=1 and
					// show_type=1 are added. The static filters are not read, and CityList.city_c
					// is left as it was.
					intent.putExtra( "urlPath", "city_id=" + live_city + 
							"&salary=" + 0+ "&food_lodge="+""+ "&education=" + 
							0+ "&sex="+ 0 +"&keyword="+ RecommentJobs.bytesToHexString(search_word2)+"&company_id="+""+"&flag="+1+"&show_type="+1);
					intent.putExtra("search", search_history[2]
							.getText().toString()
							+ "");
					intent.putExtra("mark_companys", 1);
					intent.putExtra("keyword",
							RecommentJobs.bytesToHexString(search_word2));
					if(getIntent().getStringExtra("friend_id")!=null){
						intent.putExtra("friend_id", friend_id);
						intent.putExtra("friend_name", friend_name);
					}					
					startActivity(intent);
				}
			}
		});
		top_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		no_exp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int a = NetworkUtil.getNetworkState(Company_alljob.this);
				if (a == 0) {
					noIntenet2();
				} else {
					Clear_detail();
					intent = new Intent();
					intent.setClass(Company_alljob.this, Top_Jobtype.class);
					intent.putExtra("jump_type", "2");
					intent.putExtra("type_btn", "1");
					CityList.city_c = live_city;
					// Restricts exp to 19|20 for this query. Like food_lodge above, the value
					// stays in the static field after this launch.
					New_Choice.work_time = "19|20";
					intent.putExtra(
							"urlPath",
							"city_id=" + live_city + "&salary="
									+ Salary.salary_c + "&tag="
									+ New_Choice.food_lodge + "&education="
									+ New_Choice.education + "&sex="
									+ New_Choice.sex + "&exp="
									+ New_Choice.work_time
									+ "&type=1&lat=0.000000&lng=0.000000&area_id=&cate1=");
					if(getIntent().getStringExtra("friend_id")!=null){
						intent.putExtra("friend_id", friend_id);
						intent.putExtra("friend_name", friend_name);
					}
					intent.putExtra("search", "");
					intent.putExtra("no_exp_name", "无经验");
					intent.putExtra("title", "不需经验");//标头名称显示；
					intent.putExtra("mark_companys", 1);
					intent.putExtra("no_exp", "1");
					startActivity(intent);
				}
			}
		});

		// 招聘工作第一类
		jobarrayList = getJobTypeNames(1141);
		// Each cell shows a category name and keeps that category's id string as its tag. The
		// click handler parses the tag and passes the id to showPopUp. The cell index is the list
		// position, so this group can have at most the seven cells that init() binds. The later
		// loops allow eight and four.
		for (int i = 0; i < jobarrayList.size(); i++) {
			type_text[i].setText(jobarrayList.get(i).getCityName());
			type[i].setTag(jobarrayList.get(i).getCityNum());
			// Each cell opens its own popup. showPopUp works out the row and column again by
			// searching all three lists for the id.
			type[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String s = (String) v.getTag();
					int m = Integer.parseInt(s);
					showPopUp(v, m);
				}
			});
		}
		jobarrayList2 = getJobTypeNames(1142);
		for (int i = 0; i < jobarrayList2.size(); i++) {
			job_type2_text[i].setText(jobarrayList2.get(i).getCityName());
			job_type2[i].setTag(jobarrayList2.get(i).getCityNum());
			job_type2[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String s = (String) v.getTag();
					int m = Integer.parseInt(s);
					showPopUp(v, m);
				}
			});
		}
		jobarrayList3 = getJobTypeNames(1143);
		for (int i = 0; i < jobarrayList3.size(); i++) {
			job_type3_text[i].setText(jobarrayList3.get(i).getCityName());
			job_type3[i].setTag(jobarrayList3.get(i).getCityNum());
			job_type3[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The third group sits at the bottom of the scroll view. Scrolling by the
					// view's height first brings that area into view before the popup drops below
					// it.
					scrolls.scrollTo(0, scrolls.getHeight());
					String s = (String) v.getTag();
					int m = Integer.parseInt(s);
					showPopUp(v, m);
				}
			});
		}
		id_text_others.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fixed category id with no subcategory. It is stored under job_type_id just as
				// showPopUp stores the id of a tapped parent.
				String jobtype_c="238";
				intent = new Intent();				
				intent.setClass(Company_alljob.this, RecommentJobs.class);
				Clear_detail();//清除标签选择搜索；
				JobType_subclass.jobtype_c = "";
				intent.putExtra("title", "其他");
				SharedPreferences sharedatas = getSharedPreferences(
						"job_total_type", 0);
				SharedPreferences.Editor editors = sharedatas.edit();
				editors.putString("job_type_id", jobtype_c
						+ "");
				editors.commit();
				JobType.jobtype_c = "238";
				// RecommentJobs gets an absolute URL built from Constant.URL.HOST1 plus
				// "job/get?". The Top_Search and Top_Jobtype launches send only the query string.
				intent.putExtra("urlPath", Constant.URL.HOST1
						+ "job/get?" + "city_id=" + live_city + "&salary="
						+ Salary.salary_c + "&tag=" + New_Choice.food_lodge
						+ "&education=" + New_Choice.education + "&sex="
						+ New_Choice.sex + "&exp=" + New_Choice.work_time
						+ "&cate=" + JobType.jobtype_c + "&type=1" + "&lat="
						+ "0.000000" + "&lng=" + "0.000000" + "&area_id="
						+ "" + "&cate1=" + JobType_subclass.jobtype_c);
				
				intent.putExtra("cate1", JobType_subclass.jobtype_c);
				
				if(getIntent().getStringExtra("friend_id")!=null){
					intent.putExtra("friend_id", friend_id);
					intent.putExtra("friend_name", friend_name);
				}				
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});		
	}

	/**
	 * Binds views by id. Array slots without a findViewById call stay null. type_text and
	 * job_type2_text have nine slots but bind seven and eight, and job_type3 has six slots but
	 * binds four.
	 */
	private void init() {
		id_text_others = (LinearLayout) findViewById(R.id.id_text_others);
		scrolls = (ScrollView) findViewById(R.id.scrollView);
		search_history[0] = (TextView) findViewById(R.id.search_history1);
		search_history[1] = (TextView) findViewById(R.id.search_history2);
		search_history[2] = (TextView) findViewById(R.id.search_history3);
		conversion_number = (Button) findViewById(R.id.conversion_number);
		self_setting = (Button) findViewById(R.id.self_setting);
		have_eatandhouse = (RelativeLayout) findViewById(R.id.have_eatandhouse);
		weekend_holiday = (RelativeLayout) findViewById(R.id.weekend_holiday);
		have_safe = (RelativeLayout) findViewById(R.id.have_safe);
		nearby = (RelativeLayout) findViewById(R.id.nearl_work);
		self_sets = (RelativeLayout) findViewById(R.id.find_myself);
		top_back = (Button) findViewById(R.id.top_back);
		no_exp = (RelativeLayout) findViewById(R.id.no_experience);
		company_top_text = (TextView) findViewById(R.id.company_top_text);
		in_or_out = new LinearLayout[8];
		in_or_out[0] = (LinearLayout) findViewById(R.id.in_or_out);
		in_or_out[1] = (LinearLayout) findViewById(R.id.in_or_out2);
		in_or_out[2] = (LinearLayout) findViewById(R.id.in_or_out3);
		in_or_out[3] = (LinearLayout) findViewById(R.id.in_or_out4);
		in_or_out[4] = (LinearLayout) findViewById(R.id.in_or_out5);
		in_or_out[5] = (LinearLayout) findViewById(R.id.in_or_out6);
		in_or_out[6] = (LinearLayout) findViewById(R.id.in_or_out7);
		in_or_out[7] = (LinearLayout) findViewById(R.id.in_or_out8);
		type = new RelativeLayout[9];
		type[0] = (RelativeLayout) findViewById(R.id.ids);
		type[1] = (RelativeLayout) findViewById(R.id.ids2);
		type[2] = (RelativeLayout) findViewById(R.id.ids3);
		type[3] = (RelativeLayout) findViewById(R.id.ids4);
		type[4] = (RelativeLayout) findViewById(R.id.ids5);
		type[5] = (RelativeLayout) findViewById(R.id.ids6);
		type[6] = (RelativeLayout) findViewById(R.id.ids7);
		job_type2 = new RelativeLayout[9];
		job_type2[0] = (RelativeLayout) findViewById(R.id.id2s);
		job_type2[1] = (RelativeLayout) findViewById(R.id.id2s2);
		job_type2[2] = (RelativeLayout) findViewById(R.id.id2s3);
		job_type2[3] = (RelativeLayout) findViewById(R.id.id2s4);
		job_type2[4] = (RelativeLayout) findViewById(R.id.id2s5);
		job_type2[5] = (RelativeLayout) findViewById(R.id.id2s6);
		job_type2[6] = (RelativeLayout) findViewById(R.id.id2s7);
		job_type2[7] = (RelativeLayout) findViewById(R.id.id2s8);
		job_type3 = new RelativeLayout[6];
		job_type3[0] = (RelativeLayout) findViewById(R.id.id3s);
		job_type3[1] = (RelativeLayout) findViewById(R.id.id3s2);
		job_type3[2] = (RelativeLayout) findViewById(R.id.id3s3);
		job_type3[3] = (RelativeLayout) findViewById(R.id.id3s4);
		type_text = new TextView[9];
		type_text[0] = (TextView) findViewById(R.id.ids_text);
		type_text[1] = (TextView) findViewById(R.id.ids2_text);
		type_text[2] = (TextView) findViewById(R.id.ids3_text);
		type_text[3] = (TextView) findViewById(R.id.ids4_text);
		type_text[4] = (TextView) findViewById(R.id.ids5_text);
		type_text[5] = (TextView) findViewById(R.id.ids6_text);
		type_text[6] = (TextView) findViewById(R.id.ids7_text);
		job_type2_text = new TextView[9];
		job_type2_text[0] = (TextView) findViewById(R.id.id2s_text);
		job_type2_text[1] = (TextView) findViewById(R.id.id2s2_text);
		job_type2_text[2] = (TextView) findViewById(R.id.id2s3_text);
		job_type2_text[3] = (TextView) findViewById(R.id.id2s4_text);
		job_type2_text[4] = (TextView) findViewById(R.id.id2s5_text);
		job_type2_text[5] = (TextView) findViewById(R.id.id2s6_text);
		job_type2_text[6] = (TextView) findViewById(R.id.id2s7_text);
		job_type2_text[7] = (TextView) findViewById(R.id.id2s8_text);
		job_type3_text = new TextView[6];
		job_type3_text[0] = (TextView) findViewById(R.id.id3s_text);
		job_type3_text[1] = (TextView) findViewById(R.id.id3s2_text);
		job_type3_text[2] = (TextView) findViewById(R.id.id3s3_text);
		job_type3_text[3] = (TextView) findViewById(R.id.id3s4_text);
	}	

	/**
	 * Starts the analytics page "OthersScreen". onPause ends it, so the two calls stay paired for
	 * each time the screen is visible.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OthersScreen");
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OthersScreen");
		MobclickAgent.onPause(this);
	}

	/**
	 * Opens a popup listing the children of category id below the tapped row. It first finds the
	 * row and column of id in one of the three lists, expands the spacer for that row and marks
	 * the column with the divider images. It then builds a grid of "全部" plus the children and
	 * shows it anchored below the first cell of that row.
	 */
	private void showPopUp(View v, int id) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.pop_job, null);
		GridView gr = (GridView) view.findViewById(R.id.jobs_detail);
		ImageView fst_line = (ImageView) view.findViewById(R.id.fst_line);
		ImageView scd_line = (ImageView) view.findViewById(R.id.scd_line);
		ImageView trd_line = (ImageView) view.findViewById(R.id.trd_line);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Truncating to an int turns fractional densities into whole numbers, for example 2.625
		// becomes 2. That value scales the margins subtracted from the screen width.
		int density = (int) dm.density;
		int width = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		// The spacer index is i / 3 and the column is i % 3. For example, i = 4 gives in_or_out[1]
		// (second row) and column 1, so fst_line and trd_line get main_bg1 and scd_line keeps its
		// layout background.
		for (int i = 0; i < jobarrayList.size(); i++) {
			// Once in_out is 1, no other row is expanded, even if a later list also contains the
			// same id.
			if (in_out==0) {
				if (id == Integer.parseInt(jobarrayList.get(i).getCityNum())) {
					// The spacer is sized to the popup's 340 px height and to the screen width
					// minus 46 × density. With a 1080 px screen and density 3, it is 942 × 340.
					in_or_out[i / 3]
							.setLayoutParams(new LinearLayout.LayoutParams(
									width - 46*density, 340));
					in_out = 1;
					if (i / 3 == 0) { // 上面一排的情况下
					} else if (i / 3 == 1) { //中间一排的情况下
					} else if (i / 3 == 2) {//最后一排的情况下
					}
					if (i % 3 == 0) {
						scd_line.setBackgroundResource(R.drawable.main_bg1);
						trd_line.setBackgroundResource(R.drawable.main_bg1);
					} else if (i % 3 == 1) {
						fst_line.setBackgroundResource(R.drawable.main_bg1);
						trd_line.setBackgroundResource(R.drawable.main_bg1);
					} else if (i % 3 == 2) {
						fst_line.setBackgroundResource(R.drawable.main_bg1);
						scd_line.setBackgroundResource(R.drawable.main_bg1);
					}
				}
			} 		
		}
		// Second-group rows map to spacers 3-5 by adding 3 to the row index. The third group below
		// adds 6.
		for (int i = 0; i < jobarrayList2.size(); i++) {
			if (in_out==0) {
				if (id == Integer.parseInt(jobarrayList2.get(i).getCityNum())) {
					in_or_out[i / 3 + 3]
							.setLayoutParams(new LinearLayout.LayoutParams(
									width - 46*density, 340));
					in_out = 1;
					if (i / 3 == 0) {//上面一排的情况下
					} else if (i / 3 == 1) { //中间一排的情况下
					} else if (i / 3 == 2) { //最后一排的情况下
					}						
					if (i % 3 == 0) {
						scd_line.setBackgroundResource(R.drawable.main_bg1);
						trd_line.setBackgroundResource(R.drawable.main_bg1);
					} else if (i % 3 == 1) {
						fst_line.setBackgroundResource(R.drawable.main_bg1);
						trd_line.setBackgroundResource(R.drawable.main_bg1);
					} else if (i % 3 == 2) {
						fst_line.setBackgroundResource(R.drawable.main_bg1);
						scd_line.setBackgroundResource(R.drawable.main_bg1);
					}
				}
			} 
		}
		
		for (int i = 0; i < jobarrayList3.size(); i++) {
			if (in_out==0) {
				if (id == Integer.parseInt(jobarrayList3.get(i).getCityNum())) {
					in_or_out[i / 3 + 6]
							.setLayoutParams(new LinearLayout.LayoutParams(
									width - 46*density, 340));
					in_out = 1;
					if (i / 3 == 0) {		
					} else if (i / 3 == 1) {//中间一排的情况下
					} else if (i / 3 == 2) {
					}					
					if (i % 3 == 0) {
						scd_line.setBackgroundResource(R.drawable.main_bg1);
						trd_line.setBackgroundResource(R.drawable.main_bg1);
					} else if (i % 3 == 1) {
						fst_line.setBackgroundResource(R.drawable.main_bg1);
						trd_line.setBackgroundResource(R.drawable.main_bg1);
					} else if (i % 3 == 2) {
						fst_line.setBackgroundResource(R.drawable.main_bg1);
						scd_line.setBackgroundResource(R.drawable.main_bg1);
					}
				}
			} 		
		}
		
		// Position 0 is always "全部", whose ItemId is the parent id itself. Each child's ItemId is
		// its database id minus 1. For example, a child with id 1200 is stored as "1199".
		ArrayList<HashMap<String, Object>> lstImageItem=new ArrayList<HashMap<String, Object>>();
		ArrayList<CityModel> List_Type ;
		List_Type = new ArrayList<CityModel>();
		List_Type.clear();
		List_Type=getJobTypeNames(id);
		lstImageItem.clear();
		// Runs one pass more than the child count because index 0 is the "全部" entry. Child i - 1
		// fills position i.
		for (int i = 0; i < List_Type.size()+1; i++) {
			if (i == 0) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ItemText", "全部");
				map.put("ItemId", id+"");
				lstImageItem.add(map);
			} else {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ItemText", List_Type.get(i-1).getCityName());
				map.put("ItemId", Integer.parseInt(List_Type.get(i-1).getCityNum())-1+"");
				lstImageItem.add(map);
			}
		}
		// 获得id,  准备传到下一级别  获得父亲id；
		SharedPreferences sharedatasss = getSharedPreferences("job_total_type", 0);
		SharedPreferences.Editor editorss = sharedatasss.edit();
		editorss.putString("job_type_id", id + "");
		editorss.commit();	
		
		SimpleAdapter saImageItems = new SimpleAdapter(
				Company_alljob.this,
				lstImageItem,
				R.layout.job_item,
				new String[] { "ItemText"}, 
				new int[] {R.id.job_secret});
		gr.setAdapter(saImageItems);
		// For position 0, cate1 is empty and the title is the parent's name. For a child, cate1 is
		// the stored ItemId when the launch Intent has mark_choose. Otherwise it is ItemId + 1,
		// which gives back the real id ("1199" becomes "1200"). The title is then the parent's
		// name and title_jobtype is the child's name.
		gr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {								
						HashMap<String, Object> item = (HashMap<String, Object>) arg0
								.getItemAtPosition(arg2);
						HashMap<String, Object> itemsss = (HashMap<String, Object>) arg0
								.getItemAtPosition(0);
						int jobtype_num = Integer.parseInt((String) item
								.get("ItemId"));
						String jobtype_c = (String) item.get("ItemId");						
						intent = new Intent();
						intent.setClass(Company_alljob.this, RecommentJobs.class);
						Clear_detail();//清除标签选择搜索；
						if (arg2 == 0) {
							JobType_subclass.jobtype_c = "";
						} else {							
							if (getIntent().getStringExtra("mark_choose") != null) {
								intent.putExtra("jobtype_id",
										jobtype_num + "");
								Log.i("jobID===", jobtype_c + "");
								JobType_subclass.jobtype_c = jobtype_num + "";
							} else {
								intent.putExtra("jobtype_id", (jobtype_num + 1)
										+ "");
								Log.i("jobID===", jobtype_c + "");
								JobType_subclass.jobtype_c = (jobtype_num + 1)
										+ "";
							}
						}
						// Both title lookups end up using the parent id, because position 0's
						// ItemId is the parent. get(0) is called without a size check, so that id
						// must exist as a row in new_jobs.
						if (((String) item.get("ItemText")).equals("全部")) {
							intent.putExtra(
									"title",
									getJobType_FatherName(
											(String) item.get("ItemId")).get(0)
											.getCityName()
											+ "");
						} else {
							intent.putExtra(
									"title",
									getJobType_FatherName(
											(String) itemsss.get("ItemId"))
											.get(0).getCityName()
											+ "");
							intent.putExtra("title_jobtype",(String) item.get("ItemText") + "");
						}
						HashMap<String, Object> itemjobcate = (HashMap<String, Object>) arg0
								.getItemAtPosition(0);
						// Sets cate to the id of the row found for position 0's ItemId, which is
						// the tapped parent category. cate1 above carries the chosen child.
						JobType.jobtype_c = getJobType_FatherName((String) itemjobcate
								.get("ItemId")).get(0).getCityNum();
						intent.putExtra("urlPath", Constant.URL.HOST1
								+ "job/get?" + "city_id=" + live_city
								+ "&salary=" + Salary.salary_c + "&tag="
								+ New_Choice.food_lodge + "&education="
								+ New_Choice.education + "&sex="
								+ New_Choice.sex + "&exp="
								+ New_Choice.work_time + "&cate="
								+ JobType.jobtype_c + "&type=1" + "&lat="
								+ "0.000000" + "&lng=" + "0.000000" + "&area_id="
								+ "" + "&cate1=" + JobType_subclass.jobtype_c);
						
						intent.putExtra("cate1", JobType_subclass.jobtype_c);
						
						if(getIntent().getStringExtra("friend_id")!=null){
							intent.putExtra("friend_id", friend_id);
							intent.putExtra("friend_name", friend_name);
						}						
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}					
				});	
		// The popup is as wide as the screen minus 26 × density, and another 13 px narrower when
		// density is not exactly 3. For 1080 px at density 3, it is 1002 px wide.
		if(density==3)
		{
			popupWindow = new PopupWindow(view, width - 26*density, 340); 
		}
		else 
		{
			popupWindow = new PopupWindow(view, width - 26*density-13, 340); 
		}		
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// Collapses all eight spacers to 0 × 0 and clears in_out, so the next tap on any cell can
		// expand its own row.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Goes through all eight spacer indexes, including the ones this popup did not
				// expand.
				for (int i = 0; i < 8; i++) {
					in_or_out[i]
							.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
				}
				in_out = 0;
			}
		});
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());		
		// The anchor is the first cell of the matching row (ids, ids4 or ids7), so the popup drops
		// over the spacer opened above. In the first two groups, any row index of 2 or more uses
		// the third-row anchor.
		for (int i = 0; i < jobarrayList.size(); i++) {
			if (id == Integer.parseInt(jobarrayList.get(i).getCityNum())) {
				if (i / 3 == 0) {
					popupWindow.showAsDropDown(findViewById(R.id.ids));
				} else if (i / 3 == 1) {
					popupWindow.showAsDropDown(findViewById(R.id.ids4));
				} else {
					popupWindow.showAsDropDown(findViewById(R.id.ids7));
				}
			}
		}
		for (int i = 0; i < jobarrayList2.size(); i++) {
			if (id==Integer.parseInt(jobarrayList2.get(i).getCityNum())) {
				if (i / 3 == 0) {
					popupWindow.showAsDropDown(findViewById(R.id.id2s));
				} else if (i / 3 == 1) {
					popupWindow.showAsDropDown(findViewById(R.id.id2s4));
				} else {
					popupWindow.showAsDropDown(findViewById(R.id.id2s7));
				}
			}
		}
		// The third group has anchors for only two rows, matching the four cells bound in init().
		for (int i = 0; i < jobarrayList3.size(); i++) {
			if (id==Integer.parseInt(jobarrayList3.get(i).getCityNum())) {
				if (i / 3 == 0) {
					popupWindow.showAsDropDown(findViewById(R.id.id3s));
				} else if (i / 3 == 1) {
					popupWindow.showAsDropDown(findViewById(R.id.id3s4));
				}
			}
		}
	}

	/**
	 * Returns the children of parent id, ordered by sort_id, with any row named "全部" left out. The
	 * row's id goes into cityNum, its name into cityName and its parentid into nameSort. The list
	 * is empty when no row matches.
	 */
	private ArrayList<CityModel> getJobTypeNames(int id) {
		ArrayList<CityModel> names = new ArrayList<CityModel>();
		Cursor cursor = database.rawQuery("SELECT * FROM new_jobs WHERE parentid="+ id +" AND name!='全部' ORDER BY sort_id asc", null);  //从new_jobs表中查询
		for (int i = 0; i < cursor.getCount(); i++)
		{
			cursor.moveToPosition(i);
			CityModel cityModel = new CityModel();
			cityModel.setCityName(cursor.getString(cursor.getColumnIndex("name")));
			cityModel.setNameSort(cursor.getString(cursor.getColumnIndex("parentid")));
			cityModel.setCityNum(cursor.getString(cursor.getColumnIndex("id")));
			names.add(cityModel);
		}
		return names;
	}

	/**
	 * Looks up one category by its own id and returns the matching rows in the same CityModel
	 * form. Callers read only element 0.
	 */
	private ArrayList<CityModel> getJobType_FatherName(String id) {
		ArrayList<CityModel> names = new ArrayList<CityModel>();
		Cursor cursor = database.rawQuery("SELECT * FROM new_jobs WHERE id="+ id, null);  //从new_jobs表中查询
		for (int i = 0; i < cursor.getCount(); i++)
		{
			cursor.moveToPosition(i);
			CityModel cityModel = new CityModel();
			cityModel.setCityName(cursor.getString(cursor.getColumnIndex("name")));
			cityModel.setNameSort(cursor.getString(cursor.getColumnIndex("parentid")));
			cityModel.setCityNum(cursor.getString(cursor.getColumnIndex("id")));
			names.add(cityModel);
		}
		return names;
	}
	private void noIntenet2() {
		Toast.makeText(Company_alljob.this, "您的网络不可用", Toast.LENGTH_LONG).show();
	}

	/**
	 * Only request code 5 with a non-null result is handled, which comes back from the CityList3
	 * picker. A cancelled pick that returns no data leaves the button and stored city unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (requestCode) {
			case 5:
				self_setting.setText(data.getStringExtra("city_name"));
				SharedPreferences sharedatas = getSharedPreferences(
						"detail_city_name", 0);
				SharedPreferences.Editor editors = sharedatas.edit();
				editors.putString("city_name", data.getStringExtra("city_name"));
				editors.commit();				
				// Updates the field and the "citydetailname" preference. Later clicks on this
				// screen and the next onCreate then use the chosen city id.
				live_city = data.getStringExtra("city_id");
				getSharedPreferences("citydetailname", 0).edit().putString("citydetailname", live_city).commit();
				break;			
			}
		}
	}

	/**
	 * 用搜索历史填充三个搜索标签，历史不足三条时用热词补齐并请求新的热词
	 * 
	 * @param field
	 *            未使用
	 */
	private void initAutoComplete(String field) {
		// Hot words are stored under the keys "0", "1" and "2". A missing key gives an empty tag
		// text.
		SharedPreferences sp = getSharedPreferences("hot_words", 0);
		String[] hot_word = new String[3];
		for (int i = 0; i < 3; i++) {
			hot_word[i] = sp.getString(i + "", "");
		}
		SharedPreferences preferences = getSharedPreferences("network_url", 0);
		String longhistory = preferences.getString("history", "");
		// History is comma-separated. An empty stored value still splits into one empty entry, so
		// the first tag becomes blank and the other two get hot words 0 and 1.
		String[] histories = longhistory.split(",");
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, histories);
		if (histories.length > 10) {
			String[] newHistories = new String[10];
			System.arraycopy(histories, 0, newHistories, 0, 10);
			adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_dropdown_item_1line, newHistories);
		}		
		// With fewer than three history entries, the gaps are filled with hot words starting at
		// index 0. For example, history "a,b" gives the tags a, b and hot word 0. The task then
		// fetches new hot words.
		if (histories.length < 3) {
			for (int i = 0; i < histories.length; i++) {
				search_history[i].setText(histories[i]);
			}
			for (int i = histories.length; i < 3; i++) {
				search_history[i].setText(hot_word[i - histories.length]);
			}
			// Only runs when the history has fewer than three entries. With three or more, no
			// network request is made here.
			new HOtWordTypeTask().execute();
		} else {
			for (int i = 0; i < 3; i++) {
				search_history[i].setText(histories[i]);
			}
		}
	}

	/**
	 * Sets the sign-in label. "已签到" is shown when the stored year, month and day match today. "签到"
	 * is forced whenever no user key is saved, so a logged-out user always sees "签到". If neither
	 * case applies, the label keeps its layout text.
	 */
	protected void Company_top_text() {
		Calendar c = Calendar.getInstance();
		// 获取当前年份
		int year = c.get(Calendar.YEAR);
		// 获取当前月份
		int month = c.get(Calendar.MONTH);
		// 获取当前月份的日期号码
		int day = c.get(Calendar.DAY_OF_MONTH);
		// 加载之前存储的年月日
		SharedPreferences sharedatasssss = getSharedPreferences("update_time",
				0);
		// 获取年月日
		int up_year = sharedatasssss.getInt("year", 0);
		int up_month = sharedatasssss.getInt("month", 0);
		int up_day = sharedatasssss.getInt("day", 0);
		// 获取用户日期
		SharedPreferences shareddatasss = getSharedPreferences("self_key", 0);
		String typesss = shareddatasss.getString("save", "0");
		// Calendar.MONTH is zero-based, so the stored month must use the same zero-based value to
		// match.
		if (up_year == year) {
			if (up_month == month) {
				if (day == up_day) {
					company_top_text.setText("已签到");
				}
			}
		}
		if (typesss.equals("0")) {
			company_top_text.setText("签到");
		}
		
	}

	// 获取热词；
	public class HOtWordTypeTask extends AsyncTask<Void, Void, byte[]> {
		/**
		 * Fetches hot keywords from HOST1 + "job/get-Hot-Keyword". It sends the user id and a
		 * signature, and returns the raw bytes, or null when the request throws.
		 */
		@Override
		protected byte[] doInBackground(Void... params) {
			String path = Constant.URL.HOST1 + "job/get-Hot-Keyword";
			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("uid", getUid() + "");
			// The signature is the md5 of "uid=<uid>|" followed by a fixed suffix, sent next to
			// uid as "sign".
			String sign = md5("uid=" + getUid() + "|YOUR_SIGN_SECRET");
			requestParams.put("sign", sign);
			byte[] data = null;
			try {
				data = Tools.sendHttpGet(path, requestParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			// A null result from a failed request skips all parsing, so the tags keep their
			// current text.
			if (result != null) {
				String str = null;
				try {
					str = new String(result, "UTF-8");
					JSONObject json;
					try {
						json = new JSONObject(str);
						String success = json.getString("success");
						Log.i("hot_word", str);
						// Only a success field equal to "true" is used. The first three objects of
						// "data" are read by index. If the array has fewer than three, the
						// JSONException goes to the inner catch, and any tags already set keep
						// their new words.
						if (success.equals("true")) {
							JSONArray jsonss = json.getJSONArray("data");
							for (int i = 0; i < 3; i++) {
								String word = jsonss.getJSONObject(i).getString(
										"keyword");
								// Only a tag whose text is empty takes the fetched word, so
								// history entries and stored hot words already shown are not
								// overwritten.
								if (search_history[i].getText() != null
										&& search_history[i].getText()
												.equals("")) {
									search_history[i].setText(word);
								}
							}
						}
					} catch (Exception e) {
						// 解析到数据为空的异常；
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
