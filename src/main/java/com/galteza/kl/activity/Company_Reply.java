/*
 * Shows a paged list of comments and lets the user post a new one or delete one of their own. The
 * launching intent picks the mode. With neither "job_id" nor "company_id" extra, `type` stays
 * empty: the member's own comments are listed, long-press deletion is enabled and the send box is
 * hidden. With either extra, the job/company comment list is fetched and the send box is shown.
 * Three AsyncTasks share `Company_Reply_list`, `page` and the progress dialog. They update the
 * list and adapter only in `onPostExecute` on the UI thread. Posting a comment clears the list,
 * resets `page` to 1 and reloads from the start.
 */
package com.galteza.kl.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.adapter.Company_Reply_adapter;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.CustomListView;
import com.galteza.kl.tools.Tools;
import com.galteza.kl.tools.domain.System_Notice;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class Company_Reply extends BaseActivity {
	Company_Reply_adapter Company_Reply_adapter;
	Button top_back;
	TextView top_title;
	CustomListView companys;
	/**
	 * Backing list for the adapter; list loads append to it, a successful post clears it, and a
	 * successful delete removes one entry.
	 */
	List<System_Notice> Company_Reply_list = new ArrayList<System_Notice>();
	ProgressDialog dialog;
	/**
	 * Page number the next list request asks for; it advances only after a load that still leaves
	 * fewer items than `total`.
	 */
	int page;
	String total;
	/**
	 * Item picked by the last long press; `DELE` reads its id when it builds the delete request.
	 */
	System_Notice data;
	/**
	 * Adapter index of that long-pressed item; `DELE` removes this index from the list on success.
	 */
	int position;
	Button sendTextBtn;
	EditText sendTextEdit;
	RelativeLayout get_in_detail;
	/**
	 * Guard against overlapping posts: cleared when `ADD_COMMENT_TypeTask` starts and set again in
	 * its `onPostExecute`, so taps in between start nothing.
	 */
	boolean get_in = true;
	String JOb_id;
	String company_id;
	/**
	 * An empty string selects member mode in the list request and in the long-press handler.
	 */
	String type = "";

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_company_reply);
		init();
		page = 1;
		proDialog();
		top_title.setText("留言板");
		get_in_detail.setVisibility(View.GONE);
		// If only "company_id" is given, `JOb_id` stays null and later string concatenation sends
		// the text "null" as job_id.
		if (getIntent().getStringExtra("job_id") != null) {
			JOb_id = getIntent().getStringExtra("job_id");
			type = "公司";
			get_in_detail.setVisibility(View.VISIBLE);
		}
		if (getIntent().getStringExtra("company_id") != null) {
			company_id = getIntent().getStringExtra("company_id");
			get_in_detail.setVisibility(View.VISIBLE);
			type = "公司";
		}

		top_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Company_Reply.this.finish();
			}
		});
		// The dialog was just built by `proDialog`, so it is normally hidden here and shows for
		// the first load.
		if (dialog != null && !dialog.isShowing())
			dialog.show();

		new COMMENT_LIST_TypeTask().execute();

		// The task posts its result to the main thread, which is still busy in `onCreate`, so the
		// adapter is set before `onPostExecute` can run.
		Company_Reply_adapter = new Company_Reply_adapter(this,
				Company_Reply_list);
		companys.setAdapter(Company_Reply_adapter);
		companys.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(Company_Reply.this, DetailedMessage.class);
				intent.putExtra("job_id", Company_Reply_list.get(position)
						.getJob_id());
				intent.putExtra("comment_id", Company_Reply_list.get(position)
						.getId());
				intent.putExtra("company_id", Company_Reply_list.get(position)
						.getCompany_id());
				intent.putExtra("company_name",
						Company_Reply_list.get(position).getCompany_name());
				startActivity(intent);
			}
		});

		companys.setonLoadListener(new CustomListView.OnLoadListener() {

			@Override
			public void onLoad() {
				// Fetches whatever `page` currently holds, which the previous successful load has
				// already advanced.
				new COMMENT_LIST_TypeTask().execute();
			}
		});

		companys.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The item comes from the adapter rather than `Company_Reply_list`, though
				// deletion later removes it from the list by this same index.
				data = (System_Notice) ((Adapter) parent.getAdapter()).getItem(position);
				if (type.equals("")) {
					Company_Reply.this.position = position;
					showdialog();
				}

				// Returning false leaves the long press unconsumed.
				return false;
			}
		});

		sendTextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Only a completely empty box is ignored; whitespace-only text is still posted.
				if (!sendTextEdit.getText().toString().equals("")) {
					if (get_in) {
						if (!dialog.isShowing())
							dialog.show();
						new ADD_COMMENT_TypeTask().execute();
					}
				}
			}
		});

	}

	private void init() {
		get_in_detail = (RelativeLayout) findViewById(R.id.get_in_detail);
		top_back = (Button) findViewById(R.id.top_back);
		top_title = (TextView) findViewById(R.id.top_title);
		companys = (CustomListView) findViewById(R.id.companys);
		sendTextEdit = (EditText) findViewById(R.id.sendTextEdit);
		sendTextBtn = (Button) findViewById(R.id.sendTextBtn);
	}

	/**
	 * Builds a confirm dialog from a custom layout; confirming starts `DELE` for the item stored
	 * in `data`/`position`.
	 */
	public void showdialog() {

		final AlertDialog dlg = new AlertDialog.Builder(Company_Reply.this)
				.create();
		// The dialog is shown before its content is replaced, because showing it installs the
		// default content, which would overwrite an earlier `setContentView`.
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.two_btn_dialog2);
		final Button cancel = (Button) window
				.findViewById(R.id.dialog_button_cancel);
		cancel.setText("取消");
		final Button ok = (Button) window.findViewById(R.id.dialog_button_ok);
		ok.setText("确定");
		TextView tishi = (TextView) window.findViewById(R.id.message_detail);
		TextView cishu = (TextView) window.findViewById(R.id.message_num);
		TextView zhu = (TextView) window.findViewById(R.id.message_zhu);

		cishu.setVisibility(View.VISIBLE);
		cishu.setText("您确定删除此留言吗");
		tishi.setVisibility(View.GONE);
		zhu.setVisibility(View.GONE);

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DELE().execute();
				dlg.cancel();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dlg.cancel();
			}
		});
	}

	public void proDialog() {
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载信息……");
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置圆形的
		// Outside touches cannot dismiss the spinner, so it stays up until a task dismisses it.
		dialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start here pairs with the page end in `onPause` for the same page name.
		MobclickAgent.onPageStart("留言回复");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("留言回复");
		MobclickAgent.onPause(this);
	}

	public class COMMENT_LIST_TypeTask extends AsyncTask<Void, Void, byte[]> {

		@Override
		protected byte[] doInBackground(Void... arg0) {
			// Company-mode endpoint; member mode swaps it for the member list endpoint below.
			String path = (Constant.URL.HOST1 + "company/get-comment-list");
			Map<String, String> map = new HashMap<String, String>();
			if (type.equals("")) {
				path = (Constant.URL.HOST1 + "company/member-comment-list");
				// Signature is an MD5 of the signed fields in alphabetical key order joined by
				// "|", followed by the key. Member mode signs only page and uid, for example
				// "page=2|uid=…|…".
				String sign = md5("page=" + page + "|uid=" + getUid() + "|YOUR_SIGN_KEY");
				map.put("sign", sign);
			} else {
				map.put("job_id", JOb_id + "");
				String sign = md5("job_id=" + JOb_id + "|page=" + page + "|uid=" + getUid()
						+ "|YOUR_SIGN_KEY");
				map.put("sign", sign);
			}
			map.put("uid", getUid() + "");
			map.put("page", page + "");
			byte[] data = null;
			try {
				// On a network exception this returns null, so `onPostExecute` only dismisses the
				// spinner.
				data = Tools.sendHttpGet(path, map);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return data;

		}

		@Override
		protected void onPostExecute(byte[] data) {
			super.onPostExecute(data);
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
			if (data != null) {
				try {
					String contant = new String(data, "UTF-8");

					JSONObject json = new JSONObject(contant);
					String success = json.getString("success");
					// `total` is read before `success` is checked; if it is absent, the
					// JSONException is caught and the list stays unchanged.
					total = json.getString("total");
					if (success.equals("true")) {

						JSONArray jsonss = json.getJSONArray("data");
						for (int i = 0; i <= jsonss.length() - 1; i++) {

							System_Notice focus = new System_Notice();
							// `is_new` is read only when the launching intent carries a "type"
							// extra.
							if (getIntent().getStringExtra("type") != null) {
								focus.setIs_new(jsonss.getJSONObject(i)
										.getString("is_new"));
							}
							focus.setmessage(jsonss.getJSONObject(i).getString(
									"content"));
							focus.setCtime(jsonss.getJSONObject(i).getString(
									"ctime"));
							focus.setJob_name(jsonss.getJSONObject(i)
									.getString("job_name"));
							focus.setCompany_name(jsonss.getJSONObject(i)
									.getString("company_name"));
							focus.setJob_id(jsonss.getJSONObject(i).getString(
									"job_id"));
							focus.setCompany_id(jsonss.getJSONObject(i)
									.getString("company_id"));
							focus.setReply_num(jsonss.getJSONObject(i)
									.getString("reply_num"));
							focus.setRemark_num(jsonss.getJSONObject(i)
									.getString("remark_num"));
							focus.setNickname(jsonss.getJSONObject(i)
									.getString("nickname"));
							focus.setIcon(jsonss.getJSONObject(i).getString(
									"icon"));
							focus.setId(jsonss.getJSONObject(i).getString("id"));
							focus.setUid(jsonss.getJSONObject(i)
									.getString("uid"));
							Company_Reply_list.add(focus);
						}
						// Example: total 25, first page gives 10 items, so the footer shows and
						// `page` becomes 2. Once 25 items are held, the footer hides and `page`
						// stops advancing.
						if (Company_Reply_list.size() < Integer
								.parseInt(total)) {
							companys.showFootView();
							page++;
						} else {
							companys.hideFootView();
						}
						// Reached only on a successful response; failures skip `onLoadComplete`.
						companys.onLoadComplete();

						Company_Reply_adapter.notifyDataSetChanged();

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	public class ADD_COMMENT_TypeTask extends AsyncTask<Void, Void, byte[]> {

		@Override
		protected byte[] doInBackground(Void... arg0) {
			get_in = false;
			// uid and sign travel in the query string and the comment fields in the POST body; the
			// signature covers only uid.
			String getUrl = Constant.URL.HOST1 + "company/add-comment?uid="
					+ getUid() + "&sign="
					+ md5("uid=" + getUid() + "|YOUR_SIGN_KEY");
			Log.i("URL", getUrl+"");
			Map<String, String> map = new HashMap<String, String>();
			map.put("content", sendTextEdit.getText().toString() + "");
			map.put("company_id", company_id + "");
			map.put("job_id", JOb_id + "");
			byte[] data = null;
			try {
				data = Tools.sendHttpPost(getUrl, map);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return data;

		}

		@Override
		protected void onPostExecute(byte[] data) {
			super.onPostExecute(data);
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
			get_in = true;
			if (data != null) {
				// The input is cleared whenever any response arrives, even one reporting failure.
				sendTextEdit.setText("");
				try {
					String contant = new String(data, "UTF-8");
					JSONObject json = new JSONObject(contant);
					if (json.getString("success").equals("true")) {
						Toast.makeText(Company_Reply.this,
								json.getString("info"), Toast.LENGTH_SHORT)
								.show();
						{
							// List loads append, so clearing first and restarting at page 1 keeps
							// the reload from duplicating existing items.
							Company_Reply_list.clear();
							page = 1;
							// The spinner was already dismissed above, so this reload runs without
							// it.
							new COMMENT_LIST_TypeTask().execute();

						}
					} else {
						Toast.makeText(Company_Reply.this,
								json.getString("info"), Toast.LENGTH_SHORT)
								.show();

					}

					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	public class DELE extends AsyncTask<Void, Void, byte[]> {

		@Override
		protected byte[] doInBackground(Void... arg0) {

			String path = (Constant.URL.HOST1 + "company/del-comment");
			Map<String, String> map = new HashMap<String, String>();
			// Signs "id=…|uid=…" followed by the key, in the same alphabetical scheme as the list
			// request.
			String sign = md5("id=" + data.getId() + "|uid=" + getUid()
					+ "|YOUR_SIGN_KEY");
			map.put("sign", sign);
			map.put("uid", getUid());
			map.put("id", data.getId());

			// This local shadows the `data` field only from here on; the earlier `data.getId()`
			// calls read the long-pressed item.
			byte[] data = null;
			try {
				data = Tools.sendHttpGet(path, map);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return data;

		}

		@Override
		protected void onPostExecute(byte[] data) {
			super.onPostExecute(data);
			try {
				// A null response throws here and lands in the catch, so the list and UI stay
				// unchanged.
				String contant = new String(data, "UTF-8");

				JSONObject json = new JSONObject(contant);
				if (json.getString("success").equals("true")) {

					// Removes by the index captured at long press, which must still match the
					// list; a reload in between could shift it.
					Company_Reply_list.remove(position);
					Company_Reply_adapter.notifyDataSetChanged();

					Toast.makeText(Company_Reply.this, json.getString("info"),
							Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(Company_Reply.this, json.getString("info"),
							Toast.LENGTH_SHORT).show();

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
