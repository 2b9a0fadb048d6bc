/*
 * Lists the user's system messages and deletes the ones the user checks. onCreate builds the
 * spinner, reads uid, binds the System_out adapter to list and starts MyPushMessageJobsTask. That
 * task rebuilds list and resets the adapter's static isSelected flags, which are keyed by row
 * position. The delete button joins the checked rows' ids into sys_del and runs
 * MyDelMessageJobsTask, which clears sys_del and reloads when done. Row taps only store an id in
 * sys_one_id for MyPush_MessageJobsTask, which nothing in this class starts.
 */
package com.galteza.kl.activity.message;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.adapter.System_out;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;
import com.galteza.kl.tools.domain.System_Notice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class System_Message extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private System_out adapter;
	private Button top_back;
	private TextView top_title;
	private TextView focus_detail;
	/**
	 * Ids from the latest successful load, in row order.
	 */
	String[] xx;
	int total;
	String szImei;
	private Button btn_del_sys;
	String compny_id = "";
	private CheckBox cancel_checkBox;
	private TextView cancel_focus_company_id;
	private ListView lv_focus_company;
	/**
	 * The same list the adapter draws, so a clear or add followed by notifyDataSetChanged updates
	 * the screen.
	 */
	List<System_Notice> list = new ArrayList<System_Notice>();

	private ProgressDialog dialog;
	private String uid = "";
	/**
	 * Every loaded id joined with ",". It is only ever appended to, so each reload adds that
	 * load's ids again.
	 */
	String sys_id = "";
	/**
	 * Ids of the checked rows joined with "|". It must be "" when a delete starts, and the delete
	 * reply resets it.
	 */
	String sys_del = "";
	String sys_one_id="";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_meg);
		top_title = (TextView) findViewById(R.id.top_title);
		proDialog();
		top_title.setText("系统信息");

		focus_detail = (TextView) findViewById(R.id.focus_detail);
		TelephonyManager TelephonyMgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		szImei = TelephonyMgr.getDeviceId();

		uid = getUid();

		lv_focus_company = (ListView) findViewById(R.id.lv_focus_company);

		adapter = new System_out(this, R.layout.system_message, list);

		lv_focus_company.setAdapter(adapter);

		btn_del_sys = (Button) findViewById(R.id.btn_del_sys);

		top_back = (Button) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);

		btn_del_sys.setOnClickListener(this);

		// 调用异步任务
		new MyPushMessageJobsTask().execute();

		lv_focus_company.setOnItemClickListener(this);
	}

	public void onClick(View v) {
		int i = v.getId();

		if (i == R.id.btn_del_sys) {
			HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
			for (int m = 0; m < list.size(); m++) {
				if (System_out.isSelected.get(m) == false) {
					isSelected.put(m, false);
				} else {
					isSelected.put(m, true);
				}
			}

			// 选中的消息id以"|"连接
			for (int c = 0; c < list.size(); c++) {
				// This relies on isSelected holding an entry for every row, which each load sets.
				// For example, checking rows whose ids are 7 and 9 gives sys_del "7|9".
				if (System_out.isSelected.get(c)) {
					if (sys_del.equals("")) {
						sys_del = list.get(c).getId();
					} else {
						sys_del = sys_del + "|" + list.get(c).getId();
					}
				}
				
			}
			// With nothing checked, sys_del stays "" and no request is sent.
			if (!sys_del.equals("")) {
				new MyDelMessageJobsTask().execute();
				Log.i("系统信息id",sys_del);
			}
		}

		if (i == R.id.top_back) {
			finish();
		}
	}

	/**
	 * A single spinner that touches outside it cannot dismiss. Both load tasks show it and dismiss
	 * it when they finish.
	 */
	private void proDialog() {
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载……");
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCanceledOnTouchOutside(false);
	}

	public class MyDelMessageJobsTask extends AsyncTask<Void, Void, byte[]> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(Void... params) {
			Map<String, String> map = new HashMap<String, String>();

			map.put("id",  sys_del);
			map.put("uid", uid);
			// With sys_del "7|9" and uid 42, the signed text starts "id=7|9|uid=42|", so the ids'
			// own "|" separators end up inside the signed string.
			map.put("sign",
					md5("id=" + sys_del + "|uid=" + uid
							+ "|SIGN_KEY_PLACEHOLDER"));

			String path = Constant.URL.HOST1 + "msg/delmsg";

			byte[] bytes = null;
			try {
				bytes = Tools.sendHttpGet(path, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bytes;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			// This task never shows the spinner itself; it only hides one still up from a load. It
			// does this only when a reply arrived.
			if (result != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				String resultJson;
				try {
					resultJson = new String(result, "UTF-8");

					JSONObject json = new JSONObject(resultJson);
					String success = json.getString("success");

					// On failure, the server's "info" text is shown instead of the fixed success
					// message.
					if (success.equals("true")) {
						Toast.makeText(System_Message.this, "成功删除系统信息",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(System_Message.this,
								json.getString("info"), Toast.LENGTH_SHORT)
								.show();
					}
					
					// sys_del is cleared and the list reloaded whatever the outcome, so the screen
					// follows the server's current state.
					sys_del="";
					new MyPushMessageJobsTask().execute();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap only records the id; no request is made here.
		sys_one_id = list.get(position).getId();
	}

	public class MyPushMessageJobsTask extends AsyncTask<Void, Void, byte[]> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}

		@Override
		protected byte[] doInBackground(Void... params) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", uid);
			map.put("sign", md5("uid=" + uid + "|SIGN_KEY_PLACEHOLDER"));

			String path = Constant.URL.HOST1 + "msg/sys";

			byte[] bytes = null;
			try {
				bytes = Tools.sendHttpGet(path, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bytes;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			// The spinner is hidden before the null check, so a failed request still removes it.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (result != null) {

				String resultJson;
				int x = 0;
				try {
					resultJson = new String(result, "UTF-8");

					JSONObject json = new JSONObject(resultJson);
					String success = json.getString("success");

					if (success.equals("true")) {
						JSONArray jsonArray = json.getJSONArray("data");

						list.clear();
						xx = new String[jsonArray.length()];

						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							System_Notice pj = new System_Notice();
							pj.setmessage(jsonObject.getString("msg_contents"));
							pj.settitle(jsonObject.getString("msg_title"));
							pj.setId(jsonObject.getString("msg_id"));

							// x advances once per row, exactly like i, so both branches store the
							// id at xx[i]. Only the way sys_id is joined differs.
							if (sys_id.equals("")) {
								sys_id = jsonObject.getString("msg_id");
								xx[x] = jsonObject.getString("msg_id");
								x++;
							} else {
								sys_id = sys_id + ","
										+ jsonObject.getString("msg_id");
								xx[x] = jsonObject.getString("msg_id");
								x++;
							}

							// Every new row starts unchecked, which gives the delete loop an entry
							// for each position.
							System_out.isSelected.put(i, false);
							list.add(pj);

						}
						adapter.notifyDataSetChanged();

						focus_detail.setText("  您有" + jsonArray.length() + "条系统信息");
					} else {
						focus_detail.setText("  您有0条系统信息");
						Toast.makeText(System_Message.this, "没有系统信息",
								Toast.LENGTH_SHORT).show();
						list.clear();
						adapter.notifyDataSetChanged();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}
	
	
	/**
	 * Same parsing as MyPushMessageJobsTask, but it asks msg/sysone for sys_one_id and replaces
	 * the whole list with whatever comes back.
	 */
	public class MyPush_MessageJobsTask extends AsyncTask<Void, Void, byte[]> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}

		@Override
		protected byte[] doInBackground(Void... params) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", uid);
			map.put("id", sys_one_id);
			// For example, id 7 and uid 42 sign the text "id=7|uid=42|" followed by the fixed
			// suffix.
			map.put("sign", md5("id=" + sys_one_id + "|uid=" + uid + "|SIGN_KEY_PLACEHOLDER"));

			String path = Constant.URL.HOST1 + "msg/sysone";

			byte[] bytes = null;
			try {
				bytes = Tools.sendHttpGet(path, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bytes;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (result != null) {

				String resultJson;
				int x = 0;
				try {
					resultJson = new String(result, "UTF-8");

					JSONObject json = new JSONObject(resultJson);
					String success = json.getString("success");

					if (success.equals("true")) {
						JSONArray jsonArray = json.getJSONArray("data");

						list.clear();
						xx = new String[jsonArray.length()];

						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							System_Notice pj = new System_Notice();
							pj.setmessage(jsonObject.getString("msg_contents"));
							pj.settitle(jsonObject.getString("msg_title"));
							pj.setId(jsonObject.getString("msg_id"));

							if (sys_id.equals("")) {
								sys_id = jsonObject.getString("msg_id");
								xx[x] = jsonObject.getString("msg_id");
								x++;
							} else {
								sys_id = sys_id + ","
										+ jsonObject.getString("msg_id");
								xx[x] = jsonObject.getString("msg_id");
								x++;
							}

							System_out.isSelected.put(i, false);
							list.add(pj);

						}
						adapter.notifyDataSetChanged();

						focus_detail.setText("  您有" + jsonArray.length() + "条系统信息");
					} else {
						focus_detail.setText("  您有0条系统信息");
						Toast.makeText(System_Message.this, "没有系统信息",
								Toast.LENGTH_SHORT).show();
						list.clear();
						adapter.notifyDataSetChanged();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Back closes the screen and returns false, so the key event is not passed to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.getRepeatCount();
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
