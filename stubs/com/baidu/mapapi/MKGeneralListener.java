// Stand-in for Baidu map's MKGeneralListener (map engine SDK, not rebuilt).
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
