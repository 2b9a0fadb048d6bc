/*
 * Gates both touch paths on one flag; setScrollable can be flipped at any time and takes effect
 * from the next touch event.
 */
package com.galteza.kl.tools;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose paging by swipe can be switched off with setScrollable(false).
 */
public class MyViewpager extends ViewPager {

	private boolean scrollable = true;

	public MyViewpager(Context context) {
		super(context);
	}

	public MyViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While the flag is false nothing is intercepted or handled here, so swipes neither page
		// nor get consumed. setCurrentItem still pages, since it is not overridden.
		return scrollable && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scrollable && super.onTouchEvent(ev);
	}
}
