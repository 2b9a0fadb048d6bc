/*
 * Callers get one shared instance from getInstace and pass each text through getExpressionString
 * before showing it.
 */
package com.galteza.kl.tools.expression;

import android.content.Context;
import android.text.SpannableString;

/**
 * Turns message text into a SpannableString for display. The app ships no emoji images, so the
 * text is returned as it is.
 */
public class FaceConversionUtil {

	private static FaceConversionUtil mFaceConversionUtil;

	/**
	 * Builds the instance on the first call and returns that same one afterwards; it holds no
	 * state.
	 */
	public static FaceConversionUtil getInstace() {
		if (mFaceConversionUtil == null) {
			mFaceConversionUtil = new FaceConversionUtil();
		}
		return mFaceConversionUtil;
	}

	public SpannableString getExpressionString(Context context, String str) {
		return new SpannableString(str);
	}
}
