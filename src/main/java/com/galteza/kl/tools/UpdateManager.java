/*
 * Keeps the url, message and name from the constructor until checkUpdateInfo builds the dialog.
 * That call has to run on the main thread, with a context that can show windows.
 */
package com.galteza.kl.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Offers a new version: checkUpdateInfo() shows a dialog whose ok opens the apk url with
 * ACTION_VIEW, so the system downloads and installs it.
 */
public class UpdateManager {

	private Context mContext;
	private String apkUrl;
	private String updateMsg;
	private String versionName;

	/** versionCode is taken for the callers' form only; the dialog names versionName. */
	public UpdateManager(Context context, String apkUrl, String updateMsg, String versionCode, String versionName) {
		this.mContext = context;
		this.apkUrl = apkUrl;
		this.updateMsg = updateMsg;
		this.versionName = versionName;
	}

	public void checkUpdateInfo() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		// The name follows the title text with no space; null adds nothing.
		builder.setTitle("软件版本更新" + (versionName == null ? "" : versionName));
		// A null or empty message falls back to the fixed prompt.
		builder.setMessage(updateMsg == null || updateMsg.equals("") ? "有最新的软件包，是否下载？" : updateMsg);
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl));
				// Needed when mContext is not an Activity, since starting an activity from any
				// other context requires a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
