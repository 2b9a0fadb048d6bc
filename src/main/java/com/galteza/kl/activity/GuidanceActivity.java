/*
 * First-run guide of text pages in a ViewPager, built from PAGES by an inline PagerAdapter that
 * creates and removes one TextView per page. A page listener shows the start button only while the
 * last page is selected. Tapping it clears isFirstIn, then opens TabHome and closes the guide.
 */
package com.galteza.kl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.job_search_scd.R;

/**
 * First-run guide: a few pages in a ViewPager. The button on the last page marks the guide as
 * seen (first_pref/isFirstIn, read by WelcomeActivity) and opens TabHome.
 */
public class GuidanceActivity extends Activity {
	/**
	 * One page per entry; getCount, the button check and instantiateItem all go by this array, so
	 * adding an entry adds a page and moves the button to it.
	 */
	private static final String[] PAGES = { "海量职位，随时随地找工作", "附近工作、包吃包住，一键筛选",
			"一键投递，应聘进度随时查看" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guidance);
		final Button start = (Button) findViewById(R.id.btn_getin);
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as its key, so identity is the
				// match.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView page = new TextView(GuidanceActivity.this);
				page.setGravity(Gravity.CENTER);
				page.setTextSize(22);
				page.setText(PAGES[position]);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Visible on the last index only, which is 2 with three pages; paging back hides
				// it again.
				start.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Committed before TabHome starts; finish keeps the guide out of the back stack.
				getSharedPreferences("first_pref", MODE_PRIVATE).edit()
						.putBoolean("isFirstIn", false).commit();
				startActivity(new Intent(GuidanceActivity.this, TabHome.class));
				finish();
			}
		});
	}
}
