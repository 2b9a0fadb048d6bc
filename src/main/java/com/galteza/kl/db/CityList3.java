/*
 * Shows the provinces read from a local SQLite file as a list with a header of hot cities, and
 * returns the city the user picks to the calling activity. Tapping a province row records its
 * index in posi and its id in posi2, flips detail, and fills citys from the province_city table.
 * The adapter's getView reads that shared state to expand that one row into a grid of city
 * buttons. Every way of picking a city (location label, hot city, grid button) sets the static
 * city_c and city_n, returns result code 5, starts VersionTask to cache that city's areas, and
 * finishes.
 */
package com.galteza.kl.db;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.CompanyActivity;
import com.galteza.kl.activity.RecommentJobs;
import com.galteza.kl.activity.info.FoodLodge;
import com.galteza.kl.activity.info.JobType;
import com.galteza.kl.activity.info.Salary;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityList3 extends BaseActivity {
	Button top_back;
	TextView top_title;
	Intent intent;
	/**
	 * Maps each pinyin sort key to the first adapter position holding it; every ListAdapter
	 * constructor replaces it with a fresh map.
	 */
	private HashMap<String, Integer> alphaIndexer;
	Handler handler;
	Runnable updateThread;
	/**
	 * Set by each province tap to the number of cities under that province.
	 */
	int total;
	/**
	 * Numeric id of the last tapped province, used as parentid in every province_city query,
	 * including the ones run later from button clicks.
	 */
	int posi2;
	/**
	 * City names of the tapped province in query order; index i here, button i in the grid and
	 * cursor row i in the click handlers all refer to the same city.
	 */
	String[] citys;
	String[] citysId;
	public int total_detail;
	TextView livecity;// 当前城市名称
	String uniqueid;

	/**
	 * Chosen city id as a string, with "0" meaning none; VersionTask sends it as aid when it runs.
	 */
	public static String city_c = "0";
	public static String city_n = "区域";

	WindowManager windowManager;
	private BaseAdapter adapter;
	private ListView mCityLit;
	private TextView overlay;
	private ArrayList<CityModel> mCityNames = new ArrayList<CityModel>();
	private SQLiteDatabase database;
	private ArrayList<CityModel> CityNames_type = new ArrayList<CityModel>();
	private MyLetterListView letterListView;
	private String[] sections;

	private OverlayThread overlayThread;
	String friend_id = "";
	String friend_name = "";
	private View view;
	/**
	 * Adapter position of the last tapped province row, header excluded; 100 is the starting
	 * value, which getCityNames2 treats as no row tapped yet.
	 */
	int posi = 100;
	/**
	 * Flips between 0 and 1 on every row tap, whichever row it is; a row expands only while this
	 * is 1 and its position equals posi. Tapping row 3 then row 5 gives detail 1 then 0, so
	 * nothing is expanded after the second tap.
	 */
	int detail = 0;
	int deatil2 = 0;
	// 热门城市ID
	int cities[] = { 32, 34, 289, 291, 33 };
	/**
	 * Position drawn with the orange background; -1 matches no row.
	 */
	private int selectedPosition = -1;
	/**
	 * Parallel to cities by index, so the hot entry at index i has name City_Names[i] and id
	 * cities[i]; both hold five entries, matching the loop bound below.
	 */
	String City_Names[] = { "北京", "上海", "广州", "深圳", "天津" };
	/**
	 * Eight header views are looked up, but only indexes 0 to 4 get click listeners.
	 */
	TextView[] hot_city = new TextView[8];
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.city_prodetail3);

		// The header is added with addHeaderView, so every list position is one more than its
		// province index; CityListOnItemClick subtracts that one.
		view = (View) this.getLayoutInflater()
				.inflate(R.layout.list_head, null);

		livecity = (TextView) this.findViewById(R.id.livecity);

		// A null location name shows "不限" instead.
		if (CompanyActivity.loc != null) {
			livecity.setText(new StringBuilder()
					.append(CompanyActivity.loc).toString());
		} else {
			livecity.setText("不限");
		}
		livecity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent();
				// The id comes from CompanyActivity.citydetailname when that is non-null and not
				// "0"; otherwise it comes from the stored "citydetailname_new" preference, which
				// defaults to "0".
				String location_over = getSharedPreferences(
						"citydetailname_new", 0).getString("citydetailname_new",
						"0");
				if (CompanyActivity.citydetailname != null) {
					if (!CompanyActivity.citydetailname.equals("0")) {
						intent.putExtra("city_id", CompanyActivity.citydetailname);
						city_c = CompanyActivity.citydetailname;
					} else {
						city_c = location_over;
						intent.putExtra("city_id",location_over);
					}
				} else {
					city_c = location_over;
					intent.putExtra("city_id",location_over);
				}
				// Both "0" and the literal text "null" count as no located city, in which case a
				// toast is shown and the screen stays open.
				if (!city_c.equals("0") && !city_c.equals("null")) {
					// Started after city_c is set, because the task reads city_c for its request.
					new VersionTask().execute();
					intent.setClass(CityList3.this, RecommentJobs.class);
					intent.putExtra("city_name", CompanyActivity.loc);

					intent.putExtra("friend_id", friend_id);
					intent.putExtra("friend_name", friend_name);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The intent is not started here; it is handed back as the result with code 5,
					// carrying city_name, city_id, friend_id and friend_name.
					setResult(5, intent);
					finish();
				} else {
					Toast.makeText(CityList3.this, "定位城市失败，请选择其它选项",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Forwarded unchanged in every result intent; both are null if the launching intent lacks
		// these extras.
		friend_id = getIntent().getStringExtra("friend_id");
		friend_name = getIntent().getStringExtra("friend_name");
		top_back = (Button) this.findViewById(R.id.top_back);
		top_title = (TextView) this.findViewById(R.id.top_title);
		top_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 热门城市

		hot_city[0] = (TextView) view.findViewById(R.id.name);
		hot_city[1] = (TextView) view.findViewById(R.id.name2);
		hot_city[2] = (TextView) view.findViewById(R.id.name3);
		hot_city[3] = (TextView) view.findViewById(R.id.name4);
		hot_city[4] = (TextView) view.findViewById(R.id.name5);
		hot_city[5] = (TextView) view.findViewById(R.id.name6);
		hot_city[6] = (TextView) view.findViewById(R.id.name7);
		hot_city[7] = (TextView) view.findViewById(R.id.name8);

		for (int i = 0; i < 5; i++) {
			hot_city[i].setTag(i);
			hot_city[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tag is the index into cities and City_Names; for example, tag 2 gives
					// city_c "289" and city_n "广州".
					int ids = (Integer) v.getTag();
					city_c = String.valueOf(cities[ids]);
					city_n = String.valueOf(City_Names[ids]);
					intent = new Intent();
					intent.setClass(CityList3.this, RecommentJobs.class);
					intent.putExtra("city_name", City_Names[ids]);
					intent.putExtra("city_id", new StringBuilder().append(cities[ids])
							.toString());

					intent.putExtra("friend_id", friend_id);
					intent.putExtra("friend_name", friend_name);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					new VersionTask().execute();
					setResult(5, intent);
					finish();
				}

			});
		}

		top_title.setText("按照城市筛选");
		mCityLit = (ListView) findViewById(R.id.city_list);
		DBManager dbManager = new DBManager(CityList3.this);
		dbManager.openDateBase();
		dbManager.closeDatabase();
		// openOrCreateDatabase makes an empty file if none exists at this path, so the province
		// table is only there if the file already holds it.
		database = SQLiteDatabase.openOrCreateDatabase(DBCityManager.DB_PATH
				+ "/" + "cityes.db", null);
		// The full province list; onItemClick indexes it by the same position as the rows shown,
		// so it and mCityNames must keep the same order.
		CityNames_type = getCityNames();

		alphaIndexer = new HashMap<String, Integer>();
		mCityLit.setOnItemClickListener(new CityListOnItemClick());
		// The adapter is built over the still-empty mCityNames, so its constructor builds the
		// section index for zero rows.
		adapter = new ListAdapter(this, mCityNames);
		mCityLit.addHeaderView(view);
		mCityLit.setAdapter(adapter);
		handler = new Handler();
		// Posted to the main looper so the rows are filled after onCreate returns; it copies the
		// province list in, refreshes the list, and removes any pending repost so it runs once.
		updateThread = new Runnable() {
			@Override
			public void run() {
				System.out.println("updateThread");
				ArrayList<CityModel> result = null;
				result = CityNames_type;
				mCityNames.addAll(result);
				adapter.notifyDataSetChanged();
				handler.removeCallbacks(updateThread);
			}
		};
		handler.post(updateThread);

	}

	/**
	 * Reads every province except four excluded names, sorted by pinyin, into models holding name,
	 * pinyin as sort key and id as cityNum. The transaction is marked successful only if the loop
	 * finishes; endTransaction always runs.
	 */
	private ArrayList<CityModel> getCityNames() {
		ArrayList<CityModel> names = new ArrayList<CityModel>();
		database.beginTransaction();
		try {
			// 查询非澳门，台湾省，海外，香港的城市
			String sql = "SELECT * "
					+ "FROM province WHERE name!='澳门' AND name!='台湾省' AND "
					+ " name!='海外' AND name!='香港' ORDER BY pinyin";
            Cursor cursor = database.rawQuery(sql, null);
			
			// Walks the cursor by absolute index from 0 to getCount() - 1; an empty result gives
			// an empty list.
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				CityModel cityModel = new CityModel();
				cityModel.setCityName(cursor.getString(cursor
						.getColumnIndex("name")));
				cityModel.setNameSort(cursor.getString(cursor
						.getColumnIndex("pinyin")));
				cityModel.setCityNum(cursor.getString(cursor
						.getColumnIndex("id")));
				names.add(cityModel);
			}
			cursor.close();
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
		return names;
	}

	private void setAdapter(List<CityModel> list) {
		if (list != null) {
			adapter = new ListAdapter(this, list);
			mCityLit.setAdapter(adapter);
		}
	}

	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}

	private void initOverlay() {
		LayoutInflater inflater = LayoutInflater.from(this);
		overlay = (TextView) inflater.inflate(R.layout.overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	/**
	 * Returns the first non-space character in upper case when it is an ASCII letter, else "#".
	 * For example, " beijing" gives "B", while null, "" and "3a" all give "#".
	 */
	private String getAlpha(String str) {
		String sortStr = "#";
		if (str == null) {
			sortStr = "#";

		} else if (str.trim().length() == 0) {
			sortStr = "#";
		} else {
			sortStr = str.trim().substring(0, 1);

			Pattern pattern = Pattern.compile("^[A-Za-z]+$");// 正则表达式，看是否是a-z或A-Z字母
			Matcher mactcher = pattern.matcher(sortStr);
			if (mactcher.matches()) {
				sortStr = sortStr.toUpperCase();
			} else {
				sortStr = "#";
			}
		}

		return sortStr;
	}

	@Override
	protected void onDestroy() {

		// After this, any click handler that queries database runs against a closed database.
		if (database != null) {
			database.close();
		}
		super.onDestroy();
	}

	/**
	 * Returns null while posi is still 100; otherwise returns the cities whose parentid is posi2,
	 * without the "不限" entry, in table order. onItemClick sets posi first, so from there it always
	 * gets a list.
	 */
	private ArrayList<CityModel> getCityNames2() {

		ArrayList<CityModel> names2 = null;
		if (posi != 100) {
			names2 = new ArrayList<CityModel>();
			database.beginTransaction();
			try {
				Cursor cursor2 = database
						.rawQuery(
								"SELECT * "
										+ "FROM province_city WHERE province_city.parentid="
										+ posi2 + " AND name!='不限' ", null);
				for (int i = 0; i < cursor2.getCount(); i++) {
					cursor2.moveToPosition(i);
					CityModel cityModel = new CityModel();
					cityModel
							.setCityName(cursor2.getString(cursor2
									.getColumnIndex("name")));
					cityModel.setCItyProNum(cursor2.getString(cursor2
							.getColumnIndex("parentid")));
					cityModel
							.setCityNum(cursor2.getString(cursor2
									.getColumnIndex("id")));

					names2.add(cityModel);
				}
				cursor2.close();
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}

		return names2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	private class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<CityModel> list;

		/**
		 * Records the first index of each run of equal sort keys. Keys "a","b","b" give
		 * alphaIndexer {a:0, b:1} and sections ["a","b",null]. Whole keys are compared, not first
		 * letters.
		 */
		public ListAdapter(Context context, List<CityModel> list) {
			this.inflater = LayoutInflater.from(context);
			this.list = list;
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list.size()];

			for (int i = 0; i < list.size(); i++) {
				String currentStr = list.get(i).getNameSort();
				String previewStr = (i - 1) >= 0 ? list.get(i - 1)
						.getNameSort() : " ";
				if (!previewStr.equals(currentStr)) {
					String name = list.get(i).getNameSort();
					alphaIndexer.put(name, i);
					sections[i] = name;
				}
			}
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder mHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item, null);
				mHolder = new ViewHolder();
				mHolder.line[0] = (LinearLayout) convertView
						.findViewById(R.id.line111);
				mHolder.line[1] = (LinearLayout) convertView
						.findViewById(R.id.line112);
				mHolder.line[2] = (LinearLayout) convertView
						.findViewById(R.id.line113);
				mHolder.line[3] = (LinearLayout) convertView
						.findViewById(R.id.line114);
				mHolder.line[4] = (LinearLayout) convertView
						.findViewById(R.id.line115);
				mHolder.line[5] = (LinearLayout) convertView
						.findViewById(R.id.line116);
				mHolder.line[6] = (LinearLayout) convertView
						.findViewById(R.id.line117);
				mHolder.line[7] = (LinearLayout) convertView
						.findViewById(R.id.line118);
				mHolder.line[8] = (LinearLayout) convertView
						.findViewById(R.id.line119);
				mHolder.line[9] = (LinearLayout) convertView
						.findViewById(R.id.line120);
				mHolder.line[10] = (LinearLayout) convertView
						.findViewById(R.id.line121);
				mHolder.alpha = (TextView) convertView
						.findViewById(R.id.alpha);
				mHolder.name = (TextView) convertView.findViewById(R.id.name);
				mHolder.s = (ScrollView) convertView
						.findViewById(R.id.citys_detail);
				mHolder.btngroup[0] = (Button) convertView
						.findViewById(R.id.city_btn1);
				mHolder.btngroup[1] = (Button) convertView
						.findViewById(R.id.city_btn2);
				mHolder.btngroup[2] = (Button) convertView
						.findViewById(R.id.city_btn3);
				mHolder.btngroup[3] = (Button) convertView
						.findViewById(R.id.city_btn4);

				mHolder.btngroup[4] = (Button) convertView
						.findViewById(R.id.city_btn5);
				mHolder.btngroup[5] = (Button) convertView
						.findViewById(R.id.city_btn6);
				mHolder.btngroup[6] = (Button) convertView
						.findViewById(R.id.city_btn7);
				mHolder.btngroup[7] = (Button) convertView
						.findViewById(R.id.city_btn8);

				mHolder.btngroup[8] = (Button) convertView
						.findViewById(R.id.city_btn9);
				mHolder.btngroup[9] = (Button) convertView
						.findViewById(R.id.city_btn10);
				mHolder.btngroup[10] = (Button) convertView
						.findViewById(R.id.city_btn11);
				mHolder.btngroup[11] = (Button) convertView
						.findViewById(R.id.city_btn12);

				mHolder.btngroup[12] = (Button) convertView
						.findViewById(R.id.city_btn13);
				mHolder.btngroup[13] = (Button) convertView
						.findViewById(R.id.city_btn14);
				mHolder.btngroup[14] = (Button) convertView
						.findViewById(R.id.city_btn15);
				mHolder.btngroup[15] = (Button) convertView
						.findViewById(R.id.city_btn16);

				mHolder.btngroup[16] = (Button) convertView
						.findViewById(R.id.city_btn17);
				mHolder.btngroup[17] = (Button) convertView
						.findViewById(R.id.city_btn18);
				mHolder.btngroup[18] = (Button) convertView
						.findViewById(R.id.city_btn19);
				mHolder.btngroup[19] = (Button) convertView
						.findViewById(R.id.city_btn20);

				mHolder.btngroup[20] = (Button) convertView
						.findViewById(R.id.city_btn21);
				mHolder.btngroup[21] = (Button) convertView
						.findViewById(R.id.city_btn22);
				mHolder.btngroup[22] = (Button) convertView
						.findViewById(R.id.city_btn23);
				mHolder.btngroup[23] = (Button) convertView
						.findViewById(R.id.city_btn24);

				mHolder.btngroup[24] = (Button) convertView
						.findViewById(R.id.city_btn25);
				mHolder.btngroup[25] = (Button) convertView
						.findViewById(R.id.city_btn26);
				mHolder.btngroup[26] = (Button) convertView
						.findViewById(R.id.city_btn27);
				mHolder.btngroup[27] = (Button) convertView
						.findViewById(R.id.city_btn28);

				mHolder.btngroup[28] = (Button) convertView
						.findViewById(R.id.city_btn29);
				mHolder.btngroup[29] = (Button) convertView
						.findViewById(R.id.city_btn30);
				mHolder.btngroup[30] = (Button) convertView
						.findViewById(R.id.city_btn31);
				mHolder.btngroup[31] = (Button) convertView
						.findViewById(R.id.city_btn32);

				mHolder.btngroup[32] = (Button) convertView
						.findViewById(R.id.city_btn33);
				mHolder.btngroup[33] = (Button) convertView
						.findViewById(R.id.city_btn34);
				mHolder.btngroup[34] = (Button) convertView
						.findViewById(R.id.city_btn35);
				mHolder.btngroup[35] = (Button) convertView
						.findViewById(R.id.city_btn36);
				mHolder.btngroup[36] = (Button) convertView
						.findViewById(R.id.city_btn37);
				mHolder.btngroup[37] = (Button) convertView
						.findViewById(R.id.city_btn38);

				mHolder.btngroup[38] = (Button) convertView
						.findViewById(R.id.city_btn39);
				mHolder.btngroup[39] = (Button) convertView
						.findViewById(R.id.city_btn40);
				mHolder.btngroup[40] = (Button) convertView
						.findViewById(R.id.city_btn41);
				mHolder.btngroup[41] = (Button) convertView
						.findViewById(R.id.city_btn42);
				mHolder.btngroup[42] = (Button) convertView
						.findViewById(R.id.city_btn43);
				mHolder.btngroup[43] = (Button) convertView
						.findViewById(R.id.city_btn44);

				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}

			// Recycled rows keep a previous province's grid, so all 44 buttons are reset first.
			// Indexes 0, 4, 8 and so on get the left background, since (i + 1) % 4 == 1 exactly
			// when i % 4 == 0.
			for (int i = 0; i < 44; i++) {
				mHolder.btngroup[i].setVisibility(View.VISIBLE);
				mHolder.btngroup[i].setText("");
				if ((i + 1) % 4 == 1)
					mHolder.btngroup[i]
							.setBackgroundResource(R.drawable.btn_detail_cityleft);
				else
					mHolder.btngroup[i]
							.setBackgroundResource(R.drawable.btn_detail_city);

			}

			for (int i = 0; i < 11; i++) {
				mHolder.line[i].setVisibility(View.VISIBLE);

			}

			// Only the tapped row expands, and only while detail is 1.
			if ((posi == position) && (detail == 1)) {

				Log.i("列表1111111111111111111111111111111111",
						new StringBuilder().append(posi).append("==============")
								.append(position).toString());
				mHolder.s.setVisibility(ScrollView.VISIBLE);
				deatil2 = position;

				for (int i = 0; i < citys.length; i++) {
					// With a single city, buttons 1 to 3 also get tag 0 and the same handler, so
					// tapping any of them picks that city too.
					if (citys.length == 1) {
						int sssss = 1;
						while (sssss < 4) {
							database.beginTransaction();
							try {
								mHolder.btngroup[sssss].setTag(i);
								mHolder.btngroup[sssss]
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												int ids = (Integer) v.getTag();

												// The query is run again when the button is clicked,
												// using posi2 at that moment. The tag is then used
												// as the row index, which relies on the same
												// ordering as getCityNames2.
												final Cursor cursor = database
														.rawQuery(
																"SELECT * "
																		+ "FROM province_city WHERE province_city.parentid="
																		+ posi2
																		+ " AND name!='不限' ",
																null);
												cursor.moveToPosition(ids);
												String name = cursor
														.getString(cursor
																.getColumnIndex("name"));
												String id = cursor
														.getString(cursor
																.getColumnIndex("id"));
												Log.i("列表!!!!!!!!!!",
														new StringBuilder()
																.append(name)
																.append("===================")
																.append(id)
																.toString());
												intent = new Intent();
												intent.setClass(CityList3.this,
														RecommentJobs.class);
												intent.putExtra("city_name",
														name);
												intent.putExtra("city_id", id);
												city_c = cursor.getString(cursor
														.getColumnIndex("id"));
												city_n = cursor
														.getString(cursor
																.getColumnIndex("name"));
												intent.putExtra("friend_id",
														friend_id);
												intent.putExtra("friend_name",
														friend_name);
												// The job query combines the chosen id with the
												// current static filters from Salary, FoodLodge and
												// JobType. Keyword, company_id and both sort fields
												// are left empty.
												intent.putExtra(
														"urlPath",
														Constant.URL.HOST1
																+ "job/get?"
																+ "city_id="
																+ id
																+ "&salary="
																+ Salary.salary_c
																+ "&food_lodge="
																+ FoodLodge.food_c
																+ "&jobtype="
																+ JobType.jobtype_c
																+ "&keyword="
																+ "&company_id="
																+ "&flag="
																+ Salary.flag_c
																+ "&sortfield="
																+ "&sortorder=");
												intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

												cursor.close();
												new VersionTask().execute();
												setResult(5, intent);
												finish();
											}
										});
								database.setTransactionSuccessful();
							} finally {
								database.endTransaction();
							}
							sssss++;
						}
					}

					database.beginTransaction();
					try {

						// Button i shows citys[i] and keeps i as its tag, which the click handler
						// uses as the cursor row.
						mHolder.btngroup[i].setText(citys[i]);
						mHolder.btngroup[i].setTag(i);
						mHolder.btngroup[i]
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										int ids = (Integer) v.getTag();

										final Cursor cursor = database
												.rawQuery(
														"SELECT * "
																+ "FROM province_city WHERE province_city.parentid="
																+ posi2
																+ " AND name!='不限' ",
														null);
										cursor.moveToPosition(ids);
										String name = cursor.getString(cursor
												.getColumnIndex("name"));
										String id = cursor.getString(cursor
												.getColumnIndex("id"));
										Log.i("列表!!!!!!!!!!",
												new StringBuilder()
														.append(name)
														.append("===================")
														.append(id).toString());
										intent = new Intent();
										intent.setClass(CityList3.this,
												RecommentJobs.class);
										intent.putExtra("city_name", name);
										intent.putExtra("city_id", id);
										city_c = cursor.getString(cursor
												.getColumnIndex("id"));
										city_n = cursor.getString(cursor
												.getColumnIndex("name"));
										intent.putExtra("friend_id", friend_id);
										intent.putExtra("friend_name",
												friend_name);
										intent.putExtra("urlPath",
												Constant.URL.HOST1
														+ "job/get?"
														+ "city_id=" + id
														+ "&salary="
														+ Salary.salary_c
														+ "&food_lodge="
														+ FoodLodge.food_c
														+ "&jobtype="
														+ JobType.jobtype_c
														+ "&keyword="
														+ "&company_id="
														+ "&flag="
														+ Salary.flag_c
														+ "&sortfield="
														+ "&sortorder=");
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

										cursor.close();
										new VersionTask().execute();
										setResult(5, intent);
										finish();
									}
								});
						database.setTransactionSuccessful();
					} finally {
						database.endTransaction();
					}
				}

				if (citys.length % 4 == 0) {

					for (int i = (citys.length - citys.length % 4) / 4; i < 11; i++) {
						mHolder.line[i].setVisibility(View.GONE);
					}
				} else {
					for (int i = (citys.length + 4 - citys.length % 4) / 4; i < 11; i++) {
						mHolder.line[i].setVisibility(View.GONE);
					}

				}

				// With n = 9, buttons 12 to 43 are hidden and 9 to 11 stay visible. With n = 8 the
				// start is 12 too, and buttons 8 to 11 sit in a line already hidden above.
				for (int i = (citys.length + 4 - citys.length % 4); i < 44; i++) {
					mHolder.btngroup[i].setVisibility(View.GONE);
				}
				// 末行剩余的空按钮换成空白背景
				for (int xxxx = citys.length; xxxx < (citys.length + 4 - citys.length
						% 4); xxxx++) {
					mHolder.btngroup[xxxx]
							.setBackgroundResource(R.drawable.bg_selectz_city);

				}
			} else {
				mHolder.s.setVisibility(ScrollView.GONE);
			}

			// The letter header shows only when this row's first letter differs from the previous
			// row's, and "#" is shown as "热门城市". A row after another "B" row shows no header.
			mHolder.name.setText(this.list.get(position).getCityName());
			String currentStr = getAlpha(list.get(position).getNameSort());

			String previewStr = (position - 1) >= 0 ? getAlpha(list.get(
					position - 1).getNameSort()) : " ";
			if (!previewStr.equals(currentStr)) {
				mHolder.alpha.setVisibility(View.VISIBLE);
				if (currentStr.equals("#"))
					currentStr = "热门城市";
				mHolder.alpha.setText(currentStr);
			} else {
				mHolder.alpha.setVisibility(View.GONE);
			}
			int colorPos = position % 2;

			// The selected row gets the orange background; all other rows get city_total_list.
			if (selectedPosition == position) {
				convertView.setBackgroundResource((R.drawable.bk_orange));

			} else {

				if (colorPos == 0) {
					convertView.setBackgroundResource((R.drawable.city_total_list));

				} else {
					convertView.setBackgroundResource((R.drawable.city_total_list));

				}

			}

			if (mHolder.btngroup[0].getText().toString().equals("杭州")) {
				mCityLit.setSelection(mCityLit.getBottom());
				int id = position;
				// Offset = (position - first visible position, with 0 counted as -1) × (header
				// height + divider) - divider. For position 10, first visible 4, header 100 and
				// divider 2, this gives 6 × 102 - 2 = 610.
				int mToTopHeight = (id - (mCityLit.getFirstVisiblePosition() == 0 ? -1
						: mCityLit.getFirstVisiblePosition()))
						* (view.getHeight() + mCityLit.getDividerHeight())
						- mCityLit.getDividerHeight();
				mCityLit.setSelectionFromTop(position, mToTopHeight);
			}

			return convertView;
		}

		private class ViewHolder {
			TextView alpha;
			TextView name;
			/**
			 * The index math in getView treats these as 11 lines of four buttons each.
			 */
			Button[] btngroup = new Button[44];
			ScrollView s;
			LinearLayout[] line = new LinearLayout[11];
		}

		/**
		 * Only stores the position; the highlight appears on the next redraw.
		 */
		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

	}

	class CityListOnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int position,
				long itemId) {
			// Position 0 is the hot-city header and is ignored. Other positions drop by one to
			// index the province list, so tapping the first province gives 1 and then 0.
			if (position != 0) {
				position -= 1;
				((ListAdapter) adapter).setSelectedPosition(position);
				CityModel item = (CityModel) mCityLit.getAdapter().getItem(
						position);

				posi = position;

				if (detail == 0) {
					detail = 1;
				} else {
					detail = 0;
				}
				Log.i("列表1", new StringBuilder().append(posi)
						.append("==============").append(position).toString());
				intent = new Intent();
				// The redraw this requests runs later on the main thread, after citys has been
				// rebuilt below, so getView sees the new grid.
				adapter.notifyDataSetChanged();
				// 这里获取所选省份的ID，作为下级城市的上级ID

				String pro = CityNames_type.get(position).getCityNum();
				// parseInt throws NumberFormatException if the stored id is not a plain integer.
				posi2 = Integer.parseInt(pro);
				// Each getCityNames2 call runs the query again; all calls here return the same
				// rows, since posi2 does not change between them.
				total = getCityNames2().size();

				citys = new String[getCityNames2().size()];
				for (int i = 0; i < getCityNames2().size(); i++) {
					citys[i] = getCityNames2().get(i).getCityName();
				}

				// When the last province is tapped, the list is scrolled so its grid can be seen.
				// The offset uses the same formula as in getView, and id + 1 turns the province
				// index back into a list position that counts the header.
				if (mCityNames.size() == position + 1) {
					int id = position;
					int mToTopHeight = (id - (mCityLit.getFirstVisiblePosition() == 0 ? -1
							: mCityLit.getFirstVisiblePosition()))
							* (view.getHeight() + mCityLit.getDividerHeight())
							- mCityLit.getDividerHeight();
					mCityLit.setSelectionFromTop(id + 1, -mToTopHeight);
				}
			}
		}

	}

	/**
	 * Fetches the area list for city_c and caches it in the "city_areas" preferences as id_i and
	 * name_i pairs plus a count. The task is started just before finish, and its result is written
	 * after the activity closes.
	 */
	public class VersionTask extends AsyncTask<Void, Void, byte[]> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(Void... Params) {
			String path = Constant.URL.HOST1 + "config/get-area";

			Map<String, String> map = new HashMap<String, String>();
			// sign = md5("aid=" + aid + "|" + 签名密钥)
			map.put("aid", city_c);
			// The static city_c is read when the background work runs, not when the task is
			// created.
			map.put("sign", md5("aid=" + city_c + "|"
					+ "SIGN_SECRET_PLACEHOLDER"));
			byte[] data = null;
			try {
				// On any exception the stack trace is printed and null is returned, so
				// onPostExecute changes nothing.
				data = Tools.sendHttpGet(path, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			try {
				if (result != null) {
					String mResult = new String(result, "UTF-8");
					Log.i("UIDUIDUIDUIDUIDUIDUID", mResult + "");
					JSONObject jsonObject = new JSONObject(mResult);
					String success = jsonObject.getString("success");
					if (success.equals("true")) {
						// The previous count is read so every old id_i and name_i key is removed
						// before the new ones are written. With an old size of 5 and a new size of
						// 3, keys 0 to 4 are removed, keys 0 to 2 are written, and the size
						// becomes 3.
						int types = getSharedPreferences("city_areas", 0).getInt("city_areas_size", 0);

						JSONArray jsonArray_notice = jsonObject
								.getJSONArray("data");

						SharedPreferences.Editor shareda = getSharedPreferences("city_areas", 0)
								.edit();
						for (int i = 0; i < types; i++) {
							shareda.remove("id_" + i);
							shareda.remove("name_" + i);
						}
						shareda.putInt("city_areas_size",
								jsonArray_notice.length());
						for (int i = 0; i < jsonArray_notice.length(); i++) {
							String id = jsonArray_notice.getJSONObject(i)
									.getString("id");
							String name = jsonArray_notice.getJSONObject(i)
									.getString("name");
							shareda.putString("id_" + i, id);
							shareda.putString("name_" + i, name);
						}
						// All removals and writes are applied together here. A JSONException
						// thrown earlier skips this commit and leaves the cache as it was; any
						// success value other than "true" also leaves it untouched.
						shareda.commit();
					} else if (success.equals("false")) {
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
