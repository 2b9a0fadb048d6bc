/*
 * Binds a list of company impressions, each showing its message and praise count, and sends a
 * praise request when a row is tapped. getView reuses convertView and finds its views through
 * ViewHolder. It then attaches a listener that posts company id, impression id and uid to
 * company/add-praise with an md5 sign. On success, that row's count view takes praise_total from
 * the reply. Rows are tinted by position: the first five in reds from dark to light, all later
 * ones grey.
 */
package com.galteza.kl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galteza.kl.tools.AllImpressData;
import com.galteza.kl.tools.KLRestClient;
import com.galteza.kl.tools.ViewHolder;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class AllImpressAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<AllImpressData> allImpressData = new ArrayList<AllImpressData>();
	private String uid;
	private String companyId;
	private Context context;

	public AllImpressAdapter(Context context,
			ArrayList<AllImpressData> allImpressData, String uid, String companyId) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// The caller's list is kept by reference, so the list the caller later edits is the one
		// getCount and getItem read.
		this.allImpressData = allImpressData;
		this.uid = uid;
		this.companyId = companyId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.all_company_impress, null);
		}
		// The count view is final so the listener can update this row's view after the reply
		// arrives.
		final TextView tvZanNum = ViewHolder.get(convertView,
				R.id.tv_zan_num);
		TextView tvImpressMessage = ViewHolder.get(convertView,
				R.id.tv_impress_message);
		LinearLayout allCompanyImpress = ViewHolder.get(convertView,
				R.id.all_company_impress);

		final AllImpressData ImpressItem = getItem(position);
		tvImpressMessage.setText(ImpressItem.message);
		tvZanNum.setText(ImpressItem.praise);

		// A new listener is set on every bind, replacing the one left on a recycled view, so a tap
		// always refers to the item now shown. companyViewId is captured at bind time.
		allCompanyImpress.setOnClickListener(new View.OnClickListener() {
			KLRestClient client = new KLRestClient();
			RequestParams params = new RequestParams();
			String companyViewId = ImpressItem.companyViewId;
	
			@Override
			public void onClick(View v) {
				// The sign is the md5 of a fixed aid string, so every click sends the same value
				// whatever the params.
				String sign = md5("aid=100|SIGN_SALT_PLACEHOLDER");
				params.add("company_id", companyId);
				params.add("impression_id", companyViewId);
				params.add("uid", uid);

				KLRestClient.post("company/add-praise?aid=100&sign=" + sign,
						params, new AsyncHttpResponseHandler() {

							@Override
							public void onFailure(int arg0, Header[] arg1,
									byte[] arg2, Throwable arg3) {

							}

							@Override
							public void onSuccess(int arg0, Header[] arg1,
									byte[] result) {
								try {
									String resultStr = new String(result,
											"UTF-8");
									JSONObject jsonObject = new JSONObject(
											resultStr);
									boolean success = jsonObject
											.getBoolean("success");
									String info = jsonObject.getString("info");
									// On success the count text becomes the server total, e.g. 12
									// shows "12"; otherwise the server's info is toasted and
									// logged. Parse errors are caught and leave the row unchanged.
									if (success) {
										int praiseTotal = jsonObject
												.getInt("praise_total");
										tvZanNum.setText(praiseTotal + "");
										Toast.makeText(context, "点赞成功",
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(context, info,
												Toast.LENGTH_SHORT).show();
										Log.e("info", info);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
			}
		});

		// The background is set on every bind, because a recycled view would otherwise keep the
		// colour of its old position.
		switch (position) {
		case 0:
			allCompanyImpress.setBackgroundColor(Color.parseColor("#E11521"));
			break;
		case 1:
			allCompanyImpress.setBackgroundColor(Color.parseColor("#EC303E"));
			break;
		case 2:
			allCompanyImpress.setBackgroundColor(Color.parseColor("#EE4646"));
			break;
		case 3:
			allCompanyImpress.setBackgroundColor(Color.parseColor("#FF6666"));
			break;
		case 4:
			allCompanyImpress.setBackgroundColor(Color.parseColor("#FB9D9D"));
			break;
		default:
			allCompanyImpress.setBackgroundColor(Color.parseColor("#C1C1C1"));
			break;
		}

		return convertView;
	}

	@Override
	public int getCount() {
		return allImpressData.size();
	}

	@Override
	public AllImpressData getItem(int position) {
		return allImpressData.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * Returns the lowercase hex MD5 of the UTF-8 bytes. Each byte is masked to 0..255, and values
	 * below 0x10 get a leading "0", so the result is always 32 characters; e.g. byte 0x0A becomes
	 * "0a".
	 */
	private String md5(String string) {
		byte[] hash;

		try {
			hash = MessageDigest.getInstance("MD5").digest(
					string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}

		return hex.toString();
	}
}
