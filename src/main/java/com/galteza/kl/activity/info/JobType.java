/*
 * Shows three groups of job-category buttons filled from the new_jobs table of new_job.db
 * (children of parents 1141, 1142 and 1143). When one is tapped, it opens a three-column grid
 * popup of that category's subcategories plus a trailing "全部" entry. A tap runs showPopUp, which
 * first widens the hidden spacer row below that button's row of three, then drops the popup under
 * the row's first button so it fills the gap. Choosing a grid item stores its id in the static
 * jobtype_c and starts RecommentJobs with a job query URL. Dismissing the popup collapses every
 * spacer and clears the in_out flag so the next tap can open one again.
 */
package com.galteza.kl.activity.info;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.RecommentJobs;
import com.galteza.kl.db.CityList;
import com.galteza.kl.db.CityModel;
import com.galteza.kl.db.DBNewJobManager;
import com.galteza.kl.tools.Constant;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class JobType extends Activity {
	/**
	 * Eight spacer rows, one under each row of three buttons: indices 0 to 2 follow the first
	 * group, 3 to 5 the second and 6 to 7 the third; all sit at zero size except the one showPopUp
	 * opens.
	 */
	LinearLayout[] in_or_out;
	/**
	 * Buttons for the three groups, sized 9, 9 and 6 by init; the children of each parent fill
	 * them in query order, so each parent is expected to have at most that many children.
	 */
	Button[] type,job_type2,job_type3;
	private ScrollView scrolls;
	int totalid1,totalid2;
	ArrayList<CityModel> jobarrayList,jobarrayList2,jobarrayList3;
	ArrayList<CityModel> jobarrayIdList;
	ArrayList<String> jobarrayList4;
	/**
	 * 1 while a spacer is open, 0 otherwise; showPopUp expands a spacer only while it is 0, and
	 * the dismiss listener resets it.
	 */
	int in_out=0;
	Intent intent;
	/**
	 * Last chosen job-type id, static so other screens can read it; it also goes into the jobtype
	 * parameter of the query URL.
	 */
	public static String jobtype_c = "0";
	public static String jobtype_n="职位";
	Handler handler = null;
	String friend_id = "";
	String friend_name = "";
	/**
	 * Opened in onCreate and read by getJobTypeNames for both the button labels and the popup
	 * contents.
	 */
	private SQLiteDatabase database = null;
	private PopupWindow popupWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply);
		scrolls=(ScrollView)findViewById(R.id.apply_top);

		DBNewJobManager dbManager = new DBNewJobManager(JobType.this);
		friend_id = getIntent().getStringExtra("friend_id");
		friend_name = getIntent().getStringExtra("friend_name");
		
		 // The manager is opened and closed once before new_job.db under DB_PATH is opened
		 // directly; openOrCreateDatabase creates an empty file if none is there.
		 dbManager.openDateBase();
		 dbManager.closeDatabase();
		 database = SQLiteDatabase.openOrCreateDatabase(DBNewJobManager.DB_PATH + "/"
				 + "new_job.db", null);
		 // init must run before the loops below, which write into the button arrays it creates.
		 init();

jobarrayList=getJobTypeNames(1141);
for (int i = 0; i < jobarrayList.size(); i++) {
	type[i].setText(jobarrayList.get(i).getCityName());
	// The tag holds the row's id as a string; the click handler parses it back to an int for
	// showPopUp, which matches it against these same lists.
	type[i].setTag(jobarrayList.get(i).getCityNum());
	type[i].setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int m = Integer.parseInt((String) v.getTag()); 
			showPopUp(v,m);
		}
	});
	
}
jobarrayList2=getJobTypeNames(1142);
for (int i = 0; i < jobarrayList2.size(); i++) {
	job_type2[i].setText(jobarrayList2.get(i).getCityName());
	job_type2[i].setTag(jobarrayList2.get(i).getCityNum());
	job_type2[i].setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) {
			int m = Integer.parseInt((String) v.getTag()); 
			showPopUp(v,m);
		}
	});
}
jobarrayList3=getJobTypeNames(1143);
for (int i = 0; i < jobarrayList3.size(); i++) {
	job_type3[i].setText(jobarrayList3.get(i).getCityName());
	job_type3[i].setTag(jobarrayList3.get(i).getCityNum());
	job_type3[i].setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) {
			// Buttons of the third group sit at the bottom, so the scroll view is moved toward its
			// end first, leaving room for the spacer and popup below them.
			scrolls.scrollTo(0, scrolls.getHeight());
			int m = Integer.parseInt((String) v.getTag()); 
			showPopUp(v,m);
		}
	});
}
	}
	/**
	 * Binds the eight spacer layouts and the 9, 9 and 6 buttons by fixed ids; array order is the
	 * order buttons are filled and the order showPopUp divides by three into rows.
	 */
	private void init() {
		in_or_out=new LinearLayout[8];
		in_or_out[0]=(LinearLayout) findViewById(R.id.in_or_out);
		in_or_out[1]=(LinearLayout) findViewById(R.id.in_or_out2);
		in_or_out[2]=(LinearLayout) findViewById(R.id.in_or_out3);
		in_or_out[3]=(LinearLayout) findViewById(R.id.in_or_out4);
		in_or_out[4]=(LinearLayout) findViewById(R.id.in_or_out5);
		in_or_out[5]=(LinearLayout) findViewById(R.id.in_or_out6);
		in_or_out[6]=(LinearLayout) findViewById(R.id.in_or_out7);
		in_or_out[7]=(LinearLayout) findViewById(R.id.in_or_out8);
		type = new Button[9];
		type[0] = (Button) findViewById(R.id.ids);
		type[1] = (Button) findViewById(R.id.ids2);
		type[2] = (Button) findViewById(R.id.ids3);
		type[3] = (Button) findViewById(R.id.ids4);
		type[4] = (Button) findViewById(R.id.ids5);
		type[5] = (Button) findViewById(R.id.ids6);
		type[6] = (Button) findViewById(R.id.ids7);
		type[7] = (Button) findViewById(R.id.ids8);
		type[8] = (Button) findViewById(R.id.ids9);
		job_type2= new Button[9];
		job_type2[0] = (Button) findViewById(R.id.id2s);
		job_type2[1] = (Button) findViewById(R.id.id2s2);
		job_type2[2] = (Button) findViewById(R.id.id2s3);
		job_type2[3] = (Button) findViewById(R.id.id2s4);
		job_type2[4] = (Button) findViewById(R.id.id2s5);
		job_type2[5] = (Button) findViewById(R.id.id2s6);
		job_type2[6] = (Button) findViewById(R.id.id2s7);
		job_type2[7] = (Button) findViewById(R.id.id2s8);
		job_type2[8] = (Button) findViewById(R.id.id2s9);
		job_type3= new Button[6];
		job_type3[0] = (Button) findViewById(R.id.id3s);
		job_type3[1] = (Button) findViewById(R.id.id3s2);
		job_type3[2] = (Button) findViewById(R.id.id3s3);
		job_type3[3] = (Button) findViewById(R.id.id3s4);
		job_type3[4] = (Button) findViewById(R.id.id3s5);
		job_type3[5] = (Button) findViewById(R.id.id3s6);

	}


	/**
	 * Any touch not consumed by a child view closes the screen.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		finish();

		return true;

	}
	public void onResume() {  
	    super.onResume();  
	    // Umeng page tracking: each onPageStart here is paired with onPageEnd in onPause under the
	    // same page name.
	    MobclickAgent.onPageStart("OthersScreen");
	    MobclickAgent.onResume(this);  
	}  
	  
	public void onPause() {  
	    super.onPause();  
	    MobclickAgent.onPageEnd("OthersScreen");
	    MobclickAgent.onPause(this);  
	}  
	/**
	 * Opens the subcategory grid for parent id, with v the tapped button. The popup is shown only
	 * when id is found in one of the three lists, since its anchor is chosen from that index.
	 */
	private void showPopUp(View v,int id) {
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		// The density is truncated, so 2.75 becomes 2; spacer and popup are both width -
		// density*46 by 340 pixels, which on a 1080-pixel-wide screen with density 3 is 942 by
		// 340.
		int density = (int)dm.density;
		int width = dm.widthPixels;
		int height = dm.heightPixels;
			for(int i=0;i<jobarrayList.size();i++){
				
				if(in_out==0)
				{
					if(id==Integer.parseInt(jobarrayList.get(i).getCityNum())){
						// Index i/3 is the button's row of three within its group, so the fifth
						// button (i = 4) opens spacer 1; the second and third groups add 3 and 6
						// to reach their own spacers.
						in_or_out[i/3].setLayoutParams(new LinearLayout.LayoutParams(width-density*46,340));
					// Setting in_out stops later matches, in this loop or the following ones, from
					// opening a second spacer until the popup is dismissed.
					in_out=1;
					if(i/3==0||i/3==1){
					}else if(i/3==2){
						}
					}
				}
		}
			for(int i=0;i<jobarrayList2.size();i++){
				
				if(in_out==0)
				{
					if(id==Integer.parseInt(jobarrayList2.get(i).getCityNum())){
						in_or_out[i/3+3].setLayoutParams(new LinearLayout.LayoutParams(width-density*46,340));
					in_out=1;
					if(i/3==0||i/3==1){
					}else if(i/3==2){
						}
					}
				}
		}
			for(int i=0;i<jobarrayList3.size();i++){
				
				if(in_out==0)
				{
					if(id==Integer.parseInt(jobarrayList3.get(i).getCityNum())){
						in_or_out[i/3+6].setLayoutParams(new LinearLayout.LayoutParams(width-density*46,340));
					in_out=1;
					if(i/3==0||i/3==1){
					}else if(i/3==2){
						}
					}
				}
		}
		
		LinearLayout layout = new LinearLayout(this);   
		layout.setBackgroundColor(Color.GRAY);
        GridView gr = new GridView(this);  
        gr.setLayoutParams(new ViewGroup.LayoutParams(  
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));  
        // Three columns match the three buttons per row above.
        gr.setNumColumns(3);
   
        ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
        ArrayList<CityModel> List_Type=new ArrayList<CityModel>();
        List_Type.clear();
     
        // Children of the tapped category, loaded fresh on each tap.
        List_Type=getJobTypeNames(id);
         lstImageItem.clear();
       
  // The loop runs one step past the list so "全部" comes last. Its ItemId is the parent id itself,
  // while children carry their own id. An empty child list leaves only "全部".
  for(int i=0;i<List_Type.size()+1;i++){
	  if(i==List_Type.size()){
		  HashMap<String, Object> map = new HashMap<String, Object>(); 
	      map.put("ItemText", "全部"); 
	      map.put("ItemId",id+""); 
	      lstImageItem.add(map); 
	  }else {
		  HashMap<String, Object> map = new HashMap<String, Object>();
  map.put("ItemText", List_Type.get(i).getCityName()); 
  map.put("ItemId",List_Type.get(i).getCityNum());  
  
        
        
       lstImageItem.add(map);  
  }
        	
        }  
      
        // Only ItemText is bound to the cell's text view; ItemId stays in the map and is read back
        // in the click handler.
        SimpleAdapter saImageItems = new SimpleAdapter(this,  
                                                 lstImageItem,
                                                 R.layout.job_item,
                                                  
                                                 new String[] {"ItemText"}, 
                                                 new int[] {R.id.job_secret}); 
        
        gr.setAdapter(saImageItems);  
        
               gr.setOnItemClickListener(new AdapterView.OnItemClickListener(){  
           
                    @Override  
                    public void onItemClick(AdapterView<?> arg0, View arg1,  
                                                int arg2, long arg3) {  
                    	// getItemAtPosition returns the map built above, so ItemId is either a
                    	// child's id or, for "全部", the parent's id.
                    	HashMap<String, Object> map=(HashMap<String, Object>) arg0.getItemAtPosition(arg2);
                    	jobtype_c=(String) map.get("ItemId");

                		intent = new Intent();

                		intent.setClass(JobType.this, RecommentJobs.class);
                		
                		if(getIntent().getStringExtra("mark_choose")!=null){
    						intent.putExtra("jobtype_id",jobtype_c+"");
    						Log.i("jobID===",jobtype_c+"" );
    					}else{
    						intent.putExtra("jobtype_id",jobtype_c+1);
    						Log.i("jobID===",jobtype_c+"" );
    					}
                		// The query combines the static selections kept by CityList, Salary and
                		// FoodLodge with the new jobtype_c; keyword, company_id, sortfield and
                		// sortorder are sent empty.
                		intent.putExtra("urlPath",Constant.URL.HOST1 + "job/get?"
                  			+ "city_id=" + CityList.city_c + "&salary="
                			+ Salary.salary_c + "&food_lodge="
                			+ FoodLodge.food_c + "&jobtype=" + jobtype_c
                			+ "&keyword=" + "&company_id=" + "&flag="
                			+ Salary.flag_c + "&sortfield=" + "&sortorder=");
                
                           

                		// CLEAR_TOP brings an existing RecommentJobs instance in the task to the
                		// front and removes the activities above it, instead of stacking another
                		// copy.
                		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                		startActivity(intent);
                    	

                    } });  
                         
                    layout.addView(gr);  
                    if(density == 3){
                    	popupWindow = new PopupWindow(layout,  width-density*46,  
                    			340);
                    }else{
                   	popupWindow = new PopupWindow(layout,  width-density*46,  
                			340);
                    }
                    // Being focusable with outside touch enabled, together with the background
                    // drawable set below, lets a tap outside or the back key dismiss the popup,
                    // which fires the dismiss listener.
                    popupWindow.setFocusable(true);  
                    popupWindow.setOutsideTouchable(true); 
                    
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {  
                           
                        @Override  
                        public void onDismiss() {  
                            // Every spacer is collapsed, not just the one that was opened, and
                            // in_out returns to 0 so the next tap can open one.
                            for(int i=0;i<in_or_out.length;i++){
                            	in_or_out[i].setLayoutParams(new LinearLayout.LayoutParams(0,0));
                            }
                            in_out=0;
                           
                        }  
                    });  

                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
      
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());  
                    // Anchors below the first button of the tapped button's row (ids, ids4 or
                    // ids7), so the popup starts at the row's left edge and lies over the spacer
                    // opened above; the other groups follow the same pattern.
                    for(int i=0;i<jobarrayList.size();i++){
                    	if(id==Integer.parseInt(jobarrayList.get(i).getCityNum())){
            	if(i/3==0){
            		popupWindow.showAsDropDown(findViewById(R.id.ids));
            	}else if(i/3==1){
            		popupWindow.showAsDropDown(findViewById(R.id.ids4));
            	}else {
                	popupWindow.showAsDropDown(findViewById(R.id.ids7));
            	}
            	}
			}
                    for(int i=0;i<jobarrayList2.size();i++){
                    	if(id==Integer.parseInt(jobarrayList2.get(i).getCityNum())){
            	if(i/3==0){
            		popupWindow.showAsDropDown(findViewById(R.id.id2s));
            	}else if(i/3==1){
            		popupWindow.showAsDropDown(findViewById(R.id.id2s4));
            	}else {
                	popupWindow.showAsDropDown(findViewById(R.id.id2s7));
            	}
            	}
			}
                    // The third group has only six buttons, so i/3 is 0 or 1 and only two anchors
                    // are needed.
                    for(int i=0;i<jobarrayList3.size();i++){
                    	if(id==Integer.parseInt(jobarrayList3.get(i).getCityNum())){
            	if(i/3==0){
            		popupWindow.showAsDropDown(findViewById(R.id.id3s));
            	}else if(i/3==1){
            		popupWindow.showAsDropDown(findViewById(R.id.id3s4));
            	}
            	}
          		}
                    
}  
	/**
	 * Returns the rows of new_jobs whose parentid equals id, mapping name, parentid and id into
	 * CityModel's name, sort and number fields; an id with no children yields an empty list.
	 */
	private ArrayList<CityModel> getJobTypeNames(int id) {
		ArrayList<CityModel> names = new ArrayList<CityModel>();

		// Every returned row shares one parentid, so the ORDER BY does not decide their order
		// among themselves.
		Cursor cursor = database.rawQuery("SELECT * FROM new_jobs WHERE parentid="+id+" ORDER BY parentid", null);
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			CityModel cityModel=new CityModel();
			cityModel.setCityName(cursor.getString(cursor.getColumnIndex("name")));
			cityModel.setNameSort(cursor.getString(cursor.getColumnIndex("parentid")));
			cityModel.setCityNum(cursor.getString(cursor.getColumnIndex("id")));
			names.add(cityModel);
		}
		return names;
	}

}
