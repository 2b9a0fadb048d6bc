package com.galteza.kl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.ApplyRecordActivity;
import com.galteza.kl.activity.CompanyActivity;
import com.galteza.kl.activity.RecommentJobs;
import com.galteza.kl.activity.info.ApplyInfo;
import com.galteza.kl.activity.info.JobDetail;
import com.galteza.kl.activity.info.PushJob;
import com.galteza.kl.activity.info.SeccessInfo;
import com.galteza.kl.activity.info.Top_Jobtype;
import com.galteza.kl.activity.message.Help_Friends_jobs;
import com.galteza.kl.activity.message.NotifyDetail;
import com.galteza.kl.adapter.Report;
import com.galteza.kl.db.DBCityManager;
import com.galteza.kl.db.Native_CityLists;
import com.galteza.kl.tools.ApplyItemData;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** A job's detail, applying for it, the application records and reporting a job. */
public class ApplyTest extends AppTest {

	/** TabHome's home tab, with the city 北京 (32) chosen and, as the login writes them, user 1001 logged in. */
	private CompanyActivity home() {
		login("1001");
		RuntimeEnvironment.getApplication().getSharedPreferences("citydetailname", 0).edit().putString("citydetailname", "32").commit();
		return homeTab();
	}

	/** The job list of the home tab's 不需经验 tile, first category. */
	private RecommentJobs jobs(CompanyActivity home) throws Exception {
		click(home, R.id.no_experience);
		Top_Jobtype types = next(home, Top_Jobtype.class);
		ListView l = (ListView) types.findViewById(R.id.job_type_list);
		waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() > 0);
		shadowOf(l).performItemClick(0);
		RecommentJobs jobs = next(types, RecommentJobs.class);
		return jobs;
	}

	private static ListView list(Activity a, int id) throws Exception {
		ListView l = list(a, id, 2);
		shadowOf(Looper.getMainLooper()).idle();
		return l;
	}

	@Test
	public void jobDetailSwipesAndShares() throws Exception {
		RecommentJobs jobs = jobs(home());
		ListView l = list(jobs, R.id.list_company);
		shadowOf(l).performItemClick(0);
		JobDetail d = next(jobs, JobDetail.class);
		ViewPager pager = (ViewPager) d.findViewById(R.id.vp_navigation);
		TextView address = (TextView) pager.getChildAt(0).findViewById(R.id.address);
		assertTrue(address.getText().toString(), address.getText().length() > "工作地址：".length());
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowLog.clear();
		click(d, R.id.done);
		// the share carries the job swiped to
		assertTrue(ShadowLog.getLogsForTag("OnekeyShare").get(0).msg.contains("理货员"));
		// and its 留言 opens that job's message board
		page(d).findViewById(R.id.reply_company).performClick();
		assertEquals("9002", shadowOf(d).getNextStartedActivity().getStringExtra("job_id"));
	}

	/** The detail of the list's second job (理货员, job 9002). */
	private JobDetail detail() throws Exception {
		RecommentJobs jobs = jobs(home());
		ListView l = list(jobs, R.id.list_company);
		shadowOf(l).performItemClick(1);
		JobDetail d = next(jobs, JobDetail.class);
		shadowOf(Looper.getMainLooper()).idle();
		return d;
	}

	private static View page(JobDetail d) {
		ViewPager pager = (ViewPager) d.findViewById(R.id.vp_navigation);
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView name = (TextView) pager.getChildAt(i).findViewById(R.id.detail_jobname);
			if (name.getText().toString().equals("理货员")) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page of 理货员");
	}

	@Test
	public void applySavesTheResumeAndSendsIt() throws Exception {
		JobDetail d = detail();
		page(d).findViewById(R.id.apply).performClick();
		ApplyInfo form = next(d, ApplyInfo.class);
		// the saved resume fills the form
		waitFor(() -> text(form, R.id.resume_name).equals("王小明"));
		click(form, R.id.resume_Native);
		Native_CityLists cities = next(form, Native_CityLists.class);
		ListView cl = (ListView) cities.findViewById(R.id.city_list);
		pick(cl, "浙江省");
		pick(cl, "杭州");
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent,
				shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		assertEquals("杭州", text(form, R.id.resume_Native));
		type(form, R.id.resume_tellphone, "19912345678");
		click(form, R.id.delivery_jobs);
		waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		next(form, SeccessInfo.class);
		// the server keeps the resume as sent, and the records list the application
		JSONObject saved = server("user/myresume?uid=1001").getJSONObject("data");
		assertEquals("175", saved.getString("native_city"));
		assertEquals("19912345678", saved.getString("telephone"));
		ListView records = list(records(), R.id.apply_records);
		assertTrue(row(records, "理货员") >= 0);
	}

	@Test
	public void friendApplicationSendsTheFriendsResume() throws Exception {
		login("1001");
		// as JobDetail's 申请职位 opens it for a friend ticked in Help_Friends_jobs (DemoAdapter)
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ApplyInfo.class).putExtra("friend_id", "3002")
				.putExtra("friend_name", "李小红").putExtra("job_id", "9004").putExtra("jobtype_name", "厨师");
		ApplyInfo form = launch(ApplyInfo.class, i);
		waitFor(() -> text(form, R.id.resume_name).equals("李小红"));
		type(form, R.id.resume_tellphone, "13900000009");
		click(form, R.id.delivery_jobs);
		waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		assertEquals(Help_Friends_jobs.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		// the friend's resume was saved and sent (sending it again is refused), the user's own is untouched
		assertEquals("13900000009", server("user/get-resume", "uid", "1001", "rid", "3002").getJSONObject("data").getString("telephone"));
		assertEquals("您已经申请过该职位", server("user/send-resume", "uid", "1001", "rid", "3002", "job_id", "9004").getString("info"));
		assertEquals("13800000001", server("user/myresume?uid=1001").getJSONObject("data").getString("telephone"));
	}

	private ApplyRecordActivity records() throws Exception {
		CompanyActivity home = home();
		// as on a fresh install, no screen has copied the city database yet
		for (String f : new String[] { "", "-journal", "-wal", "-shm" }) {
			new File(DBCityManager.DB_PATH, DBCityManager.DB_CITYSNAME + f).delete();
		}
		click(home, R.id.apply_records);
		return next(home, ApplyRecordActivity.class);
	}

	/** The position of the application for the named job. */
	private static int row(ListView l, String job) {
		return row(l, o -> o instanceof ApplyItemData && ((ApplyItemData) o).jobName.equals(job));
	}

	private static String button(ListView l, String job) throws Exception {
		View row = l.getAdapter().getView(row(l, job), null, l);
		Button b = (Button) row.findViewById(R.id.bt_urge);
		b.performClick();
		return b.getText().toString();
	}

	@Test
	public void recordsUrgeApplyAgainAndDetails() throws Exception {
		ApplyRecordActivity a = records();
		ListView l = list(a, R.id.apply_records);
		// 厨师: sent two days ago and unread, so HR can be urged
		assertEquals("催促", button(l, "厨师"));
		waitFor(() -> text(ShadowDialog.getLatestDialog(), R.id.tv_applydialogmessage).contains("成功发送"));
		// 仓管员: refused, and sent again
		assertEquals("再次申请", button(l, "仓管员"));
		waitFor(() -> text(ShadowDialog.getLatestDialog(), R.id.tv_applydialogmessage).contains("再次成功申请"));
		// 电话销售: refused, and not to be sent again
		assertEquals("再次申请", button(l, "电话销售"));
		assertTrue(text(ShadowDialog.getLatestDialog(), R.id.tv_applydialogmessage).contains("不能再次申请"));
		// 超市收银员: an interview, whose details open, and from them the job (PushJob)
		assertEquals("查看详情", button(l, "超市收银员"));
		NotifyDetail n = next(a, NotifyDetail.class);
		waitFor(() -> true);
		click(n, R.id.job_detail);
		PushJob p = next(n, PushJob.class);
		waitFor(() -> p.isFinishing());
		JobDetail d = next(p, JobDetail.class);
		TextView name = (TextView) ((ViewPager) d.findViewById(R.id.vp_navigation)).getChildAt(0).findViewById(R.id.detail_jobname);
		assertEquals("超市收银员", name.getText().toString());
		// the next list shows both as the server keeps them
		l = list(records(), R.id.apply_records);
		assertTrue(((ApplyItemData) l.getAdapter().getItem(row(l, "厨师"))).hasIssued);
		assertEquals(0, ((ApplyItemData) l.getAdapter().getItem(row(l, "仓管员"))).status);
	}

	private static String text(android.app.Dialog d, int id) {
		TextView t = d == null ? null : (TextView) d.findViewById(id);
		return t == null ? "" : t.getText().toString();
	}

	@Test
	public void reportPostsTheReport() throws Exception {
		JobDetail d = detail();
		page(d).findViewById(R.id.detail_report).performClick();
		Report r = next(d, Report.class);
		click(r, R.id.report_scd);
		type(r, R.id.report_detail, "工资比写的低");
		click(r, R.id.ready_done);
		waitFor(() -> r.isFinishing());
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
	}

	private static void pick(ListView l, String name) {
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			if (name.equals(l.getAdapter().getItem(i))) {
				shadowOf(l).performItemClick(i);
				return;
			}
		}
		throw new AssertionError("no " + name);
	}
}
