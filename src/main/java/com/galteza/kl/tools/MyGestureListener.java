/*
 * Gesture callback that closes the CompanyImageActivity it was given when a single tap ends.
 */
package com.galteza.kl.tools;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.galteza.kl.activity.CompanyImageActivity;

public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

	private Context mContext = null;
	CompanyImageActivity mgestureDetector;

	public MyGestureListener(Context context, CompanyImageActivity gestureDetector) {
		this.mContext = context;
		mgestureDetector = gestureDetector;

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// The null check lets the listener be built without an activity, and then a tap does
		// nothing.
		if (mgestureDetector != null) {
			mgestureDetector.finish();
		}
		// Returning false reports the tap as not consumed, whether or not the activity was
		// finished.
		return false;
	}

}
