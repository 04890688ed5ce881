/*
 * Gets the launcher intent from the package manager and builds that activity through Robolectric's
 * lifecycle. It then walks the decor view's tree depth first, printing visible texts. Last, it
 * drains the shadow application's queue of activities it asked to start.
 */
package com.obvirex.lite.picturesplusforfacebook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app with Robolectric as its host: launches the activity that the manifest marks
 * MAIN/LAUNCHER, lets the main looper run, and prints the texts on the screen and the activities
 * it asked to start. It is not part of the test run and asserts nothing:
 * mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage gives null when no activity is marked MAIN/LAUNCHER, and the
		// next line then throws.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() runs create, start, postCreate, resume and visible, so the decor view is
		// attached before it is printed.
		Activity activity = Robolectric.buildActivity(type, launch).setup().get();
		// Runs the tasks that the lifecycle posted to the main looper, so texts set by posted work
		// are shown.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("On the screen of " + type.getSimpleName() + ":");
		print(activity.getWindow().getDecorView());
		// Each call removes the intent it returns, in the order started, so the loop ends once the
		// queue is empty.
		for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null;)
			System.out.println("Asked to start: " + started.getComponent().getClassName());
	}

	private static void print(View view) {
		// isShown needs the view and all its ancestors visible; empty texts are skipped.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
