/*
 * Adds nothing to SimpleAdapter: the key at from[i] in each row map is bound to the view whose id
 * is to[i], so the two arrays must line up by index.
 */
package com.galteza.kl.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * The SimpleAdapter of the job-type and score lists, which bind map values by key to the given
 * view ids of each row.
 */
public class JobType_List_Adapter extends SimpleAdapter {

	public JobType_List_Adapter(Context context, List<? extends Map<String, ?>> data, int resource,
			String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
