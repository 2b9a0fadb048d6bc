/*
 * Lets the user report another user, whose uid arrives in the "see_uid" extra. Each radio label
 * maps to a numeric type, and only 其他 shows the free-text box. Done builds a form map and posts it
 * to xmember/complain, with uid and sign also on the query string, and the server's info text is
 * toasted. The activity finishes right after starting the task.
 */
package com.galteza.kl.activity.mydate;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的投诉
 * 
 */
@SuppressWarnings("deprecation")
public class Complain extends BaseActivity{
	private RadioGroup group;
	private Button top_back,done;
	private TextView tx,top_title;
	/**
	 * Stays 0 when no option was picked, and done then sends "0".
	 */
	private int  type;
	private EditText intion;
	private String see_uid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complain);
		// getExtras() is used without a check, so the screen must be opened with a see_uid extra.
		see_uid = this.getIntent().getExtras().getString("see_uid");
		group = (RadioGroup) findViewById(R.id.complain);
		top_back = (Button) findViewById(R.id.top_back);
		done = (Button) findViewById(R.id.dones);
		intion = (EditText) findViewById(R.id.intion);
		tx =(TextView) findViewById(R.id.tx);
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("投诉");
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int choosed = group.getCheckedRadioButtonId();
				RadioButton rd = (RadioButton) findViewById(choosed);
				String neirong  = (String) rd.getText();
				// The mapping depends on the displayed label text. A label that matches none of
				// these leaves type at its previous value; the codes are 色情 1, 欺诈骗钱 2, 诅咒谩骂 3,
				// 广告骚扰 4, 不和谐 5 and 其他 6.
				if(neirong.equals("色情")){
					type = 1;
					tx.setVisibility(View.GONE);
					intion.setVisibility(View.GONE);
				}
				if(neirong.equals("不和谐")){
					type = 5;
					tx.setVisibility(View.GONE);
					intion.setVisibility(View.GONE);
				}
				if(neirong.equals("诅咒谩骂")){
					type = 3;
					tx.setVisibility(View.GONE);
					intion.setVisibility(View.GONE);
				}
				if(neirong.equals("广告骚扰")){
					type = 4;
					tx.setVisibility(View.GONE);
					intion.setVisibility(View.GONE);
				}
				if(neirong.equals("欺诈骗钱")){
					type = 2;
					tx.setVisibility(View.GONE);
					intion.setVisibility(View.GONE);
				}
				// Only type 6 reveals the hint and the text box; every other choice hides them.
				if(neirong.equals("其他")){
					type = 6;
					tx.setVisibility(View.VISIBLE);
					intion.setVisibility(View.VISIBLE);
				}
				
			}
		});
		done.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("type", String.valueOf(type));
				map.put("complain_uid",see_uid);
				map.put("uid",getUid());
				// Free text is sent only for type 6, so text typed before switching to another
				// category is dropped.
				if(type==6){
					map.put("contents", intion.getText().toString());
				}
				new savedateAsyncTask().execute(map);
			// finish does not cancel the task, so its toast appears after this screen has closed.
			Complain.this.finish();
			}
		});
		
		top_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Complain.this.finish();				
			}
		});
	}
	
	
	//提交投诉
		public class  savedateAsyncTask  extends AsyncTask<Map<String, String>, Void, byte[]>{

			@Override
			protected byte[] doInBackground(Map<String, String>... params) {
				// uid and the md5 sign go on the URL, while the form body carries type,
				// complain_uid, uid and, for type 6, contents.
				String path = Constant.URL.HOST1+"xmember/complain"+"?uid="+getUid()+"&sign="+md5("uid="+getUid()+"|YOUR_SIGN_SECRET");
				byte[] data = null;
				try {
					data = Tools.sendHttpPost(path,params[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return data;
			}
			@Override
			protected void onPostExecute(byte[] result) {
				// A null result shows nothing to the user.
				if (result != null) {
					try {
						String s = new String(result,"UTF-8");
						Log.i("TAG", s+"");
						JSONObject o = new JSONObject(s);
						// Either outcome toasts the server's info text; a reply missing "success"
						// or "info" throws JSONException, which is only printed.
						if(o.getString("success").equals("true")){
							Toast.makeText(Complain.this, o.getString("info"), Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(Complain.this, o.getString("info"), Toast.LENGTH_SHORT).show();
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				super.onPostExecute(result);
			}
			
		}
}
