/*
 * A form for posting a question to a company, with a live count of remaining characters. The title
 * bar's left button and the success dialog both reopen OnlineAnswerActivity with the same
 * companyId extra and finish this screen. Submit refuses empty text; otherwise QuestionTask posts
 * the text with the company id, uid, job_id "1" and pid "0". A true "success" in the reply opens
 * the confirmation dialog.
 */
package com.galteza.kl.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QuestionActivity extends BaseActivity implements TextWatcher  {

	/**
	 * The counter shows this minus the current length: with 30 characters typed it reads 100.
	 */
	private static final int MAX_VALUE = 130;
	
	private EditText mEtQuestions;
	private TextView mTvPrompt;
		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question);
		
		initView();
		initEvent();
	}
	
	
	/**
	 * 初始化View
	 */
	public void initView() {
		
		initTitleBar(this, R.string.title_post_uestion, R.string.title_submit, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				// companyId is passed back because OnlineAnswerActivity reads it from its extras
				// for both its request and its post button.
				i.putExtra("companyId",getIntent().getExtras().getString("companyId"));
				i.setClass(QuestionActivity.this, OnlineAnswerActivity.class);
				startActivity(i);
				defaultFinish();
			}
		}, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the exact empty string is refused; text of spaces alone is still submitted.
				if(mEtQuestions.getText().toString().equals("")){
					Toast(QuestionActivity.this, "请输入您要填写的问题");
				}else{
					new QuestionTask().execute();
				}
				
				
			}
		});

		mEtQuestions = (EditText) findViewById(R.id.et_questions);
		mTvPrompt = (TextView) findViewById(R.id.tv_prompt);
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		// The activity is its own watcher; of the three callbacks, only onTextChanged does
		// anything.
		mEtQuestions.addTextChangedListener(this);
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The count uses the field's full text rather than the changed range, so it stays correct
		// after pastes and deletions.
		String contentNum = mEtQuestions.getText().toString();
		int i = MAX_VALUE - contentNum.length();
		
		mTvPrompt.setText("(您还可以输入" + i + "个字)");
	}
	
	private class QuestionTask extends AsyncTask<Void,Void,byte[]>{
		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(Void... params) {
			byte[] data = null;
			
			// The sign is the md5 of a fixed string and is appended straight to the URL path
			// instead of going in the parameter map.
			String sign = md5("aid=100|YOUR_SIGN_KEY");
			String urlPath = new StringBuffer().append(Constant.URL.URL_QUESTIONTOCOMPANY).append(sign).toString();
			Map<String, String> requestParam = new HashMap<String, String>();
			requestParam.put("company_id", getIntent().getExtras().getString("companyId"));
			requestParam.put("uid", getUid());
			requestParam.put("job_id", "1");
			requestParam.put("message", mEtQuestions.getText().toString());
			requestParam.put("pid", "0");
			try {
				// Any failure of the POST is printed and leaves data null.
				data = Tools.sendHttpPost(urlPath, requestParam);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			String questionStr;
					
			try {
				// A null result or any parse error is caught and printed, and no dialog appears.
				questionStr = new String(result,"UTF-8");
				JSONObject jsonObject = new JSONObject(questionStr);
				boolean success = jsonObject.getBoolean("success");
				// When success is false nothing is shown, and the form keeps its text so the user
				// can submit again.
				if(success){
					sysDialog(R.string.title_ask, R.string.message_ask, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent i = new Intent();
							i.putExtra("companyId",getIntent().getExtras().getString("companyId"));
							i.setClass(QuestionActivity.this, OnlineAnswerActivity.class);
							startActivity(i);
							defaultFinish();
						}
					}, false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		}
	}


}
