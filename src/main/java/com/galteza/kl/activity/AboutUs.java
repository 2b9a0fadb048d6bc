/*
 * Shows the installed app's version and asks a server whether a newer build exists, then lets the
 * user tap a row to see either the update note or an info message. onCreate fills the version
 * label from getVersion and starts VersionTask. The task sends a signed GET request off the UI
 * thread. Its onPostExecute parses the JSON reply, sets the hint text and the visibility of a2,
 * and attaches to the row a click listener that keeps the parsed reply. Confirming an update
 * passes the reply's apk_url to UpdateManager.
 */
package com.galteza.kl.activity;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;
import com.galteza.kl.tools.UpdateManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUs extends BaseActivity {
	private RelativeLayout about;
	private Button top_back;
	private TextView top_title, banben, is_update2, a2;

	String Version = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);

		is_update2 = (TextView) findViewById(R.id.is_update2);
		a2 = (TextView) findViewById(R.id.a2);
		top_title = (TextView) findViewById(R.id.top_title);
		banben = (TextView) findViewById(R.id.banben);
		about = (RelativeLayout) findViewById(R.id.about);
		top_back = (Button) findViewById(R.id.top_back);
		top_title.setText("检测版本");
		String aa = "版本：";

		// Builds "版本：" plus versionName plus "-360". For example, versionName "1.2.0" gives
		// "版本：1.2.0-360". If getVersion fails it returns null, and the concatenation shows "null"
		// in its place.
		String num = aa + getVersion(1) + "-360";
		banben.setText(num);

		// The check runs asynchronously, so the row only gets its click listener once a reply with
		// success "true" has been parsed.
		new VersionTask().execute();

		top_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	/**
	 * num selects the field: 1 gives versionName, 2 gives versionCode as a decimal string, 3 gives
	 * the package name, and any other value returns "". Any exception from the lookup is logged
	 * and null is returned.
	 */
	public String getVersion(int num) {
		String version = "";
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			if (num == 1) {
				version = info.versionName;
			}
			if (num == 2) {
				int temp = info.versionCode;
				version = String.valueOf(temp);
			}
			if (num == 3) {
				version = info.packageName;
			}
		} catch (Exception e) {
			e.printStackTrace();
			version = null;
		}
		return version;
	}

	/**
	 * Fetches the version-check reply as raw bytes in the background; the reply is decoded and
	 * applied to the views in onPostExecute on the UI thread.
	 */
	public class VersionTask extends
			AsyncTask<Void, Void, byte[]> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(Void... params) {
			byte[] result = null;
			Map<String, String> map = new HashMap<String, String>();
			String httpUrl = Constant.URL.HOST1 + "Version/check";
			map.put("uid", getUid());
			map.put("channel", "360");
			map.put("version", getVersion(1));
			map.put("version_num", getVersion(2));
			// The sign is the md5 of the same four values put in the map, written as key=value in
			// alphabetical key order and joined by "|" with a fixed trailing segment, so any
			// change to the parameters must be mirrored here.
			map.put("sign",
					md5("channel=" + "360" + "|uid=" + getUid() + "|version="
							+ getVersion(1) + "|version_num=" + getVersion(2)
							+ "|SIGN_SECRET_PLACEHOLDER"));
			try {
				// Any exception leaves result null, and onPostExecute then changes nothing on
				// screen.
				result = Tools.sendHttpGet(httpUrl, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(final byte[] result) {
			super.onPostExecute(result);
			if (result != null) {
				getSharedPreferences("Version", MODE_PRIVATE).getInt("versionCode", 1);
				try {
					// The reply is decoded as UTF-8 and parsed as a JSON object. A missing
					// "success" or "is_update" key makes getString throw; the JSONException is
					// logged below and every later step is skipped.
					String ver = new String(result, "UTF-8");
					final JSONObject json = new JSONObject(ver);
					if (json.getString("success").equals("true")) {
						if (json.getString("is_update").equals("true")) {
							a2.setVisibility(View.VISIBLE);
							is_update2.setHint("有新版本更新");

						} else {
							a2.setVisibility(View.GONE);
							is_update2.setHint("已是最新版本");
						}

						// The listener keeps the final json from this reply, so each tap reads the
						// same values that set the hint.
						about.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								try {
									if (json.getString("success").equals(
											"true")) {
										if (json.getString("is_update").equals(
												"true")) {

											// The dialog is shown before its window content is
											// replaced with the two-button layout, so the custom
											// views are looked up through the window.
											final AlertDialog dlg = new AlertDialog.Builder(
													AboutUs.this).create();
											dlg.show();
											Window window = dlg.getWindow();
											// 设置window内容

											window.setContentView(R.layout.two_btn_dialog2);
											TextView tishi = (TextView) window
													.findViewById(R.id.message_detail);
											TextView cishu = (TextView) window
													.findViewById(R.id.message_num);
											TextView zhu = (TextView) window
													.findViewById(R.id.message_zhu);
											tishi.setVisibility(View.GONE);
											// The reply's "note" text goes into message_num, and
											// the other two message views are hidden.
											String aa = json.getString("note");
											cishu.setText(aa);
											zhu.setVisibility(View.GONE);

											Button ok = (Button) window
													.findViewById(R.id.dialog_button_ok);
											ok.setText("确认更新");
											ok.setOnClickListener(new OnClickListener() {
												public void onClick(View arg0) {
													try {
														UpdateManager mUpdateManager;
														// The remaining constructor arguments are fixed
														// values. A missing apk_url throws JSONException,
														// which is only logged, so the tap then does
														// nothing.
														mUpdateManager = new UpdateManager(
																AboutUs.this,
																json.getString("apk_url"),
																"",
																"0", "");
														mUpdateManager
																.checkUpdateInfo();
													} catch (JSONException e) {
														e.printStackTrace();
													}
												}
											});
											Button cancel = (Button) window
													.findViewById(R.id.dialog_button_cancel);
											cancel.setText("暂不更新");
											cancel.setOnClickListener(new OnClickListener() {
												@Override
												public void onClick(View v) {
													dlg.cancel();
												}
											});
										} else {
											// The up-to-date branch reuses the same layout to show
											// the reply's "info" text with a single confirm
											// button; the cancel button is hidden.
											final AlertDialog dlg = new AlertDialog.Builder(
													AboutUs.this).create();
											dlg.show();
											Window window = dlg.getWindow();
											// 设置window内容

											window.setContentView(R.layout.two_btn_dialog2);
											TextView tishi = (TextView) window
													.findViewById(R.id.message_detail);
											TextView cishu = (TextView) window
													.findViewById(R.id.message_num);
											TextView zhu = (TextView) window
													.findViewById(R.id.message_zhu);
											tishi.setVisibility(View.GONE);
											String aa = json.getString("info");
											cishu.setText(aa);
											zhu.setVisibility(View.GONE);

											Button ok = (Button) window
													.findViewById(R.id.dialog_button_ok);
											ok.setText("确认");
											ok.setOnClickListener(new OnClickListener() {
												public void onClick(View arg0) {
													dlg.cancel();
												}
											});
											Button cancel = (Button) window
													.findViewById(R.id.dialog_button_cancel);
											cancel.setVisibility(View.GONE);
											cancel.setOnClickListener(new OnClickListener() {
												public void onClick(View v) {
													dlg.cancel();
												}
											});
										}
									} else {
										json.getString("success").equals(
												"false");

									}
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
							}
						});
					} else {
						json.getString("success").equals("false");
					}
				} catch (JSONException e) {

					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {

					e.printStackTrace();
				}
			}
		}
	}
}
