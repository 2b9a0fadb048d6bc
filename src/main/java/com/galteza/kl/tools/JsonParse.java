/*
 * Sends a GET with an empty parameter map, so the url goes out unchanged, and decodes the reply as
 * UTF-8.
 */
package com.galteza.kl.tools;

import java.util.HashMap;

/**
 * Fetches a full url and hands back the reply body as text. Any failure gives "", which the
 * callers' JSON parsing then rejects.
 */
public class JsonParse {

	public String connServerForResult(String url) {
		try {
			return new String(Tools.sendHttpGet(url, new HashMap<String, String>()), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
