/*
 * Checks that today's jobs follow the user's stored expectations. One test reads a user whose
 * expectations are already in the server data. The other creates expectations through StartedBy
 * and its pickers, then sees the list change and the saved sex code. Everything is read off the
 * more_jobs list, whose items are maps keyed by job_id.
 */
package com.galteza.kl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.CompanyActivity;
import com.galteza.kl.activity.Everyday_Job;
import com.galteza.kl.activity.StartedBy;
import com.galteza.kl.activity.info.JobDetail;
import com.galteza.kl.activity.info.JobType_hope;
import com.galteza.kl.activity.info.PushJob;
import com.galteza.kl.db.CityList_Resume;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Today's jobs and the job expectations behind them. */
public class DailyJobsTest extends AppTest {

	private static List<Object> jobIds(Everyday_Job e) {
		ListView list = (ListView) e.findViewById(R.id.more_jobs);
		List<Object> ids = new ArrayList<Object>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each adapter item is a map; only its job_id value is collected, in list order.
			ids.add(((Map<?, ?>) list.getAdapter().getItem(i)).get("job_id"));
		}
		return ids;
	}

	private static Everyday_Job todaysJobs() {
		CompanyActivity company = homeTab();
		click(company, R.id.new_jobs);
		return next(company, Everyday_Job.class);
	}

	/** Picks the given rows, one list level after the other, and hands the result back. */
	private static void pick(Activity from, Class<? extends Activity> type, int list, int... rows) {
		// from must already have started the picker, so next finds it.
		Activity p = next(from, type);
		for (int row : rows) {
			// The same list is clicked once for each row, and each click moves the picker one
			// level down, for example category, then job type.
			ListView l = (ListView) p.findViewById(list);
			l.performItemClick(null, row, row);
		}
		// The picker's own intent stands for the request, so Robolectric matches it to the
		// start-for-result and passes back its result code and intent.
		shadowOf(from).receiveResult(p.getIntent(), shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
	}

	@Test
	public void todaysJobsMatchTheExpectationsAndOpen() throws Exception {
		// user 1001 expects 收银员 (201) in 北京 (32), 3000-5000 or more
		login("1001");
		Everyday_Job e = todaysJobs();
		waitFor(() -> jobIds(e).equals(List.of("9001")));
		assertEquals("收银员", text(e, R.id.intention_jobs));
		assertEquals("北京", text(e, R.id.district));
		click(e, R.id.hot_job);
		// After hot_job switches the list, 9003 shows while 9002 stays out.
		waitFor(() -> jobIds(e).contains("9003"));
		assertFalse(jobIds(e).contains("9002"));
		ListView list = (ListView) e.findViewById(R.id.more_jobs);
		list.performItemClick(null, jobIds(e).indexOf("9003"), 0);
		Activity push = next(e, PushJob.class);
		assertEquals("9003", push.getIntent().getStringExtra("job_id"));
		// PushJob starts JobDetail itself, so that start is awaited before next reads it.
		waitFor(() -> shadowOf(push).peekNextStartedActivity() != null);
		next(push, JobDetail.class);
	}

	@Test
	public void savedExpectationsChooseTheJobs() throws Exception {
		// user 1002 has no expectations yet
		login("1002");
		Everyday_Job e = todaysJobs();
		assertEquals("创建期望", text(e, R.id.change_detail));
		click(e, R.id.change_detail);
		StartedBy s = next(e, StartedBy.class);
		click(s, R.id.resume_age);
		// The age dialog is confirmed as it opens, keeping its default.
		ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
		click(s, R.id.resume_jobtype);
		pick(s, JobType_hope.class, R.id.listView1, 3, 0); // 物流仓储, 快递员 (207)
		click(s, R.id.my_femail);
		click(s, R.id.resume_city);
		pick(s, CityList_Resume.class, R.id.city_list, 2, 0); // 上海 (34)
		click(s, R.id.ready);
		// ready saves the expectations and then starts a new Everyday_Job, so the start is
		// awaited.
		waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
		Everyday_Job e2 = next(s, Everyday_Job.class);
		waitFor(() -> jobIds(e2).equals(List.of("9005")));
		assertEquals("快递员", text(e2, R.id.intention_jobs));
		assertEquals("上海", text(e2, R.id.district));
		// saved again unchanged: the sex shown (女) is the one sent
		click(e2, R.id.change_detail);
		StartedBy s2 = next(e2, StartedBy.class);
		click(s2, R.id.ready);
		waitFor(() -> shadowOf(s2).peekNextStartedActivity() != null);
		assertEquals("2", s2.getSharedPreferences("self_job_role", 0).getString("sex", ""));
	}
}
