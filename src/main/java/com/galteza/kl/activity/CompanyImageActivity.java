/*
 * Shows a swipeable pager of images whose URL strings come from the launching intent, opening at a
 * chosen index. onCreate reads the extras, then builds the trimmed list and the adapter, then
 * binds the adapter and selects the page. initView needs imageUrls from initData, and initEvents
 * needs the pager from initView, so this order must hold. Touches go to a GestureDetector with
 * MyGestureListener, and back closes the screen with the zoom_exit animation.
 */
package com.galteza.kl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;

import com.example.job_search_scd.R;
import com.galteza.kl.adapter.CompanyImageBrowserAdapter;
import com.galteza.kl.tools.MyGestureListener;

import java.util.ArrayList;

public class CompanyImageActivity extends Activity {
	private ViewPager mVpPager;
	private PagerAdapter mAdapter;
	private int currentImageId;
	GestureDetector gestureDetector;
	private ArrayList<String> imageUrls;
	/**
	 * Points at the most recently created instance; nothing here clears it.
	 */
	public static CompanyImageActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_company_image);
		instance = this;
		gestureDetector = new GestureDetector(this, new MyGestureListener(this, this));
		initData();
		initView();
		initEvents();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	private void initData() {

		Intent intent = getIntent();

		if (intent != null) {
			Bundle bundle = intent.getExtras();

			if (bundle != null) {

				if (bundle.containsKey("largeImageUrl"))
					imageUrls = bundle.getStringArrayList("largeImageUrl");

				if (bundle != null && bundle.containsKey("imageId")) {

					currentImageId = bundle.getInt("imageId");
				}
			}
		}
	}

	private void initView() {
		
		// Counts the entries equal to the text "null", then drops that many from the end of the
		// list, whatever their value: ["a","b","null"] gives num 1 and keeps ["a","b"]. The
		// largeImageUrl extra must be present, because imageUrls is otherwise null here.
		int num=0;
		for(int i=0;i<imageUrls.size();i++){
			if(imageUrls.get(i).equals("null")){
				num++;
			}
		}
		ArrayList<String> imageUrlData = new ArrayList<String>();
		for(int i=0;i<(imageUrls.size()-num);i++){
			imageUrlData.add(imageUrls.get(i));
		}
		mVpPager = (ViewPager) findViewById(R.id.showmorephotos);
		mAdapter = new CompanyImageBrowserAdapter(this, imageUrlData);
	}

	private void initEvents() {
		// 绑定Adapter

		mVpPager.setAdapter(mAdapter);

		// 显示图片
		mVpPager.setCurrentItem(currentImageId);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(0,R.anim.zoom_exit);
	}
}
