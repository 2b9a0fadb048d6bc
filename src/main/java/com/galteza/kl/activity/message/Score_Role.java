/*
 * Shows the rules for earning points and lets the user jump to the screens that complete some of
 * them. onCreate starts ScoreTypeTask, binds list_data to a JobType_List_Adapter and wires row
 * taps and the back button. When the task finishes on the UI thread, it turns each rule into a map
 * of display strings and appends it to list_data. It also saves each known rule's points into the
 * "self_key" preferences. A tap on an unfinished password, sign-in or resume rule opens the
 * matching screen.
 */
package com.galteza.kl.activity.message;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.selfdetail.Password_Change;
import com.galteza.kl.adapter.JobType_List_Adapter;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Score_Role extends BaseActivity implements View.OnClickListener {
	private Button top_back;
	private TextView top_title;
	ListView list_done;
	private Button done;
	/**
	 * Rows shared by the task, which appends to them, and by the adapter and click listener, which
	 * read them. The adapter holds this same list, so notifyDataSetChanged is enough to show new
	 * rows.
	 */
	List<Map<String, ?>> list_data = new ArrayList<Map<String, ?>>();
	JobType_List_Adapter adapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_role);
		// The task starts before the adapter exists. This still works because onPostExecute runs
		// on the UI thread only after onCreate returns, by which time adapter is assigned.
		new ScoreTypeTask().execute();
		list_done = (ListView) findViewById(R.id.list_done);
		// Keys and view ids pair by position: note→data1, points→lock_phone, is_more→data3,
		// is_detail→data4. The "key" and "is_done" entries stay in each map for the click listener
		// but are not displayed.
		String[] from = { "note", "points", "is_more", "is_detail" };
		adapter = new JobType_List_Adapter(this, list_data, R.layout.fuck_list, from, new int[] {
				R.id.data1, R.id.lock_phone, R.id.data3, R.id.data4 });
		list_done.setAdapter(adapter);

		list_done.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {

				list_data.get(position).get("is_done");
				// Only these three rule keys lead anywhere, and only while is_done is the string
				// "0". Finished rules and every other key ignore the tap.
				if (list_data.get(position).get("key")
						.equals("create_persional_password")) {
					if (list_data.get(position).get("is_done").equals("0")) {
						Intent intent3 = new Intent();
						intent3.setClass(Score_Role.this, Password_Change.class);
						// CLEAR_TOP reuses an existing instance of the target activity in the
						// task, closing activities above it, instead of stacking a second copy.
						intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent3);
					}
				} else if (list_data.get(position).get("key")
						.equals("day_sign_in")) {
					if (list_data.get(position).get("is_done").equals("0")) {
						Intent intent4 = new Intent();
						intent4.setClass(Score_Role.this, Update_Everyday.class);
						intent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent4);
					}
				} else if (list_data.get(position).get("key")
						.equals("user_complete_resume")) {
					if (list_data.get(position).get("is_done").equals("0")) {
						Intent intent5 = new Intent();
						intent5.setClass(Score_Role.this, My_Resume.class);
						intent5.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent5);
					}
				}

			}
		});
		getSharedPreferences("push_detail", 0);
		top_back = (Button) findViewById(R.id.top_back);
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("积分获取规则");

		top_back.setOnClickListener(this);
	}

	/**
	 * Fetches the rule list off the UI thread and builds the rows on it; a null byte array means
	 * the request failed.
	 */
	public class ScoreTypeTask extends AsyncTask<Void, Void, byte[]> {
		@Override
		protected byte[] doInBackground(Void... params) {
			String path = Constant.URL.HOST1 + "integral/get-rule";
			Map<String, String> map = new HashMap<String, String>();
			String uid = getUid();
			map.put("uid", uid);
			// The signature is the md5 helper applied to the query text joined to a fixed suffix
			// with "|". For example, uid 42 signs "uid=42|" followed by the suffix.
			map.put("sign", md5("uid=" + uid + "|SIGN_KEY_PLACEHOLDER"));
			byte[] bytes = null;
			try {
				// Any network exception is only logged, leaving bytes null, so onPostExecute does
				// nothing.
				bytes = Tools.sendHttpGet(path, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bytes;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					String resultJson = new String(result, "UTF-8");

					JSONObject json = new JSONObject(resultJson);
					String success = json.getString("success");
					// "data" is read before success is checked, so a reply without a data array
					// throws and is caught below even when success is false.
					JSONArray jsonObject = json.getJSONArray("data");

					// getString turns a JSON boolean into "true"/"false", so both a boolean and a
					// string success field match here.
					if (success.equals("true")) {
						SharedPreferences.Editor sharedata2 = getSharedPreferences("self_key", 0).edit();
						for (int i = 0; i < jsonObject.length(); i++) {
							String key = jsonObject.getJSONObject(i).getString("key");

							Map<String, String> m = new HashMap<String, String>();
							m.put("key", jsonObject.getJSONObject(i).getString("key"));
							m.put("points", jsonObject.getJSONObject(i)
									.getString("points"));
							m.put("note", jsonObject.getJSONObject(i).getString("note"));
							m.put("is_done", jsonObject.getJSONObject(i)
									.getString("is_done"));
							// A value of "0" gives the single-time label, and any other value
							// gives the multi-time label. For example, is_more "1" shows the
							// second text.
							if (jsonObject.getJSONObject(i).getString("is_more")
									.equals("0")) {
								m.put("is_more", "单次");
							} else {
								m.put("is_more", "多次");
							}
							// Each known key saves its points under the same name and picks a
							// status label. For most keys, is_done "0" gives an action label and
							// anything else a completed label. user_binding_phone always gets the
							// completed label, the two share rules get a how-to label, and unknown
							// keys get "" and are not saved.
							if (key.equals("user_binding_phone")) {
								sharedata2.putString("user_binding_phone", jsonObject
										.getJSONObject(i).getString("points"));

								m.put("is_detail", "已绑定");
							} else if (key.equals("user_complete_resume")) {
								sharedata2.putString("user_complete_resume", jsonObject
										.getJSONObject(i).getString("points"));

								if (jsonObject.getJSONObject(i).getString("is_done")
										.equals("0")) {
									m.put("is_detail", "立即完善");
								} else {
									m.put("is_detail", "已完善");
								}
							} else if (key.equals("create_persional_password")) {
								sharedata2.putString("create_persional_password",
										jsonObject.getJSONObject(i).getString("points"));

								if (jsonObject.getJSONObject(i).getString("is_done")
										.equals("0")) {
									m.put("is_detail", "立即创建");
								} else {
									m.put("is_detail", "已创建");
								}
							} else if (key.equals("persional_avatar")) {
								sharedata2.putString("persional_avatar", jsonObject
										.getJSONObject(i).getString("points"));

								if (jsonObject.getJSONObject(i).getString("is_done")
										.equals("0")) {
									m.put("is_detail", "立即创建");
								} else {
									m.put("is_detail", "已创建");
								}
							} else if (key.equals("day_sign_in")) {
								sharedata2.putString("day_sign_in", jsonObject
										.getJSONObject(i).getString("points"));

								if (jsonObject.getJSONObject(i).getString("is_done")
										.equals("0")) {
									m.put("is_detail", "马上签到");
								} else {
									m.put("is_detail", "已签到");
								}
							} else if (key.equals("share_company_job")) {
								sharedata2.putString("share_company_job", jsonObject
										.getJSONObject(i).getString("points"));
								m.put("is_detail", "如何分享");
							} else if (key.equals("expand_app")) {
								sharedata2.putString("expand_app", jsonObject
										.getJSONObject(i).getString("points"));
								m.put("is_detail", "如何推广");
							} else {
								m.put("is_detail", "");
							}
							// Rows are appended without clearing list_data first, so running the
							// task again adds a second copy of every rule.
							list_data.add(m);
							sharedata2.commit();
						}
						// The adapter is notified once, after all rows are added. If parsing
						// throws partway, earlier rows are already in list_data but no redraw is
						// requested.
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}

	}

}
