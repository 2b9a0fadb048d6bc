/*
 * Drives the resume screens under Robolectric against the app's server, with helpers that imitate
 * a user's taps. A picker round trip works like this: click, then next to take the activity the
 * tap started, then row taps on its list. Last comes back, which runs the main looper, checks that
 * the picker finished and feeds its result into the caller with receiveResult; wheel does the same
 * for the date dialog. The first test edits every field of the user's own resume, saves it,
 * reopens My_Resume and expects each saved value back. The second adds, edits and deletes friends'
 * resumes in Help_Friends_jobs and checks the job search it starts for a ticked friend.
 */
package com.galteza.kl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.Company_alljob;
import com.galteza.kl.activity.info.Edu;
import com.galteza.kl.activity.info.Experience_List;
import com.galteza.kl.activity.info.FoodLodge_Search;
import com.galteza.kl.activity.info.JobType_hope;
import com.galteza.kl.activity.info.Salary_Re;
import com.galteza.kl.activity.info.Work_years;
import com.galteza.kl.activity.message.Help_Friends_jobs;
import com.galteza.kl.activity.message.MessageHome;
import com.galteza.kl.activity.message.My_Resume;
import com.galteza.kl.activity.message.Old_Job;
import com.galteza.kl.activity.message.Registered_friends_resume;
import com.galteza.kl.db.CityList_Resume;
import com.galteza.kl.db.Native_CityLists;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** My resume and a friend's: load, pick, save, and the next load shows what was saved. */
public class ResumeTest extends AppTest {

	/** The me tab, logged in as the server's user 1001 (the prefs that Self_In_New's login writes). */
	private MessageHome me() {
		login("1001");
		return meTab();
	}

	/** Taps the view (0: none), then rows of the picker's list as it shows them, and hands its result back. */
	private static Intent pick(Activity from, int id, Class<? extends Activity> type, int list, int... rows) {
		// An id of 0 skips the tap, for a picker the activity has already started by itself, as
		// the save below does when it opens the city list under request 500.
		if (id != 0) {
			click(from, id);
		}
		Activity p = next(from, type);
		ListView l = (ListView) p.findViewById(list);
		// The adapter is read again for every row because a tap may change what the list holds, so
		// a second row, as in 1, 0, lands on whatever the first tap left in the list; getView
		// builds the row view that performItemClick is given.
		for (int r : rows) {
			ListAdapter a = l.getAdapter();
			l.performItemClick(a.getView(r, null, l), r, a.getItemId(r));
		}
		return back(from, p);
	}

	private static Intent back(Activity from, Activity p) {
		// Runs the work posted to the main looper first, so a finish or setResult that the picker
		// posts after the tap has happened before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		// Fails when the picker is still open, for example when the last row tapped did not end
		// the pick.
		assertTrue(p.isFinishing());
		Intent data = shadowOf(p).getResultIntent();
		// receiveResult matches the picker's starting intent to the request code the caller used
		// and delivers the result to the caller's onActivityResult, as a real return would; the
		// same data intent is returned so callers can read its extras.
		shadowOf(from).receiveResult(p.getIntent(), shadowOf(p).getResultCode(), data);
		return data;
	}

	/** Sets the date wheel that the view opens and confirms it. */
	private static void wheel(Activity a, int id, int year, int month) {
		click(a, id);
		// The dialog that the click just showed is Robolectric's latest one, so the wheels and the
		// done button are found in it, not in the activity.
		Dialog d = ShadowDialog.getLatestDialog();
		((NumberPicker) d.findViewById(R.id.year)).setValue(year);
		((NumberPicker) d.findViewById(R.id.month)).setValue(month);
		d.findViewById(R.id.done).performClick();
	}

	/** My_Resume from the me tab, once it shows the name loaded (any name for null). */
	private static My_Resume myResume(MessageHome me, String name) throws Exception {
		click(me, R.id.My_resume);
		My_Resume r = next(me, My_Resume.class);
		// With null, any non-empty name ends the wait, for a caller that only needs the load to
		// have finished; a given name waits for that exact text, which tells the reload after a
		// save from a screen still showing the old data.
		waitFor(() -> name == null ? text(r, R.id.resume_name).length() > 0 : name.equals(text(r, R.id.resume_name)));
		return r;
	}

	@Test
	public void myResumeSavedIsWhatTheNextLoadShows() throws Exception {
		MessageHome me = me();
		My_Resume r = myResume(me, "王小明");
		// The user's stored resume starts with one past job; the test adds a second and expects
		// two after the reload.
		assertEquals(1, ((ListView) r.findViewById(R.id.old_job)).getCount());
		type(r, R.id.resume_name, "王大明");
		wheel(r, R.id.resume_age, 1990, 3);
		// Each expected value is the extra of the picker's result, so the reload below is compared
		// with what the picker sent back rather than with fixed strings.
		String edu = pick(r, R.id.resume_education, Edu.class, R.id.apps_list, 1).getStringExtra("edu_name");
		String home = pick(r, R.id.resume_Native, Native_CityLists.class, R.id.city_list, 1, 0).getStringExtra("city_name");
		String job = pick(r, R.id.resume_jobs, JobType_hope.class, R.id.listView1, 1, 0).getStringExtra("jobtype_name");
		String city = pick(r, R.id.resume_city, CityList_Resume.class, R.id.city_list, 1, 1).getStringExtra("city_name");
		String years = pick(r, R.id.live_job, Work_years.class, R.id.apps_list, 2).getStringExtra("jobtype_name2").trim();
		String exp = pick(r, R.id.work_year, Experience_List.class, R.id.apps_list, 1).getStringExtra("experience_name");
		String wage = pick(r, R.id.resume_salary, Salary_Re.class, R.id.apps_list, 3).getStringExtra("salary_name").trim();
		// welfare: the saved tags come ticked; tick one more
		click(r, R.id.resume_welfare);
		FoodLodge_Search f = next(r, FoodLodge_Search.class);
		ListView tags = (ListView) f.findViewById(R.id.apps_list);
		// The tick goes to the check box in a row view that getView builds, not in the list's own
		// child, so the result below holds only when the box's listener records the tick where the
		// OK button reads it; row 1 adds a third tag to the two already saved.
		tags.getAdapter().getView(1, null, tags).findViewById(R.id.cb_welfare_choose).performClick();
		click(f, R.id.btn_ok);
		assertEquals("包吃,五险一金,包住", back(r, f).getStringExtra("food_lodge_name"));
		// a second job through Old_Job and its two date wheels
		click(r, R.id.work_detail);
		Old_Job o = next(r, Old_Job.class);
		// Old_Job's company and position fields carry the ids resume_tellphones and resume_Native;
		// the reload checks the text typed into the first as the row's company and the first
		// wheel's 2019-7 as its start.
		type(o, R.id.resume_tellphones, "某超市");
		type(o, R.id.resume_Native, "收银员");
		wheel(o, R.id.resume_age, 2019, 7);
		wheel(o, R.id.resume_education, 2021, 2);
		click(o, R.id.done);
		back(r, o);
		// no located city: saving asks for the current city first (result 500), then saves
		click(r, R.id.done);
		// peek leaves the start queued, so the pick below, with id 0, takes that same
		// CityList_Resume activity instead of tapping anything.
		assertEquals(500, shadowOf(r).peekNextStartedActivityForResult().requestCode);
		pick(r, 0, CityList_Resume.class, R.id.city_list, 0, 0);
		click(r, R.id.done);
		// The reload starts only once My_Resume has finished itself, taken as the sign that the
		// save is done; opening it sooner could show the old resume.
		waitFor(r::isFinishing);

		// Waiting for the new name proves that this load reads what was saved.
		My_Resume again = myResume(me, "王大明");
		// The wheel's 1990 and 3 come back as 1990-3, with no leading zero on the month; the
		// picked fields come back as the texts their extras carried.
		assertEquals("1990-3", text(again, R.id.resume_age));
		assertEquals(edu, text(again, R.id.resume_education));
		assertEquals(home, text(again, R.id.resume_Native));
		assertEquals(job, text(again, R.id.resume_jobs));
		assertEquals(city, text(again, R.id.resume_city));
		assertEquals(years, text(again, R.id.resume_yeal));
		assertEquals(exp, text(again, R.id.work_year));
		assertEquals(wage, text(again, R.id.resume_salary));
		assertEquals("包吃,五险一金,包住", text(again, R.id.resume_welfare));
		ListView jobs = (ListView) again.findViewById(R.id.old_job);
		// Two rows: the one that was loaded, then the one added through Old_Job, at index 1.
		assertEquals(2, jobs.getCount());
		View row = jobs.getAdapter().getView(1, null, jobs);
		assertEquals("某超市", ((TextView) row.findViewById(R.id.company)).getText().toString());
		assertEquals("2019-7", ((TextView) row.findViewById(R.id.from)).getText().toString());
	}

	/** The row view of the friend at the given position in Help_Friends_jobs. */
	private static View friend(Help_Friends_jobs h, int position) {
		// getView builds a fresh row for the position; clicks on its buttons run the adapter's
		// listeners, so the test can edit and delete a row even if it is not laid out.
		ListView l = (ListView) h.findViewById(R.id.friends_resume);
		return l.getAdapter().getView(position, null, l);
	}

	/** The list that the activity opens (when its task is done) once it shows the given count. */
	private static Help_Friends_jobs friends(Activity from, int count) throws Exception {
		// Nothing is queued until the opener's task has finished, so this wait keeps next from
		// looking too early.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Help_Friends_jobs h = next(from, Help_Friends_jobs.class);
		// The list fills from the server after it opens; the count tells the list shown after an
		// add or a delete from the one before it.
		waitFor(() -> ((ListView) h.findViewById(R.id.friends_resume)).getCount() == count);
		return h;
	}

	@Test
	public void friendsResumesAddEditDeleteAndSearch() throws Exception {
		MessageHome me = me();
		// Opening and closing My_Resume first makes sure the user's own resume has loaded once;
		// the edit check below expects the stored self_detail_rid to stay 3001 after a friend's
		// resume is opened.
		myResume(me, null).finish();
		click(me, R.id.Shielding_company);
		Help_Friends_jobs h = friends(me, 1);
		// One friend of the ten allowed; the server's changeResume refuses an eleventh friend with
		// a failure.
		assertEquals("(1/10)", text(h, R.id.friends_num));
		// a new friend, with no hometown
		click(h, R.id.resume_new);
		Registered_friends_resume f = next(h, Registered_friends_resume.class);
		type(f, R.id.resume_name, "赵小刚");
		type(f, R.id.resume_tellphone, "13900000003");
		wheel(f, R.id.resume_age, 1995, 8);
		pick(f, R.id.resume_education, Edu.class, R.id.apps_list, 2);
		pick(f, R.id.resume_mycity, CityList_Resume.class, R.id.city_list, 3, 0);
		String job = pick(f, R.id.resume_jobs, JobType_hope.class, R.id.listView1, 0, 0).getStringExtra("jobtype_name");
		String years = pick(f, R.id.live_job, Work_years.class, R.id.apps_list, 1).getStringExtra("jobtype_name2").trim();
		// done saves the friend and returns to a fresh Help_Friends_jobs, which must show him as a
		// second row.
		click(f, R.id.done);
		h = friends(f, 2);
		// edit him: his saved resume loads, and the user's own resume id stays
		friend(h, 1).findViewById(R.id.editor_friends).performClick();
		Registered_friends_resume e = next(h, Registered_friends_resume.class);
		waitFor(() -> "赵小刚".equals(text(e, R.id.resume_name)));
		assertEquals("1995-8", text(e, R.id.resume_age));
		assertEquals(job, text(e, R.id.resume_jobs));
		assertEquals(years, text(e, R.id.resume_yeal));
		// Opening a friend's resume must not overwrite the user's own rid kept in self_detail_rid,
		// which this check expects to be 3001.
		assertEquals("3001", e.getSharedPreferences("self_detail_rid", 0).getString("self_detail_rid", ""));
		// Only the QQ number changes; the reopened form must show it while the list still holds
		// two rows, so the edit changed this friend and did not add another.
		type(e, R.id.qq_num, "20002");
		click(e, R.id.done);
		h = friends(e, 2);
		friend(h, 1).findViewById(R.id.editor_friends).performClick();
		Registered_friends_resume e2 = next(h, Registered_friends_resume.class);
		waitFor(() -> "20002".equals(text(e2, R.id.qq_num)));
		// Closed unchanged; h is still the list that reopened after the edit.
		e2.finish();
		// delete the first
		friend(h, 0).findViewById(R.id.delete_friends).performClick();
		// The delete asks for confirmation in a dialog; after OK the list reopens with one row.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
		h = friends(h, 1);
		// search jobs for the ticked friend
		friend(h, 0).findViewById(R.id.checkBox_selector_business).performClick();
		click(h, R.id.ind_job);
		// getNextStartedActivity takes the start off the queue; it must be Company_alljob with the
		// ticked friend's id and name.
		Intent search = shadowOf(h).getNextStartedActivity();
		assertEquals(Company_alljob.class.getName(), search.getComponent().getClassName());
		// friend_id has to equal the text the row shows in tv_business.
		assertEquals(((TextView) friend(h, 0).findViewById(R.id.tv_business)).getText(), search.getStringExtra("friend_id"));
		assertEquals("赵小刚", search.getStringExtra("friend_name"));
	}
}
