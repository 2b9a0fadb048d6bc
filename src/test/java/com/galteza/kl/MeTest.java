package com.galteza.kl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.AboutUs;
import com.galteza.kl.activity.TabHome;
import com.galteza.kl.activity.message.MessageHome;
import com.galteza.kl.activity.selfdetail.Forget_PW;
import com.galteza.kl.activity.selfdetail.Password_Change;
import com.galteza.kl.activity.selfdetail.PhoneNumber;
import com.galteza.kl.activity.selfdetail.Self_Detail;
import com.galteza.kl.activity.selfdetail.Self_In_New;
import com.galteza.kl.activity.selfdetail.Self_Tools;
import com.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import server.StandInServer;

/** The me tab: its hub, logging in, passwords and phone, the profile, QR codes and About. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTest extends AppTest {

	/** The device's SD card, where the app keeps the avatar and the QR code. */
	@Before
	public void sdCard() {
		// Without the mounted state, Environment reports external storage as unavailable. mkdirs
		// gives later file writes an existing parent directory in the sandbox.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
	}

	/** The me tab of TabHome, logged in as uid (null: logged out) the way Self_In_New leaves it. */
	private static MessageHome me(String uid) throws Exception {
		// A logged-out call returns the tab at once. A logged-in call waits until the phone field
		// is filled, because the tab fills it asynchronously, and an earlier return would let the
		// caller's assertions read empty text.
		if (uid != null) {
			login(uid);
		}
		MessageHome me = meTab();
		if (uid != null) {
			waitFor(() -> !text(me, R.id.tv_home_phone).isEmpty());
		}
		return me;
	}

	/**
	 * Mode 0 is MODE_PRIVATE. An absent key yields null, which the wait in the logout test relies
	 * on.
	 */
	private static String pref(String file, String key) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(file, 0).getString(key, null);
	}

	/**
	 * Polls the head of the started-activity queue. An intent for another class, or one with no
	 * component such as an implicit gallery or crop request, is popped and the poll goes on. The
	 * matching intent is left queued so next() can take it. For example, a queue of [crop,
	 * TabHome] pops crop on the first poll and succeeds on the second.
	 */
	private static void waitStarted(Activity a, Class<?> type) throws Exception {
		waitFor(() -> {
			Intent i = shadowOf(a).peekNextStartedActivity();
			if (i != null && (i.getComponent() == null || !i.getComponent().getClassName().equals(type.getName()))) {
				shadowOf(a).getNextStartedActivity(); // an earlier start (the gallery, the crop)
				return false;
			}
			return i != null;
		});
	}

	/** A new account of the server, made by an SMS login, so tests that change it change no one else's. */
	private static String newUser(String phone) throws Exception {
		server("auth/send-sms", "phone", phone);
		return server("auth/check-sms-code", "phone", phone, "code", StandInServer.lastSmsCode(phone)).getString("uid");
	}

	@Test
	public void hubShowsTheUserAndOpensItsScreens() throws Exception {
		MessageHome me = me("1001");
		assertEquals("小王", text(me, R.id.tv_home_name));
		assertEquals("13800000001", text(me, R.id.tv_home_phone));
		click(me, R.id.self_zone);
		// Self_Detail gets the displayed name as its "Name" extra, not by reloading it.
		assertEquals("小王", next(me, Self_Detail.class).getIntent().getStringExtra("Name"));
		click(me, R.id.about);
		next(me, AboutUs.class);
		click(me, R.id.done);
		// The menu behind done is a PopupWindow, so it is read from the application's latest popup
		// rather than from a dialog.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		ListView items = (ListView) pop.getContentView().findViewById(R.id.listView);
		// Position 1 of the menu opens Self_Tools; the same menu's position 0 opens the scanner in
		// the QR test. The click must also dismiss the popup.
		items.performItemClick(null, 1, 1);
		assertFalse(pop.isShowing());
		next(me, Self_Tools.class);
	}

	@Test
	public void loginByPasswordShowsRefusalThenSetsPushAliasAndTags() throws Exception {
		MessageHome me = me(null);
		click(me, R.id.self_zone);
		Self_In_New in = next(me, Self_In_New.class);
		// key_in is clicked before the password fields are typed into, so the phone and password
		// fields it uses are the ones filled.
		click(in, R.id.key_in);
		type(in, R.id.phoneNum_key, "13800000001");
		type(in, R.id.secretNum_key, "000000");
		click(in, R.id.get_in);
		// The wrong password only raises a toast, and the screen stays open, so the same fields
		// are retyped and submitted again.
		waitToast("密码错误");
		type(in, R.id.secretNum_key, "123456");
		click(in, R.id.get_in);
		waitStarted(in, TabHome.class);
		assertEquals("1001", pref("isfist", "uid"));
		assertEquals("1", pref("self_key", "save"));
		// Exactly two JPush log lines are expected, the alias first and then a non-empty bracketed
		// tag list.
		waitFor(() -> ShadowLog.getLogsForTag("JPush").size() == 2);
		assertEquals("alias 1001", ShadowLog.getLogsForTag("JPush").get(0).msg);
		assertTrue(ShadowLog.getLogsForTag("JPush").get(1).msg.matches("tags \\[.+\\]"));
	}

	@Test
	public void loginBySmsCode() throws Exception {
		Self_In_New in = launch(Self_In_New.class, null);
		click(in, R.id.key_out);
		type(in, R.id.phoneNum, "15900000011");
		click(in, R.id.send_sms);
		waitToast("验证码发送成功");
		type(in, R.id.secretNum, StandInServer.lastSmsCode("15900000011"));
		click(in, R.id.get_in);
		waitStarted(in, TabHome.class);
		assertEquals("15900000011", pref("isfist", "mobile"));
		// The server's record is checked as well as the preference, so a login that only wrote
		// locally would fail.
		assertEquals("15900000011", server("user/info", "uid", pref("isfist", "uid")).getJSONObject("data").getString("mobile"));
	}

	@Test
	public void loginByQq() throws Exception {
		Self_In_New in = launch(Self_In_New.class, null);
		click(in, R.id.tvQqLogin);
		// A QQ login finishes the login screen itself, and the started TabHome is taken only after
		// the preference checks.
		waitFor(() -> in.isFinishing());
		assertEquals("1", pref("isfist", "mode"));
		assertEquals("true", server("user/info", "uid", pref("isfist", "uid")).getString("success"));
		next(in, TabHome.class);
	}

	@Test
	public void forgotPasswordSendsANewOneThatLogsIn() throws Exception {
		// The account must exist before the reset, so it is made by an SMS login first.
		newUser("15900000012");
		Self_In_New in = launch(Self_In_New.class, null);
		click(in, R.id.pass_cade);
		Forget_PW f = next(in, Forget_PW.class);
		type(f, R.id.phone_Num, "15900000012");
		click(f, R.id.pass_cade);
		waitToast("发送成功");
		type(f, R.id.secret_Num, StandInServer.lastSmsCode("15900000012"));
		click(f, R.id.get_in);
		waitFor(() -> f.isFinishing());
		click(in, R.id.key_in);
		type(in, R.id.phoneNum_key, "15900000012");
		type(in, R.id.secretNum_key, StandInServer.lastSmsCode("15900000012"));
		click(in, R.id.get_in);
		waitStarted(in, TabHome.class);
	}

	@Test
	public void passwordIsCreatedFromTheProfile() throws Exception {
		String uid = newUser("15900000013");
		MessageHome me = me(uid);
		click(me, R.id.self_zone);
		Self_Detail d = next(me, Self_Detail.class);
		// A fresh SMS account has no password, so the profile offers to create one rather than
		// change one.
		assertEquals("创建密码", text(d, R.id.img_4ss));
		click(d, R.id.tell_notice);
		Password_Change p = next(d, Password_Change.class);
		type(p, R.id.newphoneNum, "abcdef");
		type(p, R.id.NewNum, "abcdef");
		click(p, R.id.ready);
		waitFor(() -> p.isFinishing());
		assertEquals("true", pref("self_key", "is_pwd"));
		// The server login with the new password must return the same uid, which proves the
		// password was stored for this account and not for another.
		assertEquals(uid, server("auth/login", "phone", "15900000013", "pwd", "abcdef").getString("uid"));
	}

	@Test
	public void phoneIsBoundBySmsCode() throws Exception {
		Self_In_New in = launch(Self_In_New.class, null);
		click(in, R.id.tvQqLogin);
		waitFor(() -> in.isFinishing());
		// Robolectric keeps started activities in one queue for the app, so the TabHome start left
		// by the QQ login is popped here. Otherwise it would satisfy the waitStarted below before
		// PhoneNumber starts its own TabHome.
		shadowOf(in).getNextStartedActivity();
		String uid = pref("isfist", "uid");
		PhoneNumber p = launch(PhoneNumber.class, null);
		type(p, R.id.phoneNum, "15900000014");
		click(p, R.id.time_master);
		waitToast("验证码发送成功");
		type(p, R.id.secretNum, StandInServer.lastSmsCode("15900000014"));
		click(p, R.id.take_in);
		waitStarted(p, TabHome.class);
		assertEquals("15900000014", pref("self_key", "Tel"));
		assertEquals("15900000014", server("user/info", "uid", uid).getJSONObject("data").getString("mobile"));
	}

	@Test
	public void profileUploadsTheAvatarAndLogsOut() throws Exception {
		String uid = newUser("15900000015");
		MessageHome me = me(uid);
		click(me, R.id.self_zone);
		Self_Detail d = next(me, Self_Detail.class);
		click(d, R.id.self_zone);
		AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 0 of the picker dialog leads to the gallery, whose GET_CONTENT request is answered
		// with a fake content URI.
		shadowOf(pick).clickOnItem(0);
		Intent gallery = shadowOf(d).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(d).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://pic/1")));
		// The gallery result makes the screen start a crop, and the crop is answered with a 32×32
		// bitmap in the "data" extra.
		Intent crop = shadowOf(d).getNextStartedActivityForResult().intent;
		Bitmap photo = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		shadowOf(d).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// top_hint going GONE is taken as the sign that the upload finished, and only then is the
		// server's icon path checked.
		waitFor(() -> d.findViewById(R.id.top_hint).getVisibility() == View.GONE);
		assertTrue(server("user/info", "uid", uid).getJSONObject("data").getString("icon").contains("/img/avatar-"));
		click(d, R.id.get_out);
		// Logging out asks for confirmation in a dialog whose ok button carries the btn_ok id.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		waitStarted(d, TabHome.class);
		assertEquals("0", pref("isfist", "mode"));
		assertEquals("0", pref("self_key", "save"));
		// the me tab that it returns to asks the server, which keeps the user logged out
		RuntimeEnvironment.getApplication().getSharedPreferences("isfist", 0).edit().remove("mobile").commit();
		MessageHome out = (MessageHome) noCity(next(d, TabHome.class)).getCurrentActivity();
		waitFor(() -> pref("isfist", "mobile") != null);
		assertEquals("0", pref("self_key", "save"));
		click(out, R.id.self_zone);
		next(out, Self_In_New.class);
	}

	@Test
	public void myQrCodeIsSharedAndScansBackToMyLink() throws Exception {
		MessageHome me = me("1001");
		click(me, R.id.done);
		// The popup is opened once, and its ListView is kept so the scanner item can be clicked
		// after Self_Tools has been started.
		ListView items = (ListView) popup(R.id.listView);
		items.performItemClick(null, 1, 1);
		Self_Tools t = next(me, Self_Tools.class);
		assertNotNull(((ImageView) t.findViewById(R.id.iv_self_image)).getDrawable());
		click(t, R.id.done);
		// Sharing goes through OnekeyShare, and its first log line must carry the user's uid.
		assertTrue(ShadowLog.getLogsForTag("OnekeyShare").get(0).msg.contains("uid=1001"));
		// the scan menu opens the scanner; pointed at the saved QR image it reads my link back
		items.performItemClick(null, 0, 0);
		Intent scan = shadowOf(me).getNextStartedActivity();
		// The saved image path is the storage directory, then the name stored under "picture" in
		// "picture_QRCode", then ".jpg". That name is written when Self_Tools saves the code.
		String saved = Environment.getExternalStorageDirectory() + "/" + pref("picture_QRCode", "picture") + ".jpg";
		// The scanner is built from the menu's own intent plus an image_path extra, so it decodes
		// the saved file instead of using a camera. Its result must be the user's link carrying
		// uid=1001.
		CaptureActivity c = Robolectric.buildActivity(CaptureActivity.class, scan.putExtra("image_path", saved)).create().get();
		assertEquals("http://m.jobsite.example/?ch=100&uid=1001", shadowOf(c).getResultIntent().getStringExtra("result"));
	}

	@Test
	public void aboutShowsTheVersionAndOffersTheUpdate() throws Exception {
		// an older build is installed than the server's newest
		Context c = RuntimeEnvironment.getApplication();
		// A versionCode of 0 makes the installed build older than any version the server reports,
		// so the update offer is shown.
		shadowOf(c.getPackageManager()).getInternalMutablePackageInfo(c.getPackageName()).versionCode = 0;
		MessageHome me = me(null);
		click(me, R.id.about);
		AboutUs a = next(me, AboutUs.class);
		assertEquals("版本：1.0-360", text(a, R.id.banben));
		// The update label is written as a hint, not as text, once the version check answers.
		waitFor(() -> "有新版本更新".equals(((TextView) a.findViewById(R.id.is_update2)).getHint()));
		click(a, R.id.about);
		Dialog note = ShadowDialog.getLatestDialog();
		// The note dialog uses a custom layout, so its button is found through the window. Its ok
		// opens the AlertDialog that offers the update.
		note.getWindow().findViewById(R.id.dialog_button_ok).performClick();
		AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work posted by the positive button, so the download
		// start is queued before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertTrue(download.getDataString().endsWith(".apk"));
	}
}
