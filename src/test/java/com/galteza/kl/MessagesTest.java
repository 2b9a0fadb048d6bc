package com.galteza.kl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.info.PushJob;
import com.galteza.kl.activity.message.Interview_Dont;
import com.galteza.kl.activity.message.Interview_Notification;
import com.galteza.kl.activity.message.MessageHome;
import com.galteza.kl.activity.message.MessageNotice;
import com.galteza.kl.activity.message.Notify;
import com.galteza.kl.activity.message.NotifyDetail;
import com.galteza.kl.activity.message.Push_Setup;
import com.galteza.kl.activity.message.System_Message;
import com.galteza.kl.baidumap.PoiSearchDemo;
import com.galteza.kl.tools.domain.Notity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The message centre of the me tab: unread counts, interview invitations, system messages, push settings. */
public class MessagesTest extends AppTest {

	/** What a login of the server's user 1001 writes (Self_In_New). */
	@Before
	public void loggedIn() {
		login("1001");
	}

	/** TabHome, its me tab MessageHome, then the row that opens the message centre. */
	private MessageNotice messageCentre() {
		MessageHome me = meTab();
		click(me, R.id.push_detail_change);
		return next(me, MessageNotice.class);
	}

	/**
	 * Only VISIBLE counts as shown; INVISIBLE and GONE both give false.
	 */
	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static void okDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		d.getWindow().findViewById(R.id.dialog_button_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The invitation list as the message centre opens it, loaded. */
	private ActivityController<Notify> invitations() throws Exception {
		MessageNotice centre = messageCentre();
		click(centre, R.id.notifi);
		// Notify is built from the intent the centre started, not taken with next(), so the
		// returned controller can drive its lifecycle afterwards. setup runs it to the resumed,
		// visible state.
		ActivityController<Notify> c = Robolectric.buildActivity(Notify.class, shadowOf(centre).getNextStartedActivity()).setup();
		ListView list = (ListView) c.get().findViewById(R.id.notify_list_read);
		// The list fills asynchronously, so an empty adapter means not yet loaded.
		waitFor(() -> list.getAdapter().getCount() > 0);
		return c;
	}

	/** The detail of the given invitation, as the list opens it. */
	private NotifyDetail invitation(Notify notify, String id) throws Exception {
		ListView list = (ListView) notify.findViewById(R.id.notify_list_read);
		// The row is found by the invitation's id, read through getIn_id on the Notity item, and
		// clicked with that position as both position and id.
		int i = row(list, o -> id.equals(((Notity) o).getIn_id()));
		list.performItemClick(null, i, i);
		NotifyDetail detail = next(notify, NotifyDetail.class);
		// The company name being non-empty marks the detail as loaded.
		waitFor(() -> !text(detail, R.id.company_detail_name).isEmpty());
		return detail;
	}

	@Test
	public void messageCentreShowsUnreadCountsPerKind() throws Exception {
		MessageNotice centre = messageCentre();
		JSONObject counts = server("msg/get-all-list", "uid", "1001").getJSONObject("data");
		// the jobs matching the user's subscription are always there; the other kinds depend on what was read
		assertTrue(counts.getInt("youxuan") > 0);
		waitFor(() -> shown(centre, R.id.logo_much2));
		badge(centre, R.id.logo_much2, counts.getInt("youxuan"));
		badge(centre, R.id.logo_much, counts.getInt("interview"));
		badge(centre, R.id.logo_much4, counts.getInt("msg"));
		badge(centre, R.id.logo_much3, counts.getInt("hot"));
		// The comment count is read as a string and parsed, so it arrives in a different form from
		// the other counts.
		badge(centre, R.id.logo_much6, Integer.parseInt(counts.getString("comment")));
	}

	private static void badge(Activity a, int id, int count) {
		// A count of 0 must hide the badge, and its text is then not checked. A count of 3 must
		// show the badge with the text "3".
		assertEquals(count != 0, shown(a, id));
		if (count != 0) {
			assertEquals(String.valueOf(count), text(a, id));
		}
	}

	@Test
	public void acceptingAnInvitationConfirmsIt() throws Exception {
		Notify notify = invitations().get();
		NotifyDetail detail = invitation(notify, "7002");
		assertEquals("好味餐饮管理有限公司", text(detail, R.id.company_detail_name));
		assertTrue(text(detail, R.id.notify_text).contains("餐厅服务员"));
		assertEquals("北京市海淀区中关村大街1号", text(detail, R.id.notify_address));
		// the job link and the map
		click(detail, R.id.job_detail);
		Intent job = shadowOf(detail).getNextStartedActivity();
		assertEquals(PushJob.class.getName(), job.getComponent().getClassName());
		assertEquals("9003", job.getStringExtra("job_id"));
		click(detail, R.id.dismiss_tel);
		// The map is started only after a confirmation dialog. The coordinates are passed as the
		// strings "lat" and "lon".
		okDialog();
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(PoiSearchDemo.class.getName(), map.getComponent().getClassName());
		assertEquals("39.983", map.getStringExtra("lat"));
		assertEquals("116.316", map.getStringExtra("lon"));
		// accept: the confirmation, and the server has it
		click(detail, R.id.yes);
		// Accepting goes through the server first, so the test waits for the started activity
		// before taking it.
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Interview_Notification ok = next(detail, Interview_Notification.class);
		assertTrue(text(ok, R.id.MyNotification).contains("好味餐饮管理有限公司"));
		assertEquals("北京市海淀区中关村大街1号", text(ok, R.id.tv_interview_address));
		assertEquals("010-65550002", text(ok, R.id.tv_interview_tel));
		// Reopening the list and the detail makes the status come from a fresh load, not from the
		// screen that was just acted on.
		NotifyDetail again = invitation(invitations().get(), "7002");
		waitFor(() -> text(again, R.id.notify_type).equals("(已接受)"));
		assertTrue(!shown(again, R.id.yes));
		// once accepted, the HR's phone can be called
		click(again, R.id.tel_detail);
		// The call is allowed only after accepting, and it also needs a confirmation dialog.
		okDialog();
		Intent call = shadowOf(again).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-65550002", call.getDataString());
	}

	@Test
	public void refusingAnInvitationMarksItRefused() throws Exception {
		ActivityController<Notify> notify = invitations();
		NotifyDetail detail = invitation(notify.get(), "7003");
		click(detail, R.id.no);
		Interview_Dont dont = next(detail, Interview_Dont.class);
		click(dont, R.id.LinearLayout_UnAgreed_Distance);
		click(dont, R.id.done);
		// Confirming the refusal finishes both Interview_Dont and the detail beneath it.
		assertTrue(dont.isFinishing() && detail.isFinishing());
		// The server's status for 7003 is polled until it reads "5".
		waitFor(() -> server("msg/get-interview-one?id=7003", "uid", "1001").getJSONObject("data").getString("status").equals("5"));
		// back on the list: its new-notice list marks the invitation refused, and so does the detail
		notify.pause().stop().restart().start().resume();
		ListView fresh = (ListView) notify.get().findViewById(R.id.listView);
		waitFor(() -> fresh.getAdapter() != null);
		// The refused invitation's row is found by its item's string form containing the JSON id.
		// The row is rendered with no recycled view.
		View row = fresh.getAdapter().getView(row(fresh, o -> o.toString().contains("\"id\":\"7003\"")), null, fresh);
		ImageView type = (ImageView) row.findViewById(R.id.notify_type);
		assertEquals(R.drawable.icon_refuse, shadowOf(type.getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, row.findViewById(R.id.friend_tag).getVisibility());
		// The read list reloads separately from the new-notice list, so the test waits for it
		// before opening the detail from it.
		waitFor(() -> ((ListView) notify.get().findViewById(R.id.notify_list_read)).getAdapter().getCount() > 0);
		NotifyDetail again = invitation(notify.get(), "7003");
		waitFor(() -> text(again, R.id.notify_type).equals("(已拒绝)"));
		assertTrue(!shown(again, R.id.no));
	}

	@Test
	public void systemMessagesAreListedAndDeleted() throws Exception {
		MessageNotice centre = messageCentre();
		click(centre, R.id.system_msg);
		System_Message sys = next(centre, System_Message.class);
		ListView list = (ListView) sys.findViewById(R.id.lv_focus_company);
		waitFor(() -> list.getAdapter().getCount() > 0);
		int n = list.getAdapter().getCount();
		// The header carries the list's count, and after the delete it must show one fewer. For
		// example, 4 rows become 3.
		assertEquals("  您有" + n + "条系统信息", text(sys, R.id.focus_detail));
		View row = list.getAdapter().getView(0, null, list);
		String first = ((TextView) row.findViewById(R.id.system_id)).getText().toString();
		row.findViewById(R.id.checkBox_selector_sys).performClick();
		click(sys, R.id.btn_del_sys);
		waitFor(() -> list.getAdapter().getCount() == n - 1);
		assertEquals("  您有" + (n - 1) + "条系统信息", text(sys, R.id.focus_detail));
		// The deleted message's id must be gone from the server's list, not only from the screen.
		assertTrue(!server("msg/sys", "uid", "1001").toString().contains("\"msg_id\":\"" + first + "\""));
	}

	@Test
	public void pushSettingsLoadAndSave() throws Exception {
		android.content.Context c = RuntimeEnvironment.getApplication();
		// the phone's own setting says off; the server's (is_msg 1) wins once loaded
		c.getSharedPreferences("xiaoxi", 0).edit().putInt("sourceType", 0).commit();
		MessageNotice centre = messageCentre();
		click(centre, R.id.done);
		Push_Setup setup = next(centre, Push_Setup.class);
		// The on button turning to the selected colour marks the server's setting as loaded.
		waitFor(() -> red(setup, R.id.xiaoxi_button_on));
		click(setup, R.id.xiaoxi_button_off);
		okDialog();
		click(setup, R.id.top_back);
		// Saving happens on leaving the screen, so the server's is_msg is polled after the back
		// click.
		waitFor(() -> server("user/push", "uid", "1001").getJSONObject("data").getString("is_msg").equals("2"));
		// night mode, shown on (the phone's default) and left alone, is saved on
		assertEquals("1", server("user/push", "uid", "1001").getJSONObject("data").getString("is_night"));
		// The local setting is now set to 1, opposite to the saved server value, so a reopened
		// screen that still shows off proves the server's value wins.
		c.getSharedPreferences("xiaoxi", 0).edit().putInt("sourceType", 1).commit();
		click(centre, R.id.done);
		Push_Setup again = next(centre, Push_Setup.class);
		waitFor(() -> red(again, R.id.xiaoxi_button_off) && !red(again, R.id.xiaoxi_button_on));
	}

	private static boolean red(Activity a, int id) {
		// The background must be a ColorDrawable, or the cast throws. Its colour is compared with
		// one fixed ARGB value.
		return ((ColorDrawable) a.findViewById(id).getBackground()).getColor() == 0xffd6312f;
	}
}
