/*
 * Room screen of a circle: a header filled from the extras, a sign-in button, and the room's
 * topics in a list. TopicTask reloads the topics on every resume, so a topic posted through
 * New_Topic shows on return. SignTask signs in and replaces the header counts with the server's. A
 * tapped row opens Hot_List with the whole topic list and its index.
 */
package com.galteza.kl.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.info.Topic_Info;
import com.galteza.kl.adapter.HomeInfo_GridView_Adapter;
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
 * A circle's room (extras theme_id, head, name, user_sign, sign_num from Social_Circle): its
 * sign-in, the topics posted in it, and a button that posts a new one there.
 */
public class Room_Villager extends BaseActivity {
	/**
	 * theme_id keys both requests and is handed to New_Topic together with name, so new topics go
	 * into this room.
	 */
	String theme_id, name;
	List<HomeInfo> topics = new ArrayList<HomeInfo>();
	HomeInfo_GridView_Adapter.MyAdapter adapter;
	TextView how_many;
	Button people_key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_villager);
		theme_id = getIntent().getStringExtra("theme_id");
		name = getIntent().getStringExtra("name");
		((TextView) findViewById(R.id.top_title)).setText(name);
		((TextView) findViewById(R.id.room_name)).setText(name);
		imageLoader.displayImage(getIntent().getStringExtra("head"),
				(ImageView) findViewById(R.id.room_pic));
		how_many = (TextView) findViewById(R.id.how_many);
		// The first counts come from the launching extras; a successful SignTask replaces them.
		how_many.setText("今日活跃" + getIntent().getStringExtra("sign_num") + "  连签"
				+ getIntent().getStringExtra("user_sign") + "日");
		people_key = (Button) findViewById(R.id.people_key);
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		people_key.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new SignTask().execute();
			}
		});
		findViewById(R.id.btn_reply).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Room_Villager.this, New_Topic.class);
				intent.putExtra("theme_id", theme_id);
				intent.putExtra("name", name);
				startActivity(intent);
			}
		});
		ListView reply_lv = (ListView) findViewById(R.id.reply_lv);
		// Shares the topics list; TopicTask refills it in place and notifies.
		adapter = new HomeInfo_GridView_Adapter.MyAdapter(topics, this, imageLoader, 1, 0);
		reply_lv.setAdapter(adapter);
		reply_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Room_Villager.this, Hot_List.class);
				// Topic_Info gets the list and the index; Hot_List reads the chosen topic back
				// with getHomeInfo.
				intent.putExtra("topic_info", new Topic_Info(topics, position));
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloaded on each resume, not just on create, so returning from New_Topic or Hot_List
		// shows the current topics.
		new TopicTask().execute();
	}

	/** The room's topics, in the feed shape of Conversation. */
	class TopicTask extends AsyncTask<Void, Void, byte[]> {
		@Override
		protected byte[] doInBackground(Void... params) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", getUid());
			map.put("theme_id", theme_id);
			map.put("page", "1");
			map.put("sign", md5("page=1|theme_id=" + theme_id + "|uid=" + getUid()
					+ "|SIGN_KEY_PLACEHOLDER"));
			try {
				return Tools.sendHttpGet(Constant.URL.HOST1 + Constant.URL.XGAMBIT_GET_GAMBIT, map);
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
				topics.clear();
				for (int i = 0; i < list.length(); i++) {
					JSONObject o = list.getJSONObject(i);
					HomeInfo t = new HomeInfo();
					t.setName(o.getString("nike_name"));
					// The poster's uid is kept as both id and acceptor_id.
					t.setId(o.getString("uid"));
					t.setAcceptor_id(o.getString("uid"));
					// Two tabs indent the text.
					t.setOrigtext("\t\t" + o.getString("contents"));
					t.setFrom(new GetTime_FromNow().getDate(o.getString("ctime")));
					t.setAge(o.getString("age"));
					t.setGender(o.getString("gender"));
					t.setHead(o.getString("avatar"));
					t.setLogo(o.getString("logo"));
					t.setIs_praise(o.getString("is_praise"));
					t.setIs_focus(o.getString("is_focus"));
					t.setTheme_id(o.getString("theme_id"));
					t.setTheme_name(o.getString("theme_name"));
					t.setGambit_id(o.getString("gambit_id"));
					// The names cross here: praise holds remark_num, the comment count, and count
					// holds praise, which Hot_List shows on its 赞 button.
					t.setPraise(o.getString("remark_num"));
					t.setCount(o.getInt("praise"));
					List<CharSequence> pics = new ArrayList<CharSequence>();
					// pic is a comma-separated list with empty parts dropped, so "" gives no
					// pictures and "a,,b" gives two.
					for (String p : o.getString("pic").split(",")) {
						if (!p.equals("")) {
							pics.add(p);
						}
					}
					t.setImageList(pics);
					topics.add(t);
				}
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** Signs in to the room; the reply holds the room's new counts. */
	class SignTask extends AsyncTask<Void, Void, byte[]> {
		@Override
		protected byte[] doInBackground(Void... params) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", getUid());
			map.put("theme_id", theme_id);
			map.put("sign", md5("theme_id=" + theme_id + "|uid=" + getUid() + "|SIGN_KEY_PLACEHOLDER"));
			try {
				return Tools.sendHttpGet(Constant.URL.HOST1 + Constant.URL.XGAMBIT_SIGN, map);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(byte[] result) {
			if (result == null) {
				Toast.makeText(Room_Villager.this, "您的网络不可用", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				JSONObject json = new JSONObject(new String(result, "UTF-8"));
				if (json.getString("success").equals("true")) {
					JSONObject room = json.getJSONObject("data");
					how_many.setText("今日活跃" + room.getString("sign_num") + "  连签"
							+ room.getString("user_sign") + "日");
					// After a successful sign-in the button is disabled for the rest of this
					// screen's life.
					people_key.setText("已签到");
					people_key.setEnabled(false);
				} else {
					// On failure the server's info text is shown and the counts stay as they were.
					Toast.makeText(Room_Villager.this, json.getString("info"), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
