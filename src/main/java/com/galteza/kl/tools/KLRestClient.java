/*
 * Wraps one static client for the whole app, so every get and post shares its settings and
 * connections.
 */
package com.galteza.kl.tools;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Asynchronous calls to the server through one shared AsyncHttpClient. Relative urls are taken
 * from Constant.URL.HOST1; the handler gets the reply on the calling thread.
 */
public class KLRestClient {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.get(getAbsoluteUrl(url), params, responseHandler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.post(getAbsoluteUrl(url), params, responseHandler);
	}

	private static String getAbsoluteUrl(String relativeUrl) {
		if (relativeUrl.startsWith("http://") || relativeUrl.startsWith("https://")) {
			return relativeUrl;
		}
		// Plain concatenation with no separator added: "job/list" becomes HOST1 followed directly
		// by "job/list". A null url throws at startsWith.
		return Constant.URL.HOST1 + relativeUrl;
	}
}
