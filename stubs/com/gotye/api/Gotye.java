// Stand-in for the Gotye chat SDK's entry class (a chat service, not rebuilt): init accepts the
// app key settings and connects nowhere.
package com.gotye.api;

import android.content.Context;

import java.util.Properties;

public class Gotye {
	private static final Gotye INSTANCE = new Gotye();

	public static Gotye getInstance() {
		return INSTANCE;
	}

	public void init(Context context, Properties properties) {
	}
}
