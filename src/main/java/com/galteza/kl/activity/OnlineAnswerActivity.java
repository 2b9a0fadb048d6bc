/*
 * Lists the questions left for a company and lets the user post one. initView creates the empty
 * list, starts GetQuestionListTask and sets up the title bar: the left button closes the screen,
 * and the right one opens QuestionActivity only when the server's is_ask flag allows it. The task
 * sends job_id "1", the companyId extra and the uid, then parses comment_list into ItemData rows
 * for a CustomAdapter. Load-more never fetches anything; it only shows a toast after two seconds
 * and ends the loading state.
 */
package com.galteza.kl.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.example.job_search_scd.R;
import com.galteza.kl.adapter.CustomAdapter;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.CustomListView;
import com.galteza.kl.tools.ItemData;
import com.galteza.kl.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnlineAnswerActivity extends BaseActivity implements
		View.OnClickListener {

	private CustomListView mCustomList;
	private CustomAdapter customAdapter;
	private ArrayList<ItemData> answerList;
	/**
	 * Copied from the server's is_ask and false until the task has parsed a response, so a tap
	 * before then shows the "only once" toast.
	 */
	private boolean isAsk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_answer);

		initView();
		initEvent();

	}

	private void initView() {
		mCustomList = (CustomListView) findViewById(R.id.customlistview);
		answerList = new ArrayList<ItemData>();
		new GetQuestionListTask().execute();
		initTitleBar(this, R.string.title_message_board, R.string.title_me_message, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				defaultFinish();
			}
		}, new View.OnClickListener() {
			private String companyId;

			@Override
			public void onClick(View v) {
				//发表评论页面
				Bundle bundle = new Bundle();
				// getExtras is null if this activity was started without extras, so every launcher
				// must supply companyId, as QuestionActivity does.
				companyId = getIntent().getExtras().getString("companyId");
				bundle.putString("companyId", companyId);
				bundle.putString("job_id", "jobId");
				if(isAsk){
					startActivity(QuestionActivity.class, bundle);
					// This screen closes after opening the form; QuestionActivity starts a fresh
					// list when it is done, and that list loads the data again.
					defaultFinish();
				}else {
					Toast(OnlineAnswerActivity.this, "只能对该职位留言一次哦！");
				}
				
			}
		});
	}

	private void initEvent() {
		// 长列表事件监听
		mCustomList.setonLoadListener(new CustomListView.OnLoadListener() {

			@Override
			public void onLoad() {
				// The delay is 2000 ms; onLoadComplete then tells the list that the load it
				// started has finished.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						Toast(OnlineAnswerActivity.this, "没有更多数据了");
						// 通知列表，已经加载更多完成
						mCustomList.onLoadComplete();
					}
				}, 2000);// 2秒后提示并结束加载

			}
		});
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
	
	private class GetQuestionListTask extends AsyncTask<Void, Void, byte[]>{
		
		@Override
		protected byte[] doInBackground(Void... params) {
			byte[] data = null;
			// The sign covers job_id=1 and the uid plus a fixed suffix, so the job_id in the map
			// must stay "1" to match it.
			String sign = md5("job_id=1|uid=" + getUid() + "|YOUR_SIGN_KEY");
			Map<String,String> requestParam = new HashMap<String, String>();
			requestParam.put("job_id", "1");
			requestParam.put("company_id", getIntent().getExtras().getString("companyId"));
			requestParam.put("uid", getUid());
			requestParam.put("sign", sign);
			try {
				data = Tools.sendHttpGet(Constant.URL.URL_COMPANYQUESTIONS, requestParam);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			String questionListStr;
			try {
				questionListStr = new String(result,"UTF-8");
				JSONObject jsonObject = new JSONObject(questionListStr);
				JSONObject dataObject = jsonObject.getJSONObject("data");
				if (dataObject == null) {
					Toast(OnlineAnswerActivity.this, "没有留言");
				}
				JSONArray commentArray = dataObject.getJSONArray("comment_list");
				// is_ask is read before the loop, so it is set even when comment_list is empty.
				isAsk = dataObject.getBoolean("is_ask");
				//json解析
				int len = commentArray.length();
				// Each entry becomes one ItemData. A missing key throws and ends the loop before
				// setAdapter, so rows already parsed stay in answerList but are not shown.
				for(int i = 0; i< len; i++){
					JSONObject comment = commentArray.getJSONObject(i);
					String username = comment.getString("nickname");
					String myQuestion = comment.getString("content");
					String date = comment.getString("ctime");
					Boolean isMine = comment.getBoolean("mine");
					String contenthr = comment.getString("contenthr");
					String contentkf = comment.getString("contentkf");
					int commentId = comment.getInt("comment_id");
					int questionId = comment.getInt("question_id");
					Boolean isRush = comment.getBoolean("is_rush");
					ItemData data = new ItemData(username, date, myQuestion, contenthr, contentkf, isMine, commentId, questionId, isRush);
					answerList.add(data);
				}
				//给适配器的list填值
				customAdapter = new CustomAdapter(OnlineAnswerActivity.this, answerList);
				mCustomList.setAdapter(customAdapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		
			
		}
	}
	

}
