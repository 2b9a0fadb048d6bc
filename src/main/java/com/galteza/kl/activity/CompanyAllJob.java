/*
 * Shows every job posted by one company and opens a job's detail screen on tap. onCreate first
 * checks the network: with none, a dialog offers only to exit the process; otherwise it prepares
 * the progress dialog, binds views, starts ScoreTypeTask and attaches a SimpleAdapter over lists.
 * ScoreTypeTask shows the dialog, requests the job list for the company_id extra, then replaces
 * the contents of lists and refreshes the adapter. endEventFont advances currpage and reruns the
 * task. Row taps launch PushJob with the job id and pass on any friend extras.
 */
package com.galteza.kl.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.info.PushJob;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.NetworkUtil;
import com.galteza.kl.tools.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanyAllJob extends BaseActivity {

	private TextView top_title; 
	private ListView listView;// 将数据展现,ListView
	private View view;
	private TextView titleText;// 标题
	private Button back;
	private String company_name;
	private TextView count ; //查询的职位数量
	private ProgressDialog dialog;		//提示对话框
	private JSONArray array;
	private int requestCode;
	private Intent intent = new Intent();		//意图
	private String uniqueid;
    private int mark_screen;
    private String strResult; // 返回的字符串
    /**
     * Set to the newest instance in onCreate; this class never resets it.
     */
    public static CompanyAllJob instance = null;
    SharedPreferences shared;
    private int job_id;
    private static String urlPath;
    private static String urlPathcom;
	List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
    SimpleAdapter adapter;
    String friend_id = "";
	String friend_name = "";
	/**
	 * Starts at 1 and is incremented by endEventFont before each further load.
	 */
	int currpage=1;
	int total=0;
	int allpage=0;
	int unitpage=12;
	String num="";
	/**
	 * While true, endEventFont may start another load.
	 */
	boolean flags=true;
	TextView foot_end_list;
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.company_all_job);
		shared = getSharedPreferences("tag", MODE_PRIVATE);
		friend_id = getIntent().getStringExtra("friend_id");
		friend_name = getIntent().getStringExtra("friend_name");
		view = getLayoutInflater().inflate(R.layout.list_foot, null);
		instance = this;
		// A state of 0 is treated as no connection.
		if(NetworkUtil.getNetworkState(this) == 0){
			AlertDialog.Builder builder = new AlertDialog.Builder(CompanyAllJob.this);
			builder.setTitle("提示");
			builder.setMessage("网络连接失败，请在检查网络连接后重试");
			builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					System.exit(0);
				}
			});
			builder.create().show();
		}else{
		
		proDialog();	//	进度条
		init(); 		// 初始化
		
		
		// Starting the task before the adapter exists is fine, because onPostExecute runs on the
		// main thread only after onCreate returns, by which point adapter is assigned.
		new ScoreTypeTask().execute();
		// The key array and view-id array pair by position, e.g. "job_name" fills
		// R.id.sammary_study and "salary_cn" fills R.id.sammary_salary.
		adapter = new SimpleAdapter(CompanyAllJob.this, lists,
				R.layout.company_item, new String[] { "job_name",
						"company_name", "click", "salary_cn", "addtime","stars" }, new int[] {
						R.id.sammary_study, R.id.sammary_kind,
						R.id.press_times, R.id.sammary_salary,
						R.id.post_time,R.id.img_ture });
		// The footer is added before setAdapter, the order older Android versions require, then
		// removed at once, so no footer row is shown.
		listView.addFooterView(view);
		listView.setAdapter(adapter);
		listView.removeFooterView(view);
		listView.setOnItemClickListener(new MyListener());
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CompanyAllJob.this.finish();
			}
		});
		
	}}
	
	@SuppressWarnings("deprecation")
	public void init() {
		foot_end_list=(TextView) view.findViewById(R.id.foot_end_list);
		count = (TextView) findViewById(R.id.company_count);
		listView = (ListView) findViewById(R.id.list_company);
		titleText = (TextView) findViewById(R.id.top_title);
		back = (Button) findViewById(R.id.top_back);
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		uniqueid = TelephonyMgr.getDeviceId();
		
		urlPath=getIntent().getStringExtra("urlPath");
		company_name = getIntent().getStringExtra("company_name");
		titleText.setText(company_name + " 招聘职位");
		titleText.setTextSize(12);
		urlPathcom=getIntent().getStringExtra("urlPathcom");
		// Worked example: an urlPathcom extra of "1" becomes HOST1 + "job/get?", while null or any
		// other value becomes "1".
		if ("1".trim().equals(urlPathcom)) {
			urlPathcom = Constant.URL.HOST1+ "job/get?";
		} else {
			urlPathcom = "1";
		}
		urlPath=getIntent().getStringExtra("urlPath");
		company_name = getIntent().getStringExtra("company_name");
		titleText.setText(company_name + " 招聘职位");
	}
	/**
	 * Must run before the first ScoreTypeTask, because onPreExecute calls dialog.show() and would
	 * throw on a null dialog.
	 */
	public void proDialog() {
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在为您搜索职位……");
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCanceledOnTouchOutside(false);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Takes a View so it can be used as a click handler; the footer text shows a loading message
	 * while the next task runs.
	 */
	public void endEventFont(View v){
		if(flags){
			currpage++;
			foot_end_list.setText("正在加载中...");
			new ScoreTypeTask().execute();	
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OthersScreen");
		MobclickAgent.onResume(this); 
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OthersScreen");
		MobclickAgent.onPause(this);
	}

	class MyListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
		try {
			// The network is checked again at tap time, since the connection may have dropped
			// after loading.
			if(NetworkUtil.getNetworkState(CompanyAllJob.this) == 0){
				Toast.makeText(CompanyAllJob.this, "您的网络不可用", Toast.LENGTH_LONG).show();
			}else{
				Intent intent = new Intent(CompanyAllJob.this, PushJob.class);
				// Friend extras are forwarded only when the launching intent carried friend_id;
				// the values come from the copies read in onCreate.
				if(getIntent().getStringExtra("friend_id")!=null){
					intent.putExtra("friend_id", friend_id);
					intent.putExtra("friend_name", friend_name);
				}
				intent.putExtra("no_round", "no_round");
				// arg2 is the row position in lists, valid here because no header or footer
				// remains in the list view.
				intent.putExtra("job_id", "" + lists.get(arg2).get("job_id"));
				startActivity(intent);
			}
		} catch (Exception e) {
		e.printStackTrace();
		}
	}
}
	
	public class ScoreTypeTask extends AsyncTask<Void, Void, byte[]> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is shown on every run, including loads started by endEventFont.
			dialog.show();
		}

		@Override
		protected byte[] doInBackground(Void... params) {
			String path = Constant.URL.HOST1+ "company/get-Job-List";
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", getUid());
			map.put("cid", getIntent().getStringExtra("company_id"));
			// The signature covers cid then uid, joined by "|" and followed by a fixed suffix,
			// then is passed to md5.
			map.put("sign", md5("cid="+getIntent().getStringExtra("company_id")+"|uid="+getUid()+"|SIGN_KEY_PLACEHOLDER"));
			byte[] data = null;
			try {
				data = Tools.sendHttpGet(path, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			// Dismissing first means the dialog closes even when the request returned nothing.
			if(dialog.isShowing())
				dialog.dismiss();
			if(result!=null){
				try {
					String str=new String(result, "UTF-8");
					JSONObject json=new JSONObject(str);
					String success=json.getString("success");
					// Rows are cleared before success is checked, so every parsed reply replaces
					// the list rather than adding to it, and a "false" reply leaves it empty.
					lists.clear();
					if(success.equals("true")){
						JSONArray listsss=json.getJSONArray("data");
						
					for(int i=0;i<listsss.length();i++){
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("job_id", listsss.getJSONObject(i).getString("id"));
						map.put("job_name", listsss.getJSONObject(i).getString("job_name"));
						map.put("company_name", listsss.getJSONObject(i).getString("company_name"));
						map.put("click", "浏览次数："+listsss.getJSONObject(i).getString("click"));
						map.put("salary_cn", listsss.getJSONObject(i).getString("salary_cn"));
						// The raw refreshtime is passed through getStrTime before display.
						map.put("addtime", getStrTime(listsss.getJSONObject(i).getString("refreshtime")));
						lists.add(map);
					}
				}}catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs even after a parse error, so a list cleared above is shown empty rather
					// than stale.
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	
}
