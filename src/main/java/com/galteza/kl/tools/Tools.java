/*
 * Builds an encoded query from a map and opens an HttpURLConnection with the same timeout for
 * connect and read. It then reads the whole reply into a byte array. GET adds the query to the
 * url, while POST streams it as the body. The connection is disconnected after reading, whatever
 * the outcome.
 */
package com.galteza.kl.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP helpers for the server calls. Both send the map as URL-encoded (UTF-8) key=value pairs and
 * return the reply body; a reply other than 200 or an I/O error throws.
 */
public class Tools {

	/**
	 * Milliseconds, used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 15000;

	/** GET: the params go after '?', or after '&' when the url already holds a query. */
	public static byte[] sendHttpGet(String url, Map<String, String> params) throws Exception {
		String query = encode(params);
		if (query.length() > 0) {
			url = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		return read(open(url, "GET"));
	}

	/** POST: the params are the application/x-www-form-urlencoded body. */
	public static byte[] sendHttpPost(String url, Map<String, String> params) throws Exception {
		byte[] body = encode(params).getBytes("UTF-8");
		HttpURLConnection conn = open(url, "POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		// The body length is known up front, so fixed-length mode sends it without buffering and
		// sets Content-Length.
		conn.setFixedLengthStreamingMode(body.length);
		OutputStream out = conn.getOutputStream();
		try {
			out.write(body);
		} finally {
			out.close();
		}
		return read(conn);
	}

	private static String encode(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params == null) {
			return "";
		}
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Pairs follow the map's iteration order; a null value is sent as an empty one, e.g.
			// "k=".
			if (sb.length() > 0) {
				sb.append('&');
			}
			String value = entry.getValue() == null ? "" : entry.getValue();
			sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(value, "UTF-8"));
		}
		return sb.toString();
	}

	private static HttpURLConnection open(String url, String method) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static byte[] read(HttpURLConnection conn) throws IOException {
		try {
			int code = conn.getResponseCode();
			// Any other code, 201 or 304 included, throws before the body is read.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " for " + conn.getURL());
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				return out.toByteArray();
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
