/*
 * Reuses Hot_List whole, changing only its type before setup and its title after.
 */
package com.galteza.kl.activity;

import android.os.Bundle;
import android.widget.TextView;

/**
 * A nearby topic: Hot_List with the "topic_title" extra as its title, and the room's type
 * ("room_types", "100" for anonymous rooms) for the comment rows.
 */
public class NearByList extends Hot_List {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// type must be set before super.onCreate, which hands it to the comment adapter; a missing
		// or empty extra keeps "1".
		String room_types = getIntent().getStringExtra("room_types");
		if (room_types != null && !room_types.equals("")) {
			type = room_types;
		}
		super.onCreate(savedInstanceState);
		// Set after super.onCreate, so it replaces the theme name shown there.
		String title = getIntent().getStringExtra("topic_title");
		if (title != null) {
			((TextView) findViewById(com.example.job_search_scd.R.id.top_title)).setText(title.trim());
		}
	}
}
