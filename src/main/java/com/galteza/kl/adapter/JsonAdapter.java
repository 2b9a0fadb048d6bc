/*
 * Binds RecommentJob rows through a view holder: the six TextViews are looked up once per inflated
 * row, kept in its tag and refilled on every call. Whether a job was seen comes from the
 * preferences passed in; this adapter reads them and never writes to them.
 */
package com.galteza.kl.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.tools.GetTime;
import com.galteza.kl.tools.domain.RecommentJob;

import java.util.List;

/**
 * The job rows of RecommentJobs. A job whose id the "tag" preferences hold (DemoAdapter writes
 * it when the job is shown) has its name greyed as already seen.
 */
public class JsonAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private int layout;
	private List<RecommentJob> list;
	private SharedPreferences shared;

	public JsonAdapter(Context context, int layout, List<RecommentJob> list, SharedPreferences shared) {
		this.mInflater = LayoutInflater.from(context);
		this.layout = layout;
		this.list = list;
		this.shared = shared;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public RecommentJob getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(layout, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.sammary_study);
			holder.company = (TextView) convertView.findViewById(R.id.sammary_kind);
			holder.click = (TextView) convertView.findViewById(R.id.press_times);
			holder.salary = (TextView) convertView.findViewById(R.id.sammary_salary);
			holder.time = (TextView) convertView.findViewById(R.id.post_time);
			holder.city = (TextView) convertView.findViewById(R.id.sammary_city);
			// Later calls with this recycled row read the holder back from the tag. That works
			// because every row comes from the same layout.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RecommentJob job = list.get(position);
		holder.name.setText(job.getProfession());
		holder.company.setText(job.getCompany_name());
		// The click count is shown after the "浏览次数：" label.
		holder.click.setText("浏览次数：" + job.getClick());
		holder.salary.setText(job.getSalary_cn());
		// A new GetTime is created per row to format post_time.
		holder.time.setText(new GetTime().getDate(job.getPost_time()));
		holder.city.setText(job.getCity_cn());
		// A job counts as seen when its id key exists with any value; DemoAdapter stores "1". With
		// null preferences every job looks unseen.
		boolean seen = shared != null && shared.getString(job.getId(), null) != null;
		// Both colours are set explicitly, so a recycled grey row turns black again for a job that
		// was not seen.
		holder.name.setTextColor(seen ? Color.GRAY : Color.BLACK);
		return convertView;
	}

	private static class ViewHolder {
		TextView name;
		TextView company;
		TextView click;
		TextView salary;
		TextView time;
		TextView city;
	}
}
