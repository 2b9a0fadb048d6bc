/*
 * Declares Robolectric shadows that take the place of the default ones for the tab classes, with
 * LocalActivityManager replaced by a small registry of tab activities.
 */
package com.galteza.kl;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric replaces TabActivity, ActivityGroup and TabHost with shadows that keep the tabs in
 * a list; the empty shadows here put the framework's own code back, so that TabHome runs its tabs
 * as a device does. The one part of the host that Robolectric can't run, LocalActivityManager
 * starting a tab's activity inside the group, is done with Robolectric's own activity controller.
 */
public class RealTabs {
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(LocalActivityManager.class)
	public static class TabActivities {
		/**
		 * Tab activities keyed by tab id. An id is started at most once, and later starts reuse
		 * that activity.
		 */
		private final Map<String, Activity> started = new HashMap<String, Activity>();
		private String current;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			// A reused id returns the existing activity even when the new intent differs. The
			// class comes from the intent's component, so an intent with no component can't be
			// started.
			Activity a = started.get(id);
			if (a == null) {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				// created and resumed, but not shown in a window of its own: the group shows it
				a = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get();
				started.put(id, a);
			}
			// The id becomes current whether the activity is new or reused, so switching tabs only
			// changes which stored activity is returned.
			current = id;
			return a.getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			// Before any start, current is null, and HashMap.get(null) then returns null.
			return started.get(current);
		}

		@Implementation
		protected String getCurrentId() {
			return current;
		}

		@Implementation
		protected Activity getActivity(String id) {
			return started.get(id);
		}

		/**
		 * The dispatch methods do nothing, so the group's lifecycle calls never reach the tab
		 * activities, and each stays in the resumed state its controller left it in.
		 */
		@Implementation
		protected void dispatchCreate(android.os.Bundle state) {
		}

		@Implementation
		protected void dispatchResume() {
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
		}

		@Implementation
		protected void dispatchStop() {
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
		}
	}
}
