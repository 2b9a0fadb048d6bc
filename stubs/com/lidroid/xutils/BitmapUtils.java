// Small replacement for xUtils' BitmapUtils: display hands the image URL on to Universal Image
// Loader.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BitmapUtils {
	private final ImageLoader imageLoader = ImageLoader.getInstance();

	public BitmapUtils(Context context) {
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context
					.getApplicationContext()));
		}
	}

	public void display(ImageView container, String uri) {
		imageLoader.displayImage(uri, container);
	}
}
