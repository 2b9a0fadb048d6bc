/*
 * Shows the signed-in user's points log. onCreate binds an empty list of row maps to the ListView
 * through a SimpleAdapter, then starts ScoreNoteTask, which runs an HTTP GET off the main thread.
 * When the reply arrives, each entry of its data array becomes a map with time, note and points
 * keys, is appended to that same list, and the adapter is told to redraw. The back button finishes
 * the activity. onResume and onPause report page start and end to the analytics agent.
 */
package com.galteza.kl.activity.message;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Note_Book extends BaseActivity implements View.OnClickListener{
	ListView notebook;
	private String uid="";
	
	private Button top_back;//返回
	private Button done;
	private TextView top_title;
	SimpleAdapter adapter;//列表适配器
	/**
	 * Shared by the adapter and ScoreNoteTask. Rows must be added to this exact instance, because
	 * the adapter keeps the reference and is only notified, never rebuilt.
	 */
	List<Map<String,Object>> list=new ArrayList<Map<String,Object>>();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_book);
		uid=getUid();
		notebook=(ListView) findViewById(R.id.notebook);
		top_back=(Button) findViewById(R.id.top_back);
		
		top_title=(TextView) findViewById(R.id.top_title);
			
			// The from keys and the to view ids pair by position: time goes to time_score, note to
			// note_score and points to points_score. Reordering one array without the other swaps
			// the columns.
			adapter=new SimpleAdapter(this, list, R.layout.score_notebook, new String[] {"time","note","points"}, new int [] {R.id.time_score,R.id.note_score,R.id.points_score});
			notebook.setAdapter(adapter);
			// Started only after setAdapter, so onPostExecute always has an adapter to notify.
			new ScoreNoteTask().execute();
			
			top_title.setText("积分获取日志");
			top_back.setOnClickListener(this);
	
	}

	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.top_back:
			finish();
			break;
		
		default:
			break;
		
		}
	}
	public class ScoreNoteTask extends AsyncTask<Void, Void, byte[]>{
		@Override
		protected byte[] doInBackground(Void... params){
			String path = Constant.URL.HOST1+"integral/list";
			Map<String, String> map=new HashMap<String, String>();
			map.put("uid", uid);
			// The signature is md5 of the text uid=<uid>| followed by a fixed suffix. It is sent
			// alongside the raw uid.
			map.put("sign", md5("uid="+uid+"|"+"SIGN_SECRET_PLACEHOLDER"));
			byte[] data=null;
			try{
				// Any failure leaves data null, which onPostExecute treats as nothing to show.
				data=Tools.sendHttpGet(path, map);
			}catch (Exception e){
				e.printStackTrace();
			}
			return data;
		
		}
		@Override
		protected void onPostExecute(byte[] result){
			super.onPostExecute(result);
			if(result != null){
				try {
					String str = new String(result, "UTF-8");
					
					JSONObject json=new JSONObject(str);
					String success=json.getString("success");
					// The data array is read before success is checked. A reply without data
					// therefore throws, is caught below, and adds no rows.
					JSONArray JSONarray=json.getJSONArray("data");
					if(success.equals("true")){
						for(int i=0;i<JSONarray.length();i++){
							Map<String, Object> map=new HashMap<String, Object>();
							JSONObject jsons=JSONarray.getJSONObject(i);
							map.put("time", jsons.getString("time")+"");
							map.put("points", jsons.getString("points")+"");
							map.put("note", jsons.getString("note")+"");
							list.add(map);
						}
						adapter.notifyDataSetChanged();
					
					}
									
				}
				catch(Exception e){
						e.printStackTrace();
				}
			}
		}
		
	}	
	public void onResume(){
		super.onResume();
		MobclickAgent.onPageStart("OthersScreen");
		MobclickAgent.onResume(this);
	}
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("OthersScreen");
		MobclickAgent.onPause(this);
	}

}
