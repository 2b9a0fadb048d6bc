/*
 * Form for a new topic: title, text and circle, sent by AddTask as one signed POST along with the
 * stored position. The circle comes from the launching intent or from Circle_Types through
 * onActivityResult. The done button checks circle and text before starting the task, and a
 * successful post closes the screen.
 */
package com.galteza.kl.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posts a new topic (title and text) into a circle: the "theme_id" extra's, or one picked with
 * Circle_Types (result 101 with id and name). The stored position goes with it.
 */
public class New_Topic extends BaseActivity {
	/**
	 * Circle id; it stays null until an extra or Circle_Types supplies one, and done refuses to
	 * post while it is null.
	 */
	String theme_id;
	EditText topic_title, sendTextEdits;
	Button circle_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_topic);
		((TextView) findViewById(R.id.top_title)).setText("发表话题");
		topic_title = (EditText) findViewById(R.id.topic_title);
		sendTextEdits = (EditText) findViewById(R.id.sendTextEdits);
		circle_type = (Button) findViewById(R.id.circle_type);
		theme_id = getIntent().getStringExtra("theme_id");
		// The name is shown only together with an id; an id without a name keeps the button's own
		// text.
		if (theme_id != null && getIntent().getStringExtra("name") != null) {
			circle_type.setText(getIntent().getStringExtra("name"));
		}
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		circle_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(New_Topic.this, Circle_Types.class), 101);
			}
		});
		findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title is not required; only the circle and the trimmed text are checked.
				if (theme_id == null) {
					Toast.makeText(New_Topic.this, "请选择圈子", Toast.LENGTH_SHORT).show();
				} else if (sendTextEdits.getText().toString().trim().equals("")) {
					Toast.makeText(New_Topic.this, "请输入话题内容", Toast.LENGTH_SHORT).show();
				} else {
					new AddTask().execute();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Circle_Types answers with result code 101 and id and name extras; any other result keeps
		// the current circle.
		if (data != null && resultCode == 101) {
			theme_id = data.getStringExtra("id");
			circle_type.setText(data.getStringExtra("name"));
		}
	}

	class AddTask extends AsyncTask<Void, Void, byte[]> {
		@Override
		protected byte[] doInBackground(Void... params) {
			SharedPreferences location = getSharedPreferences("location", MODE_PRIVATE);
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", getUid());
			map.put("theme_id", theme_id);
			map.put("title", topic_title.getText().toString().trim());
			map.put("contents", sendTextEdits.getText().toString().trim());
			// map_y holds latitude and map_x longitude; with no stored position both are sent as
			// "0".
			map.put("lat", location.getString("map_y", "0"));
			map.put("lng", location.getString("map_x", "0"));
			// Signed over theme_id and uid only, in key order, plus a fixed string.
			map.put("sign", md5("theme_id=" + theme_id + "|uid=" + getUid() + "|SIGN_KEY_PLACEHOLDER"));
			try {
				return Tools.sendHttpPost(Constant.URL.HOST1 + Constant.URL.XGAMBIT_ADD, map);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(byte[] result) {
			if (result == null) {
				Toast.makeText(New_Topic.this, "您的网络不可用", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				JSONObject json = new JSONObject(new String(result, "UTF-8"));
				// The server's info text is shown either way; only success closes the screen.
				Toast.makeText(New_Topic.this, json.getString("info"), Toast.LENGTH_SHORT).show();
				if (json.getString("success").equals("true")) {
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
