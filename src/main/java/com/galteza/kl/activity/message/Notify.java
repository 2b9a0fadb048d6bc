/*
 * Lists the user's interview notices. onCreate shows a progress dialog guarded by a 10-second
 * timer and reads sound, vibration and push settings from shared preferences. It then starts
 * MyAsyncTask, which sends a signed uid to the msg/interview endpoint and appends the returned
 * Notity objects to list, shown in notify_list_read through Notify_Adapter. On restart the list is
 * cleared and refilled, and startThread also fetches the read=2 variant as raw JSON into array,
 * which handler hands to MyAdapter for the second ListView. Tapping an entry in either list
 * compares its end time with the current epoch seconds, then opens NotifyDetail or shows an expiry
 * dialog.
 */
package com.galteza.kl.activity.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.adapter.Notify_Adapter;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.JsonParse;
import com.galteza.kl.tools.SendService;
import com.galteza.kl.tools.domain.Notity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notify extends BaseActivity{

	Notify_Adapter adapter;
	private AlertDialog dialo;
	private ListView listView;
	/**
	 * Written by the background thread in startThread and read on the main thread by handler,
	 * MyListener and MyAdapter.getView.
	 */
	private JSONArray array;
	private String[] friends;
	private String strResult;
	private ListView notify_list_read;
	/**
	 * Backs notify_list_read through Notify_Adapter. Both async tasks append here, and the item
	 * click handler indexes it by list position.
	 */
	List<Notity> list = new ArrayList<Notity>();// 存放信息的Collection
	private Button top_back;// 返回
	private TextView top_title,notify_nam,notify_title,notify_title_prompt;
	private int many_friends;
	private ProgressDialog dialog;
	private String szImei;
	private MediaPlayer mMediaPlayer;
	private AudioManager mAudioManager;
	private int call_s, zhendong_s;
	/**
	 * Defaults to 1, so state_tuisong stays true unless the stored sourceType2 value differs.
	 */
	private int tuisong_s = 1;
	private boolean state_tuisong = true;
	private String uid = "";
	
	String conpany_id="";
	String conpany_id2="";
	/**
	 * Adds up the length of every array shown by handler and is never reset. Two restarts that
	 * each return 3 entries leave it at 6.
	 */
	int all=0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay above
		// it.
		requestWindowFeature(1);
		setContentView(R.layout.notifi);
		// proDialog runs first, so the spinner and its timeout timer are already live before any
		// fetch starts.
		proDialog();
		init();
		// 1.获取uid
		uid = getUid();

		// 2.获取声音调节的设置
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Each preference file is read independently, and a missing key yields 1.
		call_s = getSharedPreferences("cb2", Context.MODE_PRIVATE).getInt("sourceType",1);
		zhendong_s = getSharedPreferences("cb1", Context.MODE_PRIVATE).getInt("sourceType",1);
		tuisong_s = getSharedPreferences("tuisong", 0x0).getInt("sourceType2",1);
		if (tuisong_s == 1) {
			state_tuisong = true;
		} else {
			state_tuisong = false;
		}

		listView = (ListView) findViewById(R.id.listView);
		notify_list_read = (ListView) findViewById(R.id.notify_list_read);
		notify_nam = (TextView) findViewById(R.id.notify_name);
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		szImei = TelephonyMgr.getDeviceId();

		adapter = new Notify_Adapter(this, R.layout.notify_list_item, list);
		notify_list_read.setAdapter(adapter);
		// Clears the list before the first fetch, so the task appends to an empty list.
		list.clear();
		new MyAsyncTask().execute();
		notify_list_read.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				// Both values start as the current time in seconds. An entry with no end time
				// keeps End_time equal to tsLong, fails the strict > test and gets the expiry
				// dialog.
				Long tsLong = Calendar.getInstance().getTimeInMillis() / 1000;
				Long End_time=Calendar.getInstance().getTimeInMillis() / 1000;
				if(list.get(position).getEnd_time()!=null){
					// The end time is parsed as epoch seconds. A value that is not a plain integer
					// makes parseLong throw.
					End_time = Long.parseLong(list.get(position).getEnd_time());
				}
				
				// Example: an end time 1000 seconds after now passes and opens NotifyDetail. An
				// end time one second ago shows the expiry dialog.
				if(End_time>tsLong){
					String name = list.get(position).getUsername();
					String company_name = list.get(position).getCompany_name();
					String profession = list.get(position).getJob_name(); 
					String update_time=list.get(position).getUndate_time();
					Intent intent = new Intent(Notify.this,NotifyDetail.class);
					// The remark extra is forwarded as "1" whenever this activity itself was
					// started with any remark, whatever its value.
					String remark = getIntent().getStringExtra("remark");
					if(remark!=null){
						intent.putExtra("remark", "1");
					}
					intent.putExtra("uName", name);
					intent.putExtra("address",list.get(position).getInterview_address());
					intent.putExtra("statues",list.get(position).getStatues());
					intent.putExtra("phone", list.get(position).getPhone());
					intent.putExtra("cName", company_name );
					intent.putExtra("update_time", update_time );
					intent.putExtra("id",list.get(position).getIn_id());
					intent.putExtra("time", list.get(position).getInterviewtime());
					intent.putExtra("profession", profession);
					startActivity(intent);	
				}else {
					dialo = new AlertDialog.Builder(Notify.this).create();
					dialo.show();
					Window window = dialo.getWindow();
					window.setContentView(R.layout.one_button_dialog);
					TextView titlee_detail=(TextView) window.findViewById(R.id.tv_applydialogtitle);
					TextView message_detail=(TextView) window.findViewById(R.id.tv_applydialogmessage);
					titlee_detail.setText("提示");
					message_detail.setText("此职位已过期");
					Button ok=(Button) window.findViewById(R.id.bt_showotherjobs);
					ok.setText("确定");
					// The tag 2 routes the click to the branch that cancels the dialog.
					ok.setTag(2);
					ok.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							int position = (Integer) v.getTag();
							switch(position){
								case 2:
									dialo.cancel();
									break;
							
								default:
									break;
							}
						}
					});
				}
			}
		});
	}

	/**
	 * Runs on a plain thread. It joins friends into conpany_id2, fetches the read=2 notices by
	 * query string, and stores the parsed result array in the array field for handler to display.
	 */
	public void startThread() {
		new Thread() {
			

			@Override
			public void run() {
				
				try {

					String path = Constant.URL.HOST1 + "msg/interview";
					// Joins the first many_friends entries with commas, so a and b give "a,b".
					// conpany_id2 is a field, so each call appends to what earlier calls built.
					for (int i = 0; i < many_friends; i++) {
						if (conpany_id2.trim().equals("")) {
							conpany_id2 = friends[i];
						} else {
							conpany_id2 = conpany_id2 + "," + friends[i];
						}
					}
					JsonParse parse = new JsonParse();
					strResult = parse.connServerForResult(path+"?uid="+uid+"&read=2");
					array = new JSONObject(strResult).getJSONArray("result");
					if(new JSONObject(strResult).getString("result").equals(""))
							Toast.makeText(Notify.this, "您没有新面试通知！", Toast.LENGTH_SHORT).show();;
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
				// Sent after the try block, so the handler always runs and dismisses the dialog
				// even when fetching or parsing failed. In that case array keeps its previous
				// value, which is null on the first run.
				handler.sendEmptyMessage(0);
			}
		}.start();
	}
	/**
	 * Created on the main thread, so handleMessage runs there. This is the only place listView
	 * gets an adapter and click listener, and each message builds a fresh MyAdapter.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			dialog.dismiss();	
			if (array != null) {
				MyAdapter adapter = new MyAdapter(array);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new MyListener());
				all += array.length();
			}
		};
	};
	
	//myDialog
	private void proDialog() {
		dialog=new ProgressDialog(this);
		dialog.setMessage("正在加载……");
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// The timeout clock starts together with the dialog. Only its first showing is timed;
		// later show calls from the tasks are not.
		timeoutTest();
	}

	private void init() {
		top_back = (Button) findViewById(R.id.top_back);
		top_title = (TextView) findViewById(R.id.top_title);
		notify_title = (TextView) findViewById(R.id.notify_title);

		top_title.setText("面试提醒");
		top_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Cleared before re-fetching so that a restart replaces the notices instead of duplicating
		// them.
		list.clear();
		new MyAsyncTask().execute();
		startThread();
	}

	public class MyAsyncTask extends AsyncTask<Void, Void, Map<String, Object>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The tasks, the thread and the timeout all share this one dialog. Whichever finishes
			// first dismisses it.
			dialog.show();
		}

		@Override
		protected Map<String, Object> doInBackground(Void... params) {
			String path = Constant.URL.HOST1 + "msg/interview";
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", uid);
			// Same signature scheme as the points log: md5 of uid=<uid>| plus a fixed suffix.
			map.put("sign", md5("uid="+uid+"|"+"SIGN_SECRET_PLACEHOLDER"));
			Map<String, Object> data = null;
			try {
				data = SendService.getNotify(map, path);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// result is null when getNotify threw. The list then keeps whatever it held.
			if (result != null) {
				List<Notity> date = (List<Notity>) result.get("notify");
				int a=0;
				SharedPreferences pref = getSharedPreferences("Notify_Company_id", 0);
				pref.edit();
				// Appends into the list instance held by Notify_Adapter, which is why
				// notifyDataSetChanged is enough to show the new rows.
				for (Notity comm : date) {
					list.add(comm);
					a++;
				}
				
				adapter.notifyDataSetChanged();
			}
		}
	}
	class MyListener implements AdapterView.OnItemClickListener {

		@SuppressLint("NewApi")
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {
			try {
				Long tsLong = Calendar.getInstance().getTimeInMillis() / 1000;
				Long End_time=Calendar.getInstance().getTimeInMillis() / 1000;
				// Same expiry rule as the first list, but read from the JSON endtime key. A
				// missing key throws a JSONException, caught below, and the tap does nothing.
				if(array.getJSONObject(position).getString("endtime")!=null){
					
					End_time = Long.parseLong(array.getJSONObject(position).getString("endtime"));
				}
				if (End_time>tsLong) {
					String user_name = array.getJSONObject(position).getString(
							"username");
					String company_name = array.getJSONObject(position)
							.getString("company_name");
					String profession = array.getJSONObject(position).getString(
							"job_name");
					String mid = array.getJSONObject(position).getString("id");
					Intent intent = new Intent(Notify.this,
							NotifyDetail.class);
					intent.putExtra("phone", array.getJSONObject(position).getString("phone"));    
					intent.putExtra("uName", user_name);						 // 把uName带过去
					intent.putExtra("cName", company_name);
					intent.putExtra("profession", profession);
					
					String remark = getIntent().getStringExtra("remark");
					if(remark!=null){
						intent.putExtra("remark", "1");
					}
					intent.putExtra("statues", array.getJSONObject(position).getString("status"));
					intent.putExtra("phone", array.getJSONObject(position).getString("phone"));
					intent.putExtra("address",array.getJSONObject(position).getString("interview_address"));
					// interview_day is passed under the key time, which NotifyDetail receives the
					// same way as from the first list.
					intent.putExtra("time", array.getJSONObject(position).getString("interview_day"));
					intent.putExtra("id", mid);
					startActivity(intent);
				}else {
					dialo = new AlertDialog.Builder(Notify.this).create();
					dialo.show();
					Window window = dialo.getWindow();
					window.setContentView(R.layout.activity_apply_record_dialog);
					TextView titlee_detail=(TextView) window.findViewById(R.id.tv_applydialogtitle);
					TextView message_detail=(TextView) window.findViewById(R.id.tv_applydialogmessage);
					titlee_detail.setText("提示");
					message_detail.setText("此职位已过期");
					Button ok=(Button) window.findViewById(R.id.bt_showotherjobs);
					ok.setText("确定");
					ok.setTag(2);
					ok.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							int position = (Integer) v.getTag();
							switch(position){
								case 2:
									dialo.cancel();
									break;
							
								default:
									break;
							}
						}
					});
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	//使用震动提示
	public void Vibrate(Activity activity, long milliseconds) {
		Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
		vib.vibrate(milliseconds);
	}
	
	/**
	 * The back key finishes the activity, and the event is still passed to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
    	  finish();
		}

		return super.onKeyDown(keyCode, event);
	}
	public void onResume(){
		super.onResume();
		MobclickAgent.onPageStart("NotifyScreen");
		MobclickAgent.onResume(this);
	}
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("NotifyScreen");
		MobclickAgent.onPause(this);
	}
	/**
	 * Row count and row text come from the array passed to the constructor. The status icon reads
	 * the array field, which is the same object until startThread replaces it.
	 */
	class MyAdapter extends BaseAdapter {
		private JSONArray jsonArray;

		public MyAdapter(JSONArray jsonArray) {
			this.jsonArray = jsonArray;
		}

		@Override
		public int getCount() {
			return jsonArray.length();
		}

		@Override
		public Object getItem(int position) {

			return jsonArray.opt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled convertView brings its Holder in the tag, so the findViewById lookups run
			// once per inflated row.
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(Notify.this).inflate(R.layout.notify_list_item, null);
				holder.friend_tag = (ImageView) convertView.findViewById(R.id.friend_tag);
				holder.notify_type = (ImageView) convertView.findViewById(R.id.notify_type);
				holder.notify_name = (TextView) convertView.findViewById(R.id.notify_name);
				holder.notify_time = (TextView) convertView.findViewById(R.id.notify_time);
				holder.company_name = (TextView) convertView.findViewById(R.id.company_name);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			try {
				// A row lacking any of these keys throws. The exception is caught below, so a
				// recycled row can keep the previous entry's values.
				if (((JSONObject) getItem(position)).getString("type").equals("1")) {
					holder.friend_tag.setVisibility(8);
				} else {
					holder.friend_tag.setVisibility(0);
				}
				holder.notify_name.setText(((JSONObject) getItem(position)).getString("job_name"));
				holder.notify_time.setText(((JSONObject) getItem(position)).getString("interview_day"));
				holder.company_name.setText(((JSONObject) getItem(position)).getString("company_name"));
				// Status 0 shows the unread icon, 1 to 3 the accept icon and 5 the refuse icon.
				// Any other status, such as 4, sets no icon and keeps whatever the recycled view
				// had.
				if(array.getJSONObject(position).getString("status").equals("0")){
					holder.notify_type.setImageResource(R.drawable.icon_unread);
				}else if(array.getJSONObject(position).getString("status").equals("1")||array.getJSONObject(position).getString("status").equals("2")
						||array.getJSONObject(position).getString("status").equals("3")){
					holder.notify_type.setImageResource(R.drawable.icon_accept);
				}else if(array.getJSONObject(position).getString("status").equals("5")){
					holder.notify_type.setImageResource(R.drawable.icon_refuse);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return convertView;
		}
		public class Holder {
			ImageView notify_type;
			ImageView friend_tag;
			TextView notify_name;
			TextView notify_time;
			TextView company_name;
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}
	}

	public class MyAsync2Task extends AsyncTask<Void, Void, Map<String, Object>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}

		@Override
		protected Map<String, Object> doInBackground(Void... params) {
			String path = Constant.URL.HOST1 + "msg/interview";
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", uid);
			map.put("read", "2");
			// conpany_id is a field, so repeated runs keep appending to the joined text.
			for (int i = 0; i < many_friends; i++) {
				if (conpany_id.trim().equals("")) {
					conpany_id = friends[i];
				} else {
					conpany_id = conpany_id + "," + friends[i];
				}
			}
			Map<String, Object> data = null;
			try {
				data = SendService.getNotify(map, path);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			super.onPostExecute(result);
			dialog.dismiss();
			if (result != null) {
				List<Notity> date = (List<Notity>) result.get("notify");
				for (Notity comm : date) {
					list.add(comm);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	
	//超时检测
	private void timeoutTest(){
		// A one-shot timer that posts what=1 to handlers after 10000 ms. It runs on the timer's
		// own thread, hence the handler hop.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				Message msgMessage = new Message();
				msgMessage.what=1;
				handlers.sendMessage(msgMessage);
			}
		}, 10000);
	}
	
	Handler handlers = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Acts only if the dialog is still showing. If loading finished within 10 seconds,
				// the message does nothing.
				if(dialog.isShowing()){
					dialog.dismiss();
					Toast.makeText(Notify.this, "服务器连接超时", 0).show();
				}
			}
		}};

}
