/*
 * Adds a hidden refresh header to CustomListView and drives it from onTouchEvent with three pieces
 * of state. pulling is set while a drag starts at the top, refreshing holds from release until
 * onRefreshComplete, and a missing listener turns the gesture off. Only the header's top padding
 * moves: -headHeight hides it and 0 shows it in full.
 */
package com.galteza.kl.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.job_search_scd.R;

/**
 * A CustomListView (footer "load more") with pull-down refresh: pulling the list down from its
 * top past the header's height and letting go calls the OnRefreshListener, and
 * onRefreshComplete() hides the header again.
 */
public class My_ListView extends CustomListView {

	private View headView;
	private ProgressBar headProgressBar;
	private TextView headTips;
	private int headHeight;
	private float startY;
	private boolean pulling;
	private boolean refreshing;
	private OnRefreshListener refreshListener;

	public My_ListView(Context context) {
		super(context);
		init(context);
	}

	public My_ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headView = LayoutInflater.from(context).inflate(R.layout.refush, null);
		headProgressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		headTips = (TextView) headView.findViewById(R.id.head_tipsTextView);
		// Measured before layout with UNSPECIFIED, so headHeight holds the header's natural height
		// for the padding sums.
		int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		headView.measure(spec, spec);
		headHeight = headView.getMeasuredHeight();
		setHeadPadding(-headHeight);
		// Added as a header that cannot be selected; the negative padding already hides it.
		addHeaderView(headView, null, false);
	}

	private void setHeadPadding(int top) {
		headView.setPadding(headView.getPaddingLeft(), top, headView.getPaddingRight(),
				headView.getPaddingBottom());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshListener != null && !refreshing) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				pulling = getFirstVisiblePosition() == 0;
				startY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!pulling && getFirstVisiblePosition() == 0) {
					pulling = true;
					startY = ev.getY();
				}
				if (pulling) {
					// Halving the drag gives resistance. With headHeight 60, a 150 px drag gives
					// distance 75, padding 15 and the release tip.
					int distance = (int) ((ev.getY() - startY) / 2);
					if (distance > 0) {
						setHeadPadding(distance - headHeight);
						headTips.setText(distance >= headHeight ? "松开刷新" : "下拉刷新");
						// setSelection(0) keeps the list pinned to the top, and returning true
						// stops the list from scrolling under the finger.
						setSelection(0);
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Uses the same halved distance as the move step, so the tip shown at release
				// matches what happens.
				if (pulling && (ev.getY() - startY) / 2 >= headHeight) {
					refreshing = true;
					setHeadPadding(0);
					headProgressBar.setVisibility(View.VISIBLE);
					headTips.setText("正在刷新...");
					refreshListener.onRefresh();
				} else {
					setHeadPadding(-headHeight);
				}
				pulling = false;
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	public void onRefreshComplete() {
		refreshing = false;
		headProgressBar.setVisibility(View.GONE);
		setHeadPadding(-headHeight);
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}
}
