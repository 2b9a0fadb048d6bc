/*
 * A member's profile screen, loaded once in onCreate from xmember/info and filled by show. show
 * also sets the focused and blacklisted flags, which decide which endpoint the two buttons call.
 * FocusTask then flips a flag only when the server reports success. Requests are signed with md5
 * over the parameters sorted by name and joined with "|", followed by a fixed suffix; adding or
 * renaming a parameter changes that string.
 */
package com.galteza.kl.activity.chat;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.mydate.AllAsyncTask;
import com.galteza.kl.activity.mydate.BloodDialog;
import com.galteza.kl.activity.mydate.Complain;
import com.galteza.kl.activity.mydate.JsonUtil;
import com.galteza.kl.activity.mydate.Mydate;
import com.galteza.kl.activity.mydate.UserInfo;
import com.galteza.kl.activity.mydate.Xingz;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A member's profile (extra see_uid): name, photo and counts from xmember/info, with follow /
 * unfollow, blacklist / remove from it and a complaint (Complain). One's own profile opens the
 * birthday (Xingz) and blood-type (BloodDialog) pickers.
 */
public class Otherdate extends BaseActivity {
	/**
	 * The member being viewed. If the extra is missing, string concatenation writes "null" into
	 * the URL and the signature.
	 */
	String see_uid;
	Button to_focus, blacklist;
	/**
	 * Both start false, so a tap before show has run sends follow or blacklist, not their undo.
	 */
	boolean focused, blacklisted;
	TextView age, xingz, blood;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydate);
		see_uid = getIntent().getStringExtra("see_uid");
		((TextView) findViewById(R.id.top_title)).setText("个人资料");
		to_focus = (Button) findViewById(R.id.to_focus);
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.complain).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Otherdate.this, Complain.class);
				intent.putExtra("see_uid", see_uid);
				startActivity(intent);
			}
		});
		to_focus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Picks the endpoint from the current flag, so each tap requests the opposite of
				// the state shown on the button.
				new FocusTask(focused ? Constant.URL.REMOVE_FOCUS : Constant.URL.XGAMBIT_FOCUS).execute();
			}
		});
		blacklist = (Button) findViewById(R.id.blacklist);
		blacklist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new FocusTask(blacklisted ? Constant.URL.REMOVE_BLACKLIST : Constant.URL.BLACKLIST).execute();
			}
		});
		age = (TextView) findViewById(R.id.age);
		xingz = (TextView) findViewById(R.id.xingz);
		blood = (TextView) findViewById(R.id.blood);
		age.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The age is the current calendar year minus the chosen year, ignoring month and
				// day; a year that is not numeric makes parseInt throw inside the callback.
				new Xingz().setBack(new Xingz.xingzcallBack() {
					@Override
					public void xingzuo(String md, String date, String year) {
						age.setText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)
								- Integer.parseInt(year)));
						Mydate.xiangz(md, xingz);
					}
				});
				// Passes the current age and sign texts so the picker can open on them.
				Intent intent = new Intent(Otherdate.this, Xingz.class);
				intent.putExtra("age", age.getText().toString());
				intent.putExtra("Xingz", xingz.getText().toString());
				startActivity(intent);
			}
		});
		blood.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BloodDialog dialog = new BloodDialog(Otherdate.this, R.style.MyDialog);
				dialog.setBloodchoose(new BloodDialog.bloodChoose() {
					@Override
					public void call(String a) {
						blood.setText(a);
					}
				});
				dialog.show();
			}
		});
		// Parameters in name order (page, see_uid, uid) inside the signature, each written as
		// name=value.
		String url = Constant.URL.HOST1 + Constant.URL.INFO + "?uid=" + getUid() + "&see_uid="
				+ see_uid + "&page=1&sign="
				+ md5("page=1|see_uid=" + see_uid + "|uid=" + getUid() + "|SIGN_KEY_PLACEHOLDER");
		AllAsyncTask task = new AllAsyncTask();
		task.setBackJson(new AllAsyncTask.callBackJson() {
			@Override
			public void callBackJson(String json) {
				show(JsonUtil.jsonUderInfo(json));
			}
		});
		task.execute(url);
	}

	/**
	 * Returns without touching the screen on null, leaving the default button labels and both
	 * flags false.
	 */
	private void show(UserInfo user) {
		if (user == null) {
			return;
		}
		((TextView) findViewById(R.id.myname)).setText(user.getNike_name());
		((TextView) findViewById(R.id.gambit_num)).setText(user.getGambit_num());
		((TextView) findViewById(R.id.reply_num)).setText(user.getReply_num());
		((TextView) findViewById(R.id.focus_num)).setText(user.getFocus_num());
		((TextView) findViewById(R.id.fans_num)).setText(user.getFans_num());
		imageLoader.displayImage(user.getAvatar(), (ImageView) findViewById(R.id.cover_user_photo));
		// is_focus is read with optInt, so a missing or non-numeric value gives 0 and counts as
		// not followed.
		focused = user.getIs_focuss() == 1;
		to_focus.setText(focused ? "取消关注" : "关注");
		// Compared as text: only the exact string "1" counts as blacklisted.
		blacklisted = "1".equals(user.getIs_blacklist());
		blacklist.setText(blacklisted ? "移出黑名单" : "拉黑");
		age.setText(user.getAge());
		// is_see "1" is taken to mean one's own profile. That hides the others block, enables the
		// age picker and shows the blood row.
		boolean self = "1".equals(user.getIs_see());
		findViewById(R.id.others).setVisibility(self ? View.GONE : View.VISIBLE);
		// A disabled TextView does not fire its click listener, so on another member's profile the
		// birthday picker cannot open.
		age.setEnabled(self);
		blood.setVisibility(self ? View.VISIBLE : View.GONE);
	}

	/** Follows or blacklists the member, or undoes it, by the path given. */
	class FocusTask extends AsyncTask<Void, Void, byte[]> {
		String path;

		FocusTask(String path) {
			this.path = path;
		}

		@Override
		protected byte[] doInBackground(Void... params) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", getUid());
			map.put("focus_uid", see_uid);
			// Signs focus_uid and uid in name order, the same scheme as the profile request.
			map.put("sign", md5("focus_uid=" + see_uid + "|uid=" + getUid() + "|SIGN_KEY_PLACEHOLDER"));
			try {
				return Tools.sendHttpGet(Constant.URL.HOST1 + path, map);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(byte[] result) {
			// null comes only from an exception in doInBackground, and is reported as no network.
			if (result == null) {
				Toast.makeText(Otherdate.this, "您的网络不可用", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				JSONObject json = new JSONObject(new String(result, "UTF-8"));
				// On failure neither flag changes. A reply without "success" or "info" throws
				// JSONException, which is caught, so no toast is shown at all.
				if (json.getString("success").equals("true") && path.contains("blacklist")) {
					blacklisted = !blacklisted;
					blacklist.setText(blacklisted ? "移出黑名单" : "拉黑");
				} else if (json.getString("success").equals("true")) {
					focused = !focused;
					to_focus.setText(focused ? "取消关注" : "关注");
				}
				// The server's info text is shown for success and for failure alike.
				Toast.makeText(Otherdate.this, json.getString("info"), Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
