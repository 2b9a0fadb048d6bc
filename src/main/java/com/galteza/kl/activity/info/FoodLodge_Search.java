/*
 * Shows a multi-select list of welfare tags, the food rows of other_detail.db whose parent is
 * job_tags, and returns the chosen labels and ids with result code 7. getJobNames returns the
 * labels and also fills half_fst with the matching foodids, and both the preselection and the done
 * handler index half_fst by row position. Incoming tag ids mark rows as preselected through
 * log_tag. When done is pressed, the adapter's static isSelected_type_job list supplies the
 * current checks. The database is closed in onStop and reopened in onRestart.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.adapter.ExpectWelfareAdapter;
import com.galteza.kl.adapter.SpecialList;
import com.galteza.kl.db.DBOtherManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FoodLodge_Search extends Activity {

	ExpectWelfareAdapter adapter;
    SpecialList scdAdapter;
    Button top_back;
    ArrayList<String> arrayList;
    ArrayList<String> jobarrayList;
    private ListView listView;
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
	public static String food_n = "其它";
	public static String food_c = "0";
	Intent intent;
	String[] tags;//已选中的福利
	String[] log_tag;//获取是否选中标志位
	String[] half_fst;
	String[] half_scd;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.appse4_new);
		DBOtherManager dbManager = new DBOtherManager(this);
		dbManager.openDateBase();		// 创建数据库
		dbManager.closeDatabase();
          database = SQLiteDatabase.openOrCreateDatabase(
				DBOtherManager.DB_PATH + "/"
						+ "other_detail.db",	// 得到数据库的路径
				null);
          // This call has to come before the loop below, because it sizes and fills half_fst;
          // log_tag gets one slot per row.
          arrayList = getJobNames();
          log_tag=new String[arrayList.size()];
          if(getIntent().getStringArrayExtra("tags")!=null){
        	  tags=getIntent().getStringArrayExtra("tags");
        		// Each row is flagged "1" when its foodid equals any incoming tag id and "0"
        		// otherwise; for example, ids 2, 5, 9 with tags {"5"} give 0, 1, 0. The labelled
        		// break stops at the first match.
        		for(int i=0;i<arrayList.size();i++){
        			log_tag[i]="0";
        		for1:	for(int x=0;x<tags.length;x++){
        			if(half_fst[i].equals(tags[x])){
        			log_tag[i]="1";
        			break for1;
        			}
        		}
        		Log.e("tag", log_tag[i]);
        		}
        		// getJobNames runs again here, re-querying the table and replacing half_fst with a
        		// freshly filled array.
        		adapter = new ExpectWelfareAdapter(this,getJobNames(),log_tag);
          }else{
		  adapter = new ExpectWelfareAdapter(this,getJobNames(),null);
          }
	    friend_id=getIntent().getStringExtra("friend_id");
	    friend_name=getIntent().getStringExtra("friend_name");
		listView = (ListView) findViewById(R.id.apps_list);
		listView.setAdapter(adapter);
		top_title=(TextView) findViewById(R.id.top_title);
		top_title.setText("期望福利");
		 top_back=(Button) findViewById(R.id.top_back);
		 top_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FoodLodge_Search.this.finish();
			}
		});
		 int size = arrayList.size();
		 strings = arrayList.toArray(new String[size]);
		 for (int i = 0; i < size; i++) {
		  strings[i] = arrayList.get(i);
		 }
		 ready_Btn = (Button) findViewById(R.id.btn_ok);
		 ready_Btn.setOnClickListener(new View.OnClickListener() {
		  @Override
		  public void onClick(View view) {
		   StringBuilder sb = new StringBuilder();
		   StringBuilder sa = new StringBuilder();
		   int q=0;
		   // Checks are read from the adapter's static list by row index; each selected row adds
		   // its label with ',' and its foodid with '|', so rows A and B with ids 3 and 7 give
		   // "A,B" and "3|7". getJobNames re-queries the database once per selected row.
		   for(int i=0;i<ExpectWelfareAdapter.isSelected_type_job.size(); i++){
			   if(ExpectWelfareAdapter.isSelected_type_job.get(i)==true){
				   if(sb.toString().trim().equals("")){
					    sb.append(getJobNames().get(i));
				    	Log.e("name", sb.toString());
				    	sa.append(half_fst[i]);
				   }else{
					   sb.append(",").append(getJobNames().get(i));
					   sa.append("|").append(half_fst[i]);
				     
				   }
			   }
		   }
		   		
		   	// No selection sends "0" as the id and an empty label.
		   	if(sa.length()==0)
		   		sa.append("0");
		   			
					if(q>1)
					{
						Toast.makeText(FoodLodge_Search.this, "只能够选择一个", 0).show(); 
					
					}else
				{
		   
		   			Log.e("选中的值是：", sa.toString());
					intent = new Intent();
		   
		   			food_c=sa.toString();
		   			
		   			intent.putExtra("food_lodge_name",sb.toString());
		   			
		   			// The id string is sent unchanged whether or not mark_choose is present.
		   			if(getIntent().getStringExtra("mark_choose")!=null){
		   			intent.putExtra("food_lodge_id", sa.toString());
		   			}else{
		   				Log.i("TAG", sa.toString());
		   				intent.putExtra("food_lodge_id", sa.toString());
		   			}
		   			setResult(resultCode, intent);
		   			}
					// Finishing sits outside the else, so the screen closes after every press of
					// done.
					FoodLodge_Search.this.finish();
		    }
		   
		  }
		 );
	}
	 @Override
	 public boolean onTouchEvent(MotionEvent event) {
	  return true;
	 }
	 
		public ArrayList<String> getJobNames() {
			ArrayList<String> jobNames = new ArrayList<String>();
			new ArrayList<String>();
			Cursor cursor = database.rawQuery(
					"SELECT * FROM food WHERE parent = 'job_tags' ORDER BY foodid asc", null);
			// half_fst is replaced on each call with an array sized to the current row count,
			// keeping it parallel to the returned labels.
			half_fst=new String[cursor.getCount()];
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				jobNames.add(cursor.getString(cursor.getColumnIndex("foodname")));
				Log.i("TAG", cursor.getString(cursor.getColumnIndex("foodname")));
				half_fst[i]=cursor.getString(cursor.getColumnIndex("foodid"));
			}
			return jobNames;
			
		}
		
		//用于显示半屏
		public ArrayList<String> getJobNames2() {
			ArrayList<String> jobNames = new ArrayList<String>();
			Cursor cursor = database.rawQuery(
					"SELECT * FROM food WHERE parent = 'job_tags' ORDER BY foodid asc", null);
			half_fst=new String[cursor.getCount()];
			// The first half takes the extra row when the count is odd: with 7 rows this returns
			// positions 0 to 3 and getJobNamesHalf2 returns 4 to 6. half_fst is sized for all rows
			// but only its first part is filled here.
			if(cursor.getCount()%2==0){
				for (int i = 0; i < cursor.getCount()/2; i++) {
					cursor.moveToPosition(i);
					jobNames.add(cursor.getString(cursor.getColumnIndex("foodname")));
					half_fst[i]=cursor.getString(cursor.getColumnIndex("foodid"));
				}
			}else{
				for (int i = 0; i < cursor.getCount()/2+1; i++) {
					cursor.moveToPosition(i);
					jobNames.add(cursor.getString(cursor.getColumnIndex("foodname")));
					half_fst[i]=cursor.getString(cursor.getColumnIndex("foodid"));
				}
			}
			
			return jobNames;
		}
		
		public ArrayList<String> getJobNamesHalf2() {
			ArrayList<String> jobNames = new ArrayList<String>();
			Cursor cursor = database.rawQuery("SELECT * FROM food WHERE parent = 'job_tags' ORDER BY foodid asc", null);
			half_scd=new String[cursor.getCount()];
			if(cursor.getCount()%2==0){
				for (int i = cursor.getCount()/2; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					jobNames.add(cursor.getString(cursor.getColumnIndex("foodname")));
					// Ids shift down to start at slot 0: with 8 rows, positions 4 to 7 go to slots
					// 0 to 3; with 7 rows, the extra minus one maps positions 4 to 6 to slots 0 to
					// 2.
					half_scd[i-cursor.getCount()/2]=cursor.getString(cursor.getColumnIndex("foodid"));
				}
			}else{
				for (int i = cursor.getCount()/2+1; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					jobNames.add(cursor.getString(cursor.getColumnIndex("foodname")));
					half_scd[i-cursor.getCount()/2-1]=cursor.getString(cursor.getColumnIndex("foodid"));
				}
			}
			

			return jobNames;
		}
		
		@Override
		protected void onStop() {
			super.onStop();
			// The database is opened again in onRestart before any further query.
			database.close();
		}

		@Override
		protected void onRestart() {
			super.onRestart();
			database = SQLiteDatabase.openOrCreateDatabase(
					DBOtherManager.DB_PATH + "/"
							+ "other_detail.db",
					null);
		}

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
