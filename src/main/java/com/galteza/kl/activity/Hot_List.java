/*
 * Shows one topic passed as a Topic_Info extra, loads its first page of comments with RemarkTask,
 * and sends praise, new comments and deletions through Send. A popup on a comment row offers reply
 * and delete, both working on the row at Remark_Adapter.pos. Reply sets remark_uid so that the
 * next comment answers that commenter. After a comment or deletion, Send resets the input and
 * reloads the comments; after a praise it only updates the 赞 count.
 */
package com.galteza.kl.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.info.Topic_Info;
import com.galteza.kl.adapter.Remark_Adapter;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.GetTime_FromNow;
import com.galteza.kl.tools.Tools;
import com.galteza.kl.tools.domain.HomeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A topic (the "topic_info" extra) with its comments. A comment is written under the topic, or as
 * a reply to the comment whose reply button was tapped; one's own comments can be deleted. The
 * topic can be praised.
 */
public class Hot_List extends BaseActivity {
	/**
	 * The topic's HomeInfo, taken from the Topic_Info extra in onCreate; its gambit_id keys every
	 * request here.
	 */
	protected HomeInfo topic;
	/** Remark_Adapter's mode: "100" for anonymous rooms, else "1". */
	protected String type = "1";
	/**
	 * Rows shared with the adapter; RemarkTask refills this list in place and then notifies it.
	 */
	List<HomeInfo> remarks = new ArrayList<HomeInfo>();
	Remark_Adapter adapter;
	PopupWindow popupWindow;
	EditText et_sendmessage;
	Button zan;
	/** uid the next comment answers; "" answers the topic. */
	String remark_uid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply_hot);
		topic = ((Topic_Info) getIntent().getSerializableExtra("topic_info")).getHomeInfo();
		((TextView) findViewById(R.id.top_title)).setText(topic.getTheme_name() == null ? "话题"
				: topic.getTheme_name());
		((TextView) findViewById(R.id.h_username)).setText(topic.getName());
		((TextView) findViewById(R.id.h_wb_time)).setText(topic.getFrom());
		((TextView) findViewById(R.id.h_wb_info)).setText(topic.getOrigtext());
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		zan = (Button) findViewById(R.id.zan);
		zan.setText("赞 " + topic.getCount());
		zan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("gambit_id", topic.getGambit_id());
				// Sign over gambit_id and uid in alphabetical key order joined by "|", plus a
				// fixed string; uid itself is put into the map by Send's constructor.
				map.put("sign", md5("gambit_id=" + topic.getGambit_id() + "|uid=" + getUid()
						+ "|SIGN_KEY_PLACEHOLDER"));
				new Send(Constant.URL.XGAMBIT_PRAISE, map).execute();
			}
		});
		et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
		View pop = LayoutInflater.from(this).inflate(R.layout.pop_layout, null);
		popupWindow = new PopupWindow(pop, 300, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		Button delete = (Button) pop.findViewById(R.id.delete);
		pop.findViewById(R.id.reply).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index in Remark_Adapter.pos picks the row; that comment's uid becomes
				// remark_uid, so the next send answers its writer.
				HomeInfo r = remarks.get(Remark_Adapter.pos);
				remark_uid = r.getAcceptor_id();
				et_sendmessage.setHint("回复" + r.getName());
				popupWindow.dismiss();
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is dismissed first, and a successful deletion reloads the list.
				popupWindow.dismiss();
				Map<String, String> map = new HashMap<String, String>();
				String id = remarks.get(Remark_Adapter.pos).getId();
				map.put("remark_id", id);
				map.put("sign", md5("remark_id=" + id + "|uid=" + getUid() + "|SIGN_KEY_PLACEHOLDER"));
				new Send(Constant.URL.XMEMBER_REMARK_DEL, map).execute();
			}
		});
		// type reaches the adapter only here, so a subclass must set it before this onCreate runs.
		adapter = new Remark_Adapter(remarks, this, topic.getAcceptor_id(), popupWindow, type, delete);
		ListView reply_lv = (ListView) findViewById(R.id.reply_lv);
		reply_lv.setAdapter(adapter);
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = et_sendmessage.getText().toString().trim();
				// Whitespace-only text trims to "" and is refused.
				if (text.equals("")) {
					Toast.makeText(Hot_List.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
					return;
				}
				Map<String, String> map = new HashMap<String, String>();
				map.put("gambit_id", topic.getGambit_id());
				map.put("contents", text);
				map.put("remark_uid", remark_uid);
				// Signed like the praise, over gambit_id and uid only; contents and remark_uid are
				// not part of the sign.
				map.put("sign", md5("gambit_id=" + topic.getGambit_id() + "|uid=" + getUid()
						+ "|SIGN_KEY_PLACEHOLDER"));
				new Send(Constant.URL.XGAMBIT_REMARK, map).execute();
			}
		});
		new RemarkTask().execute();
	}

	/** Loads the comments of the topic. */
	class RemarkTask extends AsyncTask<Void, Void, byte[]> {
		@Override
		protected byte[] doInBackground(Void... params) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", getUid());
			map.put("gambit_id", topic.getGambit_id());
			// Only page 1 is fetched; no further pages are loaded.
			map.put("page", "1");
			map.put("sign", md5("gambit_id=" + topic.getGambit_id() + "|page=1|uid=" + getUid()
					+ "|SIGN_KEY_PLACEHOLDER"));
			try {
				return Tools.sendHttpGet(Constant.URL.HOST1 + Constant.URL.XGAMBIT_GETREMARK, map);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(byte[] result) {
			if (result == null) {
				return;
			}
			try {
				JSONObject json = new JSONObject(new String(result, "UTF-8"));
				if (!json.getString("success").equals("true")) {
					return;
				}
				JSONArray list = json.getJSONObject("data").getJSONArray("list");
				// The old rows are cleared only once the reply reports success, so a failed load
				// keeps them.
				remarks.clear();
				for (int i = 0; i < list.length(); i++) {
					JSONObject o = list.getJSONObject(i);
					HomeInfo r = new HomeInfo();
					r.setId(o.getString("id"));
					// The commenter's uid is kept as acceptor_id, which the reply button turns
					// into remark_uid.
					r.setAcceptor_id(o.getString("uid"));
					r.setName(o.getString("nike_name"));
					r.setOrigtext(o.getString("contents"));
					// ctime is turned into text relative to now by GetTime_FromNow.
					r.setFrom(new GetTime_FromNow().getDate(o.getString("ctime")));
					r.setPraise(o.getString("praise"));
					r.setType(o.getString("type"));
					r.setRemark_uid(o.getString("remark_uid"));
					r.setRemark_nike_name(o.getString("remark_nike_name"));
					r.setGender(o.getString("gender"));
					r.setHead(o.getString("avatar"));
					remarks.add(r);
				}
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** Posts a comment or a deletion, then reloads the comments; or a praise, then shows its count. */
	class Send extends AsyncTask<Void, Void, byte[]> {
		String path;
		Map<String, String> map;

		Send(String path, Map<String, String> map) {
			this.path = path;
			this.map = map;
			// Every request gets uid here, so callers leave it out of their maps even though their
			// signs include it.
			map.put("uid", getUid());
		}

		@Override
		protected byte[] doInBackground(Void... params) {
			try {
				return Tools.sendHttpPost(Constant.URL.HOST1 + path, map);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(byte[] result) {
			if (result == null) {
				Toast.makeText(Hot_List.this, "您的网络不可用", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				JSONObject json = new JSONObject(new String(result, "UTF-8"));
				// The praise reply is told apart by path; its data.praise replaces the count on
				// the button.
				if (json.getString("success").equals("true") && path.equals(Constant.URL.XGAMBIT_PRAISE)) {
					zan.setText("赞 " + json.getJSONObject("data").getInt("praise"));
				} else if (json.getString("success").equals("true")) {
					// After a comment or deletion succeeds, the reply target goes back to the
					// topic and the comments are reloaded.
					et_sendmessage.setText("");
					et_sendmessage.setHint("");
					remark_uid = "";
					new RemarkTask().execute();
				} else {
					Toast.makeText(Hot_List.this, json.getString("info"), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
