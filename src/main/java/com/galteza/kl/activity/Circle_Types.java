/*
 * Lets the user pick a circle from a server list and hands the choice back to the calling screen.
 * onCreate binds the views, attaches an adapter to circle_lists and starts Near_Conversation. The
 * task fetches one page on a background thread, then on the main thread appends the user's own
 * circles followed by the others and refreshes the list. Tapping a row returns its id, logo and
 * name with result code 101 and closes the screen.
 */
package com.galteza.kl.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.adapter.Circle_Adapter;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;
import com.galteza.kl.tools.domain.HomeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Circle_Types extends BaseActivity implements View.OnClickListener{
	TextView top_title;
	Button top_back;
	ListView circle_list;
	/**
	 * The adapter holds this same list instance, so rows added in onPostExecute appear once
	 * notifyDataSetChanged is called.
	 */
	List<HomeInfo> circle_lists=new ArrayList<HomeInfo>();
	Circle_Adapter adapter;
	/**
	 * Sent as the page parameter and used in the signature; nothing in this class changes it, so
	 * the request is always for page 1.
	 */
	int pages=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_types);
		init();
		top_title.setText("圈子");
		top_back.setOnClickListener(this);
		adapter=new Circle_Adapter(circle_lists, this);
		circle_list.setAdapter(adapter);
		new Near_Conversation().execute();
		circle_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent();
				// The position indexes circle_lists directly, which holds because the list view
				// has no header rows.
				intent.putExtra("id", circle_lists.get(position).getId());
				intent.putExtra("logo", circle_lists.get(position).getHead());
				intent.putExtra("name", circle_lists.get(position).getName());
				// The caller receives code 101 with the extras id, logo and name, all read from
				// the tapped HomeInfo.
				setResult(101, intent);
				finish();
			}
		});
	}
	public void init(){
		circle_list=(ListView) findViewById(R.id.circle_list);
		top_title=(TextView) findViewById(R.id.top_title);
		top_back=(Button) findViewById(R.id.top_back);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		}
	}
	public class Near_Conversation extends AsyncTask<Void, Void, byte[]>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected byte[] doInBackground(Void... params) {
			String path = Constant.URL.HOST1
					+ "xtheme/list";
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", getUid());
			map.put("page", pages+"");
			// The signature string puts the same page and uid values in key order, separated by
			// "|" and followed by a fixed suffix, then passes it to md5; e.g. page 1 and uid 7
			// give "page=1|uid=7|" plus the suffix.
			map.put("sign", md5("page="+pages+"|uid="+getUid()+"|SIGN_KEY_PLACEHOLDER"));
			byte[] data = null;
			try {
				// Any exception leaves data null, and onPostExecute then shows nothing.
				data = Tools.sendHttpGet(path, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}
		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			if(result!=null){
				try {
					String str=new String(result, "UTF-8");
					JSONObject json=new JSONObject(str);
					String success=json.getString("success");
					if(success.equals("true")){
						JSONObject jsons=json.getJSONObject("data");
						JSONArray data=jsons.getJSONArray("other");
						JSONArray my=jsons.getJSONArray("my");
						// Entries from "my" are added before those from "other", so the user's own
						// circles head the list. A missing key throws a JSONException, caught
						// below, leaving the rows added so far in circle_lists but not yet shown.
						for(int i=0;i<my.length();i++){
							HomeInfo list=new HomeInfo();
							list.setId(my.getJSONObject(i).getString("id"));
							list.setHead(my.getJSONObject(i).getString("logo"));
							list.setName(my.getJSONObject(i).getString("name"));
							list.setSign_num(my.getJSONObject(i).getString("sign_num"));
							list.setUser_sign(my.getJSONObject(i).getString("user_sign"));
							circle_lists.add(list);
						}
						for(int i=0;i<data.length();i++){
							HomeInfo list=new HomeInfo();
							list.setId(data.getJSONObject(i).getString("id"));
							list.setHead(data.getJSONObject(i).getString("logo"));
							list.setName(data.getJSONObject(i).getString("name"));
							list.setSign_num(data.getJSONObject(i).getString("sign_num"));
							list.setUser_sign(data.getJSONObject(i).getString("user_sign"));
							circle_lists.add(list);
						}
						adapter.notifyDataSetChanged();
					}else if(success.equals("false")){
						Toast.makeText(Circle_Types.this, json.getString("info"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
