// Stand-in for ShareSDK's OnekeyShare (share service, not rebuilt): the setters keep the share's
// content; show logs it and opens nothing.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;

public class OnekeyShare {
	private final LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

	public void setNotification(int icon, String title) {
		params.put("notificationIcon", icon);
		params.put("notificationTitle", title);
	}

	public void setAddress(String address) {
		params.put("address", address);
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImagePath(String imagePath) {
		params.put("imagePath", imagePath);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setComment(String comment) {
		params.put("comment", comment);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void setSilent(boolean silent) {
		params.put("silent", silent);
	}

	public void show(Context context) {
		// Unlike ShareSDK, whose show opens the share menu, this stub shows nothing and only logs
		// the collected parameters under the tag OnekeyShare.
		Log.i("OnekeyShare", "share " + params);
	}
}
