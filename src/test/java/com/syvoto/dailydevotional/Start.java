/*
 * Prints the main list as it would first appear. Launcher runs, the ListDaily intent it starts is
 * replayed with its "opened" count, and once rows arrive the chosen language and each row's date,
 * title and description go to standard output. The server is stopped in finally, so a failing run
 * doesn't leave it running.
 */
package com.syvoto.dailydevotional;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.DevotionalServer;

/**
 * Starts the app as the host does, against the stand-in server and its sample data, and prints
 * what the main screen shows. Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		DevotionalServer.start();
		try {
			Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
			Intent next = shadowOf(launcher).getNextStartedActivity();
			ListDaily main = Robolectric.buildActivity(ListDaily.class, next).setup().get();
			ListView list = (ListView) main.findViewById(R.id.list);
			// Waits until at least one row arrives; after about five seconds it goes on with
			// whatever is there.
			Wait.until(() -> list.getAdapter() != null && !list.getAdapter().isEmpty());
			System.out.println("Language: " + main.getSupportActionBar().getSelectedNavigationIndex()
					+ " " + main.getResources().getStringArray(R.array.bahasa)[
							main.getSupportActionBar().getSelectedNavigationIndex()]);
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				android.view.View row = list.getAdapter().getView(i, null, list);
				System.out.println(((TextView) row.findViewById(R.id.tgl)).getText() + " | "
						+ ((TextView) row.findViewById(R.id.title)).getText() + " | "
						+ ((TextView) row.findViewById(R.id.desc)).getText());
			}
		} finally {
			DevotionalServer.stop();
		}
	}
}
