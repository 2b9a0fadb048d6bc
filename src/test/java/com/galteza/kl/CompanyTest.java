/*
 * End-to-end Robolectric tests of the company screens. The @Before method puts user 1001's login
 * prefs in place, and each test then either launches an activity with the extras the app itself
 * passes or reaches it by clicking through other screens. Tests wait for the asynchronous loads to
 * finish before they click, type and assert on views. Several tests also call server(...) to check
 * that posts, likes and follow-ups were stored, so they depend on the data set behind it (company
 * 501, jobs 9001/9002/9009, comment 1). The helpers detail(), beforeHome(), message() and row()
 * hold the common launch and lookup steps.
 */
package com.galteza.kl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.CompanyAllJob;
import com.galteza.kl.activity.CompanyDetail;
import com.galteza.kl.activity.CompanyEnterpriseStyle;
import com.galteza.kl.activity.CompanyImageActivity;
import com.galteza.kl.activity.CompanyImpressActivity;
import com.galteza.kl.activity.Company_Reply;
import com.galteza.kl.activity.DetailedMessage;
import com.galteza.kl.activity.OnlineAnswerActivity;
import com.galteza.kl.activity.QuestionActivity;
import com.galteza.kl.activity.ReplyMessageActivity;
import com.galteza.kl.activity.info.PushJob;
import com.galteza.kl.activity.message.MessageHome;
import com.galteza.kl.activity.message.MessageNotice;
import com.galteza.kl.baidumap.PoiSearchDemo;
import com.galteza.kl.tools.domain.System_Notice;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A company's profile, jobs, impressions and photos, its questions and the message board. */
public class CompanyTest extends AppTest {

	/** User 1001 logged in: the prefs that the login writes. */
	@Before
	public void login() {
		// Runs before every test, so no test in this class starts logged out.
		isfist("1001");
	}

	/** CompanyDetail of company 501 as the job detail (adapter/DemoAdapter) opens it, loaded. */
	private static CompanyDetail detail() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CompanyDetail.class);
		i.putExtra("company_id", "501");
		i.putExtra("city_cn", "北京");
		CompanyDetail d = launch(CompanyDetail.class, i);
		// Polls until the asynchronously loaded company name appears; returning earlier would let
		// callers read fields that are still empty.
		waitFor(() -> text(d, R.id.company_detail_name).equals("鲜果超市有限公司"));
		return d;
	}

	/** The activity started before defaultFinish() started TabHome. */
	private static <T extends Activity> T beforeHome(Activity from, Class<T> type) {
		// Robolectric's getNextStartedActivity removes the TabHome start from the queue, so the
		// start left queued after it is the one this helper returns; asserting TabHome first also
		// fixes the order the two starts must have had.
		assertTrue(shadowOf(from).getNextStartedActivity().getComponent().getClassName().endsWith("TabHome"));
		return next(from, type);
	}

	@Test
	public void profileShowsTheCompanyAndItsAddressOnTheMap() throws Exception {
		CompanyDetail d = detail();
		assertEquals("北京市朝阳区建国路88号", text(d, R.id.detail_location1));
		assertEquals("010-65550001", text(d, R.id.detail_phone));
		click(d, R.id.company_detail_location);
		// The location click shows a dialog first, and only its OK button leads on to
		// PoiSearchDemo.
		Dialog wifi = ShadowDialog.getLatestDialog();
		wifi.findViewById(R.id.dialog_button_ok).performClick();
		PoiSearchDemo map = next(d, PoiSearchDemo.class);
		// The map screen joins the city_cn extra given in detail() and the company address with
		// one space: "北京" + " " + "北京市朝阳区建国路88号".
		assertEquals("北京 北京市朝阳区建国路88号", text(map, R.id.address_detail));
	}

	@Test
	public void allJobsListsTheCompanysJobsAndOpensOne() throws Exception {
		CompanyDetail d = detail();
		click(d, R.id.company_detail_alljob);
		CompanyAllJob jobs = next(d, CompanyAllJob.class);
		ListView l = list(jobs, R.id.list_company, 3);
		assertEquals(3, l.getAdapter().getCount());
		shadowOf(l).performItemClick(0);
		Intent i = shadowOf(jobs).getNextStartedActivity();
		assertEquals(PushJob.class.getName(), i.getComponent().getClassName());
		// Row order is not asserted, so any of the company's three jobs may be first; only the job
		// id must be one of them.
		assertTrue(i.getStringExtra("job_id").matches("9001|9002|9009"));
	}

	@Test
	public void impressionsPhotosAndLikes() throws Exception {
		CompanyDetail d = detail();
		click(d, R.id.company_detail_Enterprisestyle);
		CompanyEnterpriseStyle style = next(d, CompanyEnterpriseStyle.class);
		// the five most liked, and a link to all six
		waitFor(() -> style.findViewById(R.id.tv_allcomment).getVisibility() == View.VISIBLE);
		assertEquals("同事友好", text(style, R.id.tv_impress_first));
		// the photos: the two that the company has, opened at the one tapped; a tap closes them
		style.findViewById(R.id.companyimg_2).performClick();
		CompanyImageActivity photos = next(style, CompanyImageActivity.class);
		ViewPager pager = (ViewPager) photos.findViewById(R.id.showmorephotos);
		assertEquals(2, pager.getAdapter().getCount());
		// Tapping companyimg_2, the second thumbnail, opens the pager at index 1 of its two pages.
		assertEquals(1, pager.getCurrentItem());
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point 50 ms apart form a tap, which must finish the photo
		// screen.
		photos.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		photos.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		assertTrue(photos.isFinishing());
		// post an impression: the next visit shows it as the user's own
		type(style, R.id.myviews, "食堂不错");
		click(style, R.id.btSend);
		waitFor(() -> style.findViewById(R.id.btSend).getVisibility() == View.GONE);
		// Relaunching with the same intent makes the screen load the impressions again, so the
		// assertion sees what was stored rather than the text still in the field.
		CompanyEnterpriseStyle again = launch(CompanyEnterpriseStyle.class, style.getIntent());
		waitFor(() -> text(again, R.id.myviews_forlike).equals("食堂不错"));
		// all impressions, and a like
		again.findViewById(R.id.tv_allcomment).performClick();
		CompanyImpressActivity all = next(again, CompanyImpressActivity.class);
		ListView l = list(all, R.id.allimpress, 5);
		View first = l.getAdapter().getView(0, null, l);
		assertEquals("5", ((TextView) first.findViewById(R.id.tv_zan_num)).getText().toString());
		// One tap on the first row raises its count from 5 to 6, so the like was both applied and
		// shown in place without reloading the list.
		first.findViewById(R.id.all_company_impress).performClick();
		waitFor(() -> ((TextView) first.findViewById(R.id.tv_zan_num)).getText().toString().equals("6"));
	}

	@Test
	public void askAQuestionAndFollowItUp() throws Exception {
		// nothing in the app starts the company's questions; QuestionActivity opens them with this extra
		Intent i = new Intent(RuntimeEnvironment.getApplication(), OnlineAnswerActivity.class);
		i.putExtra("companyId", "502");
		OnlineAnswerActivity answers = launch(OnlineAnswerActivity.class, i);
		// A non-null adapter means the question list has loaded; the ask button is only used after
		// that.
		waitFor(() -> ((ListView) answers.findViewById(R.id.customlistview)).getAdapter() != null);
		click(answers, R.id.done);
		QuestionActivity ask = beforeHome(answers, QuestionActivity.class);
		type(ask, R.id.et_questions, "有夜班吗？");
		click(ask, R.id.done);
		// A showing dialog is taken as the sign that the question was submitted before going back.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		click(ask, R.id.top_back);
		OnlineAnswerActivity again = beforeHome(ask, OnlineAnswerActivity.class);
		ListView l = list(again, R.id.customlistview, 1);
		View row = l.getAdapter().getView(0, null, l);
		assertEquals("有夜班吗？", ((TextView) row.findViewById(R.id.tv_question)).getText().toString());
		row.findViewById(R.id.tv_question_closely).performClick();
		ReplyMessageActivity thread = next(again, ReplyMessageActivity.class);
		waitFor(() -> text(thread, R.id.tv_your_words).equals("有夜班吗？"));
		click(thread, R.id.question_closely_detail);
		type(thread, R.id.et_question_content, "夜班有补贴吗？");
		click(thread, R.id.bt_submit_question);
		waitToast("评论成功！");
	}

	private static String message(ListView l, int row) {
		// Casts the row's item, so a row holding anything other than System_Notice fails with
		// ClassCastException.
		return ((System_Notice) l.getItemAtPosition(row)).getmessage();
	}

	/** The row of the message, or -1. */
	private static int row(ListView l, String text) {
		return row(l, o -> o instanceof System_Notice && ((System_Notice) o).getmessage().equals(text));
	}

	@Test
	public void messageBoardPostsFollowsUpAndDeletes() throws Exception {
		// job 9001's message board with the extras that the job detail's 留言 gives it
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Company_Reply.class);
		i.putExtra("job_id", "9001");
		i.putExtra("company_id", "501");
		Company_Reply board = launch(Company_Reply.class, i);
		ListView l = list(board, R.id.companys, 1);
		type(board, R.id.sendTextEdit, "几点上班？");
		click(board, R.id.sendTextBtn);
		// The new post is expected at row 0, newest first; the count check keeps message(l, 0)
		// from reading the list before the reload.
		waitFor(() -> l.getAdapter().getCount() > 1 && message(l, 0).equals("几点上班？"));
		// the user's own board, from the me tab's message centre
		MessageHome me = meTab();
		click(me, R.id.push_detail_change);
		MessageNotice centre = next(me, MessageNotice.class);
		click(centre, R.id.message_board);
		Company_Reply mine = next(centre, Company_Reply.class);
		ListView ml = list(mine, R.id.companys, 1);
		int r = row(ml, "几点上班？");
		// The comment id is read before the click, so the later server query counts the follow-ups
		// of this very comment.
		String id = ((System_Notice) ml.getItemAtPosition(r)).getId();
		shadowOf(ml).performItemClick(r);
		DetailedMessage thread = next(mine, DetailedMessage.class);
		ListView tl = list(thread, R.id.message_list, 1);
		int rows = tl.getAdapter().getCount();
		type(thread, R.id.sendTextEdit, "有班车吗？");
		click(thread, R.id.sendTextBtn);
		waitFor(() -> tl.getAdapter().getCount() > rows);
		// total is the comment's follow-up count, so "1" means the single follow-up sent above was
		// stored.
		assertEquals("1", server("company/get-comment-remark?uid=1001&comment_id=" + id).getString("total"));
		// opened again, the thread names the follow-up's poster
		shadowOf(ml).performItemClick(r);
		// Reopening the same row must show one more entry than before; the new follow-up sits at
		// index rows, just after the old ones.
		ListView again = list(next(mine, DetailedMessage.class), R.id.message_list, rows + 1);
		View own = again.getAdapter().getView(rows, null, again);
		assertEquals("小王", ((TextView) own.findViewById(R.id.name1)).getText().toString());
		// a long press deletes it from the board and from the server
		ml.getOnItemLongClickListener().onItemLongClick(ml, null, r, r);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
		waitFor(() -> row(ml, "几点上班？") < 0);
		assertTrue(server("company/member-comment-list?uid=1001").toString().indexOf("几点上班") < 0);
	}

	@Test
	public void aLongBoardPagesOnToItsEnd() throws Exception {
		// job 9002's board with 13 questions: pages of 12 and 1
		for (int n = 0; n < 13; n++) {
			// Posts the questions through server(...) rather than the UI, so the board already has
			// them when it first loads.
			server("company/add-comment", "uid", "1001", "company_id", "501", "job_id", "9002", "content", "问" + n);
		}
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Company_Reply.class);
		i.putExtra("job_id", "9002");
		Company_Reply board = launch(Company_Reply.class, i);
		ListView l = list(board, R.id.companys, 12);
		int first = l.getAdapter().getCount();
		// Running COMMENT_LIST_TypeTask by hand stands in for scrolling to the end; the board must
		// then grow by exactly one row, the single question left for page two.
		board.new COMMENT_LIST_TypeTask().execute();
		waitFor(() -> l.getAdapter().getCount() == first + 1 && row(l, "问0") == first - 1);
	}

	@Test
	public void aLongThreadPagesOnToItsEnd() throws Exception {
		// comment 1 with 25 follow-ups: pages of 12, 12 and 1
		for (int n = 0; n < 24; n++) {
			// The 24 posted here and the comment's existing follow-up make the 25 that the final
			// count of 26 rows (comment plus follow-ups) expects: pages of 12 + 12 + 1.
			server("company/add-comment-remark", "uid", "1001", "comment_id", "1", "content", "追问" + n);
		}
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailedMessage.class);
		i.putExtra("comment_id", "1");
		DetailedMessage thread = launch(DetailedMessage.class, i);
		ListView tl = list(thread, R.id.message_list, 12);
		int first = tl.getAdapter().getCount();
		thread.new MessageNextListTask().execute();
		// Waits for the full second page of 12 before asking again, so the last request starts
		// only after this page is shown.
		waitFor(() -> tl.getAdapter().getCount() == first + 12);
		// the last page: the comment itself above its 25 follow-ups, and no more to load
		thread.new MessageNextListTask().execute();
		waitFor(() -> tl.getAdapter().getCount() == 26);
	}
}
