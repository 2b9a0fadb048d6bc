/*
 * Drives the circle screens as user 1001 against the test server, following each started activity
 * with next(...). Every test begins at TabHome's tab_new. Feeds and adapters load asynchronously,
 * so every read goes through waitFor, and rows are found by their topic text rather than by a
 * fixed position. Pickers opened for a result have that result handed back with receiveResult,
 * since Robolectric does not deliver it itself. topic builds on villager to open a hot-feed item,
 * and member opens a commenter's profile from that topic.
 */
package com.galteza.kl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.Circle_Types;
import com.galteza.kl.activity.Hot_List;
import com.galteza.kl.activity.NearByList;
import com.galteza.kl.activity.New_Topic;
import com.galteza.kl.activity.Room_Villager;
import com.galteza.kl.activity.Social_Circle;
import com.galteza.kl.activity.TabHome;
import com.galteza.kl.activity.Villager;
import com.galteza.kl.activity.chat.Conversation;
import com.galteza.kl.activity.chat.GotyeService;
import com.galteza.kl.activity.chat.Otherdate;
import com.galteza.kl.activity.mydate.Complain;
import com.galteza.kl.activity.mydate.Xingz;
import com.galteza.kl.jpush.KL_Application;
import com.galteza.kl.tools.domain.HomeInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The circles: topic feeds, a topic with its comments, posting, circles and rooms, members. */
public class CirclesTest extends AppTest {

	/** What a login of the server's user 1001 writes (Self_In_New). */
	@Before
	public void loggedIn() {
		isfist("1001");
	}

	/** TabHome's tab_new: xmember/is-permit lets user 1001 in, and Villager opens with its feed. */
	private Villager villager() throws Exception {
		TabHome home = noCity(launch(TabHome.class, null));
		click(home, R.id.tab_new);
		// The permission check answers asynchronously, so Villager's start is awaited before next
		// reads it.
		waitFor(() -> shadowOf((Activity) home).peekNextStartedActivity() != null);
		return next(home, Villager.class);
	}

	/** The list row (header counted) whose topic text holds the words, or -1. */
	private static int row(ListView l, String words) {
		// Uses the predicate form of row, where any item that is not a HomeInfo never matches.
		return row(l, o -> o instanceof HomeInfo && ((HomeInfo) o).getOrigtext().contains(words));
	}

	/**
	 * Sends a raw DOWN then UP at point (5, 5) with one timestamp instead of calling performClick,
	 * so the view's own touch handling decides what the press does.
	 */
	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	/** The hot feed's topic with these words, opened. */
	private Hot_List topic(String words) throws Exception {
		Conversation c = (Conversation) villager().getCurrentActivity();
		ListView hot = c.findViewById(R.id.conversation);
		// Position 0 is the list header, so a match must be greater than 0.
		waitFor(() -> row(hot, words) > 0);
		hot.performItemClick(null, row(hot, words), 0);
		return next(c, Hot_List.class);
	}

	/** The profile that a comment's photo opens. */
	private static Otherdate member(Hot_List topic, int comment) {
		ListView l = topic.findViewById(R.id.reply_lv);
		// The row view is built straight from the adapter with no convert view, so its photo can
		// be clicked without the list being laid out.
		l.getAdapter().getView(comment, null, l).findViewById(R.id.h_headimage).performClick();
		return next(topic, Otherdate.class);
	}

	@Test
	public void topicFeedsCommentAndPost() throws Exception {
		Villager v = villager();
		Conversation c = (Conversation) v.getCurrentActivity();
		ListView hot = c.findViewById(R.id.conversation);
		waitFor(() -> row(hot, "第一次面试要注意什么") > 0);
		int r = row(hot, "第一次面试要注意什么");
		hot.performItemClick(null, r, r);
		Hot_List topic = next(c, Hot_List.class);
		ListView remarks = topic.findViewById(R.id.reply_lv);
		waitFor(() -> remarks.getAdapter().getCount() > 0);
		type(topic, R.id.et_sendmessage, "我也想知道");
		click(topic, R.id.btn_send);
		// The new comment is checked at the adapter's last position, where the reply list appends
		// it.
		waitFor(() -> ((HomeInfo) remarks.getAdapter().getItem(remarks.getAdapter().getCount() - 1)).getOrigtext()
				.equals("我也想知道"));
		// The topic starts with one like, and one click from user 1001 raises the label to 赞 2.
		assertEquals("赞 1", text(topic, R.id.zan));
		click(topic, R.id.zan);
		waitFor(() -> text(topic, R.id.zan).equals("赞 2"));

		// nearby: the topics of user 1001's city, opened under their circle's name
		click(v, R.id.btn_nearby);
		// The nearby feed is the Conversation activity's reply_lv list, not the hot feed's
		// conversation list.
		ListView near = c.findViewById(R.id.reply_lv);
		waitFor(() -> row(near, "有在北京的浙江老乡吗") > 0);
		near.performItemClick(null, row(near, "有在北京的浙江老乡吗"), 0);
		assertEquals("同城老乡", text(next(c, NearByList.class), R.id.top_title));

		// the floating button posts a topic into a circle picked with Circle_Types
		tap(c.findViewById(R.id.btn_reply));
		waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
		New_Topic post = next(c, New_Topic.class);
		click(post, R.id.circle_type);
		Circle_Types types = next(post, Circle_Types.class);
		ListView circles = types.findViewById(R.id.circle_list);
		// The three circles of the server data; row 1 is picked.
		waitFor(() -> circles.getAdapter().getCount() == 3);
		circles.performItemClick(null, 1, 1);
		// The intent that post started for result is matched, and Circle_Types' result intent
		// comes back with result code 101.
		shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent, 101,
				shadowOf(types).getResultIntent());
		type(post, R.id.topic_title, "夜班");
		type(post, R.id.sendTextEdits, "夜班补贴一般多少？");
		click(post, R.id.done);
		// done posts the topic and finishes New_Topic, so finishing marks the post as sent.
		waitFor(post::isFinishing);

		// the newest feed shows it
		click(v, R.id.btn_new);
		ListView newest = c.findViewById(R.id.newest);
		// With the header at 0, position 1 is the first topic, so the new topic must head the
		// newest feed.
		waitFor(() -> row(newest, "夜班补贴一般多少") == 1);
		// and so does the nearby feed of the poster's city
		click(v, R.id.btn_nearby);
		waitFor(() -> row(near, "夜班补贴一般多少") > 0);
	}

	@Test
	public void circlesAndARoom() throws Exception {
		Villager v = villager();
		// Villager's done button opens Social_Circle.
		click(v, R.id.done);
		Social_Circle home = next(v, Social_Circle.class);
		GridView my = home.findViewById(R.id.my_circle);
		GridView other = home.findViewById(R.id.all_circle);
		// user 1001 is in 求职交流; the other two circles are listed apart
		waitFor(() -> my.getAdapter().getCount() == 1 && other.getAdapter().getCount() == 2);
		click(home, R.id.circle_type);
		Circle_Types types = next(home, Circle_Types.class);
		ListView all = types.findViewById(R.id.circle_list);
		waitFor(() -> all.getAdapter().getCount() == 3);
		all.performItemClick(null, 2, 2);
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, 101,
				shadowOf(types).getResultIntent());
		// Position 0 is still 求职交流, so the circle picked at row 2 of Circle_Types lands at
		// position 1.
		assertEquals("同城老乡", ((HomeInfo) my.getAdapter().getItem(1)).getName());

		// a room shows its topics; signing in counts and joins the circle
		other.performItemClick(null, 0, 0);
		Room_Villager room = next(home, Room_Villager.class);
		assertEquals("职场吐槽", text(room, R.id.room_name));
		ListView topics = room.findViewById(R.id.reply_lv);
		// This room list has no header row, so position 0 counts as a match.
		waitFor(() -> row(topics, "你们每周加班多少小时") >= 0);
		click(room, R.id.people_key);
		// One sign-in gives one active member today and a streak of one day.
		waitFor(() -> text(room, R.id.how_many).equals("今日活跃1  连签1日"));
		click(v, R.id.done);
		Social_Circle again = next(v, Social_Circle.class);
		GridView mine = again.findViewById(R.id.my_circle);
		// A fresh Social_Circle reloads the grids, and the room signed into now counts among user
		// 1001's circles.
		waitFor(() -> mine.getAdapter().getCount() == 2);
		assertEquals("职场吐槽", ((HomeInfo) mine.getAdapter().getItem(1)).getName());
		click(again, R.id.top_back);
		assertTrue(again.isFinishing());
	}

	@Test
	public void memberFollowBlacklistAndComplain() throws Exception {
		Hot_List topic = topic("第一次面试要注意什么");
		waitFor(() -> ((ListView) topic.findViewById(R.id.reply_lv)).getAdapter().getCount() > 0);
		// Opens the profile of the first comment's author from that comment's photo.
		Otherdate fang = member(topic, 0);
		waitFor(() -> text(fang, R.id.myname).equals("阿芳"));
		// user 1001 follows 阿芳 in the server's data
		assertEquals("取消关注", text(fang, R.id.to_focus));
		// The fan count before unfollowing, compared below with the count that the reopened
		// profile shows.
		int fans = Integer.parseInt(text(fang, R.id.fans_num));
		click(fang, R.id.to_focus);
		waitFor(() -> text(fang, R.id.to_focus).equals("关注"));
		click(fang, R.id.blacklist);
		waitFor(() -> text(fang, R.id.blacklist).equals("移出黑名单"));
		// a complaint with no reason picked is refused
		click(fang, R.id.complain);
		// This first complaint is sent with no radio button checked.
		click(next(fang, Complain.class), R.id.dones);
		waitToast("请选择投诉原因");
		click(fang, R.id.complain);
		Complain complain = next(fang, Complain.class);
		((RadioButton) complain.findViewById(R.id.radioButton4)).setChecked(true);
		click(complain, R.id.dones);
		waitToast("投诉成功，我们会尽快处理");
		// the server kept both: the profile opened again shows them
		Otherdate again = member(topic, 0);
		waitFor(() -> text(again, R.id.myname).equals("阿芳"));
		assertEquals("关注", text(again, R.id.to_focus));
		assertEquals("移出黑名单", text(again, R.id.blacklist));
		// Unfollowing took exactly one fan from the count.
		assertEquals(fans - 1, Integer.parseInt(text(again, R.id.fans_num)));
	}

	@Test
	public void ownProfilePickers() throws Exception {
		Hot_List topic = topic("有在北京的浙江老乡吗");
		type(topic, R.id.et_sendmessage, "我是");
		click(topic, R.id.btn_send);
		ListView l = topic.findViewById(R.id.reply_lv);
		// The server data gives this topic no comments, so the reply just sent is the only row.
		waitFor(() -> l.getAdapter().getCount() == 1);
		// Row 0 is user 1001's own reply, so its photo opens the user's own profile, where the
		// others section is hidden.
		Otherdate me = member(topic, 0);
		waitFor(() -> text(me, R.id.age).equals("25"));
		assertEquals(View.GONE, me.findViewById(R.id.others).getVisibility());
		// the birthday picker starts at the stored 1994-9-9
		click(me, R.id.age);
		Xingz x = next(me, Xingz.class);
		click(x, R.id.resume_age);
		// The picker dialog is confirmed unchanged, so the stored birthday is the one saved.
		ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
		// The expected age is the plain year difference, the current year minus 1994, with month
		// and day ignored.
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1994), text(me, R.id.age));
		// The sign is derived from the saved date, and 9 September falls in the range of 处女座.
		assertEquals("处女座", text(me, R.id.xingz));
		click(me, R.id.blood);
		Dialog blood = ShadowDialog.getLatestDialog();
		((RadioButton) blood.findViewById(R.id.blood_AB)).setChecked(true);
		// Checking the AB button sets the field at once, with no confirm step.
		assertEquals("AB", text(me, R.id.blood));
	}

	@Test
	public void applicationStartsChat() {
		// Robolectric creates the application before the test runs, and creating KL_Application
		// already started GotyeService as the first service.
		assertTrue(RuntimeEnvironment.getApplication() instanceof KL_Application);
		assertEquals(GotyeService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}
}
