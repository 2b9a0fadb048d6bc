/*
 * Lists the user's job applications page by page from a server and turns each record's city id
 * into a name through a local SQLite city table. onCreate opens the city database, injects the
 * views, wires the adapter and starts the first ApplyListTask. The list's load callback starts
 * each further task after a one-second delay. Each task sends uid, page and a hash, then appends
 * parsed ApplyItemData rows to applyItemList, the list the adapter was given. hasMore carries the
 * next page number between the task constructor, the request and the reply handling. A progress
 * dialog on the first load can be closed by the reply handling or by an 8-second timer.
 */
package com.galteza.kl.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galteza.kl.adapter.ApplyRecordsAdapter;
import com.galteza.kl.db.CityModel;
import com.galteza.kl.db.DBCityManager;
import com.galteza.kl.db.DBManager;
import com.galteza.kl.tools.ApplyItemData;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.CustomListView;
import com.galteza.kl.tools.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplyRecordActivity extends BaseActivity {
	/**
	 * Set in onCreate, so it holds the most recently created instance.
	 */
	public static ApplyRecordActivity applyRecordActivity;

	/**
	 * Page number to request next: set to 1 for the first load and to 0 once the reply shows no
	 * further page.
	 */
	private int hasMore;
	private ProgressDialog dialog;
	private ApplyRecordsAdapter applyRecordsAdapter;
	/**
	 * This same list instance is given to the adapter. Rows are appended to it and never cleared,
	 * so each later page extends the earlier ones.
	 */
	public ArrayList<ApplyItemData> applyItemList;

	private JSONArray jobList;

	@ViewInject(R.id.apply_records)
	private CustomListView applyRecordsList;

	@ViewInject(R.id.tv_no_apply)
	private TextView tvNoApply ;
	 @ViewInject(R.id.tv_title)
	 private TextView tv_title;
	 private SQLiteDatabase database;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_record);
		SharedPreferences sp = ApplyRecordActivity.this.getSharedPreferences(
				"user_round", MODE_PRIVATE);
		// Defaults to "24" until a reply has been parsed. Each parsed record rewrites "round", so
		// the title uses the value saved by an earlier load.
		String round=sp.getString("round", "24");
		
		
		DBCityManager mDbManager = new DBCityManager(this);
		mDbManager.openDateBase();
		mDbManager.closeDatabase();
		// Queries in getCityNames2 go through this handle, opened directly from
		// DBCityManager.DB_PATH after the manager's own open and close.
		database = SQLiteDatabase.openOrCreateDatabase(DBCityManager.DB_PATH
				+ "/" + "cityes.db", null);
		applyRecordActivity = this;
		// Fills the @ViewInject fields; this must run before initEvents and the tv_title text,
		// which use those fields.
		ViewUtils.inject(this);
		initView();
		initEvents();
		tv_title.setText("职位申请如超过"+round+"小时(休息日除外)还未回复，您可以点击催促按钮，系统会自动催促对方HR尽快查看面试申请并回复您。");
	}

	public void initView() {
		initTitleBar(this, R.string.title_apply, R.string.button_null,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}, null);
		applyItemList = new ArrayList<ApplyItemData>();
	}

	public void initEvents() {
		// execute returns at once and onPostExecute runs later on the main thread, so the adapter
		// assigned just below already exists when the reply is applied.
		new ApplyListTask(true).execute();
		applyRecordsAdapter = new ApplyRecordsAdapter(this, applyItemList,
				getUid());
		applyRecordsList.setAdapter(applyRecordsAdapter);
		applyRecordsList
				.setonLoadListener(new CustomListView.OnLoadListener() {
					@Override
					public void onLoad() {
						// Waits 1000 ms before requesting the next page, which uses the hasMore
						// value left by the previous reply.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								new ApplyListTask(false).execute();
							}
						}, 1000);
					}
				});
	}
	/**
	 * Returns every province_city row whose id equals posi2, leaving out rows named '不限'. The
	 * integer is concatenated into the SQL, and the caller uses only the first row.
	 */
	private ArrayList<CityModel> getCityNames2(int posi2){
		ArrayList<CityModel> names=new ArrayList<CityModel>();
		  //find the city
		  database.beginTransaction();
		  
		  try {
		  Cursor cursor1 = database.rawQuery("SELECT * FROM province_city" + " WHERE province_city.id="+posi2+" AND name!='不限' ", null);
		 
		  for(int i = 0; i < cursor1.getCount(); i++){
		   cursor1.moveToPosition(i); 
		   CityModel cm=new CityModel();
		   cm.setCityName(cursor1.getString(cursor1.getColumnIndex("name")));
		   cm.setCItyProNum(cursor1.getString(cursor1.getColumnIndex("parentid")));
		   cm.setCityNum(cursor1.getString(cursor1.getColumnIndex("id")));
		   names.add(cm);
		  }
		  
		   cursor1.close();
		  
		  
		  
		   // The transaction is marked successful only after the cursor is read, and
		   // endTransaction in the finally block runs even if the query throws.
		   database.setTransactionSuccessful();

		  } finally {
		   database.endTransaction();
		  }

		  return names;

	}

	private class ApplyListTask extends AsyncTask<Void, Void, byte[]> {
		private boolean isFirst;

		public ApplyListTask(boolean isFirst) {
			this.isFirst = isFirst;
			// Only the first task resets the page to 1; later tasks use the page computed by the
			// previous reply.
			if (isFirst) {
				hasMore = 1;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (isFirst) {
				dialog = new ProgressDialog(ApplyRecordActivity.this);
				dialog.setMessage("正在加载申请记录...");
				dialog.show();
				timeoutTest();
			}
		}

		@Override
		protected byte[] doInBackground(Void... params) {
			byte[] result = null;
			String uid = getUid();
			// The signed text must carry the same page and uid values as the map, in the form
			// page=…|uid=… with a fixed trailing segment.
			String sign = md5("page=" + hasMore + "|uid=" + getUid()
					+ "|SIGN_SECRET_PLACEHOLDER");
			Map<String, String> map = new HashMap<>();
			map.put("uid", uid);
			map.put("page", hasMore + "");
			map.put("sign", sign);
			try {
				result = Tools.sendHttpGet(
						Constant.URL.URL_APPLYLIST, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		@SuppressLint("NewApi")
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			try {
				// A null result makes this constructor throw. The catch at the end logs it, so a
				// failed request adds no rows.
				String applyStr = new String(result, "UTF-8");
				JSONObject jsonObject = new JSONObject(applyStr);
				JSONObject data = jsonObject.getJSONObject("data");
				jobList = data.getJSONArray("data");
				if (applyItemList != null) {
					// Assumes 12 rows per page and uses the row count held before this page is
					// appended. For total 30: with 0 rows, 12<30 gives page 0/12+2=2; with 12
					// rows, 24<30 gives page 3; with 24 rows, 36<30 fails, so hasMore becomes 0.
					if (applyItemList.size() + 12 < data.getInt("total")) {
						hasMore = (applyItemList.size() / 12) + 2;
					} else {
						hasMore = 0;
					}
				} else {
					hasMore = 0;
				}

				// Shown when this page has no rows; nothing here hides it again.
				if (jobList.length() == 0) {
					tvNoApply.setVisibility(View.VISIBLE);
				}

				if (hasMore == 0) {
					applyRecordsList.hideFootView();
				} else {
					applyRecordsList.showFootView();
				}

				for (int i = 0; i < jobList.length(); i++) {
					JSONObject applyList = jobList.getJSONObject(i);
					String jobId = applyList.getString("job_id");
					String applyRecordId = applyList.getString("apply_id");
					String jobName = applyList.getString("job_name");
					String companyName = applyList.getString("company_name");
					int status = applyList.getInt("status");
					Long nowTime = Calendar.getInstance().getTimeInMillis() / 1000;
					Long nowTime2 =  Calendar.getInstance().getTimeInMillis() / 1000;
					Long newTime =getStandardDate_mill(applyList.getString("apply_time"));
					boolean arg = false;
					Log.i("TAG", getStandardDate_mill(applyList.getString("apply_time"))+"============"+Long.parseLong(applyList.getString("urged_time")));
					// urged_time is in seconds and is saved as whole hours, so 86400 is stored as
					// "24". Each record overwrites it, and the last record's value is the one
					// kept.
					Long asd = Long.parseLong(applyList.getString("urged_time"))/60/60;
					SharedPreferences sp = ApplyRecordActivity.this.getSharedPreferences(
							"user_round", MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("round", asd+"");
					editor.commit();
					// getStandardDate_mill gives the seconds elapsed since apply_time. For
					// example, an application made 90000 s ago with urged_time 86400 sets arg to
					// true.
					if (getStandardDate_mill(applyList.getString("apply_time")) > Long.parseLong(applyList.getString("urged_time"))) {
						arg=true;
					}
					int excellent = applyList.getInt("is_good");
					int star = 0;
					String applySalary = applyList.getString("salary_cn");
					String areaName = "";
					// Only city values that are not null and do not contain "null" are used. An id
					// of "0" or "" falls back to CompanyActivity.loc when that is set.
					if (applyList.getString("current_city")!=null&&!applyList.getString("current_city").contains("null")) {
						if (!applyList.getString("current_city").equals("0")&&!applyList.getString("current_city").equals("")) {
							// If the query returns no row, areaName stays empty.
							ArrayList<CityModel> cities = getCityNames2(Integer.parseInt(applyList.getString("current_city")));
							if (!cities.isEmpty()) {
								areaName = cities.get(0).getCityName();
							}
						}else {
							if (CompanyActivity.loc!=null&& !CompanyActivity.loc.equals("null")) {
								areaName=CompanyActivity.loc;
							}	
						}
						
					}
					int pvTotal = 0;
					String applyTime = getStrTime(applyList
							.getString("apply_time"));
					String publishTime = getStandardDate(applyList
							.getString("refreshtime"));
					boolean hasIssued = false;
					if (applyList.getInt("is_urged") == 1) {
						hasIssued = true;
					}
					int applyAgain = applyList.getInt("again_apply");
					int category = applyList.getInt("category");
					int inviteId = 0;
					// interview_id is read only for status 2 and is 0 otherwise.
					if (applyList.getInt("status") == 2) {
						inviteId = applyList.getInt("interview_id");
					}
					String tag_cn = applyList.getString("tag_cn");
					applyItemList.add(new ApplyItemData(jobId, applyRecordId,
							jobName, companyName, status, arg, excellent, star,
							applySalary, areaName, pvTotal, applyTime,
							publishTime, hasIssued, applyAgain, category,
							inviteId,tag_cn));
				}
				applyRecordsAdapter.notifyDataSetChanged();
				applyRecordsList.onLoadComplete();

				// The dialog is dismissed here only when the adapter reports all items enabled or
				// the reply text is empty; otherwise only the timer closes it.
				if (applyRecordsAdapter.areAllItemsEnabled() || applyStr.isEmpty()) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			dialog.dismiss();
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * 将时间转换为  **前
	 * 
	 * @param timeStr
	 * @return
	 */
	public static String getStandardDate(String timeStr) {

		// Turns Unix seconds into elapsed-time text using the largest unit whose rounded-up count
		// exceeds 1. For 90 minutes, the day count is ceil(0.0625)=1 and is skipped, and the hour
		// count is ceil(1.5)=2, giving "2小时前". A span of 23.5 h has an hour count of 24 and gives
		// "1天前".
		StringBuffer sb = new StringBuffer();

		long t = Long.parseLong(timeStr);
		long time = System.currentTimeMillis() - (t * 1000);
		long mill = (long) Math.ceil(time / 1000);// 秒前
		long minute = (long) Math.ceil(time / 60 / 1000.0f);// 分钟前
		long hour = (long) Math.ceil(time / 60 / 60 / 1000.0f);// 小时
		long day = (long) Math.ceil(time / 24 / 60 / 60 / 1000.0f);// 天前

		if (day - 1 > 0) {
			sb.append(day + "天");
		} else if (hour - 1 > 0) {
			if (hour >= 24) {
				sb.append("1天");
			} else {
				sb.append(hour + "小时");
			}
		} else if (minute - 1 > 0) {
			if (minute == 60) {
				sb.append("1小时");
			} else {
				sb.append(minute + "分钟");
			}
		} else if (mill - 1 > 0) {
			if (mill == 60) {
				sb.append("1分钟");
			} else {
				sb.append(mill + "秒");
			}
		} else {
			sb.append("刚刚");
		}
		if (!sb.toString().equals("刚刚")) {
			sb.append("前");
		}
		return sb.toString();
	}
	
	/**
	 * 将时间转换为  **前,返回秒数
	 * 
	 * @param timeStr
	 * @return
	 */
	public Long getStandardDate_mill(String timeStr) {

		StringBuffer sb = new StringBuffer();

		// Returns the seconds elapsed since timeStr, given in Unix seconds. The result is negative
		// for a time in the future.
		long t = Long.parseLong(timeStr);
		long time = System.currentTimeMillis() - (t * 1000);
		long mill = (long) Math.ceil(time / 1000);// 秒前
		return mill;
	}

	/**
	 * 8秒定时器
	 */
	private void timeoutTest() {
		// The task runs on the Timer's own thread, so it only posts a message; the handler then
		// touches the dialog on the main thread after 8000 ms.
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				Message msgMessage = new Message();
				msgMessage.what = 1;
				handler.sendMessage(msgMessage);
			}
		};
		timer.schedule(task, 8000);// 设定指定的时间time,此处为8000毫秒
	}

	/**
	 * Handles only what==1, and shows the timeout toast only if the dialog is still showing, so a
	 * load that has already closed the dialog shows no toast.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					Toast.makeText(ApplyRecordActivity.this, "服务器连接超时", 0).show();
				}
			}
		}
	};
}
