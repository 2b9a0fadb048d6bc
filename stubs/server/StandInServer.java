/*
 * Stand-in for the app's backend (the HTTP JSON server at Constant.URL.HOST1), which cannot be had.
 * A small JDK socket server on 127.0.0.1 (no framework) that serves the endpoints the app's jobs call,
 * with the reply shapes the code reads. Every reply is computed from the request and a small data
 * set loaded at start from stubs/server/data.json (relative to the working directory); posts are
 * kept in memory and seen by later calls. Sign parameters are accepted without checking.
 */
package server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {

	/** The newest app build the server offers (Version/check compares version_num with it). */
	static final int LATEST_VERSION_CODE = 1;
	static final String LATEST_VERSION = "1.0";
	static final int PAGE_SIZE = 12;

	private static ServerSocket server;
	private JSONObject db;
	private final Map<String, Integer> keywordCounts = new HashMap<String, Integer>();
	private final Random random = new Random();
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();
	private int nextId = 20000;

	StandInServer(JSONObject db) {
		this.db = db;
	}

	/**
	 * Starts the server once per JVM on the port of system property "kl.port" (default 18080),
	 * points system property "kl.host" at it and returns that host. A second start, also from
	 * another class loader, finds the port taken and reuses the running server.
	 */
	public static synchronized String start() {
		int port = Integer.parseInt(System.getProperty("kl.port", "18080"));
		String host = "http://127.0.0.1:" + port + "/";
		if (server == null) {
			try {
				JSONObject data = data();
				ServerSocket ss = new ServerSocket();
				ss.setReuseAddress(true);
				ss.bind(new InetSocketAddress("127.0.0.1", port));
				final StandInServer handler = new StandInServer(data).init();
				// a JDK type, so that a reset from any class loader reaches this server
				System.getProperties().put("kl.server.reset", (Runnable) () -> handler.reload());
				final ExecutorService pool = Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "stand-in-server");
					t.setDaemon(true);
					return t;
				});
				pool.execute(() -> {
					while (true) {
						try {
							final Socket socket = ss.accept();
							pool.execute(() -> handler.serve(socket));
						} catch (IOException e) {
							return;
						}
					}
				});
				server = ss;
			} catch (BindException e) {
				// already running (started by another class loader of this JVM)
			} catch (Exception e) {
				throw new IllegalStateException("stand-in server failed to start", e);
			}
		}
		System.setProperty("kl.host", host);
		return host;
	}

	static JSONObject data() throws IOException, JSONException {
		return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
	}

	/** Puts the running server back to the state of its data file, as at its start. */
	public static void reset() {
		((Runnable) System.getProperties().get("kl.server.reset")).run();
	}

	synchronized void reload() {
		try {
			db = data();
			keywordCounts.clear();
			images.clear();
			nextId = 20000;
			init();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		System.out.println("stand-in server at " + start());
		Thread.currentThread().join();
	}

	/** The last SMS text sent to the phone: a login code, or a new password after auth/forget-pwd. */
	public static String lastSmsCode(String phone) {
		return System.getProperty("kl.sms." + phone);
	}

	// ------------------------------------------------------------------ plumbing

	/**
	 * Serves one HTTP/1.1 request on the socket and closes it. A plain socket server rather than
	 * com.sun.net.httpserver: the app sends URLs with raw '|' in the query, which that server refuses.
	 */
	void serve(Socket socket) {
		try {
			InputStream in = new BufferedInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			String[] request = readLine(in).split(" ");
			Map<String, String> headers = new HashMap<String, String>();
			for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
				int i = h.indexOf(':');
				if (i > 0) {
					headers.put(h.substring(0, i).trim().toLowerCase(), h.substring(i + 1).trim());
				}
			}
			if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
				out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				out.flush();
			}
			byte[] body = readBody(in, headers);
			String target = request.length > 1 ? request[1] : "/";
			int q = target.indexOf('?');
			Map<String, String> p = new HashMap<String, String>();
			parse(q < 0 ? null : target.substring(q + 1), p);
			String type = headers.get("content-type");
			if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
				parse(new String(body, StandardCharsets.UTF_8), p);
			}
			String path = dec(q < 0 ? target : target.substring(0, q)).replaceAll("^/+|/+$", "").toLowerCase();
			if (type != null && type.startsWith("multipart/form-data")) {
				p.put("@file", new String(filePart(body, type), StandardCharsets.ISO_8859_1));
			}
			byte[] image = path.startsWith("img/") ? images.get(path) : null;
			if (image != null) {
				out.write(("HTTP/1.1 200 OK\r\nContent-Type: image/jpeg\r\nContent-Length: " + image.length
						+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
				out.write(image);
				out.flush();
				return;
			}
			int code = 200;
			String text;
			try {
				Object reply;
				synchronized (this) {
					reply = route(path, new P(p));
				}
				if (reply == null) {
					code = 404;
					text = fail("no such endpoint: " + path).toString();
				} else {
					text = reply.toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
				code = 500;
				text = "{\"success\":\"false\",\"info\":\"server error\"}";
			}
			byte[] b = text.getBytes(StandardCharsets.UTF_8);
			out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : code == 404 ? " Not Found" : " Server Error")
					+ "\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: " + b.length
					+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
			out.write(b);
			out.flush();
		} catch (Exception e) {
			// a broken connection: nothing to answer
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// closed already
			}
		}
	}

	/** The bytes of the first file part of a multipart body (empty when there is none). */
	static byte[] filePart(byte[] body, String type) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
		int file = text.indexOf("filename=");
		int start = file < 0 ? -1 : text.indexOf("\r\n\r\n", file);
		int end = start < 0 ? -1 : text.indexOf("\r\n" + boundary, start + 4);
		return end < 0 ? new byte[0] : text.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r') {
				line.write(c);
			}
		}
		if (c == -1 && line.size() == 0) {
			throw new IOException("connection closed");
		}
		return new String(line.toByteArray(), StandardCharsets.UTF_8);
	}

	private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
			for (int n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); n > 0; n = Integer
					.parseInt(readLine(in).split(";")[0].trim(), 16)) {
				copy(in, out, n);
				readLine(in);
			}
			return out.toByteArray();
		}
		String length = headers.get("content-length");
		copy(in, out, length == null ? 0 : Integer.parseInt(length));
		return out.toByteArray();
	}

	private static void copy(InputStream in, OutputStream out, int n) throws IOException {
		byte[] buf = new byte[8192];
		while (n > 0) {
			int r = in.read(buf, 0, Math.min(buf.length, n));
			if (r < 0) {
				throw new IOException("body cut short");
			}
			out.write(buf, 0, r);
			n -= r;
		}
	}

	/** Adds k=v pairs; a later non-empty value replaces an earlier one. */
	private static void parse(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = dec(i < 0 ? pair : pair.substring(0, i));
			String v = i < 0 ? "" : dec(pair.substring(i + 1));
			if (!k.isEmpty() && (!p.containsKey(k) || !v.isEmpty() && !"null".equals(v))) {
				p.put(k, v);
			}
		}
	}

	private static String dec(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	static class P {
		final Map<String, String> m;

		P(Map<String, String> m) {
			this.m = m;
		}

		String get(String k) {
			String v = m.get(k);
			return v == null || v.equals("null") ? "" : v.trim();
		}

		/** The value, or "" when absent or a "match anything" value. */
		String filter(String k) {
			String v = get(k);
			return v.equals("0") || v.equals("-1") ? "" : v;
		}

		int num(String k, int def) {
			try {
				return Integer.parseInt(get(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		double dbl(String k) {
			try {
				return Double.parseDouble(get(k));
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		String any(String... keys) {
			for (String k : keys) {
				if (!get(k).isEmpty()) {
					return get(k);
				}
			}
			return "";
		}
	}

	// ------------------------------------------------------------------ reply helpers

	static JSONObject ok(Object data) throws JSONException {
		return new JSONObject().put("success", "true").put("info", "").put("data", data == null ? "" : data);
	}

	static JSONObject ok(String info, Object data) throws JSONException {
		return ok(data).put("info", info);
	}

	static JSONObject fail(String info) throws JSONException {
		return new JSONObject().put("success", "false").put("info", info).put("data", "");
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static String date(long sec) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(sec * 1000));
	}

	static String dateTime(long sec) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(sec * 1000));
	}

	static String today() {
		return date(now());
	}

	String newId() {
		return String.valueOf(nextId++);
	}

	JSONArray arr(JSONObject o, String key) throws JSONException {
		if (!(o.opt(key) instanceof JSONArray)) {
			o.put(key, new JSONArray());
		}
		return o.getJSONArray(key);
	}

	JSONObject obj(JSONObject o, String key) throws JSONException {
		if (!(o.opt(key) instanceof JSONObject)) {
			o.put(key, new JSONObject());
		}
		return o.getJSONObject(key);
	}

	static List<JSONObject> list(JSONArray a) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; a != null && i < a.length(); i++) {
			l.add(a.optJSONObject(i));
		}
		return l;
	}

	static JSONObject find(JSONArray a, String key, String value) {
		for (JSONObject o : list(a)) {
			if (o != null && value.equals(o.optString(key))) {
				return o;
			}
		}
		return null;
	}

	static boolean contains(JSONArray a, String v) {
		for (int i = 0; a != null && i < a.length(); i++) {
			if (v.equals(a.optString(i))) {
				return true;
			}
		}
		return false;
	}

	static void remove(JSONArray a, String v) {
		for (int i = a.length() - 1; i >= 0; i--) {
			if (v.equals(a.optString(i))) {
				a.remove(i);
			}
		}
	}

	static <T> List<T> page(List<T> l, int page, int size) {
		int from = Math.max(0, (Math.max(page, 1) - 1) * size);
		return from >= l.size() ? new ArrayList<T>() : l.subList(from, Math.min(l.size(), from + size));
	}

	/** The keyword as the app sends it: hex of the UTF-8 bytes, or plain text. */
	static String keyword(String k) {
		if (k.length() > 0 && k.length() % 2 == 0 && k.matches("[0-9a-fA-F]+")) {
			byte[] b = new byte[k.length() / 2];
			for (int i = 0; i < b.length; i++) {
				b[i] = (byte) Integer.parseInt(k.substring(2 * i, 2 * i + 2), 16);
			}
			String s = new String(b, StandardCharsets.UTF_8);
			if (!s.contains("\uFFFD") && !s.matches(".*[\\x00-\\x1f].*")) {
				return s;
			}
		}
		return k;
	}

	static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double r = Math.PI / 180;
		double a = Math.sin((lat2 - lat1) * r / 2) * Math.sin((lat2 - lat1) * r / 2)
				+ Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.sin((lng2 - lng1) * r / 2) * Math.sin((lng2 - lng1) * r / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	// ------------------------------------------------------------------ data look-ups

	String option(String list, String id) {
		JSONObject o = find(db.optJSONArray(list), "id", id);
		return o == null ? "" : o.optString("name");
	}

	JSONObject city(String id) {
		return find(db.optJSONArray("cities"), "id", id);
	}

	String cityName(String id) {
		JSONObject c = city(id);
		return c == null ? "" : c.optString("name");
	}

	JSONObject category(String id) {
		for (JSONObject c : list(db.optJSONArray("job_category"))) {
			if (c.optString("id").equals(id)) {
				return c;
			}
			JSONObject child = find(c.optJSONArray("child"), "id", id);
			if (child != null) {
				return child;
			}
		}
		return null;
	}

	String categoryName(String id) {
		JSONObject c = category(id);
		return c == null ? "" : c.optString("name");
	}

	JSONObject company(String id) {
		return find(db.optJSONArray("companies"), "id", id);
	}

	JSONObject job(String id) {
		return find(db.optJSONArray("jobs"), "id", id);
	}

	JSONObject user(String uid) {
		return uid.isEmpty() ? null : find(db.optJSONArray("users"), "uid", uid);
	}

	JSONObject userByPhone(String phone) {
		return phone.isEmpty() ? null : find(db.optJSONArray("users"), "phone", phone);
	}

	String tagNames(JSONArray tags, String sep) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; tags != null && i < tags.length(); i++) {
			sb.append(i > 0 ? sep : "").append(option("job_tags", tags.optString(i)));
		}
		return sb.toString();
	}

	JSONArray applications() throws JSONException {
		return arr(db, "applications");
	}

	int count(JSONArray a, String key, String value) {
		int n = 0;
		for (JSONObject o : list(a)) {
			if (value.equals(o.optString(key))) {
				n++;
			}
		}
		return n;
	}

	/** A job in the shape SendService.getRecommentJobs reads (also used by the other job lists). */
	JSONObject jobJson(JSONObject j) throws JSONException {
		JSONObject c = company(j.optString("company_id"));
		JSONObject o = new JSONObject();
		int comments = 0;
		int remarks = 0;
		for (JSONObject cm : list(c.optJSONArray("comments"))) {
			if (cm.optString("job_id").equals(j.optString("id"))) {
				comments++;
				remarks += cm.optJSONArray("remarks") == null ? 0 : cm.optJSONArray("remarks").length();
			}
		}
		o.put("job_id", j.optString("id")).put("id", j.optString("id")).put("job_name", j.optString("name"))
				.put("company_id", j.optString("company_id")).put("company_name", c.optString("company_name"))
				.put("city", cityName(j.optString("city_id"))).put("city_id", j.optString("city_id"))
				.put("district_cn", cityName(j.optString("city_id")) + "/" + areaName(j))
				.put("salary_cn", j.optString("salary_cn")).put("tag_cn", tagNames(j.optJSONArray("tags"), ","))
				.put("addtime", String.valueOf(j.optLong("addtime"))).put("refreshtime", String.valueOf(j.optLong("addtime")))
				.put("endtime", String.valueOf(j.optLong("endtime")))
				.put("education_cn", option("job_edu", j.optString("edu"))).put("category_cn", categoryName(j.optString("cate1")))
				.put("amount", j.optString("amount")).put("sex_cn", sexName(j.optString("sex")))
				.put("contents", c.optString("contents")).put("experience_cn", option("job_experience", j.optString("exp")))
				.put("nature_cn", option("job_nature", j.optString("nature")))
				.put("age_cn", j.optString("age_cn")).put("timetable", j.optString("timetable"))
				.put("probation", j.optString("probation")).put("probation_salary", j.optString("probation_salary"))
				.put("confirm_salary", j.optString("confirm_salary")).put("responsibility", j.optString("responsibility"))
				.put("welfare", j.optString("welfare")).put("promotion_chance", j.optString("promotion_chance"))
				.put("attention_matters", j.optString("attention_matters"))
				.put("other_requirements", j.optString("other_requirements"))
				.put("apply_num", String.valueOf(count(applications(), "job_id", j.optString("id"))))
				.put("is_hot", j.optString("is_hot")).put("is_good", j.optString("is_good"))
				.put("is_new", now() - j.optLong("addtime") < 86400 ? "1" : "0").put("stars", j.optString("stars"))
				.put("click", String.valueOf(j.optInt("click"))).put("comment", String.valueOf(comments))
				.put("comment_reply_num", String.valueOf(remarks));
		JSONObject at = j.has("lat") ? j : c;
		JSONObject addr = new JSONObject().put("address", at.optString("address"))
				.put("province", cityName(city(j.optString("city_id")).optString("parentid")))
				.put("lng", at.optDouble("lng")).put("lat", at.optDouble("lat"));
		o.put("address", new JSONArray().put(addr));
		return o;
	}

	String areaName(JSONObject j) {
		JSONObject c = city(j.optString("city_id"));
		JSONObject a = c == null ? null : find(c.optJSONArray("areas"), "id", j.optString("area_id"));
		return a == null ? "" : a.optString("name");
	}

	static String sexName(String sex) {
		return sex.equals("1") ? "男" : sex.equals("2") ? "女" : "不限";
	}

	/** Jobs that match the search filters of job/get and the category counts. */
	List<JSONObject> searchJobs(P p) {
		String cityId = p.filter("city_id");
		String salary = p.filter("salary");
		JSONArray bands = db.optJSONArray("expect_money");
		if (salary.matches("[1-9]") && Integer.parseInt(salary) <= bands.length()) {
			// the Salary picker sends its row of table salary: 1 is the first expect_money band
			salary = bands.optJSONObject(Integer.parseInt(salary) - 1).optString("id");
		}
		String tag = p.filter("tag").isEmpty() ? p.filter("food_lodge") : p.filter("tag");
		String edu = p.filter("education");
		String sex = p.filter("sex");
		String exp = p.filter("exp").isEmpty() ? p.filter("work_time") : p.filter("exp");
		String cate = p.filter("cate").isEmpty() ? p.filter("jobtype") : p.filter("cate");
		String cate1 = p.filter("cate1");
		String area = p.filter("area_id");
		String companyId = p.filter("company_id");
		String kw = keyword(p.get("keyword")).trim();
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject j : list(db.optJSONArray("jobs"))) {
			JSONObject c = company(j.optString("company_id"));
			if (!cityId.isEmpty() && !p.get("type").equals("2") && !cityId.equals(j.optString("city_id"))
					&& !cityId.equals(city(j.optString("city_id")).optString("parentid"))) {
				continue;
			}
			if (!salary.isEmpty() && !salary.equals(j.optString("salary"))
					|| !edu.isEmpty() && !edu.equals(j.optString("edu")) && !j.optString("edu").equals("30")
					|| !sex.isEmpty() && !sex.equals(j.optString("sex")) && !j.optString("sex").equals("0")
					|| !area.isEmpty() && !area.equals(j.optString("area_id"))
					|| !companyId.isEmpty() && !companyId.equals(j.optString("company_id"))
					|| !cate.isEmpty() && !cate.equals(j.optString("cate")) && !cate.equals(j.optString("cate1"))
					|| !cate1.isEmpty() && !cate1.equals(j.optString("cate1"))) {
				continue;
			}
			if (!tag.isEmpty() && !allIn(tag, j.optJSONArray("tags")) || !exp.isEmpty() && !anyIs(exp, j.optString("exp"))) {
				continue;
			}
			if (!kw.isEmpty() && !(j.optString("name").contains(kw) || c.optString("company_name").contains(kw)
					|| categoryName(j.optString("cate1")).contains(kw) || categoryName(j.optString("cate")).contains(kw))) {
				continue;
			}
			out.add(j);
		}
		final double lat = p.dbl("lat");
		final double lng = p.dbl("lng");
		if (p.get("type").equals("2")) {
			// 附近: within 20 km of the position, the nearest first
			out.removeIf(j -> jobDistance(j, lat, lng) > 20);
			Collections.sort(out, (a, b) -> Double.compare(jobDistance(a, lat, lng), jobDistance(b, lat, lng)));
		} else {
			Collections.sort(out, (a, b) -> Long.compare(b.optLong("addtime"), a.optLong("addtime")));
		}
		return out;
	}

	double jobDistance(JSONObject j, double lat, double lng) {
		JSONObject c = j.has("lat") ? j : company(j.optString("company_id"));
		return distanceKm(lat, lng, c.optDouble("lat"), c.optDouble("lng"));
	}

	static boolean allIn(String ids, JSONArray tags) {
		for (String id : ids.split("\\|")) {
			if (!id.trim().isEmpty() && !id.equals("0") && !contains(tags, id.trim())) {
				return false;
			}
		}
		return true;
	}

	static boolean anyIs(String ids, String v) {
		boolean any = false;
		for (String id : ids.split("\\|")) {
			if (id.trim().isEmpty() || id.equals("0")) {
				continue;
			}
			any = true;
			if (id.trim().equals(v)) {
				return true;
			}
		}
		return !any;
	}

	/** Category counts {name, num, id} over the given jobs, by top-level category. */
	JSONArray categoryCounts(List<JSONObject> jobs) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject c : list(db.optJSONArray("job_category"))) {
			int n = 0;
			for (JSONObject j : jobs) {
				if (j.optString("cate").equals(c.optString("id"))) {
					n++;
				}
			}
			if (n > 0) {
				out.put(new JSONObject().put("name", c.optString("name")).put("num", String.valueOf(n)).put("id", c.optString("id")));
			}
		}
		return out;
	}

	// ------------------------------------------------------------------ routing

	Object route(String path, P p) throws Exception {
		switch (path) {
		// start-up
		case "config/version":
			return ok(new JSONObject().put("version", LATEST_VERSION).put("type", "1"));
		case "config/get-province-and-city":
			return provinceAndCity();
		case "config/category":
			return categoryConfig();
		case "config/get-area":
			return area(p);
		case "msg/get-all-list":
			return allList(p);
		case "xmember/info":
			return memberInfo(p);
		case "xmember/is-has-new-chat":
			return hasNewChat(p);
		case "xmember/is-permit":
			return user(p.get("uid")) == null ? fail("请先登录") : ok("", "");
		case "push/delnewpushnum":
			return clearPushNum(p);
		// home and job search
		case "job/get":
			return jobList(p);
		case "job/jobviews":
			return jobViews(p);
		case "job/get-hot-keyword":
			return hotKeywords();
		case "job/search":
			return jobSearch(p);
		case "job/nearby":
		case "job/not-experience":
		case "job/baochizhu":
			return tileCategories(path, p);
		case "job/getone":
			return jobOne(p);
		case "company/get-job-list":
			return companyJobs(p);
		// job detail, applications
		case "user/send-resume":
			return sendResume(p);
		case "company/get-member-apply-job-list":
			return applyList(p);
		case "job/send-issued-to-hr":
			return urge(p);
		case "job/apply-job-again":
			return applyAgain(p);
		case "company/report":
			return report(p);
		// companies
		case "company/get-info":
			return companyInfo(p);
		case "company/get-company-presence":
			return presence(p);
		case "company/add-praise":
			return praise(p);
		case "company/add-impression":
			return addImpression(p);
		case "company/get-comment-list":
			return commentList(p, false);
		case "company/member-comment-list":
			return commentList(p, true);
		case "company/add-comment":
			return addComment(p);
		case "company/del-comment":
			return delComment(p);
		case "company/get-comment-remark":
			return commentRemarks(p);
		case "company/add-comment-remark":
			return addRemark(p);
		case "company/get-comment-ask":
			return commentAsk(p);
		// login and profile
		case "auth/send-sms":
			return sendSms(p);
		case "auth/check-sms-code":
			return checkSms(p);
		case "auth/login":
			return login(p);
		case "auth/pwd":
			return setPassword(p);
		case "user/checkresetpasswordstatus":
			return passwordStatus(p);
		case "auth/forget-pwd-send-code":
			return forgetSend(p);
		case "auth/forget-pwd":
			return forgetPassword(p);
		case "auth/login-out":
			return logout(p);
		case "auth/union-login":
			return unionLogin(p);
		case "user/bindmobile":
			return bindMobile(p);
		case "user/info":
			return userInfo(p);
		case "user/avatar-up":
			return avatar(p);
		case "user/set-user-tags":
			return userTags(p);
		case "version/check":
			return versionCheck(p);
		// resumes
		case "user/myresume":
			return myResume(p);
		case "user/change-resume":
			return changeResume(p);
		case "user/get-resume":
			return getResume(p);
		case "user/my-friends-resume-list":
			return friendList(p);
		case "user/del-resume":
			return delResume(p);
		case "resume/update":
			return updateFriendResume(p);
		// messages
		case "msg/interview":
			return interviews(p);
		case "msg/get-interview-one":
			return interviewOne(p);
		case "msg/agree-interview":
			return answerInterview(p, "1");
		case "msg/refuse-interview":
			return answerInterview(p, "5");
		case "msg/sys":
			return systemMessages(p);
		case "msg/sysone":
			return systemMessage(p);
		case "msg/delmsg":
			return deleteMessages(p);
		case "user/push":
			return pushSettings(p);
		case "user/push-change":
			return changePush(p);
		// points
		case "integral/my":
			return myPoints(p);
		case "integral/list":
			return pointLog(p);
		case "integral/get-rule":
			return pointRules(p);
		case "integral/signin":
			return signIn(p);
		case "integral/exchange":
			return goods(p);
		case "integral/buy":
			return buy(p);
		// daily jobs
		case "user/youxuan":
			return youxuan(p);
		case "user/yxchange":
			return changeYouxuan(p);
		case "job/push":
			return pushedJobs(p);
		case "job/gethots":
			return hotJobs(p);
		case "job/hotjobtype":
			return hotJobTypes(p);
		// circles and topics
		case "xtheme/list":
			return themes(p);
		case "xtheme/sign":
			return themeSign(p);
		case "xtheme/get-gambit":
			return themeGambits(p);
		case "xgambit/hot":
		case "xgambit/new":
		case "xgambit/nearby":
			return gambits(path, p);
		case "xgambit/add":
			return addGambit(p);
		case "xgambit/praise":
			return gambitPraise(p);
		case "xgambit/remark":
			return addGambitRemark(p);
		case "xgambit/get-remark":
			return gambitRemarks(p);
		case "xmember/del-remark":
			return delRemark(p);
		case "xmember/focus":
			return focus(p, true);
		case "xmember/remove-focus":
			return focus(p, false);
		case "xmember/complain":
			return complain(p);
		case "xmember/to-blacklist":
			return blacklist(p, true);
		case "xmember/remove-blacklist":
			return blacklist(p, false);
		default:
			return null;
		}
	}

	// ------------------------------------------------------------------ start-up

	Object provinceAndCity() throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject c : list(db.optJSONArray("cities"))) {
			out.put(new JSONObject().put("id", c.optString("id")).put("name", c.optString("name"))
					.put("parentid", c.optString("parentid")).put("pinyin", c.optString("pinyin")));
		}
		return ok(out);
	}

	Object categoryConfig() throws JSONException {
		JSONObject d = new JSONObject();
		for (String k : new String[] { "job_category", "job_experience", "company_nature", "company_scale", "job_tags",
				"job_edu", "job_nature", "expect_money", "resume_exp", "resume_edu" }) {
			d.put(k, db.getJSONArray(k));
		}
		return ok(d);
	}

	Object area(P p) throws JSONException {
		JSONObject c = city(p.any("aid", "city_id"));
		if (c == null) {
			return fail("城市不存在");
		}
		return ok(c.optJSONArray("areas") == null ? new JSONArray() : c.optJSONArray("areas"));
	}

	Object allList(P p) throws JSONException {
		JSONObject u = user(p.get("uid"));
		JSONObject d = new JSONObject();
		int interview = 0;
		for (JSONObject i : list(db.optJSONArray("interviews"))) {
			if (u != null && i.optString("uid").equals(u.optString("uid")) && i.optString("read_status").equals("0")) {
				interview++;
			}
		}
		int msg = 0;
		for (JSONObject m : list(db.optJSONArray("system_messages"))) {
			if (u != null && !contains(u.optJSONArray("sys_read"), m.optString("id"))
					&& !contains(u.optJSONArray("sys_deleted"), m.optString("id"))) {
				msg++;
			}
		}
		int comment = 0;
		for (JSONObject c : myComments(u)) {
			if (c.optBoolean("is_new")) {
				comment++;
			}
		}
		int youxuan = u == null ? 0 : matchedJobs(u).size();
		int hot = 0;
		for (JSONObject j : list(db.optJSONArray("jobs"))) {
			if (j.optString("is_hot").equals("1") && now() - j.optLong("addtime") < 86400) {
				hot++;
			}
		}
		d.put("msg", msg).put("hot", hot).put("youxuan", youxuan).put("interview", interview).put("comment", String.valueOf(comment))
				.put("total", msg + interview + comment);
		return u == null ? fail("请先登录").put("data", d) : ok(d);
	}

	Object memberInfo(P p) throws JSONException {
		JSONObject u = user(p.get("uid"));
		JSONObject see = user(p.get("see_uid").isEmpty() ? p.get("uid") : p.get("see_uid"));
		if (see == null) {
			return fail("用户不存在");
		}
		String sid = see.optString("uid");
		JSONObject d = person(see, u);
		List<JSONObject> mine = new ArrayList<JSONObject>();
		int replies = 0;
		for (JSONObject g : list(db.optJSONArray("gambits"))) {
			if (g.optString("uid").equals(sid)) {
				mine.add(gambitJson(g, u, 0, 0));
				replies += arr2(g, "remarks");
			}
		}
		JSONObject self = u != null && u.optString("uid").equals(sid) ? u : null;
		d.put("gambit_num", String.valueOf(mine.size())).put("reply_num", String.valueOf(replies))
				.put("focus_num", String.valueOf(following(sid).length())).put("fans_num", String.valueOf(fans(sid).size()))
				.put("is_focus_new", self != null && fans(sid).size() > self.optInt("fans_seen") ? "0" : "1")
				.put("is_reply_new", self != null && replies > self.optInt("replies_seen") ? "0" : "1")
				.put("is_gambit_new", self != null && newGambitsOfFollowed(self) > 0 ? "0" : "1")
				.put("total", String.valueOf(mine.size())).put("is_info", see.optString("nickname").isEmpty() ? "0" : "1")
				.put("is_blacklist", u != null && contains(u.optJSONArray("blacklist"), sid) ? "1" : "0")
				.put("is_see", self != null ? "1" : "0")
				.put("list", new JSONArray(page(mine, p.num("page", 1), PAGE_SIZE)));
		return ok(d);
	}

	JSONObject person(JSONObject who, JSONObject viewer) throws JSONException {
		String id = who.optString("uid");
		return new JSONObject().put("uid", id).put("nike_name", who.optString("nickname"))
				.put("nickname", who.optString("nickname")).put("gender", who.optString("gender"))
				.put("age", who.optString("age")).put("avatar", who.optString("icon"))
				.put("is_focus", viewer != null && contains(following(viewer.optString("uid")), id) ? "1" : "0");
	}

	JSONArray following(String uid) throws JSONException {
		return arr(obj(db, "follows"), uid);
	}

	List<String> fans(String uid) throws JSONException {
		List<String> out = new ArrayList<String>();
		JSONObject f = obj(db, "follows");
		for (java.util.Iterator<String> it = f.keys(); it.hasNext();) {
			String k = it.next();
			if (contains(f.optJSONArray(k), uid)) {
				out.add(k);
			}
		}
		return out;
	}

	int newGambitsOfFollowed(JSONObject u) throws JSONException {
		int n = 0;
		JSONArray f = following(u.optString("uid"));
		for (JSONObject g : list(db.optJSONArray("gambits"))) {
			if (contains(f, g.optString("uid")) && g.optLong("ctime") > u.optLong("gambits_seen")) {
				n++;
			}
		}
		return n;
	}

	Object hasNewChat(P p) throws JSONException {
		JSONObject u = user(p.get("uid"));
		if (u == null) {
			return fail("请先登录").put("is_has_new", "0");
		}
		boolean any = false;
		for (JSONObject c : list(db.optJSONArray("chats"))) {
			if (c.optString("to").equals(u.optString("uid")) && !c.optBoolean("seen")) {
				any = true;
			}
		}
		return ok("", "").put("is_has_new", any ? "1" : "0");
	}

	Object clearPushNum(P p) throws JSONException {
		JSONObject u = user(p.get("uid"));
		if (u == null) {
			return new JSONObject().put("code", "0").put("result", 0);
		}
		int n = u.optInt("new_push");
		u.put("new_push", 0);
		return new JSONObject().put("code", "1").put("result", n);
	}

	// ------------------------------------------------------------------ jobs

	Object jobList(P p) throws JSONException {
		List<JSONObject> found = searchJobs(p);
		JSONArray data = new JSONArray();
		for (JSONObject j : page(found, p.num("page", 1), p.num("offset", PAGE_SIZE))) {
			data.put(jobJson(j));
		}
		String kw = keyword(p.get("keyword")).trim();
		if (!kw.isEmpty()) {
			keywordCounts.put(kw, keywordCounts.containsKey(kw) ? keywordCounts.get(kw) + 1 : 1);
		}
		return ok(found.isEmpty() ? "没有找到符合条件的职位" : "", data).put("total", String.valueOf(found.size()));
	}

	Object jobViews(P p) throws JSONException {
		JSONObject j = job(p.any("jid", "job_id"));
		if (j == null) {
			return fail("职位不存在");
		}
		j.put("click", j.optInt("click") + 1);
		return ok(new JSONObject().put("click", j.optInt("click")));
	}

	Object hotKeywords() throws JSONException {
		List<String> words = new ArrayList<String>(keywordCounts.keySet());
		Collections.sort(words, (a, b) -> keywordCounts.get(b) - keywordCounts.get(a));
		JSONArray seed = db.optJSONArray("hot_words");
		for (int i = 0; seed != null && i < seed.length(); i++) {
			if (!words.contains(seed.optString(i))) {
				words.add(seed.optString(i));
			}
		}
		JSONArray out = new JSONArray();
		for (String w : words.subList(0, Math.min(3, words.size()))) {
			out.put(new JSONObject().put("keyword", w));
		}
		return ok(out);
	}

	/** Top_Search: a keyword naming one category answers style "job" with its id, else the counts. */
	Object jobSearch(P p) throws JSONException {
		String kw = keyword(p.get("keyword")).trim();
		if (kw.isEmpty()) {
			return fail("请输入关键词");
		}
		keywordCounts.put(kw, keywordCounts.containsKey(kw) ? keywordCounts.get(kw) + 1 : 1);
		for (JSONObject c : list(db.optJSONArray("job_category"))) {
			if (c.optString("name").equals(kw)) {
				return ok("", "").put("style", "job").put("cate_id", c.optString("id"));
			}
			for (JSONObject ch : list(c.optJSONArray("child"))) {
				if (ch.optString("name").equals(kw)) {
					return ok("", "").put("style", "job").put("cate_id", c.optString("id"));
				}
			}
		}
		Map<String, String> q = new HashMap<String, String>();
		q.put("city_id", p.get("city_id"));
		q.put("keyword", kw);
		JSONArray counts = categoryCounts(searchJobs(new P(q)));
		if (counts.length() == 0) {
			return fail("没有找到相关职位");
		}
		return ok(counts).put("style", "cate");
	}

	Object tileCategories(String path, P p) throws JSONException {
		Map<String, String> q = new HashMap<String, String>();
		q.put("city_id", p.get("city_id"));
		if (path.endsWith("not-experience")) {
			q.put("exp", "19|20");
		} else if (path.endsWith("baochizhu")) {
			q.put("tag", "120|132");
		}
		if (path.endsWith("nearby")) {
			q.put("type", "2");
			q.put("lat", p.get("lat"));
			q.put("lng", p.get("lng"));
		}
		JSONArray counts = categoryCounts(searchJobs(new P(q)));
		return counts.length() == 0 ? fail("暂无职位").put("data", counts) : ok(counts);
	}

	/** The home grid: the job types (cate1) with the most jobs in the city, nine a page. */
	Object hotJobTypes(P p) throws JSONException {
		Map<String, String> q = new HashMap<String, String>();
		q.put("city_id", p.get("city_id"));
		Map<String, Integer> n = new HashMap<String, Integer>();
		Map<String, String> parent = new HashMap<String, String>();
		for (JSONObject j : searchJobs(new P(q))) {
			String c = j.optString("cate1");
			n.put(c, n.containsKey(c) ? n.get(c) + 1 : 1);
			parent.put(c, j.optString("cate"));
		}
		List<String> types = new ArrayList<String>(n.keySet());
		Collections.sort(types, (a, b) -> n.get(a).equals(n.get(b)) ? a.compareTo(b) : n.get(b) - n.get(a));
		JSONArray out = new JSONArray();
		for (String c : page(types, p.num("page", 1), 9)) {
			out.put(new JSONObject().put("profession", categoryName(c)).put("cate", parent.get(c)).put("cate1", c));
		}
		return ok(out);
	}

	Object jobOne(P p) throws JSONException {
		JSONObject j = job(p.any("jid", "job_id", "id"));
		if (j == null) {
			return fail("职位不存在");
		}
		JSONObject o = jobJson(j);
		o.put("is_apply", find2(applications(), p.get("uid"), j.optString("id")) == null ? "0" : "1");
		// PushJob reads it through SendService.getRecommentJobs: a list of one job
		return ok(new JSONArray().put(o)).put("total", "1");
	}


	Object companyJobs(P p) throws JSONException {
		String cid = p.any("cid", "company_id");
		if (company(cid) == null) {
			return fail("公司不存在");
		}
		JSONArray out = new JSONArray();
		for (JSONObject j : list(db.optJSONArray("jobs"))) {
			if (j.optString("company_id").equals(cid)) {
				out.put(jobJson(j));
			}
		}
		return ok(out).put("total", String.valueOf(out.length()));
	}

	// ------------------------------------------------------------------ applications

	static JSONObject find2(JSONArray apps, String uid, String jobId) {
		for (JSONObject a : list(apps)) {
			if (a.optString("uid").equals(uid) && a.optString("job_id").equals(jobId)) {
				return a;
			}
		}
		return null;
	}

	Object sendResume(P p) throws JSONException {
		JSONObject u = user(p.get("uid"));
		JSONObject j = job(p.get("job_id"));
		if (u == null) {
			return fail("请先登录");
		}
		if (j == null) {
			return fail("职位不存在");
		}
		String rid = p.get("rid");
		if (rid.isEmpty() || resume(u, rid) == null) {
			return fail("请先填写简历");
		}
		for (JSONObject a : list(applications())) {
			if (a.optString("job_id").equals(j.optString("id")) && a.optString("rid").equals(rid)) {
				return fail("您已经申请过该职位");
			}
		}
		applications().put(new JSONObject().put("apply_id", newId()).put("uid", u.optString("uid"))
				.put("job_id", j.optString("id")).put("rid", rid).put("apply_time", now()).put("status", 0)
				.put("is_urged", 0).put("urged_time", 0).put("again_apply", 0));
		// "6": sent for a friend (ApplyInfo.MySubmitResume), "true": the user's own (MyapplyInfoTask)
		return ok("申请成功", "").put("success", resume(u, rid) == u.optJSONObject("resume") ? "true" : "6");
	}


	Object applyList(P p) throws JSONException {
		String uid = p.get("uid");
		if (user(uid) == null) {
			return fail("请先登录");
		}
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject a : list(applications())) {
			if (a.optString("uid").equals(uid)) {
				mine.add(0, a);
			}
		}
		JSONArray out = new JSONArray();
		for (JSONObject a : page(mine, p.num("page", 1), PAGE_SIZE)) {
			JSONObject j = job(a.optString("job_id"));
			JSONObject o = new JSONObject().put("job_id", j.optString("id")).put("apply_id", a.optString("apply_id"))
					.put("job_name", j.optString("name"))
					.put("company_name", company(j.optString("company_id")).optString("company_name"))
					.put("status", a.optInt("status")).put("apply_time", String.valueOf(a.optLong("apply_time")))
					.put("urged_time", String.valueOf(24 * 3600)).put("is_good", j.optString("is_good").equals("1") ? 1 : 0)
					.put("salary_cn", j.optString("salary_cn")).put("current_city", j.optString("city_id"))
					.put("refreshtime", String.valueOf(j.optLong("addtime"))).put("is_urged", a.optInt("is_urged"))
					.put("again_apply", a.optInt("again_apply")).put("category", j.optInt("cate1"))
					.put("tag_cn", tagNames(j.optJSONArray("tags"), ","));
			if (a.optInt("status") == 2) {
				o.put("interview_id", a.optInt("interview_id"));
			}
			out.put(o);
		}
		return ok(new JSONObject().put("total", mine.size()).put("data", out));
	}

	JSONObject application(P p) throws JSONException {
		JSONObject a = find(applications(), "apply_id", p.get("apply_id"));
		return a != null && a.optString("uid").equals(p.get("uid")) ? a : null;
	}

	Object urge(P p) throws JSONException {
		JSONObject a = application(p);
		if (a == null) {
			return fail("申请记录不存在");
		}
		if (a.optInt("is_urged") == 1) {
			return fail("您已经催过了，请耐心等待");
		}
		if (now() - a.optLong("apply_time") < 24 * 3600) {
			return fail("投递24小时后才能催一催");
		}
		a.put("is_urged", 1).put("urged_time", now());
		return ok("已提醒HR尽快处理", "");
	}

	Object applyAgain(P p) throws JSONException {
		JSONObject a = application(p);
		if (a == null) {
			return fail("申请记录不存在");
		}
		// again_apply 1: a refused application that may be sent once more (ApplyRecordsAdapter)
		if (a.optInt("again_apply") != 1 || a.optInt("status") != 3) {
			return fail("您已经重新申请过了");
		}
		a.put("again_apply", 0).put("status", 0).put("is_urged", 0).put("apply_time", now());
		return ok("重新申请成功", "");
	}

	Object report(P p) throws JSONException {
		if (user(p.get("uid")) == null) {
			return fail("请先登录");
		}
		if (job(p.get("jid")) == null) {
			return fail("职位不存在");
		}
		if (!p.get("is_zhongjie").equals("1") && !p.get("is_accord").equals("1") && !p.get("is_wage").equals("1")) {
			return fail("请选择举报原因");
		}
		arr(db, "reports").put(new JSONObject(p.m));
		return ok("举报成功，我们会尽快处理", "");
	}


	// ------------------------------------------------------------------ companies

	Object companyInfo(P p) throws JSONException {
		JSONObject c = company(p.any("cid", "company_id"));
		if (c == null) {
			return fail("公司不存在");
		}
		JSONObject city = city(c.optString("city_id"));
		return ok(new JSONObject().put("company_id", c.optString("id")).put("company_name", c.optString("company_name"))
				.put("contents", c.optString("contents")).put("nature_cn", option("company_nature", c.optString("nature")))
				.put("scale_cn", option("company_scale", c.optString("scale"))).put("trade_cn", categoryName(c.optString("trade")))
				.put("address", c.optString("address")).put("phone", c.optString("phone"))
				.put("city_cn", city.optString("name"))
				.put("district_cn", city.optString("name") + "/" + cityName(city.optString("parentid"))));
	}

	Object presence(P p) throws JSONException {
		JSONObject c = company(p.get("company_id"));
		if (c == null) {
			return fail("公司不存在");
		}
		String uid = p.get("uid");
		List<JSONObject> all = list(arr(c, "impressions"));
		Collections.sort(all, (a, b) -> b.optInt("praise") - a.optInt("praise"));
		int page = p.num("page", 1);
		List<JSONObject> shown = page(all, page, 5);
		JSONArray impress = new JSONArray();
		for (JSONObject i : shown) {
			impress.put(new JSONObject().put("id", i.optString("id")).put("message", i.optString("message")).put("praise",
					String.valueOf(i.optInt("praise"))));
		}
		JSONArray mine = new JSONArray();
		for (JSONObject i : all) {
			if (!uid.isEmpty() && uid.equals(i.optString("uid"))) {
				mine.put(new JSONObject().put("id", i.optString("id")).put("message", i.optString("message")));
			}
		}
		JSONArray photos = new JSONArray();
		JSONArray ph = arr(c, "photos");
		for (int i = 0; i < 6; i++) {
			photos.put(i < ph.length() ? ph.opt(i) : JSONObject.NULL);
		}
		return ok(new JSONObject().put("mine_exist", mine.length() > 0).put("impress_mine_list", mine)
				.put("photo_list", photos).put("impress_list", impress)
				// the page CompanyImpressActivity asks next: the impressions page asks without one, and its
				// link opens the whole list from page 1
				.put("has_more", all.size() > Math.max(page, 1) * 5 ? p.get("page").isEmpty() ? 1 : page + 1 : 0));
	}

	Object praise(P p) throws JSONException {
		JSONObject c = company(p.get("company_id"));
		JSONObject i = c == null ? null : find(arr(c, "impressions"), "id", p.get("impression_id"));
		if (i == null) {
			return fail("印象不存在");
		}
		if (p.get("uid").isEmpty()) {
			return fail("请先登录");
		}
		if (contains(arr(i, "praised_by"), p.get("uid"))) {
			return fail("您已经赞过了").put("praise_total", i.optInt("praise"));
		}
		arr(i, "praised_by").put(p.get("uid"));
		i.put("praise", i.optInt("praise") + 1);
		return ok("点赞成功", "").put("praise_total", i.optInt("praise"));
	}

	Object addImpression(P p) throws JSONException {
		JSONObject c = company(p.get("company_id"));
		String msg = p.get("message");
		if (c == null) {
			return fail("公司不存在");
		}
		if (user(p.get("uid")) == null) {
			return fail("请先登录");
		}
		if (msg.isEmpty() || msg.length() > 20) {
			return fail("印象为1-20个字");
		}
		if (find(arr(c, "impressions"), "uid", p.get("uid")) != null) {
			return fail("您已经评价过该公司");
		}
		String id = newId();
		arr(c, "impressions").put(new JSONObject().put("id", id).put("message", msg).put("praise", 0).put("uid", p.get("uid")));
		return ok("发表成功", "").put("impression_id", Integer.parseInt(id));
	}

	List<JSONObject> myComments(JSONObject u) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject c : list(db.optJSONArray("companies"))) {
			for (JSONObject cm : list(c.optJSONArray("comments"))) {
				if (u != null && cm.optString("uid").equals(u.optString("uid"))) {
					out.add(cm.put("company_id", c.optString("id")));
				}
			}
		}
		return out;
	}

	JSONObject comment(String id) throws JSONException {
		for (JSONObject c : list(db.optJSONArray("companies"))) {
			JSONObject cm = find(c.optJSONArray("comments"), "id", id);
			if (cm != null) {
				return cm.put("company_id", c.optString("id"));
			}
		}
		return null;
	}

	JSONObject commentJson(JSONObject cm) throws JSONException {
		JSONObject j = job(cm.optString("job_id"));
		JSONObject u = user(cm.optString("uid"));
		int hr = 0;
		for (JSONObject r : list(cm.optJSONArray("remarks"))) {
			if (!r.optString("type").equals("3")) {
				hr++;
			}
		}
		return new JSONObject().put("id", cm.optString("id")).put("uid", cm.optString("uid"))
				.put("content", cm.optString("content")).put("ctime", dateTime(cm.optLong("ctime")))
				.put("job_id", cm.optString("job_id")).put("job_name", j == null ? "" : j.optString("name"))
				.put("company_id", cm.optString("company_id"))
				.put("company_name", company(cm.optString("company_id")).optString("company_name"))
				.put("reply_num", String.valueOf(hr)).put("remark_num", String.valueOf(arr(cm, "remarks").length()))
				.put("nickname", u == null ? cm.optString("nickname") : u.optString("nickname"))
				.put("icon", u == null ? "" : u.optString("icon")).put("is_new", cm.optBoolean("is_new") ? "1" : "0");
	}

	Object commentList(P p, boolean own) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONObject u = user(p.get("uid"));
		if (!own && company(p.get("company_id")) != null) {
			return questions(company(p.get("company_id")), u);
		}
		if (own) {
			if (u == null) {
				return fail("请先登录");
			}
			found = myComments(u);
		} else {
			for (JSONObject c : list(db.optJSONArray("companies"))) {
				for (JSONObject cm : list(c.optJSONArray("comments"))) {
					if (cm.optString("job_id").equals(p.get("job_id"))) {
						cm.put("company_id", c.optString("id"));
						found.add(cm);
					}
				}
			}
		}
		Collections.reverse(found);
		JSONArray out = new JSONArray();
		for (JSONObject c : page(found, p.num("page", 1), PAGE_SIZE)) {
			out.put(commentJson(c));
		}
		return ok(out).put("total", String.valueOf(found.size()));
	}

	/** A company's questions as OnlineAnswerActivity reads them (it sends company_id, Company_Reply doesn't). */
	Object questions(JSONObject c, JSONObject u) throws JSONException {
		JSONArray out = new JSONArray();
		boolean asked = false;
		List<JSONObject> all = list(arr(c, "comments"));
		for (int i = all.size() - 1; i >= 0; i--) {
			JSONObject cm = all.get(i);
			boolean mine = u != null && cm.optString("uid").equals(u.optString("uid"));
			asked |= mine;
			JSONObject q = new JSONObject().put("nickname", cm.optString("nickname"))
					.put("content", cm.optString("content")).put("ctime", dateTime(cm.optLong("ctime"))).put("mine", mine)
					.put("contenthr", "").put("contentkf", "").put("comment_id", cm.optInt("id"))
					.put("question_id", cm.optInt("id")).put("is_rush", mine);
			for (JSONObject r : list(arr(cm, "remarks"))) {
				String k = r.optString("type").equals("1") ? "contenthr" : r.optString("type").equals("2") ? "contentkf" : null;
				if (k != null) {
					q.put(k, r.optString("content"));
				}
			}
			out.put(q);
		}
		return ok(new JSONObject().put("is_ask", u != null && !asked).put("comment_list", out));
	}

	Object addComment(P p) throws JSONException {
		JSONObject u = user(p.get("uid"));
		if (u == null) {
			return fail("请先登录");
		}
		String text = p.any("content", "message");
		if (text.isEmpty()) {
			return fail("内容不能为空");
		}
		String parent = p.any("question_id", "pid");
		if (!parent.isEmpty() && !parent.equals("0")) {
			JSONObject cm = comment(parent);
			if (cm == null) {
				return fail("留言不存在");
			}
			arr(cm, "remarks").put(remark(u, text, "3"));
			return ok("回复成功", "");
		}
		JSONObject j = job(p.get("job_id"));
		JSONObject c = j == null ? company(p.get("company_id")) : company(j.optString("company_id"));
		if (c == null) {
			return fail("职位不存在");
		}
		arr(c, "comments").put(new JSONObject().put("id", newId()).put("company_id", c.optString("id"))
				.put("job_id", j == null ? "" : j.optString("id"))
				.put("uid", u.optString("uid")).put("nickname", u.optString("nickname")).put("content", text)
				.put("ctime", now()).put("remarks", new JSONArray()));
		return ok("留言成功", "");
	}

	JSONObject remark(JSONObject u, String text, String type) throws JSONException {
		return new JSONObject().put("type", type).put("uid", u.optString("uid")).put("nickname", u.optString("nickname"))
				.put("content", text).put("ctime", now());
	}

	Object delComment(P p) throws JSONException {
		for (JSONObject c : list(db.optJSONArray("companies"))) {
			JSONArray a = arr(c, "comments");
			for (int i = 0; i < a.length(); i++) {
				JSONObject cm = a.getJSONObject(i);
				if (cm.optString("id").equals(p.get("id"))) {
					if (!cm.optString("uid").equals(p.get("uid"))) {
						return fail("只能删除自己的留言");
					}
					a.remove(i);
					return ok("删除成功", "");
				}
			}
		}
		return fail("留言不存在");
	}

	Object commentRemarks(P p) throws JSONException {
		JSONObject cm = comment(p.get("comment_id"));
		if (cm == null) {
			return fail("留言不存在");
		}
		if (cm.optString("uid").equals(p.get("uid"))) {
			cm.put("is_new", false);
		}
		JSONArray out = new JSONArray();
		for (JSONObject r : page(list(arr(cm, "remarks")), p.num("page", 1), PAGE_SIZE)) {
			JSONObject u = user(r.optString("uid"));
			out.put(new JSONObject().put("content", r.optString("content")).put("ctime", dateTime(r.optLong("ctime")))
					.put("icon", u == null ? "" : u.optString("icon")).put("nike_name", r.optString("nickname"))
					.put("type", r.optString("type")).put("uid", r.optString("uid")).put("job_id", cm.optString("job_id")));
		}
		JSONObject u = user(p.get("uid"));
		return ok(out).put("total", String.valueOf(arr(cm, "remarks").length())).put("comment", commentJson(cm))
				.put("nickname", u == null ? "" : u.optString("nickname"));
	}

	Object addRemark(P p) throws JSONException {
		JSONObject u = user(p.get("uid"));
		JSONObject cm = comment(p.get("comment_id"));
		if (u == null) {
			return fail("请先登录");
		}
		if (cm == null) {
			return fail("留言不存在");
		}
		if (p.get("content").isEmpty()) {
			return fail("内容不能为空");
		}
		arr(cm, "remarks").put(remark(u, p.get("content"), "3"));
		return ok("回复成功", "");
	}

	Object commentAsk(P p) throws JSONException {
		JSONObject cm = comment(p.any("question_id", "comment_id"));
		if (cm == null) {
			return fail("留言不存在");
		}
		JSONObject j = job(cm.optString("job_id"));
		JSONObject d = new JSONObject().put("company_name", company(cm.optString("company_id")).optString("company_name"))
				.put("job_name", j == null ? "" : j.optString("name"))
				.put("is_expired", j != null && j.optLong("endtime") < now())
				.put("your_comment", cm.optString("content")).put("your_comment_time", dateTime(cm.optLong("ctime")))
				.put("hr_comment", "").put("hr_comment_time", "").put("kf_comment", "").put("kf_comment_time", "")
				.put("pid", cm.optString("id")).put("company_id", cm.optInt("company_id"))
				.put("job_id", j == null ? 0 : j.optInt("id"));
		for (JSONObject r : list(arr(cm, "remarks"))) {
			String k = r.optString("type").equals("1") ? "hr" : r.optString("type").equals("2") ? "kf" : null;
			if (k != null) {
				d.put(k + "_comment", r.optString("content")).put(k + "_comment_time", dateTime(r.optLong("ctime")));
			}
		}
		return ok(d);
	}

	// ------------------------------------------------------------------ login and profile

	Object sendSms(P p) throws JSONException {
		String phone = p.any("phone", "mobile");
		if (!phone.matches("1\\d{10}")) {
			return fail("手机号格式不正确").put("code", "6");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		System.setProperty("kl.sms." + phone, code);
		return ok("验证码已发送", "").put("code", "5");
	}

	boolean codeOk(String phone, String code) {
		String sent = lastSmsCode(phone);
		if (sent != null && !code.isEmpty() && sent.equals(code)) {
			System.clearProperty("kl.sms." + phone);
			return true;
		}
		return false;
	}

	JSONObject newUser(String phone) throws JSONException {
		String uid = newId();
		JSONObject u = new JSONObject().put("uid", uid).put("phone", phone).put("password", "")
				.put("nickname", phone.length() > 4 ? "用户" + phone.substring(phone.length() - 4) : "用户" + uid).put("icon", "")
				.put("gender", "1").put("age", "").put("integral", 0).put("tags", "")
				.put("push", new JSONObject().put("is_interviewer", "1").put("is_msg", "1").put("is_night", "2")
						.put("is_sound", "1").put("is_shake", "1"))
				.put("friends", new JSONArray());
		arr(db, "users").put(u);
		return u;
	}

	Object checkSms(P p) throws JSONException {
		String phone = p.any("phone", "mobile");
		if (!codeOk(phone, p.any("code", "verifycode"))) {
			return fail("验证码错误");
		}
		JSONObject u = userByPhone(phone);
		if (u == null) {
			JSONObject current = user(p.get("uid"));
			if (p.get("is_bound").equals("1") && current != null && current.optString("phone").isEmpty()) {
				u = current.put("phone", phone);
			} else {
				u = newUser(phone);
			}
		}
		return loggedIn(u);
	}

	Object login(P p) throws JSONException {
		JSONObject u = userByPhone(p.get("phone"));
		if (u == null) {
			return fail("该手机号未注册");
		}
		if (u.optString("password").isEmpty() || !u.optString("password").equals(p.get("pwd"))) {
			return fail("密码错误");
		}
		return loggedIn(u);
	}

	/** A login's reply: the user stays logged in until auth/login-out, as user/info reports. */
	JSONObject loggedIn(JSONObject u) throws JSONException {
		u.put("app_login_status", "1");
		return ok("登录成功", "").put("uid", u.optString("uid"));
	}

	Object logout(P p) throws JSONException {
		JSONObject u = user(p.get("uid"));
		if (u == null) {
			return fail("用户不存在");
		}
		u.put("app_login_status", "0");
		return ok("已退出登录", "");
	}

	Object setPassword(P p) throws JSONException {
		JSONObject u = user(p.get("uid"));
		if (u == null) {
			return fail("请先登录");
		}
		String pwd = p.get("pwd");
		if (pwd.length() < 6) {
			return fail("密码至少6位");
		}
		if (!pwd.equals(p.get("repwd"))) {
			return fail("两次输入的密码不一致");
		}
		if (!u.optString("password").isEmpty() && p.m.containsKey("oldpwd")
				&& !u.optString("password").equals(p.get("oldpwd"))) {
			return fail("原密码错误");
		}
		u.put("password", pwd);
		return ok("密码设置成功", "");
	}

	Object passwordStatus(P p) throws JSONException {
		JSONObject u = user(p.get("uid"));
		if (u == null) {
			return fail("请先登录");
		}
		// success means the password is now the one sent (Password_Change toasts "密码修改成功!")
		return u.optString("password").isEmpty() || !u.optString("password").equals(p.get("pwd")) ? fail("密码未修改")
				: ok("密码已修改", "");
	}

	Object forgetSend(P p) throws JSONException {
		if (userByPhone(p.get("phone")) == null) {
			return fail("该手机号未注册");
		}
		return sendSms(p);
	}

	Object forgetPassword(P p) throws JSONException {
		JSONObject u = userByPhone(p.get("phone"));
		if (u == null) {
			return fail("该手机号未注册");
		}
		if (!codeOk(p.get("phone"), p.get("code"))) {
			return fail("验证码错误");
		}
		String pwd = String.format("%06d", random.nextInt(1000000));
		u.put("password", pwd);
		System.setProperty("kl.sms." + u.optString("phone"), pwd);
		return ok("新密码已通过短信发送到您的手机", "");
	}

	Object unionLogin(P p) throws JSONException {
		String union = p.get("union_id");
		if (union.isEmpty()) {
			return fail("授权失败");
		}
		JSONObject u = find(db.optJSONArray("users"), "union_id", union);
		if (u == null) {
			u = user(p.get("uid"));
			if (u == null || !u.optString("union_id").isEmpty()) {
				u = newUser("");
			}
			u.put("union_id", union);
		}
		return loggedIn(u);
	}

	Object bindMobile(P p) throws JSONException {
		JSONObject u = user(p.get("uid"));
		String phone = p.get("mobile");
		if (u == null || !phone.matches("1\\d{10}")) {
			return new JSONObject().put("code", "3").put("result", "手机号不正确");
		}
		if (!codeOk(phone, p.get("verifycode"))) {
			return new JSONObject().put("code", "5").put("result", "验证码错误");
		}
		u.put("phone", phone);
		return new JSONObject().put("code", "4").put("result", "绑定成功");
	}

	Object userInfo(P p) throws JSONException {
		JSONObject u = user(p.get("uid"));
		if (u == null) {
			return fail("用户不存在");
		}
		return ok(new JSONObject().put("uid", u.optString("uid")).put("mobile", u.optString("phone"))
				.put("app_login_status", u.optString("app_login_status", "0")).put("icon", u.optString("icon"))
				.put("is_pwd", u.optString("password").isEmpty() ? "false" : "true").put("nickname", u.optString("nickname")));
	}

	Object avatar(P p) throws JSONException {
		JSONObject u = user(p.get("uid"));
		if (u == null) {
			return fail("请先登录");
		}
		String file = p.m.containsKey("@file") ? p.m.get("@file") : "";
		if (file.isEmpty() && p.any("avatar", "icon").isEmpty()) {
			return fail("请选择图片");
		}
		String name = "img/avatar-" + u.optString("uid") + "-" + newId() + ".jpg";
		images.put(name, file.getBytes(StandardCharsets.ISO_8859_1));
		u.put("icon", file.isEmpty() ? p.any("avatar", "icon") : System.getProperty("kl.host", "http://127.0.0.1/") + name);
		return ok("上传成功", new JSONObject().put("icon", u.optString("icon")));
	}

	Object userTags(P p) throws JSONException {
		JSONObject u = user(p.get("uid"));
		if (u == null) {
			return fail("用户不存在");
		}
		List<String> tags = new ArrayList<String>();
		JSONObject r = u.optJSONObject("resume");
		JSONObject y = u.optJSONObject("youxuan");
		for (String t : new String[] { r == null ? "" : cityName(r.optString("current_city")),
				r == null ? "" : categoryName(r.optString("intention_jobs")), y == null ? "" : cityName(y.optString("city")),
				y == null ? "" : categoryName(y.optString("job_cate")) }) {
			if (!t.isEmpty() && !tags.contains(t)) {
				tags.add(t);
			}
		}
		return ok(new JSONObject().put("client_tags", String.join(",", tags)));
	}

	Object versionCheck(P p) throws JSONException {
		boolean update = p.num("version_num", LATEST_VERSION_CODE) < LATEST_VERSION_CODE;
		return new JSONObject().put("success", "true").put("is_update", update ? "true" : "false")
				.put("note", update ? "新版本 " + LATEST_VERSION + " 可以下载" : "")
				.put("info", update ? "发现新版本" : "已是最新版本")
				.put("apk_url", update ? "http://127.0.0.1/app-" + LATEST_VERSION + ".apk" : "");
	}


	// ------------------------------------------------------------------ resumes

	JSONObject resume(JSONObject u, String rid) {
		JSONObject own = u.optJSONObject("resume");
		if (own != null && own.optString("rid").equals(rid)) {
			return own;
		}
		return find(u.optJSONArray("friends"), "rid", rid);
	}

	Object myResume(P p) throws JSONException {
		JSONObject u = user(p.get("uid"));
		if (u == null) {
			return fail("用户不存在").put("data", "false");
		}
		JSONObject r = u.optJSONObject("resume");
		return r == null ? fail("您还没有简历").put("data", "false") : ok(r);
	}

	Object getResume(P p) throws JSONException {
		JSONObject u = user(p.get("uid"));
		JSONObject r = u == null ? null : resume(u, p.get("rid"));
		return r == null ? fail("简历不存在") : ok(r);
	}

	static String[] pair(String v) {
		String[] s = v.split("\\|");
		return s.length == 2 ? s : new String[] { "", v };
	}

	Object changeResume(P p) throws JSONException {
		JSONObject u = user(p.get("uid"));
		if (u == null) {
			return fail("请先登录");
		}
		if (p.get("fullname").isEmpty()) {
			return fail("请填写姓名");
		}
		boolean friend = p.get("type").equals("2");
		String rid = p.get("rid");
		JSONObject r = rid.isEmpty() ? null : resume(u, rid);
		boolean added = r == null;
		if (friend && added) {
			for (JSONObject f : list(arr(u, "friends"))) {
				if (f.optString("fullname").equals(p.get("fullname")) && f.optString("telephone").equals(p.get("telephone"))) {
					return new JSONObject().put("success", "7").put("info", "该好友已存在").put("rid", f.optString("rid"));
				}
			}
			if (arr(u, "friends").length() >= 10) {
				return fail("最多添加10位好友");
			}
		}
		if (added) {
			r = new JSONObject().put("rid", newId());
			if (friend) {
				arr(u, "friends").put(r);
			} else {
				u.put("resume", r);
			}
		}
		for (String k : new String[] { "fullname", "sex", "education", "telephone", "intention_jobs", "year", "month", "wage",
				"welfare", "qq", "experience", "work_time" }) {
			r.put(k, p.get(k));
		}
		String[] cur = pair(p.get("current_city"));
		String[] nat = pair(p.get("native"));
		r.put("current_province", cur[0]).put("current_city", cur[1]).put("native_province", nat[0])
				.put("native_city", nat[1]).put("sdistrict", pair(p.get("sdistrict"))[1]);
		JSONArray exp = new JSONArray();
		for (String c : p.get("career").split("\\|")) {
			String[] f = c.split("#", -1);
			if (f.length >= 4 && !f[0].isEmpty()) {
				exp.put(new JSONObject().put("id", String.valueOf(exp.length() + 1)).put("cname", f[0]).put("starttime", f[1])
						.put("endtime", f[2]).put("position", f[3]).put("exp_position", f[3]));
			}
		}
		r.put("work_exp", exp);
		String code = friend && !added ? "6" : "true";
		return new JSONObject().put("success", code).put("info", added ? "添加成功" : "修改成功").put("rid", r.optString("rid"))
				.put("data", new JSONObject().put("rid", r.optString("rid")));
	}

	/** ApplyInfo's help-a-friend form (MySubmitfrendsResume): code 5 added, 6 changed, 7 refused. */
	Object updateFriendResume(P p) throws JSONException {
		JSONObject u = user(p.get("uid"));
		boolean added = p.get("rid").isEmpty();
		JSONObject r = u == null ? null : added ? new JSONObject().put("rid", newId()) : find(u.optJSONArray("friends"), "rid", p.get("rid"));
		if (r == null || p.get("fullname").isEmpty()) {
			return new JSONObject().put("code", "7").put("info", "提交失败");
		}
		if (added) {
			arr(u, "friends").put(r.put("work_exp", new JSONArray()));
		}
		String[] age = p.get("age").split("-");
		JSONObject c = city(p.get("birthplace"));
		for (String k : new String[] { "fullname", "sex", "education", "telephone" }) {
			r.put(k, p.get(k));
		}
		r.put("year", age[0]).put("month", age.length > 1 ? age[1] : "").put("native_city", p.get("birthplace"))
				.put("native_province", c == null ? "" : c.optString("parentid"));
		return new JSONObject().put("code", added ? "5" : "6").put("rid", r.optString("rid"));
	}

	Object friendList(P p) throws JSONException {
		JSONObject u = user(p.get("uid"));
		if (u == null) {
			return fail("请先登录");
		}
		JSONArray out = new JSONArray();
		for (JSONObject f : list(arr(u, "friends"))) {
			out.put(new JSONObject().put("rid", f.optString("rid")).put("fullname", f.optString("fullname")));
		}
		return ok(out);
	}

	Object delResume(P p) throws JSONException {
		JSONObject u = user(p.get("uid"));
		if (u == null) {
			return fail("请先登录");
		}
		JSONArray f = arr(u, "friends");
		for (int i = 0; i < f.length(); i++) {
			if (f.getJSONObject(i).optString("rid").equals(p.get("rid"))) {
				f.remove(i);
				return ok("删除成功", "");
			}
		}
		return fail("简历不存在");
	}

	// ------------------------------------------------------------------ messages

	JSONObject interviewJson(JSONObject i) throws JSONException {
		JSONObject j = job(i.optString("job_id"));
		JSONObject c = company(j.optString("company_id"));
		String day = dateTime(i.optLong("interviewtime"));
		return new JSONObject().put("id", i.optString("id")).put("company_name", c.optString("company_name"))
				.put("job_name", j.optString("name")).put("job_id", j.optString("id")).put("fullname", i.optString("fullname"))
				.put("username", i.optString("fullname")).put("interview_day", day).put("read_status", i.optString("read_status"))
				.put("status", i.optString("status")).put("endtime", String.valueOf(i.optLong("interviewtime")))
				.put("type", "1").put("phone", i.optString("telephone")).put("telephone", i.optString("telephone"))
				.put("interview_address", i.optString("address")).put("interviewtime", String.valueOf(i.optLong("interviewtime")))
				.put("interview_address_lat", String.valueOf(c.optDouble("lat")))
				.put("interview_address_lng", String.valueOf(c.optDouble("lng"))).put("content", i.optString("content"));
	}

	/** Read in two shapes: SendService.getNotify reads "data", Notify's second list reads "result". */
	Object interviews(P p) throws JSONException {
		JSONObject u = user(p.get("uid"));
		JSONArray out = new JSONArray();
		for (JSONObject i : list(db.optJSONArray("interviews"))) {
			if (u != null && i.optString("uid").equals(u.optString("uid"))) {
				out.put(interviewJson(i));
				if (p.get("read").equals("2")) {
					i.put("read_status", "1");
				}
			}
		}
		return (u == null ? fail("请先登录").put("data", out) : ok(out)).put("result", out);
	}

	JSONObject interview(P p) {
		JSONObject i = find(db.optJSONArray("interviews"), "id", p.get("id"));
		return i != null && i.optString("uid").equals(p.get("uid")) ? i : null;
	}

	Object interviewOne(P p) throws JSONException {
		JSONObject i = interview(p);
		if (i == null) {
			return fail("面试通知不存在");
		}
		i.put("read_status", "1");
		return ok(interviewJson(i));
	}

	Object answerInterview(P p, String status) throws JSONException {
		JSONObject i = interview(p);
		if (i == null) {
			return fail("面试通知不存在");
		}
		if (!i.optString("status").equals("0")) {
			return fail("您已经回复过该邀请");
		}
		i.put("status", status).put("read_status", "1");
		if (status.equals("5")) {
			i.put("refuse", new JSONObject().put("is_wage", p.get("is_wage")).put("is_away", p.get("is_away"))
					.put("is_work", p.get("is_work")).put("contents", p.get("contents")));
		}
		return ok(status.equals("1") ? "已接受面试邀请" : "已拒绝面试邀请", "");
	}

	Object systemMessages(P p) throws JSONException {
		JSONObject u = user(p.get("uid"));
		if (u == null) {
			return fail("请先登录");
		}
		JSONArray out = new JSONArray();
		for (JSONObject m : list(db.optJSONArray("system_messages"))) {
			if (!contains(u.optJSONArray("sys_deleted"), m.optString("id"))) {
				out.put(new JSONObject().put("msg_id", m.optString("id")).put("msg_title", m.optString("title"))
						.put("msg_contents", m.optString("contents")));
				if (!contains(arr(u, "sys_read"), m.optString("id"))) {
					arr(u, "sys_read").put(m.optString("id"));
				}
			}
		}
		return out.length() == 0 ? fail("暂无系统消息").put("data", out) : ok(out);
	}

	Object systemMessage(P p) throws JSONException {
		JSONObject u = user(p.get("uid"));
		JSONObject m = find(db.optJSONArray("system_messages"), "id", p.get("id"));
		if (u == null || m == null || contains(u.optJSONArray("sys_deleted"), p.get("id"))) {
			return fail("消息不存在");
		}
		if (!contains(arr(u, "sys_read"), m.optString("id"))) {
			arr(u, "sys_read").put(m.optString("id"));
		}
		return ok(new JSONObject().put("msg_id", m.optString("id")).put("msg_title", m.optString("title"))
				.put("msg_contents", m.optString("contents")));
	}

	Object deleteMessages(P p) throws JSONException {
		JSONObject u = user(p.get("uid"));
		if (u == null) {
			return fail("请先登录");
		}
		int n = 0;
		for (String id : p.get("id").split("\\|")) {
			if (find(db.optJSONArray("system_messages"), "id", id) != null && !contains(arr(u, "sys_deleted"), id)) {
				arr(u, "sys_deleted").put(id);
				n++;
			}
		}
		return n == 0 ? fail("请选择要删除的消息") : ok("已删除" + n + "条消息", "");
	}

	Object pushSettings(P p) throws JSONException {
		JSONObject u = user(p.get("uid"));
		return u == null ? fail("用户不存在") : ok(obj(u, "push"));
	}

	Object changePush(P p) throws JSONException {
		JSONObject u = user(p.get("uid"));
		if (u == null) {
			return fail("用户不存在");
		}
		JSONObject s = obj(u, "push");
		for (String k : new String[] { "is_msg", "is_interviewer", "is_night", "is_sound", "is_shake" }) {
			if (!p.get(k).isEmpty()) {
				s.put(k, p.get(k));
			}
		}
		return ok("设置成功", s);
	}

	// ------------------------------------------------------------------ points

	void addPoints(JSONObject u, int points, String note) throws JSONException {
		u.put("integral", u.optInt("integral") + points);
		arr(u, "integral_log").put(new JSONObject().put("time", dateTime(now())).put("points", (points > 0 ? "+" : "") + points)
				.put("note", note));
	}

	Object myPoints(P p) throws JSONException {
		JSONObject u = user(p.get("uid"));
		return u == null ? fail("请先登录") : ok(new JSONObject().put("integral", String.valueOf(u.optInt("integral"))));
	}

	Object pointLog(P p) throws JSONException {
		JSONObject u = user(p.get("uid"));
		if (u == null) {
			return fail("请先登录");
		}
		JSONArray out = new JSONArray();
		List<JSONObject> log = list(arr(u, "integral_log"));
		for (int i = log.size() - 1; i >= 0; i--) {
			out.put(log.get(i));
		}
		return out.length() == 0 ? fail("暂无积分记录").put("data", out) : ok(out);
	}

	Object pointRules(P p) throws JSONException {
		JSONObject u = user(p.get("uid"));
		if (u == null) {
			return fail("请先登录");
		}
		JSONArray out = new JSONArray();
		for (JSONObject r : list(db.optJSONArray("integral_rules"))) {
			String k = r.optString("key");
			boolean done = k.equals("user_binding_phone") ? !u.optString("phone").isEmpty()
					: k.equals("user_complete_resume") ? u.optJSONObject("resume") != null
							: k.equals("create_persional_password") ? !u.optString("password").isEmpty()
									: k.equals("persional_avatar") ? !u.optString("icon").isEmpty()
											: k.equals("day_sign_in") && today().equals(u.optString("signed_on"));
			out.put(new JSONObject(r.toString()).put("is_done", done ? "1" : "0"));
		}
		return ok(out);
	}

	Object signIn(P p) throws JSONException {
		JSONObject u = user(p.get("uid"));
		if (u == null) {
			return fail("请先登录");
		}
		if (today().equals(u.optString("signed_on"))) {
			return fail("今天已经签到过了");
		}
		u.put("signed_on", today());
		JSONObject rule = find(db.optJSONArray("integral_rules"), "key", "day_sign_in");
		int points = rule == null ? 10 : rule.optInt("points");
		addPoints(u, points, "每日签到");
		return ok("签到成功，积分+" + points, new JSONObject().put("integral", String.valueOf(u.optInt("integral"))));
	}

	Object goods(P p) throws JSONException {
		if (user(p.get("uid")) == null) {
			return fail("请先登录");
		}
		return ok(db.optJSONArray("goods"));
	}

	Object buy(P p) throws JSONException {
		JSONObject u = user(p.get("uid"));
		JSONObject g = find(db.optJSONArray("goods"), "id", p.get("good_id"));
		if (u == null) {
			return fail("请先登录");
		}
		if (g == null) {
			return fail("商品不存在");
		}
		String code = p.get("code");
		if (g.optString("cate").equals("1") ? !code.matches("\\d{5,12}") : !code.matches("1\\d{10}")) {
			return fail(g.optString("cate").equals("1") ? "QQ号码不正确" : "手机号码不正确");
		}
		if (u.optInt("integral") < g.optInt("points")) {
			return fail("积分不足").put("data", new JSONArray());
		}
		addPoints(u, -g.optInt("points"), "兑换" + g.optString("good_name"));
		arr(db, "orders").put(new JSONObject().put("uid", u.optString("uid")).put("good_id", g.optString("id")).put("code", code));
		return ok("兑换成功，将在24小时内到账", new JSONArray().put(new JSONObject().put("integral", String.valueOf(u.optInt("integral")))));
	}

	// ------------------------------------------------------------------ daily jobs

	Object youxuan(P p) throws JSONException {
		JSONObject u = user(p.get("uid"));
		if (u == null) {
			return fail("请先登录");
		}
		JSONObject y = u.optJSONObject("youxuan");
		return y == null ? fail("请先设置求职意向") : ok(y);
	}

	Object changeYouxuan(P p) throws JSONException {
		JSONObject u = user(p.get("uid"));
		if (u == null) {
			return fail("请先登录");
		}
		if (p.get("city").isEmpty() || p.get("job_cate").isEmpty()) {
			return fail("请选择城市和职位");
		}
		JSONObject y = new JSONObject();
		for (String k : new String[] { "birthday", "education", "city", "wage", "job_cate", "tag", "sex" }) {
			y.put(k, p.get(k));
		}
		u.put("youxuan", y);
		return ok("保存成功", y);
	}

	/** Jobs that fit the user's saved expectations (city, category, salary, tags). */
	List<JSONObject> matchedJobs(JSONObject u) {
		JSONObject y = u.optJSONObject("youxuan");
		List<JSONObject> out = new ArrayList<JSONObject>();
		if (y == null) {
			return out;
		}
		Map<String, String> q = new HashMap<String, String>();
		q.put("city_id", y.optString("city"));
		String cate = y.optString("job_cate");
		JSONObject c = category(cate);
		q.put(c != null && c.has("child") ? "cate" : "cate1", cate);
		for (JSONObject j : searchJobs(new P(q))) {
			String wage = y.optString("wage");
			if ((wage.isEmpty() || wage.equals("0") || j.optString("salary").compareTo(wage) >= 0)) {
				out.add(j);
			}
		}
		return out;
	}

	JSONObject shortJob(JSONObject j) throws JSONException {
		return new JSONObject().put("job_id", j.optString("id")).put("job_name", j.optString("name"))
				.put("company_name", company(j.optString("company_id")).optString("company_name"))
				.put("click", String.valueOf(j.optInt("click"))).put("salary_cn", j.optString("salary_cn"))
				.put("addtime", String.valueOf(j.optLong("addtime"))).put("tag_cn", tagNames(j.optJSONArray("tags"), ","))
				.put("city", cityName(j.optString("city_id")));
	}

	Object pushedJobs(P p) throws JSONException {
		JSONObject u = user(p.get("uid"));
		if (u == null) {
			return fail("请先登录");
		}
		if (u.optJSONObject("youxuan") == null) {
			return fail("请先设置求职意向");
		}
		String city = u.getJSONObject("youxuan").optString("city");
		long start = now() - now() % 86400;
		JSONObject d = new JSONObject();
		String[] names = { "today", "yesterday", "before" };
		for (int i = 0; i < 3; i++) {
			d.put(names[i], new JSONObject().put("city_id", city).put("time", date(now() - i * 86400L)).put("jobs", new JSONArray()));
		}
		for (JSONObject j : matchedJobs(u)) {
			long t = j.optLong("addtime");
			String k = t >= start ? "today" : t >= start - 86400 ? "yesterday" : "before";
			d.getJSONObject(k).getJSONArray("jobs").put(shortJob(j));
		}
		return ok(d);
	}

	Object hotJobs(P p) throws JSONException {
		List<JSONObject> hot = new ArrayList<JSONObject>();
		String city = p.filter("city_id");
		for (JSONObject j : list(db.optJSONArray("jobs"))) {
			if (j.optString("is_hot").equals("1") && (city.isEmpty() || city.equals(j.optString("city_id")))) {
				hot.add(j);
			}
		}
		Collections.sort(hot, (a, b) -> b.optInt("click") - a.optInt("click"));
		JSONArray out = new JSONArray();
		for (JSONObject j : hot) {
			out.put(shortJob(j));
		}
		return out.length() == 0 ? fail("该城市暂无热门职位").put("data", out) : ok(out);
	}

	// ------------------------------------------------------------------ circles and topics

	/** A circle: today's sign-ins (sign_num) and the days in a row that uid signed in (user_sign). */
	JSONObject themeJson(JSONObject t, String uid) throws JSONException {
		int signs = 0;
		List<String> days = new ArrayList<String>();
		for (JSONObject s : list(db.optJSONArray("theme_signs"))) {
			if (s.optString("theme_id").equals(t.optString("id")) && s.optString("day").equals(today())) {
				signs++;
			}
			if (s.optString("theme_id").equals(t.optString("id")) && s.optString("uid").equals(uid)) {
				days.add(s.optString("day"));
			}
		}
		int streak = 0;
		for (long d = days.contains(today()) ? now() : now() - 86400; days.contains(date(d)); d -= 86400) {
			streak++;
		}
		return new JSONObject().put("id", t.optString("id")).put("logo", t.optString("logo")).put("name", t.optString("name"))
				.put("sign_num", String.valueOf(signs)).put("user_sign", String.valueOf(streak));
	}

	JSONArray members(String themeId) throws JSONException {
		return arr(obj(db, "theme_members"), themeId);
	}

	Object themes(P p) throws JSONException {
		String uid = p.get("uid");
		JSONArray my = new JSONArray();
		JSONArray other = new JSONArray();
		for (JSONObject t : list(db.optJSONArray("themes"))) {
			(contains(members(t.optString("id")), uid) ? my : other).put(themeJson(t, uid));
		}
		return ok(new JSONObject().put("my", my).put("other", other));
	}

	Object themeSign(P p) throws JSONException {
		JSONObject u = user(p.get("uid"));
		JSONObject t = find(db.optJSONArray("themes"), "id", p.get("theme_id"));
		if (u == null) {
			return fail("请先登录");
		}
		if (t == null) {
			return fail("圈子不存在");
		}
		for (JSONObject s : list(db.optJSONArray("theme_signs"))) {
			if (s.optString("theme_id").equals(t.optString("id")) && s.optString("uid").equals(u.optString("uid"))
					&& s.optString("day").equals(today())) {
				return fail("今天已经签到过了");
			}
		}
		arr(db, "theme_signs").put(new JSONObject().put("theme_id", t.optString("id")).put("uid", u.optString("uid")).put("day", today()));
		if (!contains(members(t.optString("id")), u.optString("uid"))) {
			members(t.optString("id")).put(u.optString("uid"));
		}
		JSONObject d = themeJson(t, u.optString("uid"));
		return ok("签到成功", d).put("sign_num", d.getString("sign_num"));
	}

	JSONObject gambitJson(JSONObject g, JSONObject viewer, double lat, double lng) throws JSONException {
		JSONObject author = user(g.optString("uid"));
		JSONObject t = find(db.optJSONArray("themes"), "id", g.optString("theme_id"));
		JSONObject o = author == null ? new JSONObject().put("uid", g.optString("uid")) : person(author, viewer);
		o.put("contents", g.optString("contents")).put("title", g.optString("title")).put("logo", t == null ? "" : t.optString("logo"))
				.put("pic", g.optString("pic")).put("theme_id", g.optString("theme_id"))
				.put("theme_name", t == null ? "" : t.optString("name")).put("gambit_id", g.optString("id"))
				.put("remark_num", String.valueOf(arr(g, "remarks").length())).put("praise", arr(g, "praise").length())
				.put("is_praise", viewer != null && contains(arr(g, "praise"), viewer.optString("uid")) ? "1" : "0")
				.put("ctime", String.valueOf(g.optLong("ctime")));
		if (lat != 0 || lng != 0) {
			o.put("distance", String.format("%.1fkm", distanceKm(lat, lng, g.optDouble("lat"), g.optDouble("lng"))));
		} else {
			o.put("distance", "");
		}
		return o;
	}

	JSONObject gambitPage(List<JSONObject> gs, P p, double lat, double lng) throws JSONException {
		JSONObject viewer = user(p.get("uid"));
		JSONArray out = new JSONArray();
		for (JSONObject g : page(gs, p.num("page", 1), PAGE_SIZE)) {
			out.put(gambitJson(g, viewer, lat, lng));
		}
		return new JSONObject().put("total", String.valueOf(gs.size())).put("list", out);
	}

	Object gambits(String path, P p) throws JSONException {
		List<JSONObject> gs = list(db.optJSONArray("gambits"));
		double lat = 0;
		double lng = 0;
		if (path.endsWith("hot")) {
			Collections.sort(gs, (a, b) -> arr2(b, "praise") + arr2(b, "remarks") - arr2(a, "praise") - arr2(a, "remarks"));
		} else if (path.endsWith("new")) {
			Collections.sort(gs, (a, b) -> Long.compare(b.optLong("ctime"), a.optLong("ctime")));
			JSONObject u = user(p.get("uid"));
			if (u != null) {
				u.put("gambits_seen", now());
			}
		} else {
			String city = userCity(p);
			if (city.isEmpty()) {
				return fail("请先选择城市").put("select_city", "true");
			}
			List<JSONObject> near = new ArrayList<JSONObject>();
			for (JSONObject g : gs) {
				if (g.optString("city_id").equals(city)) {
					near.add(g);
				}
			}
			gs = near;
			JSONObject c = null;
			for (JSONObject co : list(db.optJSONArray("companies"))) {
				if (co.optString("city_id").equals(city)) {
					c = co;
				}
			}
			lat = p.dbl("lat") != 0 ? p.dbl("lat") : c == null ? 0 : c.optDouble("lat");
			lng = p.dbl("lng") != 0 ? p.dbl("lng") : c == null ? 0 : c.optDouble("lng");
			final double la = lat;
			final double ln = lng;
			Collections.sort(gs, (a, b) -> Double.compare(distanceKm(la, ln, a.optDouble("lat"), a.optDouble("lng")),
					distanceKm(la, ln, b.optDouble("lat"), b.optDouble("lng"))));
		}
		return ok(gambitPage(gs, p, lat, lng));
	}

	/** The city sent, else the user's own (the city of the daily jobs' expectations), else "". */
	String userCity(P p) throws JSONException {
		String city = p.get("city_id");
		JSONObject u = user(p.get("uid"));
		if (city.isEmpty() && u != null && u.optJSONObject("youxuan") != null) {
			city = u.getJSONObject("youxuan").optString("city");
		}
		return city;
	}

	static int arr2(JSONObject o, String k) {
		return o.optJSONArray(k) == null ? 0 : o.optJSONArray(k).length();
	}

	Object themeGambits(P p) throws JSONException {
		JSONObject t = find(db.optJSONArray("themes"), "id", p.get("theme_id"));
		if (t == null) {
			return fail("圈子不存在");
		}
		List<JSONObject> gs = new ArrayList<JSONObject>();
		for (JSONObject g : list(db.optJSONArray("gambits"))) {
			if (g.optString("theme_id").equals(t.optString("id"))) {
				gs.add(0, g);
			}
		}
		return ok(gambitPage(gs, p, 0, 0).put("theme", themeJson(t, p.get("uid"))));
	}



	Object addGambit(P p) throws JSONException {
		JSONObject u = user(p.get("uid"));
		if (u == null) {
			return fail("请先登录");
		}
		if (find(db.optJSONArray("themes"), "id", p.get("theme_id")) == null) {
			return fail("请选择圈子");
		}
		if (p.get("contents").isEmpty()) {
			return fail("内容不能为空");
		}
		String id = newId();
		arr(db, "gambits").put(new JSONObject().put("id", id).put("theme_id", p.get("theme_id")).put("uid", u.optString("uid"))
				.put("title", p.get("title")).put("contents", p.get("contents")).put("pic", p.get("pic"))
				.put("ctime", now()).put("city_id", userCity(p)).put("lat", p.dbl("lat")).put("lng", p.dbl("lng"))
				.put("praise", new JSONArray()).put("remarks", new JSONArray()));
		return ok("发布成功", new JSONObject().put("gambit_id", id));
	}

	JSONObject gambit(P p) {
		return find(db.optJSONArray("gambits"), "id", p.any("gambit_id", "id"));
	}



	Object gambitPraise(P p) throws JSONException {
		JSONObject g = gambit(p);
		if (g == null) {
			return fail("话题不存在");
		}
		if (user(p.get("uid")) == null) {
			return fail("请先登录");
		}
		JSONArray a = arr(g, "praise");
		boolean on = !contains(a, p.get("uid"));
		if (on) {
			a.put(p.get("uid"));
		} else {
			remove(a, p.get("uid"));
		}
		return ok(on ? "点赞成功" : "已取消赞", new JSONObject().put("praise", a.length()).put("is_praise", on ? "1" : "0"));
	}

	Object addGambitRemark(P p) throws JSONException {
		JSONObject u = user(p.get("uid"));
		JSONObject g = gambit(p);
		if (u == null) {
			return fail("请先登录");
		}
		if (g == null) {
			return fail("话题不存在");
		}
		String text = p.any("contents", "content");
		if (text.isEmpty()) {
			return fail("评论不能为空");
		}
		arr(g, "remarks").put(new JSONObject().put("id", newId()).put("uid", u.optString("uid")).put("contents", text)
				.put("acceptor_id", p.any("acceptor_id", "remark_uid")).put("ctime", now()).put("praise", new JSONArray()));
		return ok("评论成功", "");
	}

	JSONObject remarkJson(JSONObject r, JSONObject g, JSONObject viewer) throws JSONException {
		JSONObject u = user(r.optString("uid"));
		JSONObject acc = user(r.optString("acceptor_id"));
		return (u == null ? new JSONObject() : person(u, viewer)).put("remark_id", r.optString("id")).put("id", r.optString("id"))
				.put("type", acc == null ? "1" : "2").put("remark_uid", r.optString("acceptor_id"))
				.put("remark_nike_name", acc == null ? "" : acc.optString("nickname"))
				.put("contents", r.optString("contents")).put("ctime", String.valueOf(r.optLong("ctime")))
				.put("acceptor_id", r.optString("acceptor_id")).put("acceptor_name", acc == null ? "" : acc.optString("nickname"))
				.put("praise", arr(r, "praise").length()).put("gambit_id", g.optString("id"));
	}

	Object gambitRemarks(P p) throws JSONException {
		JSONObject g = gambit(p);
		if (g == null) {
			return fail("话题不存在");
		}
		JSONObject viewer = user(p.get("uid"));
		JSONArray out = new JSONArray();
		for (JSONObject r : page(list(arr(g, "remarks")), p.num("page", 1), PAGE_SIZE)) {
			out.put(remarkJson(r, g, viewer));
		}
		return ok(new JSONObject().put("total", String.valueOf(arr(g, "remarks").length())).put("list", out));
	}






	Object delRemark(P p) throws JSONException {
		for (JSONObject g : list(db.optJSONArray("gambits"))) {
			JSONArray a = arr(g, "remarks");
			for (int i = 0; i < a.length(); i++) {
				JSONObject r = a.getJSONObject(i);
				if (r.optString("id").equals(p.any("remark_id", "id"))) {
					if (!r.optString("uid").equals(p.get("uid")) && !g.optString("uid").equals(p.get("uid"))) {
						return fail("无权删除该评论");
					}
					a.remove(i);
					return ok("删除成功", "");
				}
			}
		}
		return fail("评论不存在");
	}


	String other(P p) {
		return p.any("see_uid", "focus_uid", "fid", "to_uid", "blacklist_uid");
	}

	Object focus(P p, boolean on) throws JSONException {
		JSONObject u = user(p.get("uid"));
		JSONObject o = user(other(p));
		if (u == null) {
			return fail("请先登录");
		}
		if (o == null || o == u) {
			return fail("用户不存在");
		}
		JSONArray f = following(u.optString("uid"));
		if (on == contains(f, o.optString("uid"))) {
			return fail(on ? "已经关注过了" : "尚未关注");
		}
		if (on) {
			f.put(o.optString("uid"));
		} else {
			remove(f, o.optString("uid"));
		}
		return ok(on ? "关注成功" : "已取消关注", "");
	}


	Object complain(P p) throws JSONException {
		if (user(p.get("uid")) == null) {
			return fail("请先登录");
		}
		if (user(p.get("complain_uid")) == null) {
			return fail("被投诉的用户不存在");
		}
		if (p.filter("type").isEmpty()) {
			return fail("请选择投诉原因");
		}
		arr(db, "complaints").put(new JSONObject(p.m));
		return ok("投诉成功，我们会尽快处理", "");
	}

	Object blacklist(P p, boolean on) throws JSONException {
		JSONObject u = user(p.get("uid"));
		String o = other(p);
		if (u == null) {
			return fail("请先登录");
		}
		if (user(o) == null) {
			return fail("用户不存在");
		}
		if (on == contains(arr(u, "blacklist"), o)) {
			return fail(on ? "已在黑名单中" : "不在黑名单中");
		}
		if (on) {
			arr(u, "blacklist").put(o);
		} else {
			remove(arr(u, "blacklist"), o);
		}
		return ok(on ? "已拉黑" : "已移出黑名单", "");
	}



	// ------------------------------------------------------------------ data set preparation

	/** Turns the relative days and hours of the data file into times, seeds applications. */
	StandInServer init() throws JSONException {
		long t = now();
		for (JSONObject j : list(db.optJSONArray("jobs"))) {
			j.put("addtime", t - j.optLong("days") * 86400 - 3600).put("endtime", t + j.optLong("end_days") * 86400);
		}
		for (JSONObject c : list(db.optJSONArray("companies"))) {
			for (JSONObject cm : list(c.optJSONArray("comments"))) {
				cm.put("ctime", t + cm.optLong("ctime") * 86400);
				for (JSONObject r : list(cm.optJSONArray("remarks"))) {
					r.put("ctime", t + r.optLong("ctime") * 86400);
				}
				cm.put("is_new", cm.optJSONArray("remarks") != null && cm.optJSONArray("remarks").length() > 0);
			}
		}
		for (JSONObject g : list(db.optJSONArray("gambits"))) {
			g.put("ctime", t - g.optLong("hours") * 3600);
			for (JSONObject r : list(g.optJSONArray("remarks"))) {
				r.put("ctime", t - r.optLong("hours") * 3600);
			}
		}
		for (JSONObject a : list(db.optJSONArray("applications"))) {
			a.put("apply_time", t - a.optLong("days") * 86400);
		}
		for (JSONObject i : list(db.optJSONArray("interviews"))) {
			i.put("interviewtime", t + i.optLong("days") * 86400);
			JSONObject u = user(i.optString("uid"));
			if (i.optBoolean("apply_job") && u != null && u.optJSONObject("resume") != null) {
				applications().put(new JSONObject().put("apply_id", newId()).put("uid", u.optString("uid"))
						.put("job_id", i.optString("job_id")).put("rid", u.getJSONObject("resume").optString("rid"))
						.put("apply_time", t - 3 * 86400).put("status", 2).put("interview_id", i.optInt("id"))
						.put("is_urged", 0).put("urged_time", 0).put("again_apply", 0));
			}
		}
		return this;
	}
}
