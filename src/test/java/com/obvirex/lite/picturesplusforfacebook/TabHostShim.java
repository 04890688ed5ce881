/*
 * The empty shadows extend ShadowActivity and ShadowViewGroup, keeping Robolectric's base
 * behaviour while overriding nothing, so the framework's own ActivityGroup, TabActivity and
 * TabHost code runs. Only the three LocalActivityManager methods are replaced, and they keep their
 * state per manager instance.
 */
package com.obvirex.lite.picturesplusforfacebook;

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
 * Test host shim: Robolectric's own shadows of the tab classes fake them, so no indicator reaches
 * the TabWidget and no tab's activity starts. These empty shadows let the real TabActivity and
 * TabHost run, and the LocalActivityManager shadow starts a tab's activity as a device does.
 */
public class TabHostShim {

	@Implements(ActivityGroup.class)
	public static class ActivityGroupShadow extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ActivityGroupShadow {
	}

	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}

	@Implements(LocalActivityManager.class)
	public static class LocalActivityManagerShadow {
		/**
		 * Keyed by tab id and never cleared, so returning to a tab reuses its activity instead of
		 * building a second one.
		 */
		private final Map<String, Activity> activities = new HashMap<String, Activity>();
		private Activity current;

		@Implementation
		@SuppressWarnings("unchecked")
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			// An activity already built for this id is returned as is, without being resumed
			// again.
			current = activities.get(id);
			if (current == null) {
				// The intent must name an explicit component, since the class is loaded from it by
				// name.
				Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
						intent.getComponent().getClassName());
				// Stops at resume, without visible(); the returned Window's decor view becomes the
				// tab's content inside the TabHost.
				current = Robolectric.buildActivity(type, intent).create().start().postCreate(null)
						.resume().get();
				activities.put(id, current);
			}
			return current.getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			// The activity of the last startActivity call, or null before any.
			return current;
		}

		@Implementation
		protected Activity getActivity(String id) {
			return activities.get(id);
		}
	}
}
