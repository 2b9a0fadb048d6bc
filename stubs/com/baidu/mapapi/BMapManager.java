// Stand-in for Baidu map's BMapManager (map engine SDK, not rebuilt): init always succeeds and
// reports no error to the listener.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}
}
