/*
 * Shows the topic feed as the only tab of a TabActivity, under a top bar that belongs to this
 * screen. onCreate fills the static view fields from tab_villager, wires the back and 圈子 buttons,
 * then adds the tab, whose Intent starts Conversation inside this activity's TabHost. The static
 * fields are shared by every caller of the getters and hold the views of the last Villager whose
 * onCreate ran; until one has run, the getters return null.
 */
package com.galteza.kl.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.chat.Conversation;

/**
 * 话题圈 home opened by TabHome: a top bar with the hot / nearby / newest switches and the topic
 * feed (Conversation) under it. Conversation takes the bar's views through the static getters, so
 * they are set before the feed starts. The bar's 圈子 button opens the circles (Social_Circle),
 * which nothing else starts.
 */
public class Villager extends TabActivity {
	/**
	 * Static so the feed can reach them with no reference to this activity; a second Villager
	 * overwrites them for every reader.
	 */
	private static RelativeLayout btn_nearby, btn_city, btn_new;
	private static LinearLayout top_menu;
	private static TextView nearby, hot, new_update;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, because Android refuses window features that are
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_villager);
		btn_nearby = (RelativeLayout) findViewById(R.id.btn_nearby);
		btn_city = (RelativeLayout) findViewById(R.id.btn_city);
		btn_new = (RelativeLayout) findViewById(R.id.btn_new);
		top_menu = (LinearLayout) findViewById(R.id.top_menu);
		nearby = (TextView) findViewById(R.id.nearby);
		hot = (TextView) findViewById(R.id.hot);
		new_update = (TextView) findViewById(R.id.new_update);
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Villager.this, Social_Circle.class));
			}
		});
		// getTabHost needs tab_villager to contain a TabHost with the id android.R.id.tabhost.
		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("conversation").setIndicator("话题")
				.setContent(new Intent(this, Conversation.class)));
	}

	public static RelativeLayout getBtn_nearby() {
		return btn_nearby;
	}

	public static RelativeLayout getBtn_city() {
		return btn_city;
	}

	public static RelativeLayout getBtn_new() {
		return btn_new;
	}

	public static LinearLayout getTop_menu() {
		return top_menu;
	}

	public static TextView getNearby() {
		return nearby;
	}

	public static TextView getHot() {
		return hot;
	}

	public static TextView getNew_update() {
		return new_update;
	}
}
