/*
 * Checks the points screens against the server's integral/my balance: the balance display, the log
 * and rules after a daily check-in, the once-a-day check-in, and the exchange of points. Each test
 * reads the balance from the server before acting and then asserts a difference from it, such as
 * +10 for a check-in or −50 for an exchange, so the seeded amounts don't matter. Check-ins use
 * users 1002 and 1003, so each test's single daily check-in is its own.
 */
package com.galteza.kl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.CompanyActivity;
import com.galteza.kl.activity.My_integral;
import com.galteza.kl.activity.message.Conversion_QB;
import com.galteza.kl.activity.message.MessageHome;
import com.galteza.kl.activity.message.Note_Book;
import com.galteza.kl.activity.message.Score_Detail;
import com.galteza.kl.activity.message.Score_Role;
import com.galteza.kl.activity.message.Update_Everyday;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Points: balance, log and rules, daily check-in, exchange. */
public class PointsTest extends AppTest {

	/** The user's points as the server keeps them. */
	private static int points(String uid) throws Exception {
		// The uid is put into the query string, and the balance is read from data.integral.
		return server("integral/my?uid=" + uid).getJSONObject("data").getInt("integral");
	}

	private static Score_Detail scoreDetail() {
		MessageHome me = meTab();
		click(me, R.id.type);
		return next(me, Score_Detail.class);
	}

	@Test
	public void balanceShowsTheServersPoints() throws Exception {
		login("1001");
		String server = String.valueOf(points("1001"));
		Score_Detail d = scoreDetail();
		// The screen loads the balance asynchronously, so the test waits until it shows the
		// server's value as text.
		waitFor(() -> text(d, R.id.score_type).equals(server));
		// My_integral: nothing in the app starts it, so by its intent
		My_integral m = launch(My_integral.class, new Intent());
		waitFor(() -> text(m, R.id.score_type).equals(server));
	}

	@Test
	public void logAndRulesFollowACheckIn() throws Exception {
		login("1002");
		Score_Detail d = scoreDetail();
		click(d, R.id.everyday);
		Update_Everyday u = next(d, Update_Everyday.class);
		// A first check-in of the day must show +10.
		waitFor(() -> text(u, R.id.score_old).equals("+10"));
		click(d, R.id.score_data);
		Note_Book log = next(d, Note_Book.class);
		ListView rows = (ListView) log.findViewById(R.id.notebook);
		waitFor(() -> rows.getAdapter().getCount() > 0);
		// Log rows are maps, and the newest, the check-in just made, is expected first.
		Map<?, ?> first = (Map<?, ?>) rows.getAdapter().getItem(0);
		assertEquals("每日签到", first.get("note"));
		assertEquals("+10", first.get("points"));
		click(d, R.id.score_role);
		Score_Role role = next(d, Score_Role.class);
		ListView rules = (ListView) role.findViewById(R.id.list_done);
		waitFor(() -> rules.getAdapter().getCount() == 6);
		// The rules list must hold exactly 6 entries, and the one at index 4 is the day_sign_in
		// rule, now marked done.
		Map<?, ?> sign = (Map<?, ?>) rules.getAdapter().getItem(4);
		assertEquals("day_sign_in", sign.get("key"));
		assertEquals("已签到", sign.get("is_detail"));
	}

	@Test
	public void checkInAddsPointsOnceADay() throws Exception {
		login("1003");
		int before = points("1003");
		CompanyActivity company = homeTab();
		assertEquals("签到", text(company, R.id.company_top_text));
		click(company, R.id.company_top_text);
		Update_Everyday u = next(company, Update_Everyday.class);
		// With a balance of 120 before, both check-in screens must show 130. The second must show
		// +0, and the server must still hold 130.
		waitFor(() -> text(u, R.id.score_type).equals(String.valueOf(before + 10)));
		assertEquals("+10", text(u, R.id.score_old));
		// a second check-in the same day is refused by the server
		Update_Everyday again = launch(Update_Everyday.class, new Intent());
		waitFor(() -> text(again, R.id.score_type).equals(String.valueOf(before + 10)));
		assertEquals("+0", text(again, R.id.score_old));
		assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 10, points("1003"));
	}

	@Test
	public void exchangeSpendsPointsAndRefusesTooFew() throws Exception {
		login("1001");
		int before = points("1001");
		My_integral m = launch(My_integral.class, new Intent());
		waitFor(() -> text(m, R.id.score_type).equals(String.valueOf(before)));
		click(m, R.id.recharge_QB);
		Conversion_QB qb = next(m, Conversion_QB.class);
		GridView goods = (GridView) qb.findViewById(R.id.exchange_type);
		// The exchange offers exactly two items. Index 1 costs 50 points and index 0 costs 100.
		waitFor(() -> goods.getAdapter().getCount() == 2);
		// 5Q币 for 50 points
		goods.performItemClick(null, 1, 1);
		assertEquals("需50积分", text(qb, R.id.how_much));
		type(qb, R.id.qq_number, "123456");
		click(qb, R.id.pay_for);
		// A successful exchange finishes the screen, and the server balance must drop by exactly
		// 50.
		waitFor(qb::isFinishing);
		assertEquals(before - 50, points("1001"));
		// 10Q币 for 100 points, more than is left
		click(m, R.id.recharge_QB);
		Conversion_QB qb2 = next(m, Conversion_QB.class);
		GridView goods2 = (GridView) qb2.findViewById(R.id.exchange_type);
		waitFor(() -> goods2.getAdapter().getCount() == 2);
		// Refusal needs the remaining balance to be under 100, so this test expects user 1001 to
		// start with fewer than 150 points.
		goods2.performItemClick(null, 0, 0);
		type(qb2, R.id.qq_number, "123456");
		click(qb2, R.id.pay_for);
		waitToast("积分不足");
		// A refused exchange leaves the screen open with the toast, and the balance is unchanged.
		assertFalse(qb2.isFinishing());
		assertEquals(before - 50, points("1001"));
	}
}
