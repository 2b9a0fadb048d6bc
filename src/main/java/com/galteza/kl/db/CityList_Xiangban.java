/*
 * Shows a city picker: a header with a current-location entry and four fixed shortcuts sits above
 * a list of 31 cities built from three parallel arrays and sorted with the Pinyin comparator.
 * Picking any city sets result code 5 with "city_name" and "city_id" extras and finishes, so the
 * caller reads the choice in its result callback. The cancel and back buttons finish without a
 * result. onCreate must run init before it sets the title texts, because init is what looks the
 * views up.
 */
package com.galteza.kl.db;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.CompanyActivity;
import com.galteza.kl.activity.RecommentJobs;
import com.galteza.kl.activity.mydate.Citydemo;
import com.galteza.kl.activity.mydate.Pinyin;
import com.galteza.kl.adapter.JobType_List_Xiangban;
import com.galteza.kl.tools.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * (城市选择乡板页面)
 * 
 */
public class CityList_Xiangban extends BaseActivity implements View.OnClickListener {
	int search_type = 1;
	LinearLayout keyword_search;// 关键词搜索
	ListView job_type_list;
	JobType_List_Xiangban job_adapter;
	TextView top_title, livecity, total;
	LinearLayout namenew2;
	private Button done, top_back;
	private Button clean;

	/**
	 * Filled and sorted once in init. The adapter and the item click handler share this same list,
	 * so its order after sorting decides which city each row position returns.
	 */
	List<Citydemo> list = new ArrayList<Citydemo>();
	Double map_x = 0.0, map_y = 0.0;
	private View view;
	TextView name, name2, name3, name4;
	private Pinyin pinyinComparator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题
		setContentView(R.layout.top_jobtypesecond);
		init();
		top_title.setText("切换城市");
		done.setText("取消");
	}

	public void init() {
		total = (TextView) findViewById(R.id.total);
		livecity = (TextView) findViewById(R.id.livecity);
		top_title = (TextView) findViewById(R.id.top_title);
		job_type_list = (ListView) findViewById(R.id.job_type_list);
		view = getLayoutInflater().inflate(R.layout.list_head, null);
		// The header takes list position 0, which shifts every city row down by one. It is added
		// before setAdapter, as older Android versions require.
		job_type_list.addHeaderView(view);
		done = (Button) findViewById(R.id.done);
		top_back = (Button) findViewById(R.id.top_back);
		// The literal text "null" is treated like a missing location, so in either case the label
		// keeps its layout text.
		if (CompanyActivity.loc != null && !CompanyActivity.loc.equals("null")) {
			livecity.setText(CompanyActivity.loc);
		}

		name = (TextView) view.findViewById(R.id.name);
		name2 = (TextView) view.findViewById(R.id.name2);
		name3 = (TextView) view.findViewById(R.id.name3);
		name4 = (TextView) view.findViewById(R.id.name4);
		namenew2 = (LinearLayout) view.findViewById(R.id.namenew2);
		namenew2.setVisibility(View.GONE);
		name.setOnClickListener(this);
		name2.setOnClickListener(this);
		name3.setOnClickListener(this);
		name4.setOnClickListener(this);
		livecity.setOnClickListener(this);

		String[] from = new String[] { "city_list", "city_list_id" };

		int[] to = new int[] { R.id.job_type, R.id.job_size };

		// The arrays are paired by index: city_list[i], city_list_id[i] and city_pinyin[i] form
		// one entry. The bound is city_list.length, so the other two arrays must be at least as
		// long; all three hold 31 values.
		for (int i = 0; i < city_list.length; i++) {
			Citydemo citydemo = new Citydemo();
			citydemo.setCity_list(city_list[i]);
			citydemo.setCity_list_id(city_list_id[i]);
			citydemo.setCity_pinyin(city_pinyin[i]);
			list.add(citydemo);
		}
		// 按首字母排序
		pinyinComparator = new Pinyin();
		Collections.sort(list, pinyinComparator);

		job_adapter = new JobType_List_Xiangban(this, list);
		job_type_list.setAdapter(job_adapter);
		job_type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 位置0是列表头，不对应城市
				if (arg2 < 1) {
					return;
				}
				Intent intent = new Intent();
				intent.setClass(CityList_Xiangban.this, RecommentJobs.class);
				// arg2 counts the header, so arg2 - 1 indexes list. Tapping the first city row
				// (position 1) returns list.get(0), the first entry after sorting.
				intent.putExtra("city_name", list.get(arg2 - 1).getCity_list()
						.toString());
				intent.putExtra("city_id", list.get(arg2 - 1).getCity_list_id()
						.toString());
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The intent is handed back to the caller, not started.
				setResult(5, intent);
				finish();

			}
		});
		done.setOnClickListener(this);
		top_back.setOnClickListener(this);
	}

	/**
	 * Field initializers run when the activity object is constructed, before onCreate, so these
	 * arrays are filled by the time init reads them.
	 */
	String city_list[] = { "北京", "上海", "广州", "深圳", "重庆", "成都", "武汉", "西安", "长沙",
			"南宁", "杭州", "厦门", "郑州", "昆明", "苏州", "南京", "天津", "石家庄", "合肥",
			"南昌", "无锡", "常州", "青岛", "济南", "东莞", "大连", "佛山", "宁波", "泉州",
			"福州", "珠海" };
	String city_list_id[] = { "32", "34", "289", "291", "35", "385", "258",
			"438", "275", "310", "175", "204", "240", "415", "166", "162",
			"33", "73", "186", "212", "163", "165", "224", "223", "305",
			"108", "294", "176", "207", "203", "292" };

	/**
	 * Each letter is the pinyin initial of the city at the same index, e.g. index 0 北京 pairs with
	 * B.
	 */
	String city_pinyin[] = { "B", "S", "G", "S", "C", "C", "W", "X", "C", "N",
			"H", "X", "Z", "K", "S", "N", "T", "S", "H", "N", "W", "C", "Q",
			"J", "D", "D", "F", "N", "Q", "F", "Z" };

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// The shortcuts repeat name/id pairs from city_list and city_list_id (北京/32, 上海/34,
		// 广州/289, 深圳/291), so a change must be made in both places.
		case R.id.name:
			Intent intent = new Intent();
			intent.setClass(this, RecommentJobs.class);
			intent.putExtra("city_name", "北京");
			intent.putExtra("city_id", "32");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setResult(5, intent);
			finish();
			break;
		case R.id.name2:
			Intent intent2 = new Intent();
			intent2.setClass(this, RecommentJobs.class);
			intent2.putExtra("city_name", "上海");
			intent2.putExtra("city_id", "34");
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setResult(5, intent2);
			finish();
			break;
		case R.id.name3:
			Intent intent3 = new Intent();
			intent3.setClass(this, RecommentJobs.class);
			intent3.putExtra("city_name", "广州");
			intent3.putExtra("city_id", "289");
			intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setResult(5, intent3);
			finish();
			break;
		case R.id.name4:
			Intent intent4 = new Intent();
			intent4.setClass(this, RecommentJobs.class);
			intent4.putExtra("city_name", "深圳");
			intent4.putExtra("city_id", "291");
			intent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setResult(5, intent4);
			finish();
			break;
		// Sends CompanyActivity.loc as the name and CompanyActivity.citydetailname as the id,
		// without the check that init applies for display.
		case R.id.livecity:
			Intent intent5 = new Intent();
			intent5.setClass(this, RecommentJobs.class);
			intent5.putExtra("city_name", CompanyActivity.loc);
			intent5.putExtra("city_id", CompanyActivity.citydetailname);
			intent5.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setResult(5, intent5);
			finish();
			break;

		// No setResult is called, so the caller gets Activity.RESULT_CANCELED and no intent.
		case R.id.done:
		case R.id.top_back:
			finish();
			break;
		default:
			break;

		}

	}
}
