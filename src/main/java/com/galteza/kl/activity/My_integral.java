/*
 * Shows the user's point balance and opens a conversion screen for either of two redeem options.
 * onCreate binds the views, reads the uid, wires the clicks and starts ScoreTypeTask, which
 * fetches the balance off the main thread and writes it into score_type. Both redeem rows start
 * Conversion_QB with a "mark" of 0 or 1 and the text currently in score_type. A tap before the
 * task finishes therefore passes the layout's initial text.
 */
package com.galteza.kl.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.message.Conversion_QB;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的积分和充值
 * 
 * **/
public class My_integral extends BaseActivity implements View.OnClickListener{
	private RelativeLayout recharge_QB,recharge_telephonefare;
	private Button back;
	private TextView top_title;
	TextView score_type;
	private String uid = "";
	/**
	 * 0 selects the first option and 1 the second; it is set just before each launch, so it only
	 * matters for the intent built in that same case.
	 */
	private int mark = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_integral);
		setUpView();
		top_title.setText("积分兑换");
		// uid is read before the task starts because doInBackground uses this field for both the
		// request and the sign.
		uid = getUid();
		recharge_QB.setOnClickListener(this);
		recharge_telephonefare.setOnClickListener(this);
		back.setOnClickListener(this);
		new ScoreTypeTask().execute();
	}

	public void setUpView() {
		top_title =(TextView)findViewById(R.id.top_title);
		back = (Button)findViewById(R.id.top_back);
		score_type = (TextView) findViewById(R.id.score_type);
		recharge_QB = (RelativeLayout)findViewById(R.id.recharge_QB);
		recharge_telephonefare = (RelativeLayout)findViewById(R.id.recharge_telephonefare);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.recharge_QB: // Q币
			mark = 0;
			intent = new Intent();
			intent.setClass(this, Conversion_QB.class);
			intent.putExtra("mark", mark);
			// The balance is taken from the label, so Conversion_QB receives whatever the label
			// shows at tap time.
			intent.putExtra("score", score_type.getText().toString());
			startActivity(intent);
			break;
		case R.id.recharge_telephonefare: // 话费
			mark = 1;
			intent = new Intent();
			intent.putExtra("score", score_type.getText().toString());
			intent.setClass(this, Conversion_QB.class);
			intent.putExtra("mark", mark);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	public class ScoreTypeTask extends AsyncTask<Void, Void, byte[]> {
		@Override
		protected byte[] doInBackground(Void... params) {
			byte[] data = null;
			String path = Constant.URL.HOST1+"integral/my";
			Map<String, String> requestParam = new HashMap<String, String>();
			requestParam.put("uid", uid);
			// The sign is the md5 of "uid=", the uid and a fixed suffix; it must use the same uid
			// as the map entry above.
			requestParam.put("sign", md5("uid="+uid+"|YOUR_SIGN_KEY"));
			try {
				// Any request failure is printed and leaves data null, which onPostExecute treats
				// as no update.
				data = Tools.sendHttpGet(path, requestParam);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return data;
		}
		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			
			// On a null result or any parse error the label keeps its previous text.
			if (result != null) {
				String data;
				try {
					data = new String(result, "UTF-8");
					JSONObject jsonObject;
					jsonObject = new JSONObject(data);
					String success = jsonObject.getString("success");
					// "data" is read before success is tested, so a response without it throws and
					// is caught before the check runs.
					JSONObject jsonObj = jsonObject.getJSONObject("data");
					if (success.equals("true")) {
						score_type.setText(jsonObj.getString("integral")+"");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	}
}
