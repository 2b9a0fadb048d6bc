/*
 * Binds a list of System_Notice items to rows that show an id, a title, a message and a checkbox.
 * Checkbox selection is kept in the static map isSelected, keyed by list position. The constructor
 * replaces that map, so creating a new adapter clears every selection. Each checkbox click flips
 * the map entry, and getView sets the box from the map on every bind, because rows are recycled
 * between positions.
 */
package com.galteza.kl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.tools.domain.System_Notice;

import java.util.HashMap;
import java.util.List;

public class System_out extends BaseAdapter {
	private List<System_Notice> list;
	private Context context;
	private LayoutInflater inflater;
	private int resourse;

	/**
	 * style is the layout resource inflated for each new row.
	 */
	public System_out(Context context, int style, List<System_Notice> list) {
		this.list = list;
		this.context = context;
		this.resourse = style;
		isSelected = new HashMap<Integer, Boolean>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A holder is created only for a freshly inflated view; a recycled view keeps its holder,
		// but the findViewById lookups below still run on every bind.
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();

			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(resourse, null);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.system_id = (TextView) convertView.findViewById(R.id.system_id);
		holder.checkBox_selector_sys = (CheckBox) convertView
				.findViewById(R.id.checkBox_selector_sys);
		holder.system_title = (TextView) convertView
				.findViewById(R.id.system_title);
		holder.system_message = (TextView) convertView
				.findViewById(R.id.system_message);
		// The listener captures the position of this bind and is replaced when the row is rebound,
		// so clicks always update the position the row currently shows; a position with no entry
		// counts as false, so the first click stores true.
		holder.checkBox_selector_sys.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isSel = false;

				if (isSelected.get(position) != null) {

					isSel = isSelected.get(position);
				}

				if (isSel) {
					isSelected.put(position, false);
				} else {
					isSelected.put(position, true);
				}

			}
		});

		// Rows never toggled have no entry and count as unchecked
		Boolean selected = isSelected.get(position);
		if (selected != null && selected) {
			holder.checkBox_selector_sys.setChecked(true);
		} else {
			holder.checkBox_selector_sys.setChecked(false);
		}

		// All three texts are overwritten on each bind, so a recycled row never keeps the previous
		// item's values.
		holder.system_id.setText(list.get(position).getId());
		holder.system_title.setText(list.get(position).gettitle());
		holder.system_message.setText(list.get(position).getmessage());

		return convertView;
	}

	public class ViewHolder {
		TextView system_id;
		CheckBox checkBox_selector_sys;
		TextView system_title;
		TextView system_message;

	}

	/**
	 * The map is static, so one map is shared by every instance and can be read without an adapter
	 * reference; because it is keyed by position, changing the list order moves the selections to
	 * other notices.
	 */
	public static HashMap<Integer, Boolean> isSelected;

}
