/*
 * Robolectric tests of DailyDevotional against DevotionalServer, which is started before each test
 * and stopped after it. Each test opens the screen with a hand-built intent and waits for the
 * progress bar to leave the visible state. It then checks tab labels, article, quote and Bible
 * text, viewer counts, share intents and the home button. Wait keeps idling the main looper,
 * because the screen's AsyncTasks run on real threads.
 */
package com.syvoto.dailydevotional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import stubserver.DevotionalServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DailyDevotionalTest.RealTabHost.class, DailyDevotionalTest.RealTabSpec.class})
public class DailyDevotionalTest {

	/** Robolectric's own TabHost shadow draws no tab; these let the real TabHost run. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Before
	public void startServer() throws Exception {
		DevotionalServer.start();
	}

	@After
	public void stopServer() throws InterruptedException {
		// Drains the queue before stopping, so no queued request is left waiting on a server that
		// is gone.
		Wait.drain();
		DevotionalServer.stop();
	}

	/** Opens a devotional with the extras that ListDaily gives, and waits for its requests. */
	private static DailyDevotional open(String idNews, String date, String bahasa)
			throws InterruptedException {
		// bahasa chooses the language: "inggris" gives English tab labels and "indonesia" gives
		// Indonesian ones, as the first test checks.
		Intent in = new Intent().putExtra("date", date).putExtra("idNews", idNews)
				.putExtra("desc", "First paragraph.").putExtra("bahasa", bahasa)
				.putExtra("title", "Title " + idNews);
		DailyDevotional activity = Robolectric.buildActivity(DailyDevotional.class, in).setup().get();
		// The bar leaving VISIBLE is taken as the end of the article request. Wait.until gives up
		// after about five seconds, and then the asserts fail rather than hang.
		Wait.until(() -> activity.findViewById(R.id.progressBar1).getVisibility() != View.VISIBLE);
		return activity;
	}

	private static String text(DailyDevotional activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String tabLabel(DailyDevotional activity, int i) {
		TabHost tabHost = (TabHost) activity.findViewById(R.id.tabhost);
		// Reads the label from the tab indicator's android.R.id.title view.
		return ((TextView) tabHost.getTabWidget().getChildTabViewAt(i).findViewById(android.R.id.title))
				.getText().toString();
	}

	private static String shared(DailyDevotional activity) {
		// The started activity is a chooser; the ACTION_SEND intent itself sits inside it under
		// EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void devotionalTabShowsTheArticleInTheChosenLanguage() throws Exception {
		DailyDevotional id = open("201", "2014-03-05", "indonesia");
		assertEquals("Renungan Harian|Kutipan Harian|Bacaan Alkitab Setahun",
				tabLabel(id, 0) + "|" + tabLabel(id, 1) + "|" + tabLabel(id, 2));
		DailyDevotional en = open("101", "2014-03-04", "inggris");
		assertEquals("Daily Devotional|Daily Quotes|Bible",
				tabLabel(en, 0) + "|" + tabLabel(en, 1) + "|" + tabLabel(en, 2));
		assertEquals("Title 101", text(en, R.id.title));
		assertEquals("You are the light of the world.\n\nLet your light shine before others.",
				text(en, R.id.isi));
	}

	@Test
	public void unknownArticleToastsNoData() throws Exception {
		DailyDevotional activity = open("999", "2014-03-05", "inggris");
		assertEquals("No Data", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(activity, R.id.isi));
	}

	@Test
	public void quoteTabShowsTheQuote() throws Exception {
		DailyDevotional activity = open("102", "2014-03-05", "inggris");
		// The quote can still be empty when open returns, so this waits for its text separately.
		Wait.until(() -> !text(activity, R.id.isi_dailyquote).isEmpty());
		assertEquals("On Rest", text(activity, R.id.title_dailyquote));
		assertEquals("Rest is trust in the shepherd.", text(activity, R.id.isi_dailyquote));
	}

	@Test
	public void bibleTabShowsEachReading() throws Exception {
		DailyDevotional activity = open("102", "2014-03-05", "inggris");
		ListView list = (ListView) activity.findViewById(R.id.alkitabListView);
		// Six rows: two reading headers and four verses, as the expected string below shows.
		Wait.until(() -> list.getAdapter().getCount() == 6);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Headers are bare TextViews. A verse row is read as chapter with colon, verse, a
			// space, then text, so Mazmur 23 verse 1 gives "23:1 TUHAN ...".
			rows.append(row instanceof TextView ? ((TextView) row).getText()
					: text(row, R.id.pasal) + text(row, R.id.ayat) + " " + text(row, R.id.isi)).append('|');
		}
		assertEquals("Mazmur 23:1-3|23:1 TUHAN adalah gembalaku, takkan kekurangan aku.|"
				+ "23:2 Ia membaringkan aku di padang yang berumput hijau.|23:3 Ia menyegarkan jiwaku.|"
				+ "Matthew 5:3|5:3 Blessed are the poor in spirit.|", rows.toString());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void unknownReadingShowsNotAvailableYet() throws Exception {
		DailyDevotional activity = open("202", "2014-03-04", "indonesia");
		ListView list = (ListView) activity.findViewById(R.id.alkitabListView);
		assertEquals(1, list.getCount()); // the hidden list was told of the header
		((TabHost) activity.findViewById(R.id.tabhost)).setCurrentTab(2);
		// Child views exist only once the Bible tab, index 2, is current and the list has been
		// laid out.
		Wait.until(() -> list.getChildCount() > 0);
		assertEquals(1, list.getChildCount());
		assertEquals("Not Available Yet", ((TextView) list.getChildAt(0)).getText().toString());
	}

	@Test
	public void viewersAreShownAndCounted() throws Exception {
		// Seeds 4 earlier views of article 102. The screen shows 4, and the server then counts
		// this view, making 5.
		DevotionalServer.views.put("102", 4);
		DailyDevotional activity = open("102", "2014-03-05", "inggris");
		// Waits for both count updates: id 102 goes to 5, and 502, not seen before, goes to 1,
		// while the second label still shows 0.
		Wait.until(() -> DevotionalServer.views.get("102") == 5 && DevotionalServer.views.get("502") != null);
		assertEquals("Viewers : 4", text(activity, R.id.textViewViewer));
		assertEquals("Viewers : 0", text(activity, R.id.textViewViewer2));
		assertEquals(Integer.valueOf(5), DevotionalServer.views.get("102"));
		assertEquals(Integer.valueOf(1), DevotionalServer.views.get("502"));
	}

	@Test
	public void shareSendsTheArticleOrTheQuote() throws Exception {
		DailyDevotional id = open("201", "2014-03-05", "indonesia");
		shadowOf(id).clickMenuItem(R.id.shareContent);
		assertEquals("Title 201\n\nFirst paragraph.\n\n"
				+ "http://www.devotional-portal.example/read/article/id/2014/03/05/63/201", shared(id));
		DailyDevotional en = open("102", "2014-03-05", "inggris");
		String article = "Title 102\n\nFirst paragraph.\n\n"
				+ "http://www.devotional-portal.example/read/article/en/2014/03/05/63/102";
		shadowOf(en).clickMenuItem(R.id.shareContent);
		assertEquals(article, shared(en));
		// The first tab's share button sends the same text as the menu item; the second tab's
		// button sends the quote title and text instead.
		en.findViewById(R.id.shareTab1).performClick();
		assertEquals(article, shared(en));
		Wait.until(() -> !text(en, R.id.isi_dailyquote).isEmpty());
		en.findViewById(R.id.shareTab2).performClick();
		assertEquals("On Rest\n\nRest is trust in the shepherd.", shared(en));
	}

	@Test
	public void homeClosesTheScreen() throws Exception {
		DailyDevotional activity = open("102", "2014-03-05", "inggris");
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());
	}
}
