/*
 * Shows the districts of one stored city as a list and, on a tap, opens RecommentJobs filtered to
 * the chosen district. onCreate opens the cityes.db file, builds the list from the province_city
 * table using a city id kept in SharedPreferences, and installs a click listener. That listener
 * records the pick in the static city_c and city_n fields and builds a job query URL. The URL also
 * takes the current salary, food-and-lodging, job type and flag filters from static fields of
 * other screens, so those must already hold their values. The database handle opened in onCreate
 * is used by every query and closed in onDestroy.
 */
package com.galteza.kl.db;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.RecommentJobs;
import com.galteza.kl.activity.info.FoodLodge;
import com.galteza.kl.activity.info.JobType;
import com.galteza.kl.activity.info.Salary;
import com.galteza.kl.tools.Constant;

import java.util.ArrayList;

public class CityList extends Activity {
	Intent intent;
	
	private SQLiteDatabase database =null;

	ArrayList<ProvinceModel> mCityNames;
	ArrayList<CityModel> mCityNames2; 
	private BaseAdapter adapter;
	private BaseAdapter adapter2;
	private FstAdapter subAdapter;
	private ScdAdapter myAdapter;
	private MyListView ScdList;
	
	/**
	 * One-based index of the last tapped row: the click handler stores position+1, setAdapter2
	 * passes posit-1 to ScdAdapter, and selectDefult uses posit as a parentid value.
	 */
	private int posit = 1;
	private String friend_id ="";
	private String friend_name ="";
	
	public static String city_c="0";          //当前城市的Number
	public static String city_n="区域";       //当前城市的name
	public static String area_c="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.city_prodetail);
		
        RecommentJobs.choice_drawable = 1;
        
        Intent intentget = getIntent();
        friend_id = intentget.getStringExtra("friend_id");
        friend_name = intentget.getStringExtra("friend_name");
        
	    ScdList = (MyListView)findViewById(R.id.subListView);
	    // DBCityManager is opened and closed once before the file at DB_PATH/cityes.db is opened
	    // directly; that handle, not the manager, serves all later queries.
	    DBCityManager dbManager2 = new DBCityManager(this);
	    dbManager2.openDateBase();
	    dbManager2.closeDatabase();
	    database = SQLiteDatabase.openOrCreateDatabase(DBCityManager.DB_PATH + "/" + "cityes.db", null);
	    // Both lists are read once here; the click handler indexes mCityNames2 by row position, so
	    // the adapter must be built from this same list.
	    mCityNames = getCityNames();
	    mCityNames2 = getCityNames2();
        
        setAdapter2(mCityNames2);
        
        ScdList.setOnItemClickListener(new OnItemClickListener() {
        	public void onItemClick(AdapterView<?> parent, View view,
        			int position, long arg3) {
        			
        			// Tapping row 0 selects the whole-area entry from getCityNames2, whose id is
        			// the parent city id; tapping row 2 gives posit 3 and the second real
        			// district.
        			posit = position+1;
        			String name = mCityNames2.get(position).getCityName().toString();
        			String id = mCityNames2.get(position).getCityNum().toString();
        			intent = new Intent();
        			intent.setClass(CityList.this, RecommentJobs.class);
        			intent.putExtra("city_name", name);
        			intent.putExtra("city_id", id);
        			city_c = id;
        			city_n = name;
        			intent.putExtra("friend_id", friend_id);
        			intent.putExtra("friend_name", friend_name);
        			// The keyword and company_id parameters are sent empty; city_id comes from the
        			// tapped row, and the other values are read from the static filter fields at
        			// the moment of the tap.
        			intent.putExtra("urlPath", Constant.URL.HOST1 + "job/get?" +
        					"city_id="+id+
        					"&salary="+Salary.salary_c+
        					"&food_lodge="+FoodLodge.food_c+
        					"&jobtype="+JobType.jobtype_c+ 
        					"&keyword="+
        					"&company_id="+
        					"&flag="+Salary.flag_c+
        					"&show_type=1");
        			// CLEAR_TOP brings an existing RecommentJobs instance in the task to the front
        			// and removes the activities above it, instead of stacking a new copy.
        			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        			Log.i("CityList",city_n);
        			startActivity(intent);
        			}
        });
	}
	
	/**
	 * A null list leaves the previous adapter in place.
	 */
	private void setAdapter2(ArrayList<CityModel> list) {
		  if (list != null) {
			  adapter2 = new ScdAdapter(this, list, posit-1);
			  ScdList.setAdapter(adapter2);
		  }
		}
	
	/**
	 * Rebuilds the district list and swaps in a listener that reads the tapped row straight from
	 * province_city with parentid equal to posit, then closes this screen after starting
	 * RecommentJobs.
	 */
	private void selectDefult() {
		mCityNames2 = getCityNames2();
        setAdapter2(mCityNames2);
		ScdList.setOnItemClickListener(new OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view,
			int position, long arg3) {
				
			// This query has no whole-area first row, so position maps to cursor rows one to one,
			// unlike the list built by getCityNames2.
			Cursor cursor = database.rawQuery("SELECT * FROM province_city WHERE province_city.parentid="+posit, null);
			cursor.moveToPosition(position);
			
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String id = cursor.getString(cursor.getColumnIndex("id"));
			
			intent = new Intent();
			intent.setClass(CityList.this, RecommentJobs.class);
			intent.putExtra("city_name", name);
			intent.putExtra("city_id", id);
			city_c = cursor.getString(cursor.getColumnIndex("id"));
			city_n = cursor.getString(cursor.getColumnIndex("name"));
			intent.putExtra("friend_id", friend_id);
			intent.putExtra("friend_name", friend_name);
			intent.putExtra("urlPath", Constant.URL.HOST1 + "job/get?" +
						"city_id="+id+
						"&salary="+Salary.salary_c+
						"&food_lodge="+FoodLodge.food_c+
						"&jobtype="+JobType.jobtype_c+ 
						"&keyword="+
						"&company_id="+
						"&flag="+Salary.flag_c+
						"&show_type=1");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			}
		}); 
	}
	
	/**
	 * Reads every row of the province table in ascending id order into ProvinceModel objects
	 * holding name and id.
	 */
	private ArrayList<ProvinceModel> getCityNames() {
		  ArrayList<ProvinceModel> names = new ArrayList<ProvinceModel>();
		  Cursor cursor = database.rawQuery("SELECT * FROM province ORDER BY id asc", null);
		  for (int i = 0; i < cursor.getCount(); i++) {
			  cursor.moveToPosition(i);
			  ProvinceModel provinceModel = new ProvinceModel();
			  provinceModel.setProvinceName(cursor.getString(cursor.getColumnIndex("name")));
			  provinceModel.setProvinceNum(cursor.getString(cursor.getColumnIndex("id")));
			  names.add(provinceModel);
	
		  }
		  return names;
	}
	
	private ArrayList<CityModel> getCityNames2() {
		ArrayList<CityModel> names = new ArrayList<CityModel>();
		SharedPreferences preferencess = getSharedPreferences("citydetailname",0);
		// The parent city id defaults to "0" when the preference is unset; it is concatenated into
		// the SQL below, so it must be a numeric string.
		String live_city = preferencess.getString("citydetailname", "0");
		SharedPreferences preferencesssa = getSharedPreferences("detail_city_name",0);
		Cursor cursor = database.rawQuery("SELECT * FROM province_city WHERE province_city.parentid="+live_city, null);
		
		// the first entry stands for the whole selected area
		CityModel cityModel2 = new CityModel();
		// An empty or missing saved city_name falls back to the label 全部 for the whole-area entry.
		if(preferencesssa.getString("city_name", "").equals("")){
			cityModel2.setCityName("全部");
		}else{
			cityModel2.setCityName(preferencesssa.getString("city_name", ""));
		}
		cityModel2.setCItyProNum("0");
		// The whole-area entry carries the parent city's own id, so choosing it filters jobs by
		// the entire city.
		cityModel2.setCityNum(live_city);
		names.add(cityModel2);
		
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
	 * Any touch that reaches the activity rather than a child view closes the screen.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
		}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the handle opened in onCreate; it is still null only if onCreate never reached
		// that point.
		if(database != null){
			database.close();
			}
		}

	}
