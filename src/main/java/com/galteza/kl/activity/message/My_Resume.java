/*
 * Shows and edits the user's resume. On create it opens two local SQLite lookup databases and runs
 * MySelectTask, which fetches the saved resume from the server and fills the form, turning stored
 * ids into display names through getExperienceData, getCityNames and the new_jobs table. Pickers
 * started from onClick return a name and an id through onActivityResult; each id is kept in a
 * TextView that acts as form state. Work-history rows live in list, which a SimpleAdapter shows in
 * a ListView sized by setListViewHeightBasedOnChildren. Saving runs getTextdate's checks and then
 * MyRegestAsyncTask, which reads those id views, list and the "daybyday" preferences and posts
 * them; a 10-second timer closes the loading dialog if the fetch is still running.
 */
package com.galteza.kl.activity.message;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.CompanyActivity;
import com.galteza.kl.activity.info.Edu;
import com.galteza.kl.activity.info.Experience_List;
import com.galteza.kl.activity.info.FoodLodge_Search;
import com.galteza.kl.activity.info.JobType_hope;
import com.galteza.kl.activity.info.Salary_Re;
import com.galteza.kl.activity.info.Work_years;
import com.galteza.kl.db.CityList_Resume;
import com.galteza.kl.db.CityModel;
import com.galteza.kl.db.DBCityManager;
import com.galteza.kl.db.DBNewJobManager;
import com.galteza.kl.db.DBOtherManager;
import com.galteza.kl.db.Native_CityLists;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;
import com.galteza.kl.tools.wheelview.WheelMain;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 我的简历
 */
public class My_Resume extends BaseActivity implements OnClickListener {

	/**
	 * Display views: a picker result or a server field writes a readable name here, while the
	 * matching id goes into one of the id TextViews declared below.
	 */
	private TextView top_title, resume_age, resume_education, resume_city,resume_yeal,resume_id,resume_mycity,
			resume_jobs, resume_salary, resume_welfare, work_year,resume_Native;
	private EditText resume_name, resume_tellphone,qq_num;
	private Button top_back, SaveOrSearch, done;
	/**
	 * Id holders. MyRegestAsyncTask reads their getText() when it builds the request. When nothing
	 * has been chosen their text may be empty, "0" or the literal "null", so the save code tests
	 * for those values before it uses an id.
	 */
	private TextView edu_id, city_id, jobtype_id, food_lodge_id, salary_id,
			experience_id,Native_id;
	private RadioButton mail, femail;
	private RadioGroup resume_sex;
	/**
	 * The "isfist" preferences give uid and rid; the save task's onPostExecute writes rid back
	 * into the same file.
	 */
	private SharedPreferences shared;
	private String uid = "";// 用户的uid
	private String rid = "";// 用户的rid
	/**
	 * True when the save comes from the done button and false when it comes from SaveOrSearch; the
	 * save task reads it only to decide whether to also set "have_resume" before finishing.
	 */
	boolean finishOnSave = true;
	/**
	 * Number of digits still missing from an 11-digit phone number, recomputed after every edit;
	 * for example "1381234" gives 11 - 7 = 4. Only the QQ branch of getTextdate checks it.
	 */
	int number = 0;// 手机号码距11位还差的位数
	/**
	 * Sex code sent as "sex": "1" for the my_mail button and "2" for any other choice; it is
	 * overwritten by the server value on load.
	 */
	String tip = "1";
	private String channelid = "";
	private String userid = "";
	private ImageView hope_image, experience_image;
	private RelativeLayout Jobs_visible;
	/**
	 * 获取城市数据库中的信息
	 */
	private SQLiteDatabase database = null;
	/**
	 * Handle to other_detail.db; getExperienceData queries it to turn education, salary, welfare,
	 * experience and work-time ids into names.
	 */
	private SQLiteDatabase database_job = null;
	/**
	 * Handle to cityes.db; getCityNames and getCityNames_living read the province_city table
	 * through it.
	 */
	private SQLiteDatabase database_city = null;
	private String friend_self = "";// 自己的信息
	String self_rid_detail = "";// 自己的rid信息
	private LinearLayout hope2, lv_work_inorout2, work_detail,live_job;
	private RelativeLayout hope, experience;
	private SimpleAdapter adapter = null;
	/**
	 * Backing rows for the work-history list. Each map holds from, to, companysss, jobtype,
	 * jobtype_id and id ("0" for rows added on this screen, the server id for loaded rows). The
	 * adapter holds this same list object, so every change must be made in place and followed by
	 * notifyDataSetChanged and a height recalculation.
	 */
	List<Map<String, ?>> list = new ArrayList<Map<String, ?>>();
    /**
     * Filled by MyRegestAsyncTask with the serialized work history; it keeps its last value
     * between saves.
     */
    String career=new String();//工作经历的详细
    private ProgressDialog dialog;
    /**
     * Birth year and month as strings, set from the date wheel or from the server. Both are
     * mirrored in the "daybyday" preferences, and the save task reads the preferences rather than
     * these fields.
     */
    String year=new String();
    String month=new String();//日期
    /**
     * Current-residence city id. It starts from the "citydetailname" preference (default "0") and
     * is replaced when the city picker returns result 500.
     */
    String live_city;//当前城市的id
    String province_id="";//户籍所在地
    String current_city="";//现居住市id
    String current_province="";//现居住省id
	/**
	 * Builds the form, wires the listeners and starts the fetch. Both lookup handles are opened
	 * before MySelectTask runs because its onPostExecute queries them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_resume);
		SharedPreferences citysha=getSharedPreferences("citydetailname", Context.MODE_PRIVATE);
	      live_city=citysha.getString("citydetailname", "0");//获取城市id
		old_jobss=(ListView) findViewById(R.id.old_job);
		
		hope_image = (ImageView) findViewById(R.id.hope_image);
		experience_image = (ImageView) findViewById(R.id.experience_image);

		// The manager's open/close pair runs before the file under DBCityManager.DB_PATH is opened
		// directly; getCityNames uses the direct handle.
		DBCityManager dbManager_scd = new DBCityManager(this);
		dbManager_scd.openDateBase();
		dbManager_scd.closeDatabase();
		database_city = SQLiteDatabase.openOrCreateDatabase(DBCityManager.DB_PATH+"/"+"cityes.db", null);
		
		  // Same pattern for other_detail.db, whose direct handle is database_job.
		  DBOtherManager dbManager = new DBOtherManager(this);
			dbManager.openDateBase();
			dbManager.closeDatabase();
			database_job = SQLiteDatabase.openOrCreateDatabase(DBOtherManager.DB_PATH+"/"+"other_detail.db", null);
			
			//参加工作时间
           resume_yeal=(TextView) findViewById(R.id.resume_yeal);
           resume_id=(TextView) findViewById(R.id.resume_id);//工作时间的id
          
           //手机定位当前城市
           resume_mycity=(TextView) findViewById(R.id.resume_mycity);
            // When CompanyActivity.loc is null or the literal "null", the field stays empty, and
            // getTextdate then makes the user choose a current city before it saves.
            if(CompanyActivity.loc!=null&&!CompanyActivity.loc.equals("null")){
            	resume_mycity.setText(CompanyActivity.loc);
            }
           
  	        //点击进入工作详细经验
	        work_detail=(LinearLayout) findViewById(R.id.work_detail);
	        work_detail.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					// Limits work history to 10 rows. Old_Job is started with request 25, and its
					// entry comes back through the resultCode 25 branch of onActivityResult.
					if(list.size()<10)//最多只能填写10条
					{
					Intent intent=new Intent();
					if(year!=null)
				      intent.putExtra("year", year);
					intent.setClass(My_Resume.this, Old_Job.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 25);
					}
					else
					{
						Toast.makeText(My_Resume.this, "工作经历最多填写10条", 0).show();
					}
				}
	        	
	        });
        
        
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("我的简历");
		done = (Button) findViewById(R.id.done);
		done.setText("保存");
		done.setVisibility(View.VISIBLE);
		
		 hope2 = (LinearLayout) findViewById(R.id.hope2);
		lv_work_inorout2 = (LinearLayout) findViewById(R.id.lv_work_inorout2);
		lv_work_inorout2.setVisibility(View.GONE);
		hope2.setVisibility(View.GONE);
		hope = (RelativeLayout) findViewById(R.id.hope);
		experience = (RelativeLayout) findViewById(R.id.experience);
		// The tag holds the toggle state, 1 for collapsed and 2 for expanded; each click flips it
		// and swaps the arrow icon and the background.
		experience.setTag(1);
		experience.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int state = (Integer) experience.getTag();
				if (state == 1) {

					lv_work_inorout2.setVisibility(View.VISIBLE);
					experience.setTag(2);
					experience_image
							.setBackgroundResource(R.drawable.icon_arrow04);
					experience.setBackgroundResource(R.drawable.main_bg1);
				} else {
					lv_work_inorout2.setVisibility(View.GONE);
					experience.setTag(1);
					experience_image
							.setBackgroundResource(R.drawable.icon_arrow02);
					experience.setBackgroundResource(R.drawable.mm_listitem);
				}

			}

		});

		// Same 1/2 tag toggle, applied to the job-expectation section.
		hope.setTag(1);
		hope.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int state = (Integer) hope.getTag();
				if (state == 1) {

					hope2.setVisibility(View.VISIBLE);
					hope.setTag(2);
					hope_image.setBackgroundResource(R.drawable.icon_arrow04);
					hope.setBackgroundResource(R.drawable.main_bg1);
				} else {
					hope2.setVisibility(View.GONE);
					hope.setTag(1);
					hope_image.setBackgroundResource(R.drawable.icon_arrow02);
					hope.setBackgroundResource(R.drawable.mm_listitem);
				}

			}

		});
		
		live_job=(LinearLayout) findViewById(R.id.live_job);
		
		mail = (RadioButton) findViewById(R.id.my_mail);
		femail = (RadioButton) findViewById(R.id.my_femail);
		// self_detail_rid is read into a field here, but the save task reads the preference again,
		// so it sees the value that MySelectTask stores later.
		self_rid_detail = getSharedPreferences("self_detail_rid",
				Context.MODE_PRIVATE).getString("self_detail_rid", "");
		String data = getSharedPreferences("self_rid", MODE_PRIVATE)
				.getString("self_rid", "");
		// friend_self is replaced only when "self_rid" holds a non-empty value.
		if (!data.equals("")) {
			friend_self = data;
		}
		// 获取用户的信息
		SharedPreferences sharedata = getSharedPreferences("push_detail",
				Context.MODE_PRIVATE);
		// Both values default to null when the "push_detail" file lacks them.
		userid = sharedata.getString("userid", null);
		channelid = sharedata.getString("channelid", null);

		shared = this.getSharedPreferences("isfist", Context.MODE_PRIVATE);
		// 获取用户的uid rid
		uid = shared.getString("uid", "");
		rid = shared.getString("rid", "");

		top_back = (Button) findViewById(R.id.top_back);
		resume_name = (EditText) findViewById(R.id.resume_name);
		resume_sex = (RadioGroup) findViewById(R.id.resume_sex);
		resume_age = (TextView) findViewById(R.id.resume_age);//出生日期
		resume_education = (TextView) findViewById(R.id.resume_education);//学历
		resume_tellphone = (EditText) findViewById(R.id.resume_tellphone);
		qq_num=(EditText) findViewById(R.id.qq_num);//QQ
		resume_city = (TextView) findViewById(R.id.resume_city);//城市
		resume_jobs = (TextView) findViewById(R.id.resume_jobs);
		resume_salary = (TextView) findViewById(R.id.resume_salary);
		resume_welfare = (TextView) findViewById(R.id.resume_welfare);
		resume_Native = (TextView) findViewById(R.id.resume_Native);
		work_year = (TextView) findViewById(R.id.work_year);
		SaveOrSearch = (Button) findViewById(R.id.SaveOrSearch);

		edu_id = (TextView) findViewById(R.id.edu_id);
		city_id = (TextView) findViewById(R.id.city_id);
		jobtype_id = (TextView) findViewById(R.id.jobtype_id);
		food_lodge_id = (TextView) findViewById(R.id.food_lodge_id);
		salary_id = (TextView) findViewById(R.id.salary_id);
		experience_id = (TextView) findViewById(R.id.experience_id);
		Native_id=(TextView) findViewById(R.id.Native_id);
		Jobs_visible=(RelativeLayout) findViewById(R.id.Jobs_visible);
		 //设置工作经历
		adapter = new SimpleAdapter(this, list, R.layout.old_job_list,
				new String[] { "from", "to", "companysss","jobtype_id" }, new int[] {
						R.id.from,R.id.to,R.id.company, R.id.jobtype});
		old_jobss.setAdapter(adapter);
		 old_jobss.setOnItemClickListener(new MyListener());
		 // Sizes the list right away, while it is still empty.
		 setListViewHeightBasedOnChildren(old_jobss);
		// 选择性别
		resume_sex.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than my_mail counts as "2".
				if (checkedId == R.id.my_mail) {
					tip = "1";
				} else {
					tip = "2";
				}

				// The checked button gets the first color and the other button the second;
				// MySelectTask's onPostExecute repeats this logic for the loaded value.
				if (tip.equals("1")) {
					mail.setBackgroundColor(Color.parseColor("#d6312f"));
					femail.setBackgroundColor(Color.parseColor("#9f9f9f"));
				} else {
					mail.setBackgroundColor(Color.parseColor("#9f9f9f"));
					femail.setBackgroundColor(Color.parseColor("#d6312f"));
				}

			}

		});

		// Limits input to 11 characters, so Long.parseLong in getTextdate never gets more than 11
		// digits.
		resume_tellphone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				11) });
		resume_tellphone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Recomputed after each change, so it always matches the current text length; 0
				// means exactly 11 characters.
				number = 11 - resume_tellphone.getText().toString().length();
			}
		});

		// Every remaining control goes through this activity's onClick switch.
		live_job.setOnClickListener(this);
		top_back.setOnClickListener(this);
		done.setOnClickListener(this);
		resume_education.setOnClickListener(this);
		resume_age.setOnClickListener(this);
		resume_jobs.setOnClickListener(this);
		resume_city.setOnClickListener(this);
		resume_salary.setOnClickListener(this);
		resume_welfare.setOnClickListener(this);
		SaveOrSearch.setOnClickListener(this);
		resume_Native.setOnClickListener(this);//户籍所在地
		work_year.setOnClickListener(this);
		//加载对话框
		proDialog();
	    // The search-save button is shown and the job section hidden before loading starts.
	    SaveOrSearch.setVisibility(View.VISIBLE);
	    Jobs_visible.setVisibility(View.GONE);
		// The loading dialog is shown in onPreExecute; the timeout set by proDialog is already
		// counting.
		MySelectTask myselect = new MySelectTask();
		myselect.execute();
	}
	
	   /**
	    * Creates the loading dialog and starts the 10-second timeout at once, so the timer counts
	    * from creation, not from when the dialog appears.
	    */
	   private void proDialog() {
		   dialog=new ProgressDialog(My_Resume.this);
	       dialog.setMessage("正在加载……");
	       dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	       dialog.setCanceledOnTouchOutside(false);// 设置在点击Dialog外是否取消Dialog进度条
	       timeoutTest();
	   }

	/**
	 * Click dispatcher. Each picker is started with its own request code, and onActivityResult
	 * later reads its answer by result code.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.resume_age:
			
                    {
                    	// This local dialog hides the loading-dialog field of the same name; only
                    	// the date picker is dismissed in this block.
                    	final Dialog dialog = new Dialog(My_Resume.this, R.style.MyDialog);
                    	dialog.setContentView(R.layout.orders_selecttimedialog);
                    	dialog.show();
                    	// 确定和取消按钮
                    	Button buttonsure = (Button)dialog.findViewById(R.id.done);
                    	Button buttoncancle = (Button)dialog.findViewById(R.id.top_back);
                    	 View timePicker1 = dialog.findViewById(R.id.timePicker1);
                    	final WheelMain wheelMain = new WheelMain(timePicker1);

                    	Calendar calendar = Calendar.getInstance(); 
                        // The last year on the wheel is the current calendar year minus 16.
                        wheelMain.setEND_YEAR(calendar.get(Calendar.YEAR)-16);
                        SharedPreferences userInfo = getSharedPreferences("daybyday", 0); 
                        // The wheel starts from the "daybyday" preferences, defaulting to 1994 and
                        // month 9; the month is passed zero-based, so 9 becomes 8.
                        int  start_year=Integer.parseInt(userInfo.getString("year", "1994"));
                        int  start_month=Integer.parseInt(userInfo.getString("month", "9"));
                        wheelMain.initDateTimePicker(start_year,start_month-1);
                    	 buttonsure.setOnClickListener(new OnClickListener() {
                             @Override
                             public void onClick(View v) {
                            	 resume_age.setText(wheelMain.getTime());
  	                           // The chosen date goes into the fields and into "daybyday", the
  	                           // source the save task reads.
  	                           year=wheelMain.getYear();
  	                           month=wheelMain.getMonth();
  	                          SharedPreferences userInfo = getSharedPreferences("daybyday", 0);
   	                          userInfo.edit().putString("year", year).commit(); 
  	                          userInfo.edit().putString("month", month).commit(); 
  	                          dialog.dismiss();
                             }
                         });
                             //点击取消按钮的时候,关闭对话框
                             buttoncancle.setOnClickListener(new OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                    	 dialog.dismiss();
                                     }
                                 });
                    	
                    	// This break sits inside the braces but still ends the resume_age case.
                    	break;
                    }
           
		case R.id.live_job://参加工作时间
			Intent intents=new Intent();
			intents.setClass(this, Work_years.class);
			intents.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intents, 100);
			break;
		case R.id.resume_city:
			Intent intent1 = new Intent(this, CityList_Resume.class);
			// "1" selects the expected-city mode of CityList_Resume; getTextdate uses "live_city"
			// for the current-city mode.
			intent1.putExtra("city_title", "1");
			startActivityForResult(intent1, 5);
			break;
		case R.id.resume_jobs:
			Intent intent8 = new Intent(this, JobType_hope.class);
			startActivityForResult(intent8, 0);
			break;
		case R.id.resume_salary:
			Intent intent2 = new Intent(this, Salary_Re.class);
			startActivityForResult(intent2, 1);
			break;
		case R.id.resume_welfare:
			Intent intent3 = new Intent(this, FoodLodge_Search.class);
			// welfares is null until a load has succeeded, so the picker may get a null "tags"
			// extra.
			intent3.putExtra("tags", welfares);
			startActivityForResult(intent3, 7);
			break;
		case R.id.resume_education:
			Intent intent4 = new Intent(this, Edu.class);
			startActivityForResult(intent4, 3);
			break;
		case R.id.resume_Native:
			Intent intent9 = new Intent(this,Native_CityLists.class);
			startActivityForResult(intent9, 20);
			break;
		case R.id.work_year:
			Intent intent10 = new Intent(this, Experience_List.class);
			startActivityForResult(intent10, 4);
			break;
		case R.id.done:
			// The done path validates and saves, then finishes without touching "have_resume".
			finishOnSave = true;
			getTextdate();
			break;
		case R.id.SaveOrSearch:
			// SaveOrSearch first writes "first"="0" into "isfirst"; that write happens even when
			// validation then fails.
			finishOnSave = false;
			SharedPreferences.Editor sharedata = getSharedPreferences(
					"isfirst", Context.MODE_PRIVATE).edit();
			sharedata.putString("first", "0");
			sharedata.commit();
			getTextdate();
			break;
		default:
			break;
		}
	}

	/**
	 * Branches on resultCode, not requestCode. Each branch copies a name into a display view and
	 * an id into its id view, and a null data intent changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			if (resultCode == 0) {
				resume_jobs.setText(data.getStringExtra("jobtype_name"));// 期望工作
				jobtype_id.setText(data.getStringExtra("jobtype_id"));// 期望工作id
			}
			if (resultCode == 1) {
				resume_salary.setText(data.getStringExtra("salary_name"));// 工资
				salary_id.setText(data.getStringExtra("salary_id"));// 工资id

			}

			if (resultCode == 3) {
				resume_education.setText(data.getStringExtra("edu_name"));// 学历
				edu_id.setText(data.getStringExtra("edu_id"));// 学历id

			}
			if (resultCode == 4) {
				work_year.setText(data.getStringExtra("experience_name"));// 工作经验
				experience_id.setText(data.getStringExtra("experience_id"));// 工作经验id

			}
			if (resultCode == 5) {
				resume_city.setText(data.getStringExtra("city_name"));// 期望城市
				city_id.setText(data.getStringExtra("city_id"));

			}
			if (resultCode == 7) {
				resume_welfare.setText(data.getStringExtra("food_lodge_name"));// 福利
				food_lodge_id.setText(data.getStringExtra("food_lodge_id"));// 福利id
			}
			if (resultCode == 20) {
				resume_Native.setText(data.getStringExtra("city_name"));// 户籍所在地
				Native_id.setText(data.getStringExtra("city_id"));
			}
			if (resultCode == 100) {
				resume_yeal.setText(data.getStringExtra("jobtype_name2"));// 参加工作时间
				resume_id.setText(data.getStringExtra("jobtype_id2"));// 参加工作时间id
			}
			// Result 500 comes from the current-city picker started in getTextdate; it sets
			// live_city directly instead of filling an id view.
			if(resultCode==500){//手机当前城市获取
			    live_city=data.getStringExtra("city_id");
				resume_mycity.setText(data.getStringExtra("city_name"));// 当前城市
			}
			// New entries get id "0", which sets them apart from rows loaded from the server.
			if (resultCode == 25) {//工作经历详细
			   Map<String, String> m = new HashMap<String, String>();
				 m.put("companysss", data.getStringExtra("companysss"));
			     m.put("from", data.getStringExtra("from"));
				 m.put("to", data.getStringExtra("to"));
			     m.put("jobtype", data.getStringExtra("jobtype"));
			     m.put("jobtype_id", data.getStringExtra("jobtype_id"));
			     m.put("id", "0");//id为0、、新增
			     list.add(m);
			     // 刷新列表
			     adapter.notifyDataSetChanged();
			       setListViewHeightBasedOnChildren(old_jobss);
			}	
		}
	}
	
	
	
	/**
	 * Looks up a name by id in the food table of other_detail.db. It returns "" when no row
	 * matches and, if several rows match, the last row's name.
	 */
	public String getExperienceData(String id) {
		String data = new String();

		Log.i("TAG", id);
		Cursor cursor = database_job
				.rawQuery(
						"SELECT * FROM food WHERE foodid=? ORDER BY foodid asc",
						new String[] { id });
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			data = cursor
					.getString(cursor.getColumnIndex("foodname"));

		}
		return data;
	}

	/**
	 * Checks run in order: name, birth date, education, phone presence, then phone range; the
	 * first failure shows a toast and stops. After that, a non-empty all-digit QQ also requires an
	 * 11-digit phone. An empty current city opens the city picker with request 500 instead of
	 * saving; otherwise MyRegestAsyncTask posts the form.
	 */
	public void getTextdate() {
		// matches() on "[0-9]*" succeeds only when every character is a digit; an empty string
		// also matches, so the QQ branch separately requires non-empty text.
		Pattern qqPattern = Pattern.compile("[0-9]*");
		Matcher qqMatcher = qqPattern.matcher(qq_num.getText().toString());
		// 姓名
		if (resume_name.getText().toString().trim().equals("")
				|| resume_name.getText().toString().trim().length() < 2) {

			Toast.makeText(this, "姓名为2-4个字符！", Toast.LENGTH_SHORT).show();
		} else if (resume_age.getText().toString().trim().equals("")) {

			Toast.makeText(My_Resume.this, "年龄不能为空！", Toast.LENGTH_SHORT)
					.show();
		} else if (resume_education.getText().toString().trim().equals("")) {

			Toast.makeText(My_Resume.this, "学历不能为空！", Toast.LENGTH_SHORT)
					.show();
		} else if (resume_tellphone.getText().toString().trim().equals("")) {
			Toast.makeText(My_Resume.this, "手机不能为空！", Toast.LENGTH_SHORT)
					.show();
		} else {
			if (!resume_tellphone.getText().toString().trim().equals("")) {
				// Accepts values from 13000000000 to 19999999999 inclusive; for example
				// 13812345678 passes and 12345678901 is rejected as below the range.
				long Phone = Long.parseLong(resume_tellphone.getText()
						.toString().trim());
				long Phone_min = Long.parseLong("13000000000");
				long Phone_max = Long.parseLong("19999999999");
				if (Phone > Phone_max || Phone < Phone_min) {
					Toast.makeText(My_Resume.this, "请输入正确的手机号",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
			
				// When the QQ is empty or contains non-digits, the flow falls to the else-if
				// branches, which skip the 11-digit check on number.
				if(!qq_num.getText().toString().trim().equals("")&&qqMatcher.matches()){//输入了qq
				
				 if (number != 0)
					Toast.makeText(this, "手机号码必须是11位！", Toast.LENGTH_SHORT).show();
				 else if(resume_mycity.getText().toString().trim().equals("")){
	       	        		Toast.makeText(My_Resume.this, "手机定位失败，请选择当前城市！",
	       							Toast.LENGTH_SHORT).show();
	       					Intent intent_new = new Intent(My_Resume.this,
	       							CityList_Resume.class);
	       					intent_new.putExtra("city_title", "live_city");
	       					startActivityForResult(intent_new, 500);
				 }
		         else{
					 MyRegestAsyncTask myTask = new MyRegestAsyncTask();
					myTask.execute();
		            }
			}
			else if(resume_mycity.getText().toString().trim().equals("")){
       	        		Toast.makeText(My_Resume.this, "手机定位失败，请选择当前城市！",
       							Toast.LENGTH_SHORT).show();
       					Intent intent_new = new Intent(My_Resume.this,
       							CityList_Resume.class);
       					intent_new.putExtra("city_title", "live_city");
       					startActivityForResult(intent_new, 500);
			 }
			
			 else {
					MyRegestAsyncTask myTask = new MyRegestAsyncTask();
					myTask.execute();
		           }

		}

	}

	
	/**
	 * Both lookup handles are closed only when database, the job-type handle opened by
	 * MySelectTask, exists.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// 关闭数据库
		if (database != null) {
			database.close();
			database_job.close();
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Page start and session time for analytics; onPause ends the page under another name.
		MobclickAgent.onPageStart("My_ResumeScreen"); // 手动统计页面
		MobclickAgent.onResume(this);       //友盟统计时长
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("My_ResumeJobScreen"); // 保证 onPageEnd 在onPause 之前调用
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 该方法用于 放在ScrollView中的ListView的高度，即完全列出ListView的内容
	 * @param listView
	 */
	public static void  setListViewHeightBasedOnChildren(ListView listView){
	    if(listView == null) {
	        return;
	    }
	    ListAdapter listAdapter = listView.getAdapter();
	    if(listAdapter == null){
	        // pre-condition
	        return;
	    }
	    // Adds up the height of every row measured with unspecified specs, then the dividers; for
	    // example 3 rows of 60 px with 1 px dividers give 180 + 2 = 182.
	    int totalHeight = 0;
	    for(int i = 0; i < listAdapter.getCount();i++){
	        View listItem = listAdapter.getView(i,null,listView);
	        listItem.measure(0,0);
	        totalHeight += listItem.getMeasuredHeight();
	    }
	    ViewGroup.LayoutParams params = listView.getLayoutParams();
	    params.height = (totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)));
	    listView.setLayoutParams(params);

	}
	/**
	 * Posts the resume. doInBackground builds a field map from the views, preferences and list;
	 * onPostExecute reads the JSON "success" flag and finishes the activity when it is "true".
	 */
	class MyRegestAsyncTask extends AsyncTask<Void, Void, byte[]> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(Void... arg0) {
			String path;
			Map<String, String> map = new HashMap<String, String>();
			String datas = getSharedPreferences("self_detail_rid",
					Context.MODE_PRIVATE).getString("self_detail_rid", "");
			map.put("uid", uid);
			// rid is included only after a previous fetch has stored one; otherwise the request
			// identifies the user by uid alone.
			if (!datas.equals(""))// 如果rid不为空插入服务器
				map.put("rid", datas);
			map.put("type","1");//默认为1
		    //所在城市
			if (!getCityNames(live_city).isEmpty())
			map.put("current_city", getCityNames(live_city).get(0).getCItyProNum()+"|"+ live_city);
            //姓名
			map.put("fullname", resume_name.getText().toString());
			//性别
			map.put("sex", tip + "");
			//出生日期
			SharedPreferences userInfo = getSharedPreferences("daybyday", 0); 
             // Birth date comes from the preferences; both values are "" when no date was ever
             // chosen or loaded.
             String  year=userInfo.getString("year", "");
             String  month=userInfo.getString("month", "");
             map.put("year",year);
            map.put("month",month);
            
			//籍贯
			if(Native_id.getText().equals("null")||Native_id.getText().equals("")||Native_id.getText()==null||Native_id.getText().equals("0"))
			map.put("native", "");
			else
            map.put("native", getCityNames(Native_id.getText().toString()).get(0).getCItyProNum()+"|"+Native_id.getText());
			
			map.put("education", edu_id.getText() + "");//学历
            map.put("telephone", resume_tellphone.getText() + "");//电话
             map.put("qq", qq_num.getText()+"");//qq
             
			
             //工作地点
             if(!city_id.getText().equals("null")){
            	 if(!city_id.getText().equals(""))
            	 if(city_id.getText()!=null)
            	if(!city_id.getText().equals("0")){
            		map.put("sdistrict", getCityNames(city_id.getText().toString()).get(0).getCItyProNum()+"|"+city_id.getText());
            	     }
             }
            //工作经验
             map.put("experience", experience_id.getText() + "");
           //期望工作
            if(jobtype_id.getText()!=null&&!jobtype_id.getText().equals("")&&!jobtype_id.getText().equals("0")&&!jobtype_id.getText().toString().equals("null"))
            {
          	 int xx=Integer.parseInt(jobtype_id.getText().toString());
                map.put("intention_jobs", xx+"");
            }
            else
              map.put("intention_jobs","");
            
          //福利
            map.put("welfare", food_lodge_id.getText() + "");
           //薪水
            map.put("wage", salary_id.getText()+"");
  
             
            //解析工作经历信息
            for(int i=0;i<list.size();i++){//工作经历
            	if(i==0)
                {
            		career=list.get(i).get("companysss")+"#"+list.get(i).get("from")+"#"+list.get(i).get("to")+"#"+list.get(i).get("jobtype_id");
                }
                else{
                	career=career+"|"+list.get(i).get("companysss")+"#"+list.get(i).get("from")+"#"+list.get(i).get("to")+"#"+list.get(i).get("jobtype_id");//公司名称#开始时间#结束时间#工作类型ID
                }
            }
            map.put("career", career);

            map.put("work_time", resume_id.getText()+"");
            Log.i("map", map+"");
			// uid and a signature from md5 over a uid-based string go in the query string, and the
			// map goes in the POST body.
			path = Constant.URL.HOST1 + "user/change-resume" + "?uid=" + uid
					+ "&sign=" + md5("uid=" + uid+"|YOUR_SIGN_KEY");
			byte[] data = null;
			try {
				// Any exception leaves data null, which onPostExecute reports as a failed
				// submission.
				data = Tools.sendHttpPost(path, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
		
			return data;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			// Null means the request threw. Otherwise the bytes are parsed as JSON and "success"
			// is compared with "true"; a parse error is only logged.
			if (result == null)
				Toast.makeText(My_Resume.this, "简历提交失败！", Toast.LENGTH_SHORT)
						.show();
			else {

				try {
					String status;
					String str = new String(result);
					JSONObject json = new JSONObject(str);
					status = json.getString("success");
					// 保存用户的rid
					SharedPreferences.Editor editor = shared.edit();
					editor.putString("rid", rid);
					editor.commit();
					if (status.trim().equals("true")) {
						Toast.makeText(My_Resume.this, "添加成功", Toast.LENGTH_LONG)
								.show();
						// Both paths finish; the SaveOrSearch path first sets "is_or_not" to "1"
						// in "have_resume".
						if (finishOnSave) {
							finish();
						} else {
							SharedPreferences sharedstart = getSharedPreferences(
									"have_resume", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor2 = sharedstart.edit();
							editor2.putString("is_or_not", "1");
							editor2.commit();
							finish();

						}
					} else if (status.trim().equals("true")) {
						Toast.makeText(My_Resume.this, "修改成功", Toast.LENGTH_LONG)
						.show();
						SharedPreferences preferencesss = getSharedPreferences(
								"job_total_type", Context.MODE_PRIVATE);
						SharedPreferences.Editor editorss = preferencesss.edit();
						editorss.putString("job_type_id", "0");
						editorss.commit();
						if (finishOnSave) {
							finish();
						} else {
							SharedPreferences sharedstart = getSharedPreferences(
									"have_resume", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor2 = sharedstart.edit();
							editor2.putString("is_or_not", "1");
							editor2.commit();
							finish();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * 获取简历的信息
	 */
	public class MySelectTask extends AsyncTask<Void, Void, byte[]> {
		/**
		 * Shows the dialog built by proDialog; if the fetch outlasts the timer, the handler
		 * dismisses it.
		 */
		@Override
		protected void onPreExecute() {
		    dialog.show();
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(Void... params) {
			String path;
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", uid);
			map.put("sign", md5("uid=" + uid + "|YOUR_SIGN_KEY") + "");
			path = Constant.URL.HOST1 + "user/myresume";
			byte[] data = null;
			try {
				data = Tools.sendHttpGet(path, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			 // The dialog is dismissed first; a null result leaves the form blank and shows no
			 // message.
			 dialog.dismiss();
			if(result==null);
			else{//如果服务器连接超时为空。则不获取数据
			String str = new String(result);
			JSONObject json;
			// An exception anywhere in this fill skips the rest of it, while fields already set
			// keep their values.
			try {
				json = new JSONObject(str);
				String status = json.getString("success");
				if (status.trim().equals("true")) {
					JSONObject json2;
					json2 = json.getJSONObject("data");

					// The resume rid is stored in two files: "self_detail_rid", which the save
					// task reads, and "self_rid".
					SharedPreferences.Editor rid_detail = My_Resume.this.getSharedPreferences(
							"self_detail_rid", Context.MODE_PRIVATE).edit();
					rid_detail.putString("self_detail_rid",
							json2.getString("rid"));
					rid_detail.commit();
					resume_name.setText(json2.getString("fullname"));
					tip = json2.getString("sex");
					if (tip.equals("1")) {
						mail.setBackgroundColor(Color.parseColor("#d6312f"));
						femail.setBackgroundColor(Color.parseColor("#9f9f9f"));
					} else {
						mail.setBackgroundColor(Color.parseColor("#9f9f9f"));
						femail.setBackgroundColor(Color.parseColor("#d6312f"));
					}

                     //学历
					resume_education.setText(getExperienceData(json2.getString("education")));
					edu_id.setText(json2.getString("education"));
					
					//电话
					resume_tellphone.setText(json2.getString("telephone"));
					// This editor's name hides the resume_tellphone field only inside this block.
					SharedPreferences.Editor resume_tellphone = getSharedPreferences(
							"resume_tellphone", Context.MODE_PRIVATE).edit();
					resume_tellphone.putString("resume_tellphone", json2.getString("telephone"));
					resume_tellphone.commit();

					SharedPreferences.Editor sharedata = getSharedPreferences(
							"self_rid", Context.MODE_PRIVATE).edit();
					String self_rid = json2.getString("rid");
					sharedata.putString("self_rid", self_rid);
					sharedata.commit();
					// The server date goes to the fields and to "daybyday", so both the date wheel
					// and the next save start from it.
					year=json2.getString("year");
					month=json2.getString("month");
					SharedPreferences userInfo = getSharedPreferences("daybyday", 0);
	                userInfo.edit().putString("year", year).commit(); 
	                userInfo.edit().putString("month", month).commit(); 
					resume_age.setText(year+"-"+month);// 出生日期
					//期望职位
					jobtype_id.setText(json2.getString("intention_jobs"));//期望工作返回的id
					resume_salary.setText(getExperienceData(json2.getString("wage")));//薪资
					salary_id.setText(json2.getString("wage"));//薪资对应的id
					// Welfare ids arrive as one "|"-separated string; each id's name is joined
					// with commas, so "3|7" shows as "name3,name7". The raw string goes into
					// food_lodge_id, and the split array is kept in welfares for the picker.
					welfares = json2.getString("welfare").trim().toLowerCase().split("\\|");
					int i;
					String welfares_detail="";
					for (i = 0; i < welfares.length; i++) {
						if (i == 0) {
							 String data=getExperienceData(welfares[i]);
							 welfares_detail=data;
						} 
						else {
							String data=getExperienceData(welfares[i]);
							welfares_detail=welfares_detail+","+data;	
						}
					}
					resume_welfare.setText(welfares_detail);//福利
					food_lodge_id.setText(json2.getString("welfare"));
					
					qq_num.setText(json2.getString("qq"));
					
					//判断是否有工作经验
					if(json2.getString("experience").trim().equals(""))
					{
						work_year.setText("");
					}
					else{
						String experience=getExperienceData(json2.getString("experience"));
						work_year.setText(experience);
					}
					 current_city=json2.getString("current_city");
					 current_province=json2.getString("current_province");
					experience_id.setText(json2.getString("experience"));
					
					// The native city name and id are set only when the value is not "null" or "0"
					// and a matching row exists in cityes.db.
					if(json2.getString("native_city")!=null)
					if(!json2.getString("native_city").equals("null"))
						if(!json2.getString("native_city").equals("0"))
						if(!getCityNames(json2.getString("native_city")).isEmpty()) {
					resume_Native.setText(getCityNames(json2.getString("native_city")).get(0).getCityName());
					Native_id.setText(json2.getString("native_city"));// 籍贯
						}
					province_id=json2.getString("native_province");
					resume_id.setText(json2.getString("work_time"));// 工作时间id
					resume_yeal.setText(getExperienceData(json2.getString("work_time")));//工作时间
					
					city_id.setText(json2.getString("sdistrict"));//期望城市
					// The job name comes from new_job.db. When it is "其他", the parent row's name
					// is put in front, so a parent "销售" gives "销售/其他". Opening the database here
					// sets the database field that onStop checks.
					if(!json2.getString("intention_jobs").trim().equals("")
							&&!json2.getString("intention_jobs").trim().equals("null")
							&&!json2.getString("intention_jobs").trim().equals("0")){
					            DBNewJobManager dbManager = new DBNewJobManager(My_Resume.this);
								dbManager.openDateBase();
								dbManager.closeDatabase();
								database = SQLiteDatabase.openOrCreateDatabase(DBNewJobManager.DB_PATH+"/"+"new_job.db", null);
								Cursor cursor=database.rawQuery("SELECT * FROM new_jobs WHERE id=? ORDER BY id asc", new String[] { json2.getString("intention_jobs") });
								cursor.moveToPosition(0);
								String  s =cursor.getString(cursor.getColumnIndex("name"));//工作类型
								//解析其他
								if(s.equals("其他")){
									String parentid=cursor.getString(cursor.getColumnIndex("parentid"));
									Cursor cursors=database.rawQuery("SELECT * FROM new_jobs WHERE id=? ORDER BY id asc", new String[] { parentid });
									cursors.moveToPosition(0);
									String	 ss=cursors.getString(cursors.getColumnIndex("name"));
									s=ss+"/"+s;
								}
							    resume_jobs.setText(s);
							} 
					            else resume_jobs.setText("");
							
					//获取工作经历的详细信息（json数组）
				      JSONArray js = json2.getJSONArray("work_exp");
					     for (int ii = 0; ii < js.length(); ii++) {
						 JSONObject jo = js.getJSONObject(ii);
						 Map<String, String> map = new HashMap<String, String>();
						 map.put("from", jo.getString("starttime"));
						 map.put("to", jo.getString("endtime"));
						 map.put("companysss", jo.getString("cname"));
						 map.put("jobtype",jo.getString("position"));
						 map.put("id", jo.getString("id"));
						 map.put("jobtype_id", jo.getString("exp_position"));
				 		list.add(map);
					// 刷新列表
						adapter.notifyDataSetChanged();
				        setListViewHeightBasedOnChildren(old_jobss);
					  }
				    // The expected-city name is read through get(0), so an id missing from
				    // cityes.db throws into the catch below.
				    if(json2.getString("sdistrict")!=null)
					   {
					    String city=getCityNames(json2.getString("sdistrict")).get(0).getCityName();
				      	resume_city.setText(city);//期望城市
				       }
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			//如果失败则删除该数据
			try {
					// Second parse of the same body: when "data" reads as "false", the stored
					// self_detail_rid is cleared, so the next save sends no rid.
					json = new JSONObject(str);
					String status = json.getString("data");
					if (status.trim().equals("false")) {
						// 删除个人简历的rid
						SharedPreferences.Editor rid_detail = getSharedPreferences(
								"self_detail_rid", Context.MODE_PRIVATE).edit();
						rid_detail.putString("self_detail_rid", "");
						rid_detail.commit();

					}
				}
		     catch (Exception e) {
					e.printStackTrace();
				}

			super.onPostExecute(result);
		}
	}
}

	 /**
	  * Welfare ids from the last successful load, passed to the welfare picker as "tags".
	  */
	 String[] welfares;
	 ListView old_jobss;
	 /**
	  * Tapping a work-history row opens the delete dialog for that position.
	  */
	 class MyListener implements OnItemClickListener
	    {
	    	public void onItemClick(AdapterView<?> arg0, View view, int position,long arg3) {
	           showExitGameAlert(position);
	           
	    	}
	    }
	    //列表点击的时候的操作，删除
		private void showExitGameAlert(final int position) {
			// A custom two-button layout is set on the dialog window after show(). The row index
			// is kept in the OK button's tag and read back when it is clicked.
			final AlertDialog dlg=new AlertDialog.Builder(this).create();
			dlg.show();
			Window window = dlg.getWindow();
		    window.setContentView(R.layout.two_btn_dialog);

		    Button ok = (Button) window.findViewById(R.id.dialog_button_ok);
		    ok.setTag(position);
		    ok.setOnClickListener(new OnClickListener() {//删除
		    	 
		          @Override
		          public void onClick(View v) {
		              dlg.cancel();
		            int position=(Integer) v.getTag();
		    	  	// Removes the row by index, then refreshes and resizes the list; the server
		    	  	// only sees the removal on the next save, in the career string.
		    	  	list.remove(position);
					 // 刷新列表
					adapter.notifyDataSetChanged();
			       setListViewHeightBasedOnChildren(old_jobss);
		          }
		 
		    });
		 
		    Button cancel = (Button) window.findViewById(R.id.dialog_button_cancel);
		    cancel.setOnClickListener(new OnClickListener() {//取消
		    	 
		          @Override
		          public void onClick(View v) {
		              dlg.cancel();
		          }
		 
		    });
		    
		}
	  /**
		 * 根据id获取城市信息
		 */

		private ArrayList<CityModel> getCityNames(String id) {
			// Returns a CityModel for every province_city row with this id, holding name, id and
			// the parentid value set through setCItyProNum. The list is empty when nothing
			// matches, so callers that use get(0) need a known id.
			ArrayList<CityModel> data = new ArrayList<CityModel>();
			Cursor cursor = database_city
					.rawQuery(
							"SELECT * FROM province_city WHERE province_city.id=?",
							new String[] { id });
			for (int i = 0; i <cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				 CityModel citydata=new  CityModel();
				citydata.setCityName(cursor.getString(cursor.getColumnIndex("name")));
				citydata.setCItyProNum(cursor.getString(cursor.getColumnIndex("parentid")));
				citydata.setCityNum(cursor.getString(cursor.getColumnIndex("id")));
				data.add(citydata);

			}

			return data;
		}
		  /**
		 * 根据当前城市id获取城市信息
		 */

		private ArrayList<CityModel> getCityNames_living() {
			// Same query as getCityNames, keyed by the live_city field instead of an argument.
			ArrayList<CityModel> data = new ArrayList<CityModel>();
			Cursor cursor = database_city
					.rawQuery(
							"SELECT * FROM province_city WHERE province_city.id=?",
							new String[] { live_city });
			for (int i = 0; i <cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				 CityModel citydata=new  CityModel();
				citydata.setCityName(cursor.getString(cursor.getColumnIndex("name")));
				citydata.setCItyProNum(cursor.getString(cursor.getColumnIndex("parentid")));
				citydata.setCityNum(cursor.getString(cursor.getColumnIndex("id")));
				data.add(citydata);

			}

			return data;
		}
		
		/**
		 * A one-shot Timer posts what=1 to handler after 10000 ms; the TimerTask runs on the timer
		 * thread, and the Handler carries the work back to the thread that created it.
		 */
		private void timeoutTest(){
	          // 设置超时时间  
	          Timer  timer = new Timer();  
	         timer.schedule(new TimerTask() {  
	                 @Override  
	                public void run() {  
	                         Message msgMessage = new Message();  
	                       msgMessage.what = 1;  
	                      handler.sendMessage(msgMessage);
	                 }           
	               }, 10000);// 当超过10000ms秒时执行此方法  
	      }  

		

	 	
		 Handler  handler = new Handler() { 

			   @Override
			   public void handleMessage(Message msg) {

			             // Acts only if the loading dialog is still showing: it dismisses it and
			             // shows a timeout toast. MySelectTask is not cancelled and may still fill
			             // the form later.
			             if (msg.what == 1) {  
			                    if(dialog.isShowing()){
			                           dialog.dismiss();  
			                           Toast.makeText(My_Resume.this, "服务器连接超时", 0).show();
			                    }  
			    
			           }  

			   }

			  };
}
