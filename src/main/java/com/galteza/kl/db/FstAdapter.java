/*
 * Passes the context and province list straight to DetailAdapter and adds no behaviour of its own.
 */
package com.galteza.kl.db;

import android.content.Context;

import com.galteza.kl.adapter.DetailAdapter;

import java.util.ArrayList;

/**
 * The province list of CityList, which is DetailAdapter's province list.
 */
public class FstAdapter extends DetailAdapter {

	public FstAdapter(Context context, ArrayList<ProvinceModel> province) {
		super(context, province);
	}
}
