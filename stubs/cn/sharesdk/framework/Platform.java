// Stand-in for ShareSDK's Platform (share and third-party sign-in service, not rebuilt): no
// network; showUser authorises the stand-in account of the platform and answers the listener
// on the main thread.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

public abstract class Platform {
	public static final int ACTION_USER_INFOR = 1;

	private final PlatformDb db;
	private PlatformActionListener listener;

	protected Platform(Context context) {
		db = new PlatformDb(context.getSharedPreferences(
				"sharesdk_" + getName(), Context.MODE_PRIVATE));
	}

	public abstract String getName();

	/** The id of the stand-in account that this platform signs in. */
	protected abstract String standInUserId();

	public PlatformDb getDb() {
		return db;
	}

	public boolean isValid() {
		return !TextUtils.isEmpty(db.getUserId());
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disable) {
	}

	/** Fetches the signed-in user's details (user == null), authorising first. */
	public void showUser(String user) {
		db.put(standInUserId());
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		// Only userId is in res here; ShareSDK's showUser fills it with the platform's user
		// profile.
		final HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("userId", db.getUserId());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onComplete(Platform.this, ACTION_USER_INFOR, res);
			}
		});
	}

	public void removeAccount() {
		db.clear();
	}
}
