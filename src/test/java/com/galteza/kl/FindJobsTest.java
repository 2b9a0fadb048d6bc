/*
 * Runs job search from the home tab through categories, city pickers and the RecommentJobs
 * results. Location, geocoding and network state are set on Robolectric's shadows before the app
 * reads them. Searches answer asynchronously, so jobs(...) waits for the result count line and
 * then clears it, letting the next call wait for a fresh answer after a filter changes. Pickers
 * are either popups, read through popup(...), or started activities, followed by next and hotCity
 * with results handed back by hand. The city id 32 checked here is 北京's id in the server data.
 */
package com.galteza.kl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.CompanyActivity;
import com.galteza.kl.activity.Company_alljob;
import com.galteza.kl.activity.RecommentJobs;
import com.galteza.kl.activity.info.JobType;
import com.galteza.kl.activity.info.JobDetail;
import com.galteza.kl.activity.info.Salary;
import com.galteza.kl.activity.info.Top_Search;
import com.galteza.kl.db.CityList3;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.domain.RecommentJob;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Finding jobs: the home tab, categories, cities, keyword search and the result list. */
public class FindJobsTest extends AppTest {

	/** The device's geocoder: every position lies in 北京市. */
	@Implements(Geocoder.class)
	public static class Beijing {
		/**
		 * Active only in tests that list this class in Config shadows; the coordinates and max are
		 * ignored, and one address with locality 北京市 is always returned.
		 */
		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			Address a = new Address(Locale.CHINA);
			a.setLocality("北京市");
			return Collections.singletonList(a);
		}
	}

	private CompanyActivity home() throws Exception {
		CompanyActivity c = (CompanyActivity) firstStart().getCurrentActivity();
		// The home screen counts as loaded once the hot words it stores have a value under key
		// "2".
		waitFor(() -> !c.getSharedPreferences("hot_words", 0).getString("2", "").isEmpty());
		return c;
	}

	/** The names of the jobs the result screen lists, once its search has answered. */
	private static List<String> jobs(RecommentJobs r) throws Exception {
		return jobs(r, "找到");
	}

	/** The same, where the count line shows the given words (the hint, the first time after a city is chosen). */
	private static List<String> jobs(RecommentJobs r, String shown) throws Exception {
		TextView count = (TextView) r.findViewById(R.id.recomment_count);
		// contains rather than equals, so a count line with a number around the word still
		// matches.
		waitFor(() -> count.getText().toString().contains(shown));
		ListView lv = (ListView) r.findViewById(R.id.list_company);
		List<String> names = new ArrayList<String>();
		// The adapter's last position is left out, so only the rows before it are named.
		for (int i = 0; i < lv.getAdapter().getCount() - 1; i++) {
			names.add(((RecommentJob) lv.getAdapter().getItem(i)).getProfession());
		}
		// Clearing the line makes the next call wait for the next answer instead of reading this
		// one again.
		count.setText("");
		return names;
	}

	/** Taps a hot city (a view of the list's head) in the CityList3 the activity started; its result goes back. */
	private static void hotCity(Activity from, int name) {
		CityList3 cities = next(from, CityList3.class);
		ListView lv = (ListView) cities.findViewById(R.id.city_list);
		// Idling the main looper runs the posted work that fills the list before its head row is
		// built.
		shadowOf(Looper.getMainLooper()).idle();
		lv.getAdapter().getView(0, null, lv).findViewById(name).performClick();
		// CityList3 was started for result, so its result code and intent are handed back by hand.
		shadowOf(from).receiveResult(cities.getIntent(), shadowOf(cities).getResultCode(),
				shadowOf(cities).getResultIntent());
	}

	private static void pick(AdapterView<?> v, int position) {
		v.performItemClick(null, position, 0);
		// Idling runs the work that the click posted before the test reads the outcome.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	@Config(shadows = Beijing.class)
	public void homeTabKeepsPositionCityAndHotWords() throws Exception {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(39.908);
		l.setLongitude(116.46);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// This fix is the GPS provider's last known location, and the Beijing shadow turns it into
		// 北京市.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
		CompanyActivity c = home();
		GridView grid = (GridView) c.findViewById(R.id.gridview);
		// citydetailname is a static field; 32 shows that the located 北京市 was matched to 北京's city
		// id.
		waitFor(() -> "32".equals(CompanyActivity.citydetailname));
		// the home grid, first loaded for all cities, shows the located city's job types
		waitFor(() -> StartTest.tile(grid, 0).equals("收银员"));
		assertEquals("北京市", CompanyActivity.loc);
		assertEquals("32", c.getSharedPreferences("citydetailname", 0).getString("citydetailname", ""));
		assertEquals("32", c.getSharedPreferences("citydetailname_new", 0).getString("citydetailname_new", ""));
		assertEquals("116.46", c.getSharedPreferences("location", 0).getString("map_x", ""));
		// the nearby tile sends that position; its categories lead to the jobs near it
		click(c, R.id.nearl_work);
		Activity tiles = next(c, com.galteza.kl.activity.info.Top_Jobtype.class);
		ListView cats = (ListView) tiles.findViewById(R.id.job_type_list);
		waitFor(() -> cats.getCount() > 0);
		pick(cats, 1);
		// 餐饮 within 20 km, as the tile counted them: not 天津's 面点师
		assertEquals(List.of("餐厅服务员", "厨师"), jobs(next(tiles, RecommentJobs.class)));
	}

	@Test
	public void firstRunAsksForACityAndSearchesIt() throws Exception {
		CompanyActivity c = (CompanyActivity) firstRun().getCurrentActivity();
		// On a first run the home screen starts the city picker by itself, so that start is
		// awaited.
		waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
		hotCity(c, R.id.name2);
		assertEquals("上海", text(c, R.id.self_setting));
		// city_areas_size holds 上海's two districts from the server data.
		waitFor(() -> c.getSharedPreferences("city_areas", 0).getInt("city_areas_size", 0) == 2);
		// 上海's job types; a tile's results filter by the types of its category and by each district
		GridView grid = (GridView) c.findViewById(R.id.gridview);
		waitFor(() -> StartTest.tile(grid, 0).equals("快递员"));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		RecommentJobs r = next(c, RecommentJobs.class);
		// The first answer after a city is chosen shows the hint 请点选 in place of the count.
		assertEquals(List.of("快递员"), jobs(r, "请点选"));
		click(r, R.id.job_detail);
		pick(popup(R.id.job_choose_listview), 2);
		assertEquals(List.of("仓管员"), jobs(r));
		click(r, R.id.job_place);
		assertEquals(3, popup(R.id.listView1).getCount());
	}

	@Test
	public void jobTypePickerSearchesTheTypePicked() throws Exception {
		// the results' 职位 picker: RecommentJobs opens it while no category is stored
		firstStart();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), RecommentJobs.class).putExtra("title", "职位")
				.putExtra("urlPath", Constant.URL.HOST1 + "job/get?city_id=0&type=1");
		RecommentJobs r = launch(RecommentJobs.class, i);
		click(r, R.id.job_detail);
		JobType t = next(r, JobType.class);
		click(t, R.id.ids);
		// JobType shows its types in a popup window whose first child is the list picked from.
		ViewGroup types = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pick((AdapterView<?>) types.getChildAt(0), 1);
		assertEquals(List.of("理货员"), jobs(next(t, RecommentJobs.class)));
	}

	private Company_alljob categories() throws Exception {
		CompanyActivity c = home();
		click(c, R.id.all_jobs);
		return next(c, Company_alljob.class);
	}

	@Test
	public void categoryAndPickersFilterTheSearch() throws Exception {
		Company_alljob all = categories();
		click(all, R.id.ids);
		pick(popup(R.id.jobs_detail), 0);
		RecommentJobs r = next(all, RecommentJobs.class);
		assertEquals(List.of("超市收银员", "理货员"), jobs(r));
		click(r, R.id.job_money);
		// Salary row 3 leaves one of the two jobs.
		pick(popup(R.id.salary_choose_listview), 3);
		assertEquals(List.of("超市收银员"), jobs(r));
		// the Salary picker, started as RecommentJobs' filters start it, with a position
		Intent i = new Intent(r, Salary.class).putExtra("mark_choose", "1").putExtra("search_type", "2")
				.putExtra("map_x", "116.46").putExtra("map_y", "39.908");
		Salary s = launch(Salary.class, i);
		pick((ListView) s.findViewById(R.id.apps_list), 2);
		RecommentJobs r2 = next(s, RecommentJobs.class);
		// The position extras pass from Salary on to the search it starts.
		assertEquals("39.908", r2.getIntent().getStringExtra("map_y"));
		List<String> paid = jobs(r2);
		// Salary row 2 is another band, one that admits 理货员 and leaves out 超市收银员.
		assertTrue(paid.contains("理货员") && !paid.contains("超市收银员"));
	}

	@Test
	public void chosenCityReachesTheSearch() throws Exception {
		Company_alljob all = categories();
		click(all, R.id.self_setting);
		hotCity(all, R.id.name);
		assertEquals("北京", text(all, R.id.self_setting));
		click(all, R.id.have_safe);
		// The chosen city's id 32 leads the urlPath of the search that have_safe starts.
		assertTrue(shadowOf(all).getNextStartedActivity().getStringExtra("urlPath").startsWith("city_id=32&"));
		click(all, R.id.ids5);
		pick(popup(R.id.jobs_detail), 0);
		assertEquals(List.of(), jobs(next(all, RecommentJobs.class)));
	}

	/** Sets the device's mobile and wifi networks: null for no such radio. */
	private static void networks(NetworkInfo mobile, NetworkInfo wifi) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Passing null removes that network type, which is how a device without that radio looks.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
	}

	private static NetworkInfo network(int type, NetworkInfo.State state) {
		// Builds a NetworkInfo of the given type with no detailed state, subtype 0 and available
		// set, in the given state.
		return ShadowNetworkInfo.newInstance(null, type, 0, true, state);
	}

	@Test
	public void networkStatesReachTheSearch() throws Exception {
		Company_alljob all = categories();
		click(all, R.id.ids5);
		pick(popup(R.id.jobs_detail), 0);
		// The search intent is kept so RecommentJobs can be relaunched offline below.
		Intent search = shadowOf(all).getNextStartedActivity();
		// a device with wifi and no mobile radio searches
		networks(null, network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED));
		click(all, R.id.no_experience);
		// The search still starts with only wifi connected, and it carries no_exp=1.
		assertEquals("1", shadowOf(all).getNextStartedActivity().getStringExtra("no_exp"));
		// offline, the results screen opens empty and survives being left and come back to
		networks(network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED),
				network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED));
		// Runs the whole lifecycle through pause, stop, restart and resume; the test passes if no
		// step throws while both networks are down.
		Robolectric.buildActivity(RecommentJobs.class, search).setup().pause().stop().restart().start().resume();
	}

	@Test
	public void eachTileStartsItsOwnSearch() throws Exception {
		Company_alljob all = categories();
		click(all, R.id.nearl_work);
		// nearl_work marks its search with show_type 2, while no_experience sends no_exp 1 and no
		// show_type.
		assertEquals("2", shadowOf(all).getNextStartedActivity().getStringExtra("show_type"));
		click(all, R.id.no_experience);
		Intent noExp = shadowOf(all).getNextStartedActivity();
		assertEquals("1", noExp.getStringExtra("no_exp"));
		assertEquals(null, noExp.getStringExtra("show_type"));
	}

	@Test
	public void keywordTagSearchesThatWord() throws Exception {
		Company_alljob all = categories();
		// The first history tag's text, which every result below must contain.
		String word = text(all, R.id.search_history1);
		click(all, R.id.have_safe);
		Top_Search search = next(all, Top_Search.class);
		// Top_Search starts the results itself, so that start is awaited.
		waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
		List<String> found = jobs(next(search, RecommentJobs.class));
		assertTrue(found.size() > 0);
		for (String name : found) {
			assertTrue(name, name.contains(word));
		}
	}

	@Test
	public void resultsFilterPageOnAndOpenAJob() throws Exception {
		Company_alljob all = categories();
		click(all, R.id.ids5);
		pick(popup(R.id.jobs_detail), 0);
		RecommentJobs r = next(all, RecommentJobs.class);
		// A page holds 12 jobs; the footer loads the last 2 of this category's 14.
		assertEquals(12, jobs(r).size());
		click(r, R.id.foot_end_list);
		assertEquals(14, jobs(r).size());
		click(r, R.id.job_detail);
		// Row 2 of the job type popup narrows the list to a single job.
		pick(popup(R.id.job_choose_listview), 2);
		assertEquals(List.of("包装工"), jobs(r));
		// Row 0 of the result list opens that job's detail.
		pick((ListView) r.findViewById(R.id.list_company), 0);
		next(r, JobDetail.class);
	}
}
