/*
 * Shows job categories from the food table of jobtypes.db in two side-by-side lists and returns
 * the single checked entry to the calling activity. The first list holds foodid below 11 and the
 * second holds 11 to 21. onCreate opens the database, binds both lists and wires the done button.
 * The done handler reads checkbox states straight from the laid-out row views and turns each
 * checked row into one position across both lists. It then sends the label and an id back with
 * result code 7; the mark_choose extra decides whether that id is the raw position or the position
 * plus one.
 */
package com.galteza.kl.activity.info;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.adapter.SpecialList;
import com.galteza.kl.db.DBJobManager;
import com.galteza.kl.db.DBOtherManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FoodLodge_Re extends Activity {
	
	SpecialList adapter;
	SpecialList scdAdapter;
	
    Button top_back;
    
    ArrayList<String> arrayList;
    ArrayList<String> jobarrayList;
    
    
    private ListView listView;
    private ListView listView2;
    
    private String[] strings = null;
    private Button ready_Btn;
    
    private int resultCode = 7;
    
	CheckBox checkBox_selector_business;

    TextView tv_business;
    
    TextView top_title;
    
    Handler handler = null;
    

    String friend_id="";
    String friend_name="";
    
	private SQLiteDatabase database = null;
	int w = 0;
	
	/**
	 * Static and public, so other classes can read them after this screen closes; food_c is
	 * overwritten with the selected position string on each accepted confirm, while food_n is not
	 * changed here.
	 */
	public static String food_n = "其它";
	public static String food_c = "0";
	
	Intent intent;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.appse4);

		// Only the manager's open/close side effect is used; the handle kept is the one opened
		// next, which every query method below relies on, so they cannot run before this point or
		// after onStop closes it.
		DBJobManager dbManager = new DBJobManager(this);
		dbManager.openDateBase();		// 创建数据库
		dbManager.closeDatabase();

		database = SQLiteDatabase
		.openOrCreateDatabase(
				DBJobManager.DB_PATH
						+ "/"
						+ "jobtypes.db",	// 得到数据库的路径
				null);
		
		 // Both adapters list rows in foodid order, so a row's index in the second list plus the
		 // first list's count gives its position across both lists.
		 adapter = new SpecialList(this, R.layout.choose_list_items, R.id.checkBox_selector_business,
				 getJobNames2());
		 
		 scdAdapter = new SpecialList(this, R.layout.choose_list_items, R.id.checkBox_selector_business,
				 getJobNamesHalf2());
		 
	    friend_id=getIntent().getStringExtra("friend_id");
	    friend_name=getIntent().getStringExtra("friend_name");
		
		listView = (ListView) findViewById(R.id.apps_list);
		listView2=(ListView) findViewById(R.id.apps_list_scd);
		
		top_title=(TextView) findViewById(R.id.top_title);
		top_title.setText("工作岗位");
		
		 top_back=(Button) findViewById(R.id.top_back);
		 
		 top_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FoodLodge_Re.this.finish();
			}
		});
		
		 // Both branches bind the same two adapters; the extra only changes arrayList, which holds
		 // every row below 11 with mark_choose and otherwise every row below 22 except the first.
		 if(getIntent().getStringExtra("mark_choose")!=null){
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
		 
		 ready_Btn = (Button) findViewById(R.id.done);

		 ready_Btn.setOnClickListener(new View.OnClickListener() {
		  @Override
		  
		  public void onClick(View view) {
		   StringBuilder sb = new StringBuilder();
		   StringBuilder sa = new StringBuilder();
		   
		   int q=0;
		   
		   // i counts the child views currently laid out; the first visible position turns it
		   // into the list position.
		   for (int i = 0; i < listView.getChildCount(); i++) {
			   	LinearLayout rll = (LinearLayout) listView.getChildAt(i);
				
				checkBox_selector_business = (CheckBox) rll
						.findViewById(R.id.checkBox_selector_business);
				checkBox_selector_business.setTag(rll);
				tv_business = (TextView) rll.findViewById(R.id.tv_business);

		    	// sb collects checked labels and sa the matching positions, each joined by '|'
		    	// with no leading separator; q counts checks across both lists.
		    	if(checkBox_selector_business.isChecked()){
					q++;
		    	if(sb.toString().trim().equals("")){
		    		sb.append(checkBox_selector_business.getText());
		    		sa.append(listView.getFirstVisiblePosition()+i);
		    	}else{
		    		sb.append("|").append(checkBox_selector_business.getText());
			        sa.append("|").append(listView.getFirstVisiblePosition()+i);
		    	}
		     }
		    }
		   
		   for (int i = 0; i < listView2.getChildCount(); i++) {
			   	LinearLayout rll = (LinearLayout) listView2.getChildAt(i);
				
				checkBox_selector_business = (CheckBox) rll
						.findViewById(R.id.checkBox_selector_business);
				checkBox_selector_business.setTag(rll);
				tv_business = (TextView) rll.findViewById(R.id.tv_business);

		    	if(checkBox_selector_business.isChecked()){
					q++;
					// 第二列的位置接在第一列之后
					int x=listView2.getFirstVisiblePosition()+i+listView.getCount();
		    	if(sb.toString().trim().equals("")){
		    		sb.append(checkBox_selector_business.getText());
		    		sa.append(x);
		    	}else{
		    		sb.append("|").append(checkBox_selector_business.getText());
			        sa.append("|").append(x);
		    	}
		     }
		    }
		   
		   			// With nothing checked, the id falls back to "0" while the label stays empty.
		   			if(sa.length()==0)
		   				sa.append("0");
		   			
					// More than one check keeps the screen open with a toast; at most one check
					// means sa holds a single number, which the parseInt below depends on.
					if(q>1)
					{
						Toast.makeText(FoodLodge_Re.this, "只能够选择一个", 0).show(); 
					
					}else
				{
		   
		   			intent = new Intent();
		   
		   			food_c=sa.toString();
		   			intent = new Intent();
		   			intent.putExtra("food_lodge_name",sb.toString());
		   			// Example: the third row of the first list checked while scrolled to the top
		   			// gives 0+2 = 2, sent as "2" with mark_choose and as "3" without; with ten
		   			// rows in the first list, the second row of the second list gives 0+1+10 = 11,
		   			// sent as "11" or "12".
		   			if(getIntent().getStringExtra("mark_choose")!=null){
		   			intent.putExtra("food_lodge_id", sa.toString());
		   			}else{
		   			int xxs=Integer.parseInt(sa.toString())+1;
		   			intent.putExtra("food_lodge_id", xxs+"");
		   			}
		   setResult(resultCode, intent);
		   FoodLodge_Re.this.finish();
		    }
		   }
		  });
	}
	
	
	 /**
	  * Returning true marks any touch that reaches the activity itself, outside views that handle
	  * it, as consumed.
	  */
	 @Override
	 public boolean onTouchEvent(MotionEvent event) {
	  return true;
	 }
	 
		public ArrayList<String> getJobNames() {
			ArrayList<String> jobNames = new ArrayList<String>();
			new ArrayList<String>();
			// The loop starts at cursor position 1, so the first row in foodid order is left out.
			Cursor cursor = database.rawQuery(
					"SELECT * FROM food WHERE foodid < 22 ORDER BY foodid asc", null);
			for (int i = 1; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				jobNames.add(cursor.getString(cursor.getColumnIndex("foodname")));
			
			}
			return jobNames;
			
		}
		
		public ArrayList<String> getJobNames2() {		
			ArrayList<String> jobNames = new ArrayList<String>();
			Cursor cursor = database.rawQuery("SELECT * FROM food WHERE foodid < 11 ORDER BY foodid asc", null);
			for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
				
				jobNames.add(cursor.getString(cursor.getColumnIndex("foodname")));
			}
			return jobNames;
		} 
		
		public ArrayList<String> getJobNamesHalf2() {
			ArrayList<String> jobNames = new ArrayList<String>();
			Cursor cursor = database.rawQuery("SELECT * FROM food WHERE foodid < 22 AND foodid >10 ORDER BY foodid asc", null);
			for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
				
				jobNames.add(cursor.getString(cursor.getColumnIndex("foodname")));
			}
			return jobNames;
		}
		
	@Override
	protected void onStop() {
	 super.onStop();
	 database.close();
	}
	
	////////////////////////////友盟统计
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OthersScreen"); // 统计页面
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OthersScreen");
		MobclickAgent.onPause(this);
	
	}
}
