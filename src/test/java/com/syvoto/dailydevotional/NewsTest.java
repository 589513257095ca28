/*
 * Robolectric tests of the News screen against DevotionalServer. A tapped row must open a dialog
 * with its date, title and text, closed by its OK button. A news entry missing a key must cut the
 * list off at the entries before it. Each test starts the server through open, so a test can first
 * point it at other data.
 */
package com.syvoto.dailydevotional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.DevotionalServer;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@After
	public void stopServer() throws InterruptedException {
		Wait.drain();
		DevotionalServer.stop();
		// Clearing stub.data sends the next server start back to its default data file.
		System.clearProperty("stub.data");
	}

	private static ListView open() throws Exception {
		DevotionalServer.start();
		News news = Robolectric.buildActivity(News.class).setup().get();
		Wait.until(() -> news.lv.getAdapter() != null);
		return news.lv;
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void tappingANewsRowShowsItInADialog() throws Exception {
		ListView list = open();
		assertEquals(2, list.getAdapter().getCount());
		shadowOf(list).populateItems();
		// Row 1 is the second entry, dated 2014-02-20.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("2014-02-20|Quotes|A daily quote beside each devotional.",
				text(dialog, R.id.tgl) + "|" + text(dialog, R.id.title) + "|" + text(dialog, R.id.desc));
		dialog.findViewById(R.id.bt_ok).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void anEntryMissingAKeyKeepsTheEntriesBeforeIt() throws Exception {
		// Copies the sample data with the second news entry's title removed, and points the server
		// at the copy through stub.data before open starts it.
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), "UTF-8"));
		data.getJSONArray("news").getJSONObject(1).remove("title");
		Path file = Files.createTempFile("news", ".json");
		Files.write(file, data.toString().getBytes("UTF-8"));
		System.setProperty("stub.data", file.toString());
		ListView list = open();
		// Only the first entry survives; parsing stops at the entry without a title.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Version 1.1.8", list.getAdapter().getItem(0));
	}
}
