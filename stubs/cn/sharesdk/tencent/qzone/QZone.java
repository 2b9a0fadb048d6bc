// Stand-in for ShareSDK's QQ (QZone) platform (third-party sign-in service, not rebuilt): it signs
// in one fixed stand-in account.
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
	public static final String NAME = "QZone";

	public QZone(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected String standInUserId() {
		return "qq-standin-user";
	}
}
