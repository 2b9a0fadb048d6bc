/*
 * Runs a keyword job-search screen. It has an input box whose text flips the done button between
 * cancel and search, six history buttons filled from a comma-joined string in SharedPreferences,
 * and three hot-word buttons read from the "hot_words" preferences and fetched from the server
 * when the first one is empty. A search runs in HOtWordTypeTask, which sends the encoded keyword,
 * city and uid to job/search. A "job"-style reply, or a category list with exactly one entry,
 * opens RecommentJobs at once; a longer list fills job_type_list through the shared list field and
 * waits for a tap. Each route to RecommentJobs stores the category id in "job_total_type" and
 * builds the same job/get URL from static filter fields.
 */
package com.galteza.kl.activity.info;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 联想文字搜索界面
 *
 */
public class Top_Search extends BaseActivity implements OnClickListener{
	
	/**
	 * Query input; its text is read by the search task, the category tap handler and the history
	 * and hot-word logic.
	 */
	private EditText autoCompleteTextView;
	private Button done;
	/**
	 * 0 after a hot-word tap, 1 after most history taps and initially; history is saved only when
	 * this is non-zero and the text differs from all three hot-word labels.
	 */
	int search_type=1;
	private Button top_back;
	private InputMethodManager imm;
	TextView total;
	private Button clean;
	/**
	 * Sized to 6 in init, matching the loops in initAutoComplete and init.
	 */
	private Button[] search_history;
	/**
	 * Sized to 3 in init; onCreate and HOt_WordTypeTask each fill exactly three slots.
	 */
	private Button[] hot_search;
	LinearLayout keyword_search;
	ListView job_type_list;
	/**
	 * Bound in init to the list field, so the task only has to refill list and call
	 * notifyDataSetChanged.
	 */
	SimpleAdapter job_adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.top_search2);
		// init must follow setContentView because it looks up views in the inflated layout.
		init();
		// When started with a "keyword" extra, the box is filled from the "search" extra and a
		// search starts right away, before the user types.
		if(getIntent().getStringExtra("keyword")!=null){
			autoCompleteTextView.setText(getIntent().getStringExtra("search"));
			new HOtWordTypeTask().execute();
		}
		// Hot words are stored under the keys "0", "1" and "2"; a missing key yields an empty
		// label.
		SharedPreferences sp=getSharedPreferences("hot_words", 0);
		for(int i=0;i<3;i++){
			hot_search[i].setText(sp.getString(i+"", ""));
		}
		// An empty first label is taken to mean nothing is stored, so the hot words are fetched
		// from the server.
		if(hot_search[0].getText().toString().equals("")){
			new HOt_WordTypeTask().execute();
		}
		//自动补齐
		initAutoComplete("history",autoCompleteTextView);
		// The box starts with no text here, so the label starts as cancel; mTextWatcher switches
		// it once text is typed.
		done.setText("取消");
		//监听EditText的变化
		autoCompleteTextView.addTextChangedListener(mTextWatcher);
		//设置EditText获得焦点
		autoCompleteTextView.setFocusable(true);
		autoCompleteTextView.setFocusableInTouchMode(true);
		autoCompleteTextView.requestFocus();
		 // The focus request above has to come first so the forced soft input targets the query
		 // box.
		 imm =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  //  弹出软键盘 
		imm.showSoftInput(autoCompleteTextView, InputMethodManager.SHOW_FORCED);//强制弹出软键盘
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);//切换软键盘
		
		job_type_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Before a category tap opens results, the shared filters go back to defaults, so
				// the URL carries "0" for salary, tag, education, sex and experience.
				JobType_subclass.jobtype_c="";
				New_Choice.food_lodge="0";
				New_Choice.education="0";
				New_Choice.work_time="0";
				New_Choice.sex="0";
				Salary.salary_c="0";
				CityList.area_c="";
				// Hot-word searches and texts equal to a hot-word label are kept out of the
				// history.
				if(search_type!=0&&!(autoCompleteTextView.getText().toString().equals(hot_search[0].getText().toString()))&&!(autoCompleteTextView.getText().toString().equals(hot_search[1].getText().toString()))&&!(autoCompleteTextView.getText().toString().equals(hot_search[2].getText().toString()))){
				saveHistory("history", autoCompleteTextView);}
				// RecommentJobs can read the chosen category id from this preference as well as
				// from the URL.
				SharedPreferences sp=getSharedPreferences("job_total_type", 0);
				SharedPreferences.Editor  editor= sp.edit();
				editor.putString("job_type_id", list.get(position).get("job_id").toString());
				editor.commit();
				
				Intent intent=new Intent();
				intent.setClass(Top_Search.this, RecommentJobs.class);
				byte[] search_word2 = null;
				try {
					search_word2=autoCompleteTextView.getText().toString().getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				RecommentJobs.bytesToHexString(search_word2);
				SharedPreferences sp1=getSharedPreferences("citydetailname", 0);
				// Falls back to "0" when no city has been stored.
				String live_city = sp1.getString("citydetailname", "0");
				JobType.jobtype_c = list.get(position).get("job_id").toString();
				// With city 12 and the filters just reset, this gives
				// job/get?city_id=12&salary=0&cate=<id>&tag=0&education=0&sex=0&exp=0&type=1&lat=0.000000&lng=0.000000&area_id=&cate1=.
				intent.putExtra("urlPath",Constant.URL.HOST1+"job/get?city_id="+live_city+"&salary="+Salary.salary_c+"&cate="+JobType.jobtype_c+"&tag="+New_Choice.food_lodge+"&education="+New_Choice.education+"&sex="+New_Choice.sex+"&exp="+New_Choice.work_time+"&type=1"+"&lat="+"0.000000"+"&lng="+"0.000000"+"&area_id="+"&cate1="+"");
				intent.putExtra("title",list.get(position).get("job_type").toString());
				intent.putExtra("top_title_type","1");
				intent.putExtra("search", autoCompleteTextView.getText().toString()+"");
				// With CLEAR_TOP, a RecommentJobs already in the task is brought forward and the
				// activities above it are removed, so repeated searches don't stack copies.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Friend extras are only passed along when this screen was opened with them.
				if(getIntent().getStringExtra("friend_id")!=null){
					intent.putExtra("friend_id", getIntent().getStringExtra("friend_id"));
					intent.putExtra("friend_name", getIntent().getStringExtra("friend_name"));
				}
				Top_Search.this.startActivity(intent);
			}
		});
		
	}

	/**
	 * 匹配前插入历史记录
	 * 
	 * @param field
	 * @param autoCompleteTextView2
	 */
	private void saveHistory(String field, EditText autoCompleteTextView2) {
		// Prepends the current text plus a comma unless the stored string already contains it. For
		// example, "java,cook," with text "chef" becomes "chef,java,cook,". The check is a
		// substring match, so "ook" counts as present while "cook," is stored. The only callers
		// pass "history", which is also the key written.
		String text = autoCompleteTextView2.getText().toString();
		SharedPreferences sp = getSharedPreferences("network_url",
				Context.MODE_PRIVATE);
		String longhistory = sp.getString(field, "");
		if (!longhistory.contains(text + ",")) {
			StringBuilder sb = new StringBuilder(longhistory);
			sb.insert(0, text + ",");
			sp.edit().putString("history", sb.toString()).commit();
		}
	}

	/**
	 * 自动补齐
	 * 
	 * @param field
	 * @param autoCompleteTextView2
	 */
	private void initAutoComplete(String field, EditText autoCompleteTextView2) {
		// Fills the six history buttons from the stored string, newest first. Slots without an
		// entry get the main_bg1 background instead of text.
		SharedPreferences sp = getSharedPreferences("network_url",
				Context.MODE_PRIVATE);
		// 获取之前存着的历史记录
		String longhistory = sp.getString("history", "");
		// split drops the trailing empty piece left by the last comma, so "a,b," gives two
		// entries, while an empty string gives one empty entry.
		String[] hisArrays = longhistory.split(",");
		// 填充数据
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, hisArrays);
		// 历史记录数超过10个时只保留前10条
		if (hisArrays.length > 10) {
			String[] newArrays = new String[10];
			System.arraycopy(hisArrays, 0, newArrays, 0, 10);
			adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_dropdown_item_1line, newArrays);
		}
		
		
		// The no-history case: all six buttons get the background and no text.
		if(hisArrays[0].equals("")){
			for(int i=0;i<6;i++){
				search_history[i].setBackgroundResource(R.drawable.main_bg1);
			}
			
		}else if(hisArrays.length<6){
			// With two entries, buttons 0 and 1 get text and buttons 2 to 5 get the background.
			for(int i=0;i<hisArrays.length;i++){
				search_history[i].setText(hisArrays[i]);
			}
			for(int i=hisArrays.length;i<6;i++){
				search_history[i].setBackgroundResource(R.drawable.main_bg1);
			}
		}else {
			for(int i=0;i<6;i++){
				search_history[i].setText(hisArrays[i]);
			}
			
		}
	}
	/**
	 * Looks up the views, binds the category list adapter and registers this activity as click
	 * listener for the done, back, history and hot-word buttons.
	 */
	public void init(){
		autoCompleteTextView=(EditText)findViewById(R.id.top_title2s);
		total=(TextView) findViewById(R.id.total);
		keyword_search=(LinearLayout)findViewById(R.id.keyword_search);
		job_type_list=(ListView)findViewById(R.id.job_type_list);
		search_history=new Button[6];
		hot_search=new Button[3];
		hot_search[0]=(Button)findViewById(R.id.hot_search1);
		hot_search[1]=(Button)findViewById(R.id.hot_search2);
		hot_search[2]=(Button)findViewById(R.id.hot_search3);
		search_history[0]=(Button)findViewById(R.id.search_history1);
		search_history[1]=(Button)findViewById(R.id.search_history2);
		search_history[2]=(Button)findViewById(R.id.search_history3);
		search_history[3]=(Button)findViewById(R.id.search_history4);
		search_history[4]=(Button)findViewById(R.id.search_history5);
		search_history[5]=(Button)findViewById(R.id.search_history6);
		// The map keys each row needs, matched in order to the job_type and job_size views.
		String[] from={ "job_type","job_size"};
		
		job_adapter = new  JobType_List_Adapter(this, list, R.layout.job_type_list, from, new int[]{R.id.job_type,R.id.job_size});
    	
    	job_type_list.setAdapter(job_adapter);
		done=(Button)findViewById(R.id.done);
		top_back=(Button)findViewById(R.id.top_back);
		done.setOnClickListener(this);
		top_back.setOnClickListener(this);
		for(int i=0;i<6;i++){
			search_history[i].setOnClickListener(this);
		}
		for(int i=0;i<3;i++){
			hot_search[i].setOnClickListener(this);
		}
	}
	//设置取消和搜索按钮的状态
	TextWatcher mTextWatcher=new TextWatcher() {
		 // Holds the latest text from onTextChanged; afterTextChanged reads its length because
		 // Editable is not used directly.
		 private CharSequence temp;//监听前的文本 
		    private int editStart;//光标开始位置 
		    private int editEnd;//光标结束位置 
		     
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp=s;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		@Override
		public void afterTextChanged(Editable s) {
			// The label set here is what onClick compares, so these two strings must stay equal to
			// the ones tested there.
			if(temp.length()>0){
				done.setText("搜索");
			}else{
				done.setText("取消");
			}
		}
	};

	@Override
	public void onClick(View v) {
		// History buttons only copy their text into the box and move the cursor to the end;
		// hot-word buttons also set search_type to 0 and start a search right away.
		switch (v.getId()) {
		case R.id.top_back:
			imm.hideSoftInputFromWindow(autoCompleteTextView.getWindowToken(), 0); 
			finish();
			break;
			
		case R.id.search_history1:
			search_type=1;
			autoCompleteTextView.setText(search_history[0].getText().toString());
			autoCompleteTextView.setSelection(search_history[0].getText().length());
			break;
		case R.id.search_history2:
			search_type=1;
			autoCompleteTextView.setText(search_history[1].getText().toString());
			autoCompleteTextView.setSelection(search_history[1].getText().length());
			break;
		case R.id.search_history3:
			search_type=1;
			autoCompleteTextView.setText(search_history[2].getText().toString());
			autoCompleteTextView.setSelection(search_history[2].getText().length());
			break;
		case R.id.done:
			// The label decides the action: cancel closes the screen after hiding the keyboard,
			// search runs the keyword search.
			if(done.getText().toString().equals("取消")){
				imm.hideSoftInputFromWindow(autoCompleteTextView.getWindowToken(), 0); 
				finish();
			}else if(done.getText().toString().equals("搜索")){
				new HOtWordTypeTask().execute();
			}
			break;
		case R.id.hot_search1:
			search_type=0;
			autoCompleteTextView.setText(hot_search[0].getText().toString());
			new HOtWordTypeTask().execute();
			break;
		case R.id.hot_search2:
			search_type=0;
			autoCompleteTextView.setText(hot_search[1].getText().toString());
			new HOtWordTypeTask().execute();
			break;
		case R.id.hot_search3:
			search_type=0;
			autoCompleteTextView.setText(hot_search[2].getText().toString());
			new HOtWordTypeTask().execute();
			break;
		case R.id.search_history4:
			autoCompleteTextView.setText(search_history[3].getText().toString());
			autoCompleteTextView.setSelection(search_history[3].getText().length());
			
			break;
		case R.id.search_history5:
			search_type=1;
			autoCompleteTextView.setText(search_history[4].getText().toString());
			autoCompleteTextView.setSelection(search_history[4].getText().length());
			break;
		case R.id.search_history6:
			search_type=1;
			autoCompleteTextView.setText(search_history[5].getText().toString());
			autoCompleteTextView.setSelection(search_history[5].getText().length());
			break;
		default:
			break;
		}
	}
	/**
	 * Sends the current query to job/search and acts on the reply. It either opens RecommentJobs
	 * directly or shows the matching categories with counts for the user to pick.
	 */
	public class HOtWordTypeTask extends AsyncTask<Void, Void, byte[]>{

		@Override
		protected byte[] doInBackground(Void... params) {
			byte[] search_word = null;
			try {
				search_word=autoCompleteTextView.getText().toString().getBytes("UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			byte[] sendHttpGet = null;
			SharedPreferences sp=getSharedPreferences("citydetailname", 0);
			String live_city = sp.getString("citydetailname", "0");
			// The UTF-8 bytes of the query are turned into a string by
			// RecommentJobs.bytesToHexString before they are sent and signed.
			String longs=RecommentJobs.bytesToHexString(search_word);
			String path = Constant.URL.HOST1 + "job/search";
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", getUid());
			map.put("city_id", live_city);
			map.put("keyword", longs);
			// The signature is md5 over pipe-joined key=value pairs in alphabetical key order
			// (city_id, keyword, uid), followed by a trailing constant.
			map.put("sign", md5("city_id="+live_city+"|keyword="+longs+"|uid="+getUid()+"|YOUR_SIGN_KEY"));
			try {
				// On any failure the result stays null, and onPostExecute then does nothing and
				// shows no message.
				sendHttpGet = Tools.sendHttpGet(path, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return sendHttpGet;
		}
		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			
			// A missing field, a non-numeric count or bad JSON throws inside this block and ends
			// in the "没有合适的职位" toast.
			if (result != null) {
				try {
					String str = new String(result, "UTF-8");
					JSONObject jsonObject = new JSONObject(str);
					String success = jsonObject.getString("success");
					Log.i("hot_word", str);
					// 解析json数据
					if (success.equals("true")) {
							// A "job" style reply carries one resolved category in cate_id, so the
							// category list is skipped.
							if(jsonObject.getString("style").equals("job")){
								if(search_type!=0&&!(autoCompleteTextView.getText().toString().equals(hot_search[0].getText().toString()))&&!(autoCompleteTextView.getText().toString().equals(hot_search[1].getText().toString()))&&!(autoCompleteTextView.getText().toString().equals(hot_search[2].getText().toString()))){
								saveHistory("history", autoCompleteTextView);
								}
								Intent intent=new Intent();
								
								byte[] search_word=null;
								try {
									search_word=autoCompleteTextView.getText().toString().getBytes("UTF-8");
								} catch (UnsupportedEncodingException e1) {
									e1.printStackTrace();
								}
								String jobs=jsonObject.getString("cate_id");
								JobType.jobtype_c = jsonObject.getString("cate_id");
								intent.setClass(Top_Search.this, RecommentJobs.class);
								
								SharedPreferences sp=getSharedPreferences("job_total_type", 0);
								SharedPreferences.Editor  editor= sp.edit();
								editor.putString("job_type_id", jobs);
								editor.commit();
								RecommentJobs.bytesToHexString(search_word);
			         			SharedPreferences preferences=getSharedPreferences("citydetailname", 0);
				          		String live_city = preferences.getString("citydetailname", "0");
				          		intent.putExtra("urlPath",Constant.URL.HOST1+"job/get?city_id="+live_city+"&salary="+Salary.salary_c+"&cate="+JobType.jobtype_c+"&tag="+New_Choice.food_lodge+"&education="+New_Choice.education+"&sex="+New_Choice.sex+"&exp="+New_Choice.work_time+"&type=1"+"&lat="+"0.000000"+"&lng="+"0.000000"+"&area_id="+"&cate1="+"");
								intent.putExtra("top_title_type","1");
								intent.putExtra("search",autoCompleteTextView.getText().toString()+"");
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								if(getIntent().getStringExtra("friend_id")!=null){
									intent.putExtra("friend_id", getIntent().getStringExtra("friend_id"));
									intent.putExtra("friend_name", getIntent().getStringExtra("friend_name"));
								}
								// Only this direct route adds a "keyword" extra to the intent.
								intent.putExtra("keyword", autoCompleteTextView.getText().toString()+"");
								Top_Search.this.startActivity(intent);
								// Returns so the category-list handling below does not run for a
								// "job" reply.
								return;
							}
				          	// The shared list is cleared and refilled so the adapter shows only
				          	// this reply; the keyword panel is hidden in favour of the list.
				          	list.clear();
				          	keyword_search.setVisibility(View.GONE);
				          	job_type_list.setVisibility(View.VISIBLE);
				          	JSONArray array = jsonObject.getJSONArray("data");
				          	int totalsd=0;
				          	// Each entry adds a row of name, "共n条" and id. With counts 3 and 5 the
				          	// total line reads "共8条搜索结果，请选择类别查看".
				          	for(int i=0;i<array.length();i++){
				          		Map<String, Object> map=new HashMap<String, Object>();
				          		map.put("job_type", array.getJSONObject(i).getString("name"));
				          		map.put("job_size", "共"+array.getJSONObject(i).getString("num")+"条");
				          		map.put("job_id", array.getJSONObject(i).getString("id"));
				          		list.add(map);
				          		totalsd+=Integer.parseInt(array.getJSONObject(i).getString("num"));
				          	}
				          	total.setVisibility(View.VISIBLE);
				          	
				          	String totals=totalsd+"";
				          	total.setText("共"+totals+"条搜索结果，请选择类别查看");
				          	job_adapter.notifyDataSetChanged();
				          	// A single category needs no choice, so it is opened as if its row had
				          	// been tapped. Unlike a tap, the shared filters are not reset first.
				          	if(array.length()==1){
				          		if(search_type!=0&&!(autoCompleteTextView.getText().toString().equals(hot_search[0].getText().toString()))&&!(autoCompleteTextView.getText().toString().equals(hot_search[1].getText().toString()))&&!(autoCompleteTextView.getText().toString().equals(hot_search[2].getText().toString()))){
				          		saveHistory("history", autoCompleteTextView);
				          		}
				          		SharedPreferences sp=getSharedPreferences("job_total_type", 0);
								SharedPreferences.Editor  editor= sp.edit();
								editor.putString("job_type_id", list.get(0).get("job_id").toString());
								editor.commit();
								
								Intent intent=new Intent();
								intent.setClass(Top_Search.this, RecommentJobs.class);
								byte[] search_word2 = null;
								try {
									search_word2=autoCompleteTextView.getText().toString().getBytes("UTF-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								RecommentJobs.bytesToHexString(search_word2);
								SharedPreferences preferences=getSharedPreferences("citydetailname", 0);
								String live_city = preferences.getString("citydetailname", "0");
								JobType.jobtype_c = list.get(0).get("job_id").toString();
								intent.putExtra("urlPath",Constant.URL.HOST1+"job/get?city_id="+live_city+"&salary="+Salary.salary_c+"&cate="+JobType.jobtype_c+"&tag="+New_Choice.food_lodge+"&education="+New_Choice.education+"&sex="+New_Choice.sex+"&exp="+New_Choice.work_time+"&type=1"+"&lat="+"0.000000"+"&lng="+"0.000000"+"&area_id="+"&cate1="+"");
								intent.putExtra("title",list.get(0).get("job_type").toString());
								intent.putExtra("top_title_type","1");
								intent.putExtra("search", autoCompleteTextView.getText().toString()+"");
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								if(getIntent().getStringExtra("friend_id")!=null){
									intent.putExtra("friend_id", getIntent().getStringExtra("friend_id"));
									intent.putExtra("friend_name", getIntent().getStringExtra("friend_name"));
								}
								Top_Search.this.startActivity(intent);
				          	}
							
					} else {// success:false; 
							// The server reported no success, so the user is told no fitting job
							// or current city was found.
							Toast.makeText(Top_Search.this, "没有合适的职位或没有定位到当前城市，请在首页选择", Toast.LENGTH_SHORT).show();
							
					}
						
				} catch (Exception e) {
					Toast.makeText(Top_Search.this, "没有合适的职位", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Fetches the hot keywords signed with the uid and writes the first three into the hot-word
	 * buttons.
	 */
	public class HOt_WordTypeTask extends AsyncTask<Void, Void, byte[]>{

		@Override
		protected byte[] doInBackground(Void... params) {
			byte[] sendHttpGet = null;
			String path = Constant.URL.HOST1 + "job/get-Hot-Keyword";
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", getUid()+"");
			map.put("sign", md5("uid="+getUid()+"|YOUR_SIGN_KEY"));
			try {
				sendHttpGet = Tools.sendHttpGet(path, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return sendHttpGet;
		}
		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			
			if (result != null) {
				try {
					String str = new String(result, "UTF-8");
					JSONObject jsonObject = new JSONObject(str);
					String success = jsonObject.getString("success");
					Log.i("hot_word", str);
					// 解析json数据
					if (success.equals("true")) {
						
							JSONArray array = jsonObject.getJSONArray("data");
				          	// An array shorter than three throws once it runs out; earlier buttons
				          	// keep their new text and the exception is logged.
				          	for(int i=0;i<3;i++){
				          			String word=array.getJSONObject(i).getString("keyword");
				          			hot_search[i].setText(word);
				          	}
					}
						
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Created with the activity, before onCreate runs, so init can hand it to the adapter while
	 * the tasks refill it and the tap handler reads rows by position.
	 */
	List<Map<String, Object>> list=new ArrayList<Map<String,Object>>();
}
