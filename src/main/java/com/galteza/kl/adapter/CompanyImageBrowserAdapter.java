/*
 * Shows one page per image URL in a swipeable pager. Each page is inflated from a layout that
 * holds a gesture image view and a progress spinner. The shared image loader fetches the page's
 * URL into the image view. Its listener shows the spinner when loading starts and hides it again
 * on success or failure. The constructor configures the process-wide loader singleton, so it has
 * to run before any page is created.
 */
package com.galteza.kl.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.example.job_search_scd.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.polites.android.GestureImageView;

import java.util.ArrayList;

public class CompanyImageBrowserAdapter extends PagerAdapter {

	private ArrayList<String> imageUrls = new ArrayList<String>();
	private LayoutInflater inflater;
	/**
	 * Every caller of getInstance() gets this same loader, so the configuration applied in the
	 * constructor is shared by all of them.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;

	public CompanyImageBrowserAdapter(Context context,
			ArrayList<String> imageUrls) {
		this.imageUrls = imageUrls;
		this.context = context;
		inflater = LayoutInflater.from(context);

		ImageLoaderConfiguration config = ImageLoaderConfiguration
				.createDefault(context);
		// The loader is set up with default settings taken from the context; displayImage in
		// instantiateItem depends on this having run.
		imageLoader.init(config);
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page's root view as its key object, so checking identity is
		// enough to match a view to its page.
		return view == object;
	}

	
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object here is the root view that instantiateItem added, so removing it undoes that
		// addView.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		// attachToRoot is false because the page is added to the container by hand further down,
		// at index 0.
		final View companyImageLayout = inflater.inflate(
				R.layout.company_image_view, view, false);

		final GestureImageView companyImageView = (GestureImageView) companyImageLayout
				.findViewById(R.id.img_company);
		final ProgressBar spinner = (ProgressBar) companyImageLayout
				.findViewById(R.id.loading);

		// The options argument is null, so the loader's configured default display options apply
		// to this request.
		imageLoader.displayImage(imageUrls.get(position), companyImageView,
				null, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						spinner.setVisibility(View.VISIBLE); 
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						String message = null;
						switch (failReason.getType()) {
						case IO_ERROR:
							message = "Input/Output error";
							break;
						case DECODING_ERROR:
							message = "Image can't be decoded";
							break;
						case NETWORK_DENIED:
							message = "Downloads are denied";
							break;
						case OUT_OF_MEMORY:
							message = "Out Of Memory error";
							break;
						case UNKNOWN:
							message = "Unknown error";
							break;
						}
						Log.e("sssssss", message);
						

						// The spinner is hidden on failure as well, so a page never keeps spinning
						// after an error.
						spinner.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						spinner.setVisibility(View.GONE);
					}
				});

		// The page is inserted as the first child of the container, not appended at the end.
		view.addView(companyImageLayout, 0);
		return companyImageLayout;
	}
}
