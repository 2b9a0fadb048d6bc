/*
 * Everything is built once in the constructor: the list is inflated, an ArrayAdapter is bound
 * directly to itemList, and the list is wrapped in a PopupWindow 160 dp wide. addItems appends and
 * refreshes, showAsDropDown anchors the menu under a view, and a tap closes the menu and reports
 * the position.
 */
package com.galteza.kl.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.job_search_scd.R;

import java.util.ArrayList;

/**
 * A drop-down menu in a PopupWindow: a list of the added items; a tap closes it and reports the
 * item's index to the OnItemClickListener.
 */
public class PopMenu {

	/**
	 * The adapter is built over this same list object, so appending here and notifying is enough.
	 * Nothing clears it, so repeated addItems calls add up.
	 */
	private ArrayList<String> itemList = new ArrayList<String>();
	private PopupWindow popupWindow;
	private ArrayAdapter<String> adapter;
	private OnItemClickListener listener;

	public PopMenu(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.popmenu, null);
		ListView listView = (ListView) view.findViewById(R.id.listView);
		adapter = new ArrayAdapter<String>(context, R.layout.pomenu_item, R.id.textView, itemList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The menu closes before the listener runs, so the listener can open another
				// screen or popup without this one still showing. With no listener set, a tap only
				// closes the menu.
				dismiss();
				if (listener != null) {
					listener.onItemClick(position);
				}
			}
		});
		// Converts 160 dp to pixels: a density of 2.0 gives 320 px, and the cast drops any
		// fraction.
		int width = (int) (160 * context.getResources().getDisplayMetrics().density);
		popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background lets a touch outside the menu close it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		// Focusable, so the popup takes the touches and the back key closes it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
	}

	public void addItems(String[] items) {
		for (String item : items) {
			itemList.add(item);
		}
		// Refreshes the list, so items added while the menu is showing appear at once.
		adapter.notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public void showAsDropDown(View parent) {
		popupWindow.showAsDropDown(parent);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	public interface OnItemClickListener {
		public void onItemClick(int index);
	}
}
