/*
 * Lets the user pick food-and-lodging conditions from two check-box lists filled from the food
 * table in other_detail.db, then opens RecommentJobs with a job search URL. onCreate opens the
 * database and builds both adapters from the query methods; those queries depend on that open
 * handle, which onStop closes. onCreate also wires the back and confirm buttons. On confirm,
 * checked rows in both lists become codes joined by "|". The codes and names are kept in the
 * static food_c and food_n, and the codes go into the URL's food_lodge parameter alongside the
 * static filter values of the other screens.
 */
package com.galteza.kl.activity.info;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.RecommentJobs;
import com.galteza.kl.adapter.SpecialList;
import com.galteza.kl.db.CityList;
import com.galteza.kl.db.DBOtherManager;
import com.galteza.kl.tools.Constant;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 其他条件（食宿）筛选
 */
public class FoodLodge extends Activity {
	CheckBox checkBox_selector_business;// 筛选多选按钮
	TextView tv_business;// 筛选内容
	private ListView listView,listView2;
	ArrayList<String> arrayList;// 筛选listview的数据源
	SpecialList adapter;
	SpecialList scdAdapter;// 筛选listview的适配器
	
	ArrayList<String> jobarrayList;
	private Button ready_Btn;// 确定按钮
	private String[] strings = null;
	Intent intent;
	private int resultCode = 7;
	Handler handler = null;
	String friend_id="";
	String friend_name="";
	
	TextView top_title;
	Button top_back;
	private SQLiteDatabase database = null;// 数据库声明
	/**
	 * Static, so the last confirmed codes and names stay readable after this activity finishes;
	 * "0" is also the code sent when nothing is checked.
	 */
	public static String food_c = "0";
	public static String food_n = "其它";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.appse3);
		// 实例化
		init();
		// The helper is opened and closed first; the activity then opens its own handle on
		// other_detail.db under DB_PATH, which every query method below uses.
		DBOtherManager dbHelper = new DBOtherManager(this);
		dbHelper.openDateBase();
		dbHelper.closeDatabase();
		database = SQLiteDatabase.openOrCreateDatabase(DBOtherManager.DB_PATH
				+ "/" + "other_detail.db", null);
		// The first list shows rows with foodid below 9 and the second shows rows 9 to 21, so
		// together they cover every foodid below 22.
		adapter = new SpecialList(this,
				R.layout.choose_list_items,
				R.id.checkBox_selector_business, getJobNames2());
		scdAdapter = new SpecialList(this, R.layout.choose_list_items, R.id.checkBox_selector_business,
				getJobNamesHalf2());
		
				// Both values are passed through unchanged as extras to RecommentJobs and are null
				// when the caller did not supply them.
				friend_id = getIntent().getStringExtra("friend_id");
				friend_name = getIntent().getStringExtra("friend_name");
				
				top_title.setText("按照其他条件筛选");
				top_back.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

				ready_Btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int xx;
						int m=0;// 记录被选中的条目个数
						String other_more = "";
						String name = "";
						// Only the row views currently laid out are read, so check states come
						// from the rows on screen, not from the adapter; i is each row's position.
						for (int i = listView.getFirstVisiblePosition(); i <= listView.getLastVisiblePosition(); i++) {
							LinearLayout rll = (LinearLayout) listView.getChildAt(i - listView.getFirstVisiblePosition());
							checkBox_selector_business =(CheckBox) rll.findViewById(R.id.checkBox_selector_business);
							checkBox_selector_business.setTag(rll);
							tv_business = (TextView) rll.findViewById(R.id.tv_business);
							
							if (checkBox_selector_business.isChecked() ) {
								m++;
								// The first checked row starts both strings and later rows append
								// with a "|" separator, so names and codes stay in the same order.
								if(name.trim().equals(""))
								{
									// First-list positions map to fixed codes: 0 to 3 send
									// themselves, position 4 sends 6 and any later position sends
									// 8, so checking rows 1 and 4 gives "1|6".
									if(i==0){xx=0;}
									else if(i==1){xx=1;}
									else if(i==2){xx=2;}
									else if(i==3){xx=3;}
									else if(i==4){xx=6;}
									else{xx=8;}
									name = "" + checkBox_selector_business.getText();
									other_more = "" + xx;
								}
								else
								{
									if(i==0){xx=0;}
									else if(i==1){xx=1;}
									else if(i==2){xx=2;}
									else if(i==3){xx=3;}
									else if(i==4){xx=6;}
									else{xx=8;}
									name = name + "|" + checkBox_selector_business.getText();
									other_more = other_more + "|" + xx;
								}
							}
						}
						for (int i = listView2.getFirstVisiblePosition(); i <= listView2.getLastVisiblePosition(); i++) {
							LinearLayout rll = (LinearLayout) listView2.getChildAt(i - listView2.getFirstVisiblePosition());
							checkBox_selector_business =(CheckBox) rll.findViewById(R.id.checkBox_selector_business);
							checkBox_selector_business.setTag(rll);
							tv_business = (TextView) rll.findViewById(R.id.tv_business);
							
							if (checkBox_selector_business.isChecked() ) {
								m++;
								// 第二个列表的位置接在第一个列表之后
								int x = i + listView.getCount();
								if(name.trim().equals(""))
								{
									// x is 6 for the first row of the second list only when the
									// first list has six rows. In that case x 6 to 10
									// map to 9, 12, 15, 17 and 19, and anything later maps to 21,
									// so the second row (x=7) sends 12.
									if(x==6){xx=9;}
									else if(x==7){xx=12;}
									else if(x==8){xx=15;}
									else if(x==9){xx=17;}
									else if(x==10){xx=19;}
									else{xx=21;}
									name = "" + checkBox_selector_business.getText();
									other_more = "" + xx;
								}
								else
								{
									if(x==6){xx=9;}
									else if(x==7){xx=12;}
									else if(x==8){xx=15;}
									else if(x==9){xx=17;}
									else if(x==10){xx=19;}
									else{xx=21;}
									name = name + "|" + checkBox_selector_business.getText();
									other_more = other_more + "|" + xx;
								}
							}
						}
						// With nothing checked the code becomes "0" while name stays empty, so
						// food_n is then an empty string.
						if(other_more == "")other_more="0";
						Log.i("选中的值是：", other_more);
						intent = new Intent();
						intent.setClass(FoodLodge.this, RecommentJobs.class);
						food_c = other_more;
						food_n = name;
						intent.putExtra("food_lodge_name", other_more);
						intent.putExtra("friend_id",friend_id);
						intent.putExtra("friend_name",friend_name);
						// Keyword, company_id, sortfield and sortorder are sent empty; city,
						// salary, job type and flag come from the static fields that the other
						// filter screens set.
						intent.putExtra("urlPath", Constant.URL.HOST1 + "job/get?"
								+ "city_id=" + CityList.city_c 
								+ "&salary=" + Salary.salary_c 
								+ "&food_lodge=" + other_more 
								+ "&jobtype=" +  JobType.jobtype_c
								+ "&keyword=" +  "&company_id=" 
								+ "&flag=" +  Salary.flag_c
								+ "&sortfield=" +  "&sortorder=" 
								);
						// If RecommentJobs is already in the task, the activities above it are
						// cleared instead of stacking a second copy.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						FoodLodge.this.finish();
					}
				});

		// Both branches attach the same adapters; mark_choose only decides whether arrayList,
		// copied into strings below, comes from the foodid < 9 query or the query that skips the
		// first row.
		if (getIntent().getStringExtra("mark_choose")!=null) {
			arrayList = getJobNames2();
			listView.setAdapter(adapter);
			listView2.setAdapter(scdAdapter);
		}else{
			arrayList=getJobNames();
			listView.setAdapter(adapter);
			listView2.setAdapter(scdAdapter);
		}
			int size = arrayList.size();
			strings = arrayList.toArray(new String[size]);
			for (int i = 0; i < size; i++) {
				strings[i] = arrayList.get(i);
			}
	}

	/**
	 * 实例化
	 */
	private void init() {
		listView = (ListView) findViewById(R.id.apps_list);
		listView2 = (ListView) findViewById(R.id.apps_list_scd);
		top_title = (TextView) findViewById(R.id.top_title);
		top_back = (Button) findViewById(R.id.top_back);
		ready_Btn = (Button) findViewById(R.id.done);
	}

	/**
	 * 功能：点击屏幕关闭页面
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no child view consumes reach here, and they close the screen without
		// sending any selection.
		finish();
		return true;
	}

	/**
	 * 获取食宿条件名称（跳过第一条）
	 * 
	 * @return
	 */
	public ArrayList<String> getJobNames() {
		
		ArrayList<String> test = new ArrayList<String>();
		ArrayList<String> test2 = new ArrayList<String>();
		String sql = "SELECT * FROM food WHERE foodid < 22 ORDER BY foodid asc";
		Cursor cursor = database.rawQuery(sql, null);// 获取查询到的信息
		// Starting at cursor position 1 leaves out the row with the lowest foodid; the rest follow
		// ascending foodid order.
		for (int i = 1; i < cursor.getCount(); i++) {// 循环遍历所有信息
			cursor.moveToPosition(i);
			test.add(cursor.getString(cursor.getColumnIndex("foodname")));
		}
		return test;
	}
	
	/**
	 * 获取第一个列表的食宿条件名称
	 * 
	 * @return
	 */
	public ArrayList<String> getJobNames2() {
		
		ArrayList<String> test = new ArrayList<String>();
		String sql = "SELECT * FROM food WHERE foodid < 9 ORDER BY foodid asc";
		Cursor cursor = database.rawQuery(sql, null);// 获取查询到的信息
		// Reads every row below foodid 9, the same set that fills the first list, so positions
		// here match the first list's positions.
		for (int i = 0; i < cursor.getCount(); i++) {// 循环遍历所有信息
			cursor.moveToPosition(i);
			test.add(cursor.getString(cursor.getColumnIndex("foodname")));
		}
		return test;
	}
	
	public ArrayList<String> getJobNamesHalf2(){
		ArrayList<String> test = new ArrayList<String>();
		String sql = "SELECT * FROM food WHERE foodid < 22 AND foodid >8 ORDER BY foodid asc";
		Cursor cursor = database.rawQuery(sql, null);// 获取查询到的信息
		// Rows 9 to 21 in foodid order fill the second list; when codes are built, its positions
		// are offset by the first list's row count.
		for (int i = 0; i < cursor.getCount(); i++) {// 循环遍历所有信息
			cursor.moveToPosition(i);
			test.add(cursor.getString(cursor.getColumnIndex("foodname")));
		}
		return test;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// onCreate is the only place that opens this handle, so the query methods can run only
		// between onCreate and onStop.
		database.close();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Umeng统计
		MobclickAgent.onPageStart("OthersScreen"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Umeng统计
		MobclickAgent.onPageEnd("OthersScreen");
		MobclickAgent.onPause(this);
	}
}
