/*
 * Shows one of the user's comments on a job with any HR and customer-service replies, and lets the
 * user post a follow-up question on it. On creation it reads comment_id and question_id from the
 * intent extras, wires the views and starts GetWordsDetailTask. That task fetches the thread over
 * a signed GET and, on the UI thread, fills the text views and stores pid, companyId and jobId.
 * The submit handler later posts those stored values with the typed text, so a follow-up sent
 * before the fetch finishes carries a null pid and zero ids.
 */
package com.galteza.kl.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.KLRestClient;
import com.galteza.kl.tools.Tools;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class ReplyMessageActivity extends BaseActivity {
	

	private LinearLayout askQuestion;
	private LinearLayout askContent;
	private TextView comapnyId;
	private TextView employMessage;
	private TextView wordsTime;
	private TextView yourWords;
	private TextView wordsHrTime;
	private TextView wordsHr;
	private TextView wordsCustomServiceTime;
	private TextView wordsCustomService;
	private TextView clickForDetail;
	private EditText questionContent;
	private LinearLayout hrContent;
	private LinearLayout kfContent;
	private Button submitQuestion;
	/**
	 * pid, companyId and jobId come only from the detail response and are sent back unchanged with
	 * a follow-up; isExpired decides whether the follow-up section is hidden.
	 */
	private String pid;
	private int commentId;
	private int questionId;
	private int jobId;
	private int companyId;
	private boolean isExpired;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply_message);
		initView();
		initEvent();
	}

	private void initView() {
		Bundle extras = getIntent().getExtras();
		// Bundle.getInt yields 0 when a key is absent, so a missing extra requests comment or
		// question 0 instead of failing here.
		commentId = extras.getInt("comment_id");
		questionId = extras.getInt("question_id");
		askQuestion = (LinearLayout)findViewById(R.id.question_closely_detail);
		askContent = (LinearLayout)findViewById(R.id.question_content_detail);
		comapnyId = (TextView)findViewById(R.id.tv_comapny_id);
		employMessage = (TextView)findViewById(R.id.tv_employ_message);
		wordsTime = (TextView)findViewById(R.id.tv_words_time);
		yourWords = (TextView)findViewById(R.id.tv_your_words);
		wordsHrTime = (TextView)findViewById(R.id.tv_words_hr_time);
		wordsHr = (TextView)findViewById(R.id.tv_words_hr);
		wordsCustomServiceTime = (TextView)findViewById(R.id.tv_words_custom_service_time);
		wordsCustomService = (TextView)findViewById(R.id.tv_words_custom_service);
		clickForDetail = (TextView)findViewById(R.id.tv_click_fordetail);
		submitQuestion = (Button)findViewById(R.id.bt_submit_question);
		questionContent = (EditText)findViewById(R.id.et_question_content);
		hrContent = (LinearLayout)findViewById(R.id.hr_content);
		kfContent = (LinearLayout)findViewById(R.id.kf_content);
		initTitleBar(this, R.string.title_message_reply, R.string.button_null,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						defaultFinish();
					}
				}, null);
	}

	private void initEvent() {
		askQuestion.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				// The panel collapses only while it is visible and the input method is active;
				// otherwise any tap expands it, so the keyboard is hidden only on the collapse
				// path.
				if(askContent.getVisibility() == View.VISIBLE && imm.isActive()){
					askContent.setVisibility(View.GONE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}else{
					askContent.setVisibility(View.VISIBLE);
					
				}
			}
		});
		// Its onPostExecute runs on the UI thread and supplies the ids that the submit handler
		// below reads.
		new GetWordsDetailTask().execute();
		submitQuestion.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String comment = questionContent.getText().toString();
				if(comment.equals("")){
					Toast(ReplyMessageActivity.this, "请输入内容以后再追问！");
					return;
				}
				// The signature is an MD5 over the uid and a fixed trailing string only; the same
				// value goes both in the query string and in the form body.
				String sign = md5("uid=" + getUid() + "|SIGN_SECRET_PLACEHOLDER");
				
				KLRestClient client = new KLRestClient();
				RequestParams params = new RequestParams();
				params.add("company_id", companyId + "");
				params.add("job_id", jobId + "");
				params.add("message", comment);
				params.add("pid", pid);
				params.add("question_id", questionId+"");
				// type is sent as the literal 3 for every follow-up from this screen.
				params.add("type", "3");
				params.add("sign", sign);
				client.post("company/add-comment?uid=" + getUid() + "&sign="+sign, params, new AsyncHttpResponseHandler() {
					
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						try {
							// The body is decoded as UTF-8 JSON; a server refusal shows the
							// server's info text, and a parse error is only printed, leaving the
							// user with no message.
							String result = new String(arg2,"UTF-8");
							JSONObject resultObj = new JSONObject(result);
							boolean success = resultObj.getBoolean("success");
							String info = resultObj.getString("info");
							if(success){
								Toast(ReplyMessageActivity.this, "评论成功！");
							}else {
								Toast(ReplyMessageActivity.this, info);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
						
					}
				});
			}
		});
	}
	
	private class GetWordsDetailTask extends AsyncTask<Void, Void, byte[]>{
		@Override
		protected byte[] doInBackground(Void... params) {
			// Keys appear in alphabetical order joined by '|', followed by the fixed trailing
			// string; with comment 5 and question 9 the input begins
			// comment_id=5|hr_reply_id=0|kf_reply_id=0|question_id=9|uid=. The reply ids are
			// always 0, matching the values put in the map.
			String sign = md5("comment_id=" + commentId
					+ "|hr_reply_id=0|kf_reply_id=0|question_id=" + questionId
					+ "|uid=" + getUid() + "|SIGN_SECRET_PLACEHOLDER");
			Log.e("signsignsignsign", sign);
			byte[] result = null;
			Map<String, String> map = new HashMap<String, String>();
			map.put("comment_id", commentId+"");
			map.put("question_id", questionId+"");
			map.put("hr_reply_id", "0");
			map.put("kf_reply_id", "0");
			map.put("uid", getUid());
			map.put("sign", sign);
			try {
				// Any network exception is swallowed, so result stays null and reaches
				// onPostExecute that way.
				result = Tools.sendHttpGet(Constant.URL.URL_GETCOMPANYASK, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			try {
				// A null result or any missing key throws here, and the catch shows the
				// load-failed toast with the views left as laid out.
				String resultstr = new String(result,"UTF-8");
				JSONObject resultJson = new JSONObject(resultstr);
				JSONObject dataJson = resultJson.getJSONObject("data");
				String companyName = dataJson.getString("company_name");
				String jobName = dataJson.getString("job_name");
				isExpired = dataJson.getBoolean("is_expired");
				String yourComment = dataJson.getString("your_comment");
				String yourCommentTime = dataJson.getString("your_comment_time");
				String hrComment = dataJson.getString("hr_comment");
				String hrCommentTime = dataJson.getString("hr_comment_time");
				String kfComment = dataJson.getString("kf_comment");
				String kfCommentTime = dataJson.getString("kf_comment_time");
				pid = dataJson.getString("pid");
				companyId = dataJson.getInt("company_id");
				jobId = dataJson.getInt("job_id");
				// An expired posting shows the red expired notice and removes the follow-up
				// section, so no follow-up can be opened.
				if(isExpired){
					clickForDetail.setText(R.string.position_expired);
					clickForDetail.setTextColor(Color.RED);
					askQuestion.setVisibility(View.GONE);
				}
				// An empty reply text hides that reply block; its text views are still filled
				// afterwards but are not shown.
				if(hrComment.equals("")){
					hrContent.setVisibility(View.GONE);
				}
				if(kfComment.equals("")){
					kfContent.setVisibility(View.GONE);
				}
				comapnyId.setText(companyName);
				employMessage.setText(jobName);
				wordsTime.setText(yourCommentTime);
				yourWords.setText(yourComment);
				
				wordsHrTime.setText(hrCommentTime);
				wordsHr.setText(hrComment);
				
				wordsCustomServiceTime.setText(kfCommentTime);
				wordsCustomService.setText(kfComment);
				
			} catch (Exception e) {
				e.printStackTrace();
				Toast(ReplyMessageActivity.this, "加载失败，请稍后再试！");
			}
		}
		
	}
}
