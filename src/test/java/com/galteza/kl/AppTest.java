/*
 * StandInServer starts once per test class. Before every test it is reset, and the app's data
 * folder is rebuilt. The helpers drive the app as a user would: activities are launched through
 * their full setup, each next screen is taken from the intent its predecessor fired, and views are
 * clicked or typed into. Waiting is done by polling while running the main looper, since the app's
 * background tasks post their results there. The server helper reads back what the server stored,
 * through the app's own HTTP call.
 */
package com.galteza.kl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.CompanyActivity;
import com.galteza.kl.activity.GuidanceActivity;
import com.galteza.kl.activity.TabHome;
import com.galteza.kl.activity.WelcomeActivity;
import com.galteza.kl.activity.message.MessageHome;
import com.galteza.kl.db.CityList3;
import com.galteza.kl.db.DBCityManager;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Base of the tests: the stand-in server in this JVM, and waits for the app's background tasks. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@BeforeClass
	public static void startServer() {
		StandInServer.start();
	}

	/**
	 * The app's data folder as the splash leaves a fresh install: the bundled cities copied (its
	 * sync copies them first), and nothing else; the server as its data file has it.
	 */
	@Before
	public void dataFolder() {
		StandInServer.reset();
		File dir = new File(DBCityManager.DB_PATH);
		dir.mkdirs();
		// Deletes every file, databases and their side files alike, so nothing from an earlier
		// test survives; subfolders are not recursed into.
		for (File f : dir.listFiles()) {
			f.delete();
		}
		new DBCityManager(RuntimeEnvironment.getApplication()).openDateBase();
		// Passing -Dkl.log routes the app's Log output to the console; without it the logs stay in
		// ShadowLog only.
		if (System.getProperty("kl.log") != null) {
			ShadowLog.stream = System.out;
		}
	}

	/** Runs the main looper until the condition holds (AsyncTasks run on real threads). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Gives up after 15 seconds by throwing AssertionError, so a task that never finishes
		// fails the test instead of hanging it.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling first runs whatever the background tasks have posted back to the main thread,
			// such as onPostExecute, before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent);
		// setup drives the activity through create, start, post-create, resume and becoming
		// visible, so its views are ready to use.
		return c.setup().get();
	}

	/** The next activity that the given one started, created and shown. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so a following call sees the
		// activity started after it.
		Intent i = shadowOf(from).getNextStartedActivity();
		if (i == null || !type.getName().equals(i.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getName() + " but got " + i);
		}
		return launch(type, i);
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		// Idles before and after the click, so pending layout and posted work settle first and the
		// click's own posted work runs before the caller checks anything.
		shadowOf(Looper.getMainLooper()).idle();
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What a login of the server's user writes to isfist (Self_In_New): its uid, and mode 1. */
	public static void isfist(String uid) {
		RuntimeEnvironment.getApplication().getSharedPreferences("isfist", 0).edit().putString("uid", uid)
				.putString("mode", "1").commit();
	}

	/** The prefs a login writes (see Self_In_New), set here for the given user. */
	public static void login(String uid) {
		isfist(uid);
		RuntimeEnvironment.getApplication().getSharedPreferences("self_key", 0).edit().putString("save", "1").commit();
	}

	/** The start on a first run: the splash, the guide, then TabHome. */
	public static TabHome firstStart() {
		return noCity(firstRun());
	}

	public static TabHome firstRun() {
		WelcomeActivity w = launch(WelcomeActivity.class, null);
		// Advances the main looper's clock three seconds so the splash's delayed hand-off to the
		// guide fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		GuidanceActivity g = next(w, GuidanceActivity.class);
		click(g, R.id.btn_getin);
		return next(g, TabHome.class);
	}

	/**
	 * With neither a location nor a chosen city the home tab asks for a city (CityList3); here the
	 * user backs out of it, and the city stays unset.
	 */
	static TabHome noCity(TabHome home) {
		SharedPreferences chosen = home.getSharedPreferences("citydetailname", 0);
		Callable<Boolean> asked = () -> {
			// peek leaves the intent in place, so checking it inside waitFor does not consume it.
			Intent i = shadowOf((Activity) home).peekNextStartedActivity();
			return i != null && i.getComponent().getClassName().equals(CityList3.class.getName());
		};
		try {
			// "0" is the default read for an unset city, so the wait ends once either a city is
			// saved or CityList3 has been started.
			waitFor(() -> !chosen.getString("citydetailname", "0").equals("0") || asked.call());
			if (asked.call()) {
				// Consumes the CityList3 intent so the next call to next sees the activity started
				// after it.
				shadowOf((Activity) home).getNextStartedActivity();
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return home;
	}

	/** TabHome's home tab. */
	public static CompanyActivity homeTab() {
		return (CompanyActivity) noCity(launch(TabHome.class, null)).getCurrentActivity();
	}

	/** TabHome's me tab. */
	public static MessageHome meTab() {
		TabHome home = noCity(launch(TabHome.class, null));
		click(home, R.id.tab_msg);
		return (MessageHome) home.getCurrentActivity();
	}

	/** The stand-in server's JSON reply for the path, with the query params given as key, value, ... */
	public static JSONObject server(String path, String... kv) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		// kv must hold an even number of strings; an odd count makes kv[i + 1] throw
		// ArrayIndexOutOfBoundsException. A repeated key keeps its last value.
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		// Uses the app's own Tools.sendHttpGet and host, so the request goes where the app's
		// would, and decodes the reply bytes as UTF-8.
		return new JSONObject(new String(Tools.sendHttpGet(Constant.URL.HOST1 + path, p), "UTF-8"));
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static void waitToast(String s) throws Exception {
		waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The list, once its adapter holds at least the given rows. */
	public static ListView list(Activity a, int id, int rows) throws Exception {
		ListView l = (ListView) a.findViewById(id);
		// Checks the adapter for null first, because the list may have none until its data
		// arrives.
		waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() >= rows);
		return l;
	}

	/** The position of the first row whose item matches, or -1. */
	public static int row(ListView l, Predicate<Object> item) {
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			if (item.test(l.getAdapter().getItem(i))) {
				return i;
			}
		}
		return -1;
	}

	/** A list of the popup window shown last. */
	public static AdapterView<?> popup(int id) {
		return (AdapterView<?>) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(id);
	}
}
