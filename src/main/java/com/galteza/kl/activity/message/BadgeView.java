/*
 * Styled entirely in code, so it can be created without any layout attributes.
 */
package com.galteza.kl.activity.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A small count badge: white bold text on a round red background.
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		this(context, null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.RED);
		// A radius far larger than the badge's height rounds the ends fully, giving a circle or a
		// pill whatever the width.
		background.setCornerRadius(100);
		setBackgroundDrawable(background);
		setTextColor(Color.WHITE);
		setTextSize(12);
		setGravity(Gravity.CENTER);
		getPaint().setFakeBoldText(true);
		// 4dp converted to pixels, for example 8px at density 2; there is no vertical padding.
		int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, 0, pad, 0);
	}
}
