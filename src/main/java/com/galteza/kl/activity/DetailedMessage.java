/*
 * Shows the thread of replies to one job comment, loads it page by page from the server, and lets
 * the user post a follow-up reply. onCreate reads comment_id from the launching intent and starts
 * MessageListTask for page 1. It also wires the list's load-more callback to MessageNextListTask,
 * which fetches the next page and puts it in front of the rows already shown. All three AsyncTasks
 * share page, comment_id, job_id, nickname, totalList and detailList, and the paging and sending
 * tasks reuse the adapter that MessageListTask creates. Once the server's total no longer exceeds
 * the loaded count, the original comment is rebuilt as a type "3" row at the head of the thread
 * and the loader footer is hidden.
 */
package com.galteza.kl.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.galteza.kl.activity.info.PushJob;
import com.galteza.kl.activity.mydate.JsonUtil;
import com.galteza.kl.adapter.Detailadapte;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.CustomListView2;
import com.galteza.kl.tools.Tools;
import com.galteza.kl.tools.domain.Detail;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailedMessage extends BaseActivity{
	/**
	 * Rows bound to the adapter; the adapter holds this list, so later tasks change it in place
	 * and call notifyDataSetChanged.
	 */
	private List<Detail> totalList = new ArrayList<Detail>();
	/**
	 * Holds the most recently parsed page and is also used as scratch space while the pages are
	 * merged.
	 */
	private List<Detail> detailList = new ArrayList<Detail>();
	private Detailadapte detailadapte;
	/**
	 * Set back to 1 by every first-page load and incremented by each next-page load, so the two
	 * tasks together decide which page is requested.
	 */
	private int page = 1;
	private ProgressDialog dialog;
	/**
	 * nickname and job_id come from the first-page response; job_id opens PushJob and nickname
	 * labels replies added locally after sending.
	 */
	String nickname,company_name,comment_id,company_id,job_id;
	private TextView top_title;
	Button top_back;
	private Button done;
	private Button sendTextBtn;
	private EditText sendTextEdit; 
	  private CustomListView2 message_list;
	 protected ImageLoader imageLoader = ImageLoader.getInstance();
	    DisplayImageOptions options;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailed_message);

		sendTextBtn= (Button) findViewById(R.id.sendTextBtn);
		sendTextEdit= (EditText) findViewById(R.id.sendTextEdit);

		 message_list = (CustomListView2) findViewById(R.id.message_list);
		done = (Button) findViewById(R.id.done);
		top_back=(Button)findViewById(R.id.top_back);
		done.setText("职位详情");
		top_title = (TextView) findViewById(R.id.top_title);
		// The launching intent must carry extras with a comment_id, because getExtras() is used
		// directly.
		comment_id = this.getIntent().getExtras().getString("comment_id");
		 // Must run before MessageListTask starts, since that task's onPreExecute shows this
		 // dialog.
		 proDialog();
		 // Uses the myphoto drawable while loading, for empty URIs and on failure, caches in
		 // memory and on disk, decodes as RGB_565 and rounds corners with radius 20.
		 options = new DisplayImageOptions.Builder()
			     .showStubImage(R.drawable.myphoto)          
			     .showImageForEmptyUri(R.drawable.myphoto)  
			     .showImageOnFail(R.drawable.myphoto)      
			     .cacheInMemory(true)                     
			     .cacheOnDisc(true)                       
			     .bitmapConfig(Bitmap.Config.RGB_565)    
			     .displayer(new RoundedBitmapDisplayer(20)) 
			     .build(); 
		new MessageListTask().execute();
		top_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			DetailedMessage.this.finish();
			}
		});
		done.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(DetailedMessage.this,PushJob.class);
		    	intent.putExtra("job_id",job_id);
		    	startActivity(intent);
			}
		});
		message_list.setonLoadListener(new CustomListView2.OnLoadListener2() {

			@Override
			public void onLoad() {
				// Each load-more request from the list starts a fresh task that fetches the next
				// page.
				new MessageNextListTask().execute();
			}
		});
		
		
		
		sendTextBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only an exactly empty string is rejected, so text made only of spaces is still
				// sent.
				if (!sendTextEdit.getText().toString().equals("")) {
					
				new sendMessageTask().execute();
				}else{
					Toast.makeText(DetailedMessage.this, "追问不能为空！", 0).show();
				}
			}
		});
	}

	/**
	 * Builds the spinner once; it cannot be dismissed by touching outside it, and only
	 * MessageListTask shows and hides it.
	 */
	public void proDialog() {
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在为您加载数据……");
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
		dialog.setCanceledOnTouchOutside(false);// 设置点击进度对话框外的区域对话框不消失
		}
	public void onResume() {
	    super.onResume();
	    // Umeng page and session tracking; the page name passed here must match the one given to
	    // onPageEnd in onPause.
	    MobclickAgent.onPageStart("留言回复详情"); //统计页面
	    MobclickAgent.onResume(this);          //统计时长
	}
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("留言回复详情");
	    MobclickAgent.onPause(this);
	}
	public class MessageListTask extends AsyncTask<Void, Void, byte[]> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			if (!dialog.isShowing()) {
				dialog.show();
			}
			
		}

		@Override
		protected byte[] doInBackground(Void... arg0) {
			// Resetting here makes a reload always start again from the first page.
			page=1;
			String path = Constant.URL.HOST1 + "company/get-comment-remark";
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", getUid());
			params.put("comment_id",comment_id);
			params.put("page", page + "");
			// The signature is the md5 of the same fields sent as params, in alphabetical key
			// order, joined with "|" and followed by the key, so any param change must be mirrored
			// here.
			params.put("sign", md5("comment_id=" + comment_id + "|page=" + page
					+ "|uid=" + getUid() + "|YOUR_SIGN_KEY"));
			
			byte[] data = null;
			try {
				// On failure the exception is only printed and null is returned, so onPostExecute
				// just dismisses the dialog and shows nothing.
				data = Tools.sendHttpGet(path, params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;

		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (result != null) {
				try {
					totalList.clear();
					String str = new String(result,"UTF-8");
					JSONObject json = new JSONObject(str);
					if (json.getString("success").equals("true")) {
						nickname=json.getString("nickname");
						JSONObject jsonObject=json.getJSONObject("comment");
						top_title.setText(jsonObject.getString("job_name"));
						job_id=jsonObject.getString("job_id");
						JSONArray jsonData = json.getJSONArray("data");
						int longth=jsonData.length();
						Log.i("URL", longth+"");
						// With an empty data array detailList keeps whatever it held before.
						if (jsonData.length()!= 0) {
							detailList = JsonUtil.jsonDetail(jsonData);
						}
						// Example: with total 25 and a first page of 10, the footer stays visible
						// for paging. With total 8 and 8 rows, the else branch runs and the thread
						// is complete. In the first case totalList becomes the very same list
						// object as detailList.
						if (Integer.valueOf(json.getString("total")) > detailList
								.size()) {
							message_list.showFootView();
							totalList=detailList;
						} else {
							message_list.hideFootView();
							message_list.removeHead();
							// The original comment is placed first, with type "3", followed by all
							// fetched replies.
							if (jsonObject.length() != 0) {
								Detail detail = new Detail();
								detail.setContent(jsonObject.getString("content"));
								detail.setCtime(jsonObject.getString("ctime"));
								detail.setIcon(jsonObject.getString("icon"));
								detail.setNike_name(jsonObject.getString("nickname"));
								detail.setType("3");
								detail.setUid(jsonObject.getString("uid"));
								totalList.add(detail);
								for (int i = 0; i < detailList.size(); i++) {
									totalList.add(detailList.get(i));
								}
								detailList.clear();
							}
						}
						detailadapte = new Detailadapte(DetailedMessage.this, totalList,getUid());

						message_list.setAdapter(detailadapte);
						// Scrolls to the last row so the newest reply is in view.
						message_list.setSelection(message_list.getCount());
					} else {
						// When success is not "true", the server's info text is shown and the list
						// is left unchanged.
						Toast.makeText(DetailedMessage.this, json.getString("info"), 0)
								.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
	public class MessageNextListTask extends AsyncTask<Void, Void, byte[]> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

		}

		@Override
		protected byte[] doInBackground(Void... arg0) {
			// Incremented on the background thread before the request, so the next page number is
			// used in both the params and the signature.
			page++;
			String path = Constant.URL.HOST1 + "company/get-comment-remark";
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", getUid());
			params.put("comment_id",comment_id);
			params.put("page", page + "");
			params.put("sign", md5("comment_id=" + comment_id + "|page=" + page
					+ "|uid=" + getUid() + "|YOUR_SIGN_KEY"));
			
			byte[] data = null;
			try {
				data = Tools.sendHttpGet(path, params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;

		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					String str = new String(result,"UTF-8");
					JSONObject json = new JSONObject(str);
					if (json.getString("success").equals("true")) {
						JSONObject jsonObject=json.getJSONObject("comment");
						JSONArray jsonData = json.getJSONArray("data");
						int longth=jsonData.length();
						Log.i("URL", longth+"");
						if (jsonData.length()!= 0) {
							// The new page is parsed first and the rows already shown are appended
							// after it, so the fetched page appears above the earlier ones.
							detailList = JsonUtil.jsonDetail(jsonData);
							for (int i = 0; i < totalList.size(); i++) {
								detailList.add(totalList.get(i));
							}
							
						}
						
						
						// Compares total with the merged count. Example: total 25 with 20 merged
						// keeps the footer; a third page of 5 brings the count to 25, which is not
						// greater, so the header branch runs.
						if (Integer.valueOf(json.getString("total")) > detailList
								.size()) {
							message_list.showFootView();
							totalList.clear();
							totalList.addAll(detailList);
							
						} else {
							message_list.hideFootView();
							message_list.removeHead();
							if (jsonObject.length() != 0) {
								Detail detail = new Detail();
								detail.setContent(jsonObject.getString("content"));
								detail.setCtime(jsonObject.getString("ctime"));
								detail.setIcon(jsonObject.getString("icon"));
								detail.setNike_name(jsonObject.getString("nickname"));
								detail.setType("3");
								detail.setUid(jsonObject.getString("uid"));
								// totalList is rebuilt in place rather than replaced, because the
								// adapter still holds this same list object.
								totalList.clear();
								totalList.add(detail);
								for (int i = 0; i < detailList.size(); i++) {
									totalList.add(detailList.get(i));
								}
								detailList.clear();
							}
						}
						Log.i("URL",totalList.size()+"");
						detailadapte.notifyDataSetChanged();
						// Selects the index equal to the fetched page's size; in the more-pages
						// branch that is the first row that was loaded earlier.
						message_list.setSelection(longth);
					} else {
						Toast.makeText(DetailedMessage.this, json.getString("info"), 0)
								.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
	public class sendMessageTask extends AsyncTask<Void, Void, byte[]> {

		@Override
		protected byte[] doInBackground(Void... arg0) {

			// The query string carries uid and a signature over uid alone, while the POST body
			// carries a second signature covering comment_id, content and uid.
			String path = Constant.URL.HOST1 + "company/add-comment-remark"
					+ "?uid=" + getUid() + "&sign="
					+ md5("uid=" + getUid() + "|YOUR_SIGN_KEY");
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", getUid());
			params.put("comment_id", comment_id);
			// The content is read from the edit box at the moment the request is built.
			params.put("content", sendTextEdit.getText()+"");
			params.put("sign", md5("comment_id=" + comment_id +"|content="+sendTextEdit.getText()
					+ "|uid=" + getUid() + "|YOUR_SIGN_KEY"));
			byte[] data = null;
			try {
				data = Tools.sendHttpPost(path, params);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					String str = new String(result,"UTF-8");
					JSONObject json = new JSONObject(str);
					Log.i("URL",json+"");
					if (json.getString("success").equals("true")) {
						 Toast.makeText(DetailedMessage.this, json.getString("info"), 0).show();
						 // On success the reply is shown at once by appending a local row, with no
						 // reload. Its time is formatted on the device and its name is the
						 // nickname from the first load.
						 Detail detail = new Detail();
						 detail.setContent(sendTextEdit.getText().toString());
						 SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						 detail.setCtime(df.format(new Date()));
						 detail.setIcon("1111");
						 detail.setJob_id(job_id);
						 detail.setNike_name(nickname);
						 detail.setType("3");
						 detail.setUid(getUid());
						 totalList.add(detail);
						 detailadapte.notifyDataSetChanged();
						 // The box is cleared only on success, so text that failed to send stays
						 // available to send again.
						 sendTextEdit.setText("");
						}else {
							Toast.makeText(DetailedMessage.this, json.getString("info"), 0).show();
						}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
}
