/*
 * A reusable GET task. It shows an optional dialog before the request, fetches the URL given as
 * the first execute argument with no extra parameters, decodes the reply with the platform default
 * charset and hands the text to the callBackJson set through setBackJson. The dialog is dismissed
 * whether or not a reply arrived.
 */
package com.galteza.kl.activity.mydate;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.galteza.kl.tools.Tools;

import java.util.Map;

public class AllAsyncTask extends AsyncTask<String, Void, byte[]> {

	private ProgressDialog dialog;

	public callBackJson backJson;

	public AllAsyncTask(ProgressDialog dialog) {
		this.dialog = dialog;
	}

	public AllAsyncTask() {
	}

	@Override
	protected void onPreExecute() {
		if (dialog != null) {
			dialog.show();
		}
		super.onPreExecute();
	}

	@Override
	protected byte[] doInBackground(String... params) {
		String url = params[0];
		// No parameter map is passed, so any query must already be part of the URL.
		Map<String, String> map = null;
		byte[] data = null;
		try {
			data = Tools.sendHttpGet(url, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(byte[] result) {
		// backJson is used without a null check, so setBackJson must be called before execute; a
		// null result skips the callback entirely.
		if (result != null) {
			String resultStr = new String(result);
			backJson.callBackJson(resultStr);
		}
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onPostExecute(result);
	}

	public interface callBackJson {
		public void callBackJson(String json);
	}

	public void setBackJson(callBackJson backJson) {
		this.backJson = backJson;
	}
}
