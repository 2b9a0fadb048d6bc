/*
 * Shows a company's impressions in a list that loads one page at a time from the server. onCreate
 * reads the page counter and company id from the intent, starts the first load with a progress
 * dialog, and attaches the adapter to the shared allImpressData list. Each later load is started
 * by the list's load listener after a one-second delay. Every task appends the parsed entries to
 * that list, refreshes the adapter, and shows or hides the list footer according to the server's
 * has_more value.
 */
package com.galteza.kl.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.example.job_search_scd.R;
import com.galteza.kl.adapter.AllImpressAdapter;
import com.galteza.kl.tools.AllImpressData;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.CustomListView;
import com.galteza.kl.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanyImpressActivity extends BaseActivity {

	/**
	 * Holds the most recently created instance; it is never cleared here.
	 */
	public static CompanyImpressActivity companyImpressActivity = null;
	private ArrayList<AllImpressData> allImpressData;
	private CustomListView allImpress;
	private String companyId;
	private String uid;
	private int hasMore;
	private ProgressDialog dialog;
	private AllImpressAdapter allImpressAdapter;

	public CompanyImpressActivity() {
		allImpressData = new ArrayList<AllImpressData>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_impress);
		companyImpressActivity = this;
		initView();
	}

	private void initView() {
		Bundle b = this.getIntent().getExtras();
		// hasMore starts as the intent value and is sent as the page parameter, then is
		// overwritten with the server's has_more reply, so one field serves as both the request
		// page and the more-pages flag.
		hasMore = b.getInt("hasMore");
		companyId = b.getString("companyId");
		uid = getUid();
		allImpress = (CustomListView) findViewById(R.id.allimpress);
		initTitleBar(CompanyImpressActivity.this, R.string.company_looks,
				R.string.button_null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}, null);

		new myCompanyPicTask(true).execute();
		allImpressAdapter = new AllImpressAdapter(CompanyImpressActivity.this,
				allImpressData, uid, companyId);
		allImpress.setAdapter(allImpressAdapter);
		allImpress.setonLoadListener(new CustomListView.OnLoadListener() {
			@Override
			public void onLoad() {
				// 延迟后加载更多
				new Handler().postDelayed(new Runnable() {
					public void run() {
						new myCompanyPicTask(false).execute();
					}
				}, 1000);
			}
		});
	}

	/**
	 * With isFirst true the task also creates and shows the progress dialog, which the first reply
	 * and the back key dismiss.
	 */
	private class myCompanyPicTask extends AsyncTask<String, Integer, byte[]> {

		private boolean isFirst;

		public myCompanyPicTask(boolean isFirst) {
			this.isFirst = isFirst;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (isFirst) {
				dialog = new ProgressDialog(CompanyImpressActivity.this);
				dialog.setMessage("正在加载企业印象...");
				dialog.show();
			}
		}

		@Override
		protected byte[] doInBackground(String... params) {
			// The signature is md5 over the sent parameters as key=value pairs joined by "|" in
			// key order, followed by a fixed suffix, e.g. "company_id=5|page=1|uid=9|" and then
			// the suffix.
			String sign = md5("company_id=" + companyId + "|page=" + hasMore
					+ "|uid=" + uid + "|YOUR_SIGN_KEY");
			Map<String, String> map = new HashMap<String, String>();
			map.put("company_id", companyId);
			map.put("uid", uid);
			map.put("page", "" + hasMore);
			map.put("sign", sign);
			try {
				return Tools.sendHttpGet(Constant.URL.URL_COMPANYPIC, map);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			try {
				// A null result from a failed request makes this line throw, and the catch below
				// absorbs it, so the list stays unchanged.
				String content = new String(result, "UTF-8");
				JSONObject jsonObject = new JSONObject(content);
				JSONObject jb = jsonObject.getJSONObject("data");
				hasMore = jb.getInt("has_more");
				JSONArray impressList = jb.getJSONArray("impress_list");

				for (int i = 0; i < impressList.length(); i++) {
					JSONObject companyImpress = impressList.getJSONObject(i);
					String companyViewId = companyImpress.getString("id");
					String messageStr = companyImpress.getString("message");
					String praiseStr = companyImpress.getString("praise");

					allImpressData.add(new AllImpressData(messageStr,
							praiseStr, companyViewId));
				}

				allImpressAdapter.notifyDataSetChanged();
				allImpress.onLoadComplete();

				if (hasMore == 0) {
					allImpress.hideFootView();
				} else {
					allImpress.showFootView();
				}
				if (allImpressAdapter.areAllItemsEnabled()) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// dialog exists here because the first task's onPreExecute runs on the main thread
			// during execute() in onCreate.
			dialog.dismiss();
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
