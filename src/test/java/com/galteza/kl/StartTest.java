/*
 * Checks the app's start under Robolectric: the splash syncs cities and job categories from the
 * server into the bundled SQLite files, then TabHome shows its three tabs. count reads one number
 * from a database file, and waitFor polls it until the sync has written that number. The second
 * test walks the tabs and checks the site that a WebView loads. It then compares the home grid's
 * first tile with the server's own hot job types for the same city, page 1 and then page 2.
 */
package com.galteza.kl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.CompanyActivity;
import com.galteza.kl.activity.MoreActivity;
import com.galteza.kl.activity.TabHome;
import com.galteza.kl.activity.WelcomeActivity;
import com.galteza.kl.activity.message.MessageHome;
import com.galteza.kl.activity.message.WebViews;
import com.galteza.kl.db.DBCityManager;
import com.galteza.kl.db.DBNewJobManager;
import com.galteza.kl.tools.Constant;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The start: splash with its sync, the guide on first run, then TabHome and its three tabs. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

	/**
	 * Reads the first column of the first row, so the query must return a row, as count(*) does;
	 * the database opens read-only and is closed even when the query throws, so polling can call
	 * this again and again.
	 */
	static int count(String db, String sql) {
		SQLiteDatabase d = SQLiteDatabase.openDatabase(db, null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = d.rawQuery(sql, null)) {
			c.moveToFirst();
			return c.getInt(0);
		} finally {
			d.close();
		}
	}

	@Test
	public void splashSyncsCitiesAndCategories() throws Exception {
		// the bundled cities, emptied: only the sync can fill them again
		String cities = DBCityManager.DB_PATH + "/cityes.db";
		// Flag 0 is OPEN_READWRITE without CREATE, so the bundled file must already exist at
		// DB_PATH before the splash starts.
		SQLiteDatabase d = SQLiteDatabase.openDatabase(cities, null, 0);
		d.execSQL("delete from province_city");
		d.close();
		WelcomeActivity w = launch(WelcomeActivity.class, null);
		// The default "1" keeps the wait going until the splash has written "0"; a key that is
		// never written never passes.
		waitFor(() -> "0".equals(w.getSharedPreferences("data", 0).getString("item", "1")));
		// the server's cities and its categories with their children land in SQLite
		waitFor(() -> count(cities, "select count(*) from province_city where name='杭州'") == 1);
		String jobs = DBNewJobManager.DB_PATH + "/new_job.db";
		waitFor(() -> count(jobs, "select count(*) from new_jobs where name='超市零售'") == 1);
		assertTrue(count(jobs, "select count(*) from new_jobs where parentid='1141'") > 0);
	}

	@Test
	public void startReachesTabHomeWithItsTabs() throws Exception {
		TabHome home = firstStart();
		assertEquals(3, home.getTabHost().getTabWidget().getTabCount());
		assertTrue(home.getCurrentActivity() instanceof CompanyActivity);
		click(home, R.id.tab_msg);
		assertTrue(home.getCurrentActivity() instanceof MessageHome);
		click(home, R.id.tab_more);
		assertTrue(home.getCurrentActivity() instanceof MoreActivity);
		// the apps tab opens its sites in WebViews
		click(home.getCurrentActivity(), R.id.g3news);
		WebViews site = next(home.getCurrentActivity(), WebViews.class);
		assertEquals("http://xuan.3g.cn/", shadowOf((WebView) site.findViewById(R.id.webview)).getLastLoadedUrl());
		click(home, R.id.tab_home);
		// the home grid shows the server's hot job types, nine a page; a tile opens its jobs
		CompanyActivity c = (CompanyActivity) home.getCurrentActivity();
		GridView grid = (GridView) c.findViewById(R.id.gridview);
		// The grid fills only when the server's reply arrives, so the test waits for its first
		// child before reading it.
		waitFor(() -> grid.getChildCount() > 0);
		// hotTypes asks the server with the same city the activity stored, so the expected first
		// tile follows the data set rather than a fixed name.
		assertEquals(hotTypes(c, 1).getJSONObject(0).getString("profession"), tile(grid, 0));
		screenshot(home, "target/start.png");
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// The tile's job list gets a urlPath that ends with that job type's cate1 as the last
		// query parameter.
		assertTrue(shadowOf(c).getNextStartedActivity().getStringExtra("urlPath")
				.endsWith("&cate1=" + hotTypes(c, 1).getJSONObject(0).getString("cate1")));
		click(c, R.id.next_nine_jobs);
		String second = hotTypes(c, 2).getJSONObject(0).getString("profession");
		// Page 2's first type is the tenth in the server's order, at nine a page; the wait lasts
		// until the grid has redrawn with it.
		waitFor(() -> second.equals(tile(grid, 0)));
	}

	static JSONArray hotTypes(CompanyActivity c, int page) throws Exception {
		// Without a stored city, "0" is sent, which the server's filter treats as no city filter.
		String city = c.getSharedPreferences("citydetailname", 0).getString("citydetailname", "0");
		return server(Constant.URL.GRID_JOBTYTPE, "city_id", city, "page", page + "").getJSONArray("data");
	}

	static String tile(GridView grid, int i) {
		// Returns "" while the grid has too few children, so waitFor keeps polling instead of
		// failing on a null child.
		return grid.getChildCount() <= i ? "" : ((TextView) grid.getChildAt(i).findViewById(R.id.grid_jobtype)).getText().toString();
	}

	/**
	 * Under the NATIVE graphics mode the class asks for, drawing the decor view puts the real
	 * rendered pixels into the PNG.
	 */
	static void screenshot(android.app.Activity a, String path) throws Exception {
		View root = a.getWindow().getDecorView();
		// At least 1 by 1, because createBitmap throws for a zero width or height, as a view that
		// is not yet laid out has.
		Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		new File(path).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(path))) {
			// PNG is lossless, so the quality of 100 is ignored.
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
