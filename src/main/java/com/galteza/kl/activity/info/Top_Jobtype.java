/*
 * Shows job categories with their job counts, fetched from a server endpoint picked by the
 * launching intent, and opens RecommentJobs for the category the user taps. onCreate builds the
 * spinner dialog, which also arms a 10-second timeout, binds the views through init, then starts
 * NearByTypeTask for type_btn "0" or No_Exp_TypeTask for "1" and "2". Each task appends row maps
 * to the shared list and refreshes the adapter. The tap handler writes filter values into static
 * fields of other screens, saves the chosen category id to the job_total_type preferences and
 * forwards intent extras. HOtWordTypeTask either lists search-result categories or, when the
 * server reports one job type, jumps straight to RecommentJobs.
 */
package com.galteza.kl.activity.info;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.RecommentJobs;
import com.galteza.kl.adapter.JobType_List_Adapter;
import com.galteza.kl.db.CityList;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public  class Top_Jobtype extends BaseActivity implements View.OnClickListener{
	
	ListView job_type_list;
	
	SimpleAdapter job_adapter;
	
	private Button done;
	
	private Button clean;
	
	private Button top_back;
	
	TextView total,top_title;
	
	LinearLayout  keyword_search;
	
	private ProgressDialog dialog;
	
	int search_type=1;
	
	/**
	 * Backing rows for job_adapter, shared by every task and the tap handler; each map holds
	 * job_type (label), job_size (count text) and job_id (category id). Tasks only append, so
	 * nothing here clears earlier rows.
	 */
	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	
	/**
	 * map_x is sent as lng and map_y as lat; they stay 0.0 unless the intent carries coordinates.
	 */
	Double map_x=0.0;
	Double map_y=0.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.top_jobtype);
		// proDialog must run before dialog.show(), since it creates the dialog; the timeout timer
		// is armed inside it.
		proDialog();
		dialog.show();
		init();
		if (getIntent().getStringExtra("title")!=null) {
			top_title.setText(getIntent().getStringExtra("title"));
		}else{
			top_title.setText("职位类型");
		}
		// Only map_y is tested, so an intent with map_y must also carry map_x for the parse to
		// succeed.
		if (getIntent().getStringExtra("map_y")!=null) {
			map_y=Double.parseDouble(getIntent().getStringExtra("map_y"));
			map_x=Double.parseDouble(getIntent().getStringExtra("map_x"));
		}
		getSharedPreferences("hot_words", Context.MODE_PRIVATE);
		// type_btn picks the endpoint; "1" and "2" share No_Exp_TypeTask, which switches its own
		// URL on "2".
		if (getIntent().getStringExtra("type_btn")!=null) {
			//0为按位置查找，1为不需要经验查询，2为包吃包住查询
			if (getIntent().getStringExtra("type_btn").equals("0")) {
				new NearByTypeTask().execute();
			}else if (getIntent().getStringExtra("type_btn").equals("1")) {
				
				new No_Exp_TypeTask().execute();
			}else if (getIntent().getStringExtra("type_btn").equals("2")) {
				new No_Exp_TypeTask().execute();
				
			}
		}
		// With the label set to 取消 (cancel), onClick closes the screen when done is pressed.
		done.setText("取消");

	}
	 public void init(){
		total=(TextView) findViewById(R.id.total);
		top_title=(TextView) findViewById(R.id.top_title);
		keyword_search=(LinearLayout) findViewById(R.id.keyword_search);
		job_type_list=(ListView) findViewById(R.id.job_type_list);
		
		// Only job_type and job_size are bound to views; job_id is kept in the row map for the
		// click handler.
		String [] from={"job_type","job_size"};   
		job_adapter = new JobType_List_Adapter(Top_Jobtype.this,list,R.layout.job_type_list,from,new int []{R.id.job_type,R.id.job_size});//适配器对象
		 job_type_list.setAdapter(job_adapter); 
		 
		 
		 job_type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				
				// Sets the static work_time and food_lodge filters that RecommentJobs' filter
				// screens share, so the next list starts with the matching preset.
				if (getIntent().getStringExtra("type_btn")!=null) {
					
					//0为按位置查找，1为不需要经验查询，2为包吃包住查询
					if (getIntent().getStringExtra("type_btn").equals("0")) {
						New_Choice.food_lodge="0";
						New_Choice.work_time="0";
					}else if (getIntent().getStringExtra("type_btn").equals("1")) {
						New_Choice.work_time="19|20";
						New_Choice.food_lodge="0";
					}else if (getIntent().getStringExtra("type_btn").equals("2")) {
						New_Choice.food_lodge="120|132";
						New_Choice.work_time="0";
					}
				}
				
				// Clears the other shared filters so settings from an earlier search do not carry
				// over.
				JobType_subclass.jobtype_c="";
				CityList.area_c="";
				New_Choice.education="0";
				New_Choice.sex="0";
				Salary.salary_c="0";
				Intent intent=new Intent();
				intent.setClass(Top_Jobtype.this, RecommentJobs.class);
				//0为按位置查找，1为不需要经验查询，2为包吃包住查询
				
				if (getIntent().getStringExtra("type_btn").equals("0")) {
					Log.i("TAG", getIntent().getStringExtra("type_btn"));
					
					// For the nearby case the coordinates are re-read from the intent and
					// forwarded so the next screen can search by location again.
					map_y=Double.parseDouble(getIntent().getStringExtra("map_y"));
					map_x=Double.parseDouble(getIntent().getStringExtra("map_x"));
					intent.putExtra("map_y", getIntent().getStringExtra("map_y")+"");
					intent.putExtra("map_x", getIntent().getStringExtra("map_x")+"");
				}
				SharedPreferences preferencesss = getSharedPreferences("job_total_type", Context.MODE_PRIVATE); 
				SharedPreferences.Editor editor =preferencesss.edit(); 
				// The tapped row's category id is persisted for the next page, and also stored in
				// JobType.jobtype_c below.
				editor.putString("job_type_id",list.get(position).get("job_id").toString());//点击那一行第一个具体编码到下一级页面
				editor.commit();

				SharedPreferences preferences=getSharedPreferences("citydetailname", Context.MODE_PRIVATE);
				 preferences.getString("citydetailname", "0");
				 // The incoming urlPath extra is treated as a query string; for urlPath
				 // "city_id=5" and job_id "12" the result is HOST1 + "job/get?city_id=5&cate=12".
				 intent.putExtra("urlPath", Constant.URL.HOST1+"job/get?"+getIntent().getStringExtra("urlPath")
						 +"&cate="+list.get(position).get("job_id").toString());
				 JobType.jobtype_c=list.get(position).get("job_id").toString();
					if (getIntent().getStringExtra("search")!=null) {
						 intent.putExtra("search", getIntent().getStringExtra("search")+"");
					}
					// These markers are forwarded only when both the extra is present and the
					// screen title matches the corresponding preset.
					if (getIntent().getStringExtra("no_exp_name")!=null&&getIntent().getStringExtra("title").equals("不需经验")) {
						intent.putExtra("no_exp_name", "无经验");
					}
					if (getIntent().getStringExtra("food_place")!=null&&getIntent().getStringExtra("title").equals("包吃包住")) {
						intent.putExtra("food_place", "包吃，包住");
					}
					if (top_title.getText().toString().equals("附近工作")) {
						intent.putExtra("layout_dismiss", "1");//布局清除标识
					}
						if (getIntent().getStringExtra("friend_id")!=null) {
							intent.putExtra("friend_id", getIntent().getStringExtra("friend_id"));
							intent.putExtra("friend_name", getIntent().getStringExtra("friend_name"));
						}

					intent.putExtra("title",list.get(position).get("job_type").toString());
					// CLEAR_TOP reuses an existing RecommentJobs instance in the task, clearing
					// the activities above it, instead of stacking a new copy.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
			}
			 
		 });
			
			done=(Button) findViewById(R.id.done);
			top_back=(Button) findViewById(R.id.top_back);
			
			done.setOnClickListener(this);
			top_back.setOnClickListener(this);
			

	}

	 @Override
	public void onClick(View v) {
		 switch (v.getId()) {
		 
		 case R.id.top_back:
			 finish();
			 break;
		 case R.id.done:
			 // The button's current label, not a flag, decides between closing and starting the
			 // keyword search.
			 if (done.getText().toString().equals("取消")) {
				 finish();
			 }else if (done.getText().toString().equals("搜索")) {
				new HOtWordTypeTask().execute();
				}
			 
			 break;
		}
		
	}
	 private void proDialog(){
		 dialog=new ProgressDialog(this);
		 dialog.setMessage("正在加载……");
		 dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		 dialog.setCanceledOnTouchOutside(false);
		 // The timeout starts when the dialog is built, not when a task starts, so it always fires
		 // 10 seconds after onCreate.
		 timeoutTest();
	 }
	 
		private void timeoutTest(){
			Timer timer = new Timer();  
	        TimerTask task = new TimerTask(){  
	            public void run() {  
	            	Message msgMessage = new Message();
	  	        	msgMessage.what = 1;
	  	        	handler.sendMessage(msgMessage);
	            }  
	        };  
	        // One-shot delay of 10,000 ms; the TimerTask runs on the Timer's own thread, hence the
	        // hand-off to the handler.
	        timer.schedule(task, 10*1000);
		}
		/**
		 * Created during activity construction on the main thread, so handleMessage runs on the UI
		 * thread where the dialog and Toast may be touched.
		 */
		Handler handler =new Handler(){

	    	public void handleMessage(android.os.Message msg) {
	    		switch (msg.what) {
	    		case 1:
	    			
	    			// If a task already dismissed the dialog, the timeout does nothing; otherwise
	    			// it hides the spinner and reports a connection timeout.
	    			if (dialog.isShowing()) {
	    				dialog.dismiss();
	    				Toast.makeText(Top_Jobtype.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
	    			}
	    			
	    			break;
	    			
	    		default:
	    			break;
	    		}
	    	}
	    };
	    
	public 	class NearByTypeTask extends AsyncTask<Void, Void, byte[]> {

		@Override
		protected byte[] doInBackground(Void... params) {

			SharedPreferences preferences3 = Top_Jobtype.this.getSharedPreferences("citydetailname", Context.MODE_PRIVATE);
		    preferences3.getString("citydetailname", "0");
			
			// The sign input lists the same values as the query, joined with "|" in lat, lng, uid
			// order, and its md5 is sent as the sign parameter.
			String sign="lat="+map_y+"|lng="+map_x+"|uid="+Top_Jobtype.this.getUid()+"|YOUR_SIGN_SECRET";
			
			String path=Constant.URL.HOST1+"job/nearby"+
				    "?uid="+Top_Jobtype.this.getUid()+"&lng="+map_x+"&lat="+map_y+
						"&sign="+md5(sign);

			Map<String,String> map=new HashMap<String,String>();
			byte[] bs=null;
			try {

				// Any network exception leaves bs null, so onPostExecute only dismisses the dialog
				// and shows nothing else.
				bs = Tools.sendHttpGet(path,map);
			} catch (Exception e) {
				
				e.printStackTrace();
			}

			return bs;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			
			super.onPostExecute(result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (result!=null) {
				try {
					
					String str=new String(result,"UTF-8");
					JSONObject json=new JSONObject(str);
					
					String success=json.getString("success");
					Log.i("hot_word", str);
					if (success.equals("true")) {
							JSONArray jsonss=json.getJSONArray("data");
							int totalsd=0;
							// The header total is summed from each entry's num; entries with num
							// "12" and "30" give rows 共12条 and 共30条 and a total of 42.
							for(int i=0;i<jsonss.length();i++){
								
								Map<String, Object> maps=new HashMap<String, Object>();
								maps.put("job_type", jsonss.getJSONObject(i).getString("name"));
								maps.put("job_size","共"+jsonss.getJSONObject(i).getString("num")+"条");
								maps.put("job_id",jsonss.getJSONObject(i).getString("id"));

								list.add(maps);
								totalsd+=Integer.parseInt(jsonss.getJSONObject(i).getString("num"));
						}
							String totals=totalsd+"";
						
							total.setText("共"+ totals+"条搜索结果，请选择类别查看");
							
						
							job_adapter.notifyDataSetChanged();
					}
					
					// A false success flag leaves the list unchanged and shows the
					// no-suitable-jobs toast.
					if (success.equals("false")) {
						Toast.makeText(Top_Jobtype.this, "没有合适的职位", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// Malformed JSON or a non-numeric num lands here and shows the same toast as
					// an empty result.
					Toast.makeText(Top_Jobtype.this, "没有合适的职位", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		}
	}
	
public 	class No_Exp_TypeTask extends AsyncTask<Void, Void, byte[]> {

		@Override
		protected byte[] doInBackground(Void... params) {

			SharedPreferences preferences3 = Top_Jobtype.this.getSharedPreferences("citydetailname", Context.MODE_PRIVATE);
		    String citylast=preferences3.getString("citydetailname", "0");
			
			// The signature covers city_id and uid only; the same sign is reused for either
			// endpoint below.
			String sign="city_id="+citylast+"|"+"uid="+Top_Jobtype.this.getUid()+"|YOUR_SIGN_SECRET";
			
			String path=Constant.URL.HOST1+"job/not-experience"+
				"?uid="+Top_Jobtype.this.getUid()+
						"&city_id="+citylast+
						"&sign="+md5(sign);
			
			// type_btn "2" swaps to the baochizhu endpoint, keeping the same query parameters.
			if (getIntent().getStringExtra("type_btn").equals("2")) {
				path=Constant.URL.HOST1+"job/baochizhu"+
				"?uid="+Top_Jobtype.this.getUid()+
						"&city_id="+citylast+
						"&sign="+md5(sign);
				
			}

			Map<String,String> map=new HashMap<String,String>();
			byte[] bs=null;
			try {

				bs = Tools.sendHttpGet(path,map);
			} catch (Exception e) {
				
				e.printStackTrace();
			}

			return bs;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			
			super.onPostExecute(result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (result!=null) {
				try {
					
					String str=new String(result,"UTF-8");
					JSONObject json=new JSONObject(str);
					
					String success=json.getString("success");
					Log.i("hot_word", str);
					if (success.equals("true")) {
							JSONArray jsonss=json.getJSONArray("data");
							int totalsd=0;
							for(int i=0;i<jsonss.length();i++){
								
								Map<String, Object> maps=new HashMap<String, Object>();
								maps.put("job_type", jsonss.getJSONObject(i).getString("name"));//名称
								maps.put("job_size","共"+jsonss.getJSONObject(i).getString("num")+"条");
								maps.put("job_id",jsonss.getJSONObject(i).getString("id"));

								list.add(maps);
								totalsd+=Integer.parseInt(jsonss.getJSONObject(i).getString("num"));
						}
							String totals=totalsd+"";
						
							total.setText("共"+ totals+"条搜索结果，请选择类别查看");
							
						
							job_adapter.notifyDataSetChanged();
					}
					
					if (success.equals("false")) {
						Toast.makeText(Top_Jobtype.this, "没有合适的职位", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(Top_Jobtype.this, "没有合适的职位", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		}
	}
	
      
    public 	class HOtWordTypeTask extends AsyncTask<Void, Void, byte[]> {

		@Override
		protected byte[] doInBackground(Void... params) {

			SharedPreferences preferences3 = Top_Jobtype.this.getSharedPreferences("citydetailname", Context.MODE_PRIVATE);
		    preferences3.getString("citydetailname", "0");
			
			// The urlPath extra is appended directly after job/search, so it must supply the whole
			// query string itself.
			String path=Constant.URL.HOST1+"job/search"+
						Top_Jobtype.this.getIntent().getStringExtra("urlPath");


			Map<String,String> map=new HashMap<String,String>();
			byte[] bs=null;
			try {

				bs = Tools.sendHttpGet(path,map);
			} catch (Exception e) {
				
				e.printStackTrace();
			}

			return bs;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			
			super.onPostExecute(result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (result!=null) {
				try {
					
					String str=new String(result,"UTF-8");
					JSONObject json=new JSONObject(str);
					
					String success=json.getString("success");
					Log.i("hot_word", str);
					if (success.equals("true")) {
							
						JSONObject jsonss=json.getJSONObject("data");
						
						// When only_jobtype is not "1", the result categories are listed;
						// otherwise the screen skips the list and opens the single category's
						// jobs.
						if (!jsonss.getString("only_jobtype").equals("1")) {
							job_type_list.setVisibility(View.VISIBLE);
							JSONArray listss=jsonss.getJSONArray("result");
							
							for(int i=0;i<listss.length();i++){
								
								Map<String, Object> maps=new HashMap<String, Object>();
								maps.put("job_type", listss.getJSONObject(i).getString("category_name"));//名称
								maps.put("job_size","共"+listss.getJSONObject(i).getString("num")+"条");//数量
								maps.put("job_id", listss.getJSONObject(i).getString("category_id"));
								list.add(maps);
						}
						// Unlike the other tasks, the total comes from the server's total field
						// rather than a sum of the rows.
						String totals=jsonss.getString("total");
						total.setText("共"+totals+"条搜索结果，请选择类别查看");
						job_adapter.notifyDataSetChanged();
						
						}else {
							Intent intent=new Intent();
							JSONArray job_type= jsonss.getJSONArray("result");
							// Only the first result's category_id is used; an empty result array
							// throws and falls into the toast below.
							String jobs=job_type.getJSONObject(0).getString("category_id");
							intent.setClass(Top_Jobtype.this, RecommentJobs.class);
							
							SharedPreferences preferencesss = getSharedPreferences("job_total_type", Context.MODE_PRIVATE); 
							SharedPreferences.Editor editor =preferencesss.edit(); 
							editor.putString("job_type_id",jobs);
							editor.commit();
							
							SharedPreferences preferences=getSharedPreferences("citydetailname", Context.MODE_PRIVATE);
							 preferences.getString("citydetailname", "0");
								// This jump passes the raw query without a cate parameter; the
								// category reaches the next page only through job_total_type.
								intent.putExtra("urlPath", Constant.URL.HOST1+"job/get?"+getIntent().getStringExtra("urlPath")); 
								if (getIntent().getStringExtra("search")!=null) {
									intent.putExtra("search", getIntent().getStringExtra("search")+"");
								}
								// jump_type is forwarded only for the values "1" and "2"; any
								// other value is dropped.
								if (getIntent().getStringExtra("jump_type")!=null) {
									if (getIntent().getStringExtra("jump_type").equals("1")) {
										intent.putExtra("jump_type","1");
									}else if (getIntent().getStringExtra("jump_type").equals("2")) {
										intent.putExtra("jump_type","2");
									}
								}
								
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
						
					}
					}
					
				} catch (Exception e) {
					Toast.makeText(Top_Jobtype.this, "没有合适的职位", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		}
	}
	
}
