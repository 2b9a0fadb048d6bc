/*
 * Shows a map screen without a title bar and writes a description of the requested place into a
 * text view inside the MapView: the address when an addr extra is present, otherwise the lat and
 * lon extras.
 */
package com.galteza.kl.baidumap;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.example.job_search_scd.R;

/**
 * Shows a place on the map (the Baidu MapView, whose engine KL_Application starts): an address
 * (extras city_cn, addr; CompanyDetail) or a position (extras lat, lon; the job detail and the
 * interview notices), written over the map.
 */
public class PoiSearchDemo extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; Android throws if it is called
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.baidu_map);
		((TextView) findViewById(R.id.top_title)).setText("地图");
		String addr = getIntent().getStringExtra("addr");
		String place;
		if (addr != null) {
			String city = getIntent().getStringExtra("city_cn");
			// addr wins when it is present, and lat and lon are then ignored. City "北京" with addr
			// "X" gives "北京 X"; with no city the text is just "X".
			place = (city == null ? "" : city + " ") + addr;
		} else {
			// getStringExtra returns null for an extra that is absent or was put with another
			// type, so the lat and lon are shown only when sent as Strings.
			place = "纬度 " + getIntent().getStringExtra("lat") + "\n经度 "
					+ getIntent().getStringExtra("lon");
		}
		MapView map = (MapView) findViewById(R.id.bmapView);
		((TextView) map.findViewById(R.id.address_detail)).setText(place);
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
