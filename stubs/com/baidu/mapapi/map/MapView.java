// Stand-in for Baidu map's MapView (map engine SDK, not rebuilt): the plain area where the map
// would be drawn; the views put in it are shown over that area.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Draws no map, unlike Baidu's MapView.
 */
public class MapView extends FrameLayout {

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
