package com.galteza.kl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galteza.kl.db.DBCityManager;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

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
		for (File f : dir.listFiles()) {
			f.delete();
		}
		new DBCityManager(RuntimeEnvironment.getApplication()).openDateBase();
		if (System.getProperty("kl.log") != null) {
			ShadowLog.stream = System.out;
		}
	}

	/** Runs the main looper until the condition holds (AsyncTasks run on real threads). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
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
		return c.setup().get();
	}

	/** The next activity that the given one started, created and shown. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent i = shadowOf(from).getNextStartedActivity();
		if (i == null || !type.getName().equals(i.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getName() + " but got " + i);
		}
		return launch(type, i);
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		shadowOf(Looper.getMainLooper()).idle();
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
