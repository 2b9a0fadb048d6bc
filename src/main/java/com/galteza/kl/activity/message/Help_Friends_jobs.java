package com.galteza.kl.activity.message;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.Company_alljob;
import com.galteza.kl.activity.info.FoodLodge;
import com.galteza.kl.activity.info.JobType;
import com.galteza.kl.activity.info.Salary;
import com.galteza.kl.adapter.Help_Friends_adapter;
import com.galteza.kl.db.CityList;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.SendService;
import com.galteza.kl.tools.Tools;
import com.galteza.kl.tools.domain.MyFriends;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class Help_Friends_jobs extends BaseActivity implements View.OnClickListener{
	private ListView friends_resume;
	TextView btn_help_friends;
	private Button top_back;
	private TextView top_title;
	private AlertDialog.Builder  dialo;
	private ProgressDialog dialog;
	private ListView lv_friends,lv_friends2;
	private TextView  ind_job;
	private Button done;
	private TextView friends_num,resume_editor,delete_frindes;
	public static Help_Friends_adapter adapter,adapter1;
	String uid;
	int n=0;
	List<MyFriends > list= new ArrayList<MyFriends>();
	List<MyFriends > list_half= new ArrayList<MyFriends>();
	List<MyFriends > list_half_scd= new ArrayList<MyFriends>();
	int  friend_restart ;
	String friend_id="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_friends_jobs);
		uid=getUid();
		proDialog();
		init();
		adapter1 =new Help_Friends_adapter(Help_Friends_jobs.this, R.layout.friends_item, list_half);
		adapter = new Help_Friends_adapter(Help_Friends_jobs.this,
						R.layout.friends_item, list);
		friends_resume.setAdapter(adapter);
		new MyFriendsTask().execute();
	}
	public void init() {
		friends_resume=(ListView) findViewById(R.id.friends_resume);
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("帮好友找工作");
		top_back = (Button) findViewById(R.id.top_back);
		btn_help_friends=(TextView) findViewById(R.id.resume_new);
		lv_friends=(ListView) findViewById(R.id.lv_friends);
		lv_friends2=(ListView) findViewById(R.id.lv_friends2);
		ind_job=(TextView) findViewById(R.id.ind_job);
		friends_num=(TextView) findViewById(R.id.friends_num);
		top_back.setOnClickListener(this);
		btn_help_friends.setOnClickListener(this);
		ind_job.setOnClickListener(this);
		Dialog_Show();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.resume_new:
			if(list.size()<10)
		{
			Intent mIntent_Help = new Intent(Help_Friends_jobs.this,
					Registered_friends_resume.class);
			mIntent_Help.putExtra("flag","1");
			mIntent_Help.putExtra("friend_id","");
			mIntent_Help.putExtra("id","");
			startActivity(mIntent_Help);
		}
		else 
		{
			Toast.makeText(Help_Friends_jobs.this, "您已添加10个好友，请删除后再添加！",Toast.LENGTH_LONG).show();
		}
			break;
		case R.id.ind_job:
			SharedPreferences sharedata3 = getSharedPreferences("isSelect", 0);
	        HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
			for (int i = 0; i < list.size(); i++) {
				if (sharedata3.getString(i+"", "false").equals("false")) {
					isSelected.put(i, false);
				}else {
					isSelected.put(i, true);
				}
			}
			int nm=0;
			String friend_name="";
			for(int i=0;i<list.size();i++)
			{
				if (sharedata3.getString(i+"", "false").equals("true")) {
					nm++;
					friend_id=list.get(i).getFriend_id();
					friend_name=list.get(i).getFullname();
				}
			}
			if(nm==0)
			{
				Toast.makeText(Help_Friends_jobs.this, "请选择好友", Toast.LENGTH_LONG).show();
			}
			else if(nm==1)
			{
				CityList.city_n="区域";
				CityList.city_c="0";
				JobType.jobtype_n="职位";
				JobType.jobtype_c="0";
				FoodLodge.food_n="其它";
				FoodLodge.food_c="0";
				Salary.flag_c=1;
				Salary.salary_c="0";
				SharedPreferences preferencesss = getSharedPreferences("job_total_type", 0); 
				SharedPreferences.Editor editorss = preferencesss.edit(); 
				editorss.putString("job_type_id","0");
				editorss.commit();
				Intent mIntent = new Intent(Help_Friends_jobs.this, Company_alljob.class);
				SharedPreferences pref = getSharedPreferences("citydetailname", 0);
				String live_city = pref.getString("citydetailname", "0");
				mIntent.putExtra(
						"urlPath",
						Constant.URL.HOST1 + "job/get?" + "city_id=" + live_city
								+ "&salary=" + 0 + "&food_lodge=" + 0 + "&jobtype="
								+ 0 + "&keyword=" + "&company_id=" + "&flag=1"+"&show_type=1");
				mIntent.putExtra("friend_id", friend_id);
				mIntent.putExtra("friend_name", friend_name);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				startActivity(mIntent);
			}
			else
			{
				Toast.makeText(Help_Friends_jobs.this, "只能选择一个好友", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
		
		
	}
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(dialog.isShowing())
				{
				dialog.dismiss();
				Toast.makeText(Help_Friends_jobs.this, "服务器连接超时", 0).show();
				}
				break;

			default:
				break;
			}
		}
	};
	public void proDialog() {
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载……");
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 加载圆圈进度条
		dialog.setCanceledOnTouchOutside(false);// 点击加载框以外的区域,不会让dialog消失
		timeoutTest();// 开启定时任务
	}

	public class MyFriendsTask extends
			AsyncTask<Void, Void, Map<String, Object>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}

		@Override
		protected Map<String, Object> doInBackground(Void... params) {
			String path = Constant.URL.HOST1 + "user/my-Friends-Resume-List";
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", uid);
			map.put("sign",
					md5("uid=" + uid + "|" + "SIGN_SECRET_PLACEHOLDER"));
			Map<String, Object> comm = null;
			try {
				comm = SendService.getFriends(path, map, uid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return comm;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			super.onPostExecute(result);
			dialog.dismiss();
			if (result != null) {
				for (MyFriends comm : (List<MyFriends>) result.get("friends")) {
					list.add(comm);
				}
				friend_restart=list.size();
				friends_num.setText("("+list.size()+"/10)");
				if(list.size()%2==0){
                    for ( int i = 0; i < list.size()/2; i++) {
                        list_half.add(list.get(i));
                    }
                    for ( int i = 0; i < list.size()/2; i++) {
                        list_half_scd.add(list.get(list.size()/2+i));
                    }
                }else {
                    for ( int i = 0; i <= list.size()/2; i++) {
                        list_half.add(list.get(i));
                    }
                    for ( int i = 0; i < list.size()/2; i++) {
                        list_half_scd.add(list.get(list.size()/2+i+1));
                    }
                }
				adapter.notifyDataSetChanged();
			} else {
				friends_num.setText("(0/10)");
				lv_friends.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 定时任务，如果10s内没有得到响应的信息则取消dialog
	 */
	private void timeoutTest() {
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				Message msgMessage = new Message();
				msgMessage.what = 1;
				handler.sendMessage(msgMessage);
			}
		}, 10 * 1000);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		SharedPreferences sharedata = getSharedPreferences("isSelect", 0);
		SharedPreferences.Editor editorShare = sharedata.edit();
		for(int i=0;i<friend_restart;i++)
		{
			editorShare.putString(i+"", "false");
		}
		editorShare.commit();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("helpScreen");
		MobclickAgent.onResume(this);
		for(int i=0;i<adapter1.getCount();i++)
		{
			adapter1.isSelected.put(i,false);
		}
		adapter1.notifyDataSetChanged();
		adapter.notifyDataSetChanged();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		friend_id="";
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("helpScreen");
		MobclickAgent.onPause(this);
	}
	public void Dialog_Show()

	{
		dialo = new AlertDialog.Builder(this);
		dialo.setTitle("提示");
		dialo.setPositiveButton("确定", new Mylistener("Y"));
		dialo.setNegativeButton("取消", new Mylistener("N"));
		dialo.create();
	}
	
public class Mylistener implements DialogInterface.OnClickListener{
		String dalog;
		public Mylistener(String dalog)
		{
			this.dalog=dalog;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(dalog.equals("Y"))
			{
				new MyDeleteFriendsTask().execute();
			}
			else if(dalog.equals("N"))
			{
				friend_id="";
			}
			
			
		}
		}
public class MyDeleteFriendsTask extends AsyncTask<Void, Void, byte[]> {
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog.show();
	}

	@Override
	protected byte[] doInBackground(Void... params) {
		String path = Constant.URL.HOST1 + "user/del-resume";
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("rid", friend_id);
		map.put("sign",
				md5("rid=" + friend_id + "uid=" + uid
						+ "|" + "SIGN_SECRET_PLACEHOLDER"));
		byte[] result = null;
		try {
			result = Tools.sendHttpGet(path, map);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	protected void onPostExecute(byte[] result) {
		super.onPostExecute(result);
		dialog.dismiss();

		if (result != null) {
			friend_id="";
			try {
				String str = new String(result, "UTF-8");
				JSONObject json = new JSONObject(str);
				String code = json.getString("success");
				if (code.trim().equals("true")) {
					Toast.makeText(Help_Friends_jobs.this, "删除成功！",Toast.LENGTH_LONG).show();
					Intent i = new Intent(Help_Friends_jobs.this,Help_Friends_jobs.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				} else {
					Toast.makeText(Help_Friends_jobs.this, json.getString("info"),Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
}
