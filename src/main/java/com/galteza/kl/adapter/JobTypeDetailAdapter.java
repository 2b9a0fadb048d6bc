/*
 * Reuses TestAdapter unchanged, so each row shows the CityModel's getCityName in a city_item_sim
 * row; only the type differs.
 */
package com.galteza.kl.adapter;

import android.content.Context;

import com.galteza.kl.db.CityModel;

import java.util.ArrayList;

/**
 * The subcategories of RecommentJobs' job popup, "全部" first: one name a row, as TestAdapter
 * shows the districts.
 */
public class JobTypeDetailAdapter extends TestAdapter {

	public JobTypeDetailAdapter(Context context, ArrayList<CityModel> list) {
		super(context, list);
	}
}
