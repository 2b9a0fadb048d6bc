/*
 * Builds the food-and-lodging filter as a grid of buttons created in code, four per row, labelled
 * with names read from the food table in other_detail.db. The loader methods put false into the
 * isSelected map for each list position before any button exists. Each button then flips the entry
 * for its own position. The confirm button joins the selected positions with "|" into food_c and
 * into the food_lodge parameter of a job search URL, then opens RecommentJobs and finishes.
 */
package com.galteza.kl.activity.info;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.RecommentJobs;
import com.galteza.kl.adapter.JobsAdapter;
import com.galteza.kl.db.CityList;
import com.galteza.kl.db.DBOtherManager;
import com.galteza.kl.tools.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 其他条件（食宿）筛选，按钮方式
 */
public class FoodLodgeNew extends Activity {
	
	JobsAdapter adapter;// 筛选listview的适配器
	
	ArrayList<String> arrayList;
	
	ArrayList<String> jobarrayList;

	private String[] strings = null;
	Intent intent;
	private int resultCode = 7;
	Handler handler = null;
	String friend_id="";
	String friend_name="";
	
	TextView top_title;
	Button top_back;
	int totalid1;
	private SQLiteDatabase database = null;// 数据库声明
	public static String food_c = "0";
	public static String food_n = "其它";
	//存储数据源选择状态
	HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The helper is opened and closed before the activity opens its own handle on
		// other_detail.db under DB_PATH, which both loaders query.
		DBOtherManager dbHelper = new DBOtherManager(this);
		dbHelper.openDateBase();
		dbHelper.closeDatabase();
		database = SQLiteDatabase.openOrCreateDatabase(DBOtherManager.DB_PATH
				+ "/" + "other_detail.db", null);
		// Building the adapter calls getJobNames, which already fills isSelected with false for
		// the positions it returns.
		adapter = new JobsAdapter(this,
				R.layout.choose_list_items, getJobNames());

		//得到窗口的宽度和高度，实现适配
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int density = (int)(dm.density);//得到当前手机的密度
		int width = dm.widthPixels;//得到当前手机的宽度
		int height = dm.heightPixels;//得到手机的高度
		
		friend_id = getIntent().getStringExtra("friend_id");
		friend_name = getIntent().getStringExtra("friend_name");
			
		// With mark_choose set the list includes the lowest foodid row, so the same position
		// refers to a different row than in the list that skips it.
		if (getIntent().getStringExtra("mark_choose")!=null) {
			jobarrayList = getJobNames2();
		}else{
			jobarrayList=getJobNames();
		}
		
			RelativeLayout layout = new RelativeLayout(this);
			ScrollView layout2 = new ScrollView(this);
			RelativeLayout layout3 = new RelativeLayout(this);
			//设置按钮区域的背景
			Resources res =getResources();
			Drawable drawable = res.getDrawable(R.drawable.bkcolor);
			layout3.setBackgroundDrawable(drawable);
			
			// Screens under 1000 pixels tall get a top padding of a tenth of the height, taller
			// ones a twelfth; for a height of 1920 that is 160 pixels.
			if(height < 1000){
				layout.setPadding(width/50, height/10, width/50, height/20);
			}else{
				layout.setPadding(width/50, height/12, width/50, height/20);
			}
			layout2.setBackgroundColor(Color.WHITE);
			// layout holds the ScrollView, which holds layout3; buttons are placed inside layout3
			// only by margins, so both containers are 38/40 of the width and the full screen
			// height.
			RelativeLayout.LayoutParams btParams2 =new
					 RelativeLayout.LayoutParams(width*38/40,height);
			RelativeLayout.LayoutParams btParams3 =new
					 RelativeLayout.LayoutParams(width*38/40,height);
			btParams3.leftMargin = width/50;
			btParams3.rightMargin = width/50;
			btParams3.topMargin = height/17;
			btParams2.leftMargin = width/50;
			btParams2.rightMargin = width/50;
			btParams2.topMargin = height/17;
			
			layout2.addView(layout3,btParams3);
			layout.addView(layout2,btParams2);
			int size = jobarrayList.size();
			
			
			Button ready_Btn = new Button(this);
			// 12500 stays clear of the 12000+i ids given to the condition buttons as long as there
			// are fewer than 500 of them.
			ready_Btn.setId(12500);// 自定义id
			ready_Btn.setTextSize(16);// 设置按钮字体大小
			ready_Btn.setText("确定");// 设置按钮的内容
			ready_Btn.setTextColor(Color.BLACK);
			ready_Btn.setGravity(Gravity.CENTER);
			ready_Btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HashMap<Integer, Boolean> isSelected=getIsSelected();
					int xx;
					String other_more = "";
					// Codes are the list positions themselves, so selecting positions 1 and 3
					// sends "1|3"; the loaders ensure every position has an entry in isSelected.
					for(int i=0;i<jobarrayList.size();i++)
					{
						if(isSelected.get(i)){
							List<String> la = jobarrayList;
							if(other_more.trim().equals("")){
								String s = la.get(i);
								xx = i;
								other_more = other_more + xx;
							}else{

								xx = i;
								other_more = other_more + "|" + xx;
							}
							 
							
						}
					}
					// When no position is selected, the code "0" is sent instead of an empty
					// value.
					if(other_more == "")other_more="0";
					Log.i("选中的值是：", other_more);
					intent = new Intent();
					intent.setClass(FoodLodgeNew.this, RecommentJobs.class);
					food_c = other_more;
					intent.putExtra("friend_id",friend_id);
					intent.putExtra("friend_name",friend_name);
					intent.putExtra("urlPath", Constant.URL.HOST1 + "job/get?"
							+ "city_id=" + CityList.city_c 
							+ "&salary=" + Salary.salary_c 
							+ "&food_lodge=" + other_more 
							+ "&jobtype=" +  JobType.jobtype_c
							+ "&keyword=" +  "&company_id=" 
							+ "&flag=" +  Salary.flag_c
							+ "&sortfield=" +  "&sortorder=" 
							);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					FoodLodgeNew.this.finish();
				}
			});

			// The confirm button is 23/25 of 36/40 of the width; for width 1080 and height 1920 it
			// is 894 pixels wide, with side margins of 38 + 102 = 140.
			RelativeLayout.LayoutParams BusinessText =new
					 RelativeLayout.LayoutParams(width*36/40*23/25,height/14);
			BusinessText.leftMargin = width*36/40/25 + height*3/56;
		  	BusinessText.topMargin =  20;
		  	BusinessText.rightMargin = width*36/40/25 + height*3/56;
		  	layout3.addView(ready_Btn,BusinessText);
		
		strings = jobarrayList.toArray(new String[size]);
		RelativeLayout.LayoutParams BusinessImage =new
				 RelativeLayout.LayoutParams(width*36/40/15,height/28);
		BusinessImage.leftMargin =  height/56;
	  	BusinessImage.topMargin =  height/56+20;
	  	
	  	Button[]Btn = new Button[size];
	  	totalid1 = Btn.length;
	  	
	  	/*动态创建按钮，每行四个 */
	  	int j = -1;
		for (int i = 0; i <= jobarrayList.size()-1; i++) {
	 		strings[i] = jobarrayList.get(i);
	 		Btn[i] = new Button(this);
	 		Btn[i].setTextColor(Color.BLACK);
	 		Btn[i].setId(12000+i);// 自定义id
	 		Btn[i].setGravity(Gravity.CENTER);// 居中对齐
			Btn[i].setTextSize(11);// 设置按钮字体大小
			Btn[i].setText(strings[i] + "");// 设置按钮的内容
			Btn[i].setBackgroundColor(Color.WHITE);
		  	RelativeLayout.LayoutParams btParams = new 
		  		RelativeLayout.LayoutParams(width*36/40/4,height/16);
		  	if(i%4==0){
		  		j++;
		  	}
		  	// Columns are a quarter of 36/40 of the width; for width 1080 each column is 243
		  	// pixels, so column 2 starts at 486.
		  	btParams.leftMargin =width*36/40/4 * (i%4);
		  	// Both branches give height/12*(j+1)+20, which keeps the first row below the confirm
		  	// button; for height 1920, row 0 sits at 180 and row 1 at 340.
		  	if(j==0){
		  		btParams.topMargin = height/12*j+ 20+height/12 ;
		  	}else{
		  		btParams.topMargin = height/12*(j+1)+ 20;
		  		
		  	}
		  	layout3.addView(Btn[i], btParams);
		}
    	
    	setContentView(layout);
		/*为所有按钮设置点击监听器*/
    	for (int m = 0; m <= Btn.length - 1; m++) {
			// The tag holds the list position, which the handler uses as the isSelected key and
			// the confirm button later sends as the code.
			Btn[m].setTag(m);
			Btn[m].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Boolean isFlag=true;
					int position=(Integer) v.getTag();
					// put returns the previous value after storing false, so a button that was
					// selected becomes deselected, and one that was not is then set to true.
					if (isSelected.put(position, false)) {
						// 再次点击取消选中
						isSelected.put(position, false);
					} else {
						isSelected.put(position, true);
					}
				}
			});
		}
    	
	}
	/**
	 * Returns the field itself, so changes made through it are seen by every other user of
	 * isSelected.
	 */
	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * 功能：点击屏幕关闭页面
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	/**
	 * 获取食宿条件名称（跳过第一条），并初始化选择状态
	 * 
	 * @return
	 */
	public ArrayList<String> getJobNames() {
		
		ArrayList<String> test = new ArrayList<String>();
		ArrayList<String> test2 = new ArrayList<String>();
		String sql = "SELECT * FROM food WHERE foodid < 22 ORDER BY foodid asc";
		Cursor cursor = database.rawQuery(sql, null);// 获取查询到的信息
		// Skipping cursor position 0 leaves out the lowest foodid, so list position 0 holds the
		// second row of the query.
		for (int i = 1; i < cursor.getCount(); i++) {// 循环遍历所有信息
			cursor.moveToPosition(i);
			test.add(cursor.getString(cursor.getColumnIndex("foodname")));
			// 状态下标与列表位置一致
			getIsSelected().put(i - 1, false); 
		}
		return test;
	}
	
	/**
	 * 获取全部食宿条件名称，并初始化选择状态
	 * 
	 * @return
	 */
	public ArrayList<String> getJobNames2() {
		
		ArrayList<String> test = new ArrayList<String>();
		String sql = "SELECT * FROM food WHERE foodid < 22 ORDER BY foodid asc";
		Cursor cursor = database.rawQuery(sql, null);// 获取查询到的信息
		// Includes every row below foodid 22, so position 0 here is the row that getJobNames
		// leaves out.
		for (int i = 0; i < cursor.getCount(); i++) {// 循环遍历所有信息
			cursor.moveToPosition(i);
			test.add(cursor.getString(cursor.getColumnIndex("foodname")));
			getIsSelected().put(i, false); 
		}
		return test;
	}
}
