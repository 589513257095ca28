/*
 * Robolectric tests of Launcher and the main list against DevotionalServer, which is restarted
 * around each test and drained before it stops. They cover the open count, the language choice
 * stored under "bhs", opening a devotional, the rate prompt, and the notification setting, which
 * posts only a real change and rolls back on failure. They also cover the menus, the exit dialog,
 * push wake-up and GCM registration. GCM state lives in the "gcm_stub" preferences, so tests seed
 * a registration id there before starting.
 */
package com.syvoto.dailydevotional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import stubserver.DevotionalServer;

@RunWith(RobolectricTestRunner.class)
public class ListDailyTest {

	@Before
	public void startServer() throws Exception {
		DevotionalServer.start();
	}

	@After
	public void stopServer() throws InterruptedException {
		Wait.drain();
		DevotionalServer.stop();
	}

	private static ListDaily start(String opened) throws InterruptedException {
		ListDaily activity = Robolectric.buildActivity(ListDaily.class,
				new Intent().putExtra("opened", opened)).setup().get();
		// lv gets its adapter once the list request ends, whether it succeeded or failed;
		// failedFetchToastsConnectionError shows an empty one.
		Wait.until(() -> activity.lv.getAdapter() != null);
		return activity;
	}

	private static String row(ListView list, int i) {
		// Builds a fresh row for position i, so this works before the list is drawn.
		View row = list.getAdapter().getView(i, null, list);
		return ((TextView) row.findViewById(R.id.tgl)).getText() + "|"
				+ ((TextView) row.findViewById(R.id.title)).getText() + "|"
				+ ((TextView) row.findViewById(R.id.desc)).getText();
	}

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static Intent sharedIntent(Intent chooser) {
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void launcherCountsTheOpenAndStartsTheList() {
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(ListDaily.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("opened"));
		assertTrue(launcher.isFinishing());
		Robolectric.buildActivity(Launcher.class).setup();
		// A second launch raises the stored count from 1 to 2.
		assertEquals("2", prefs("rateShared").getString(RateUsActivity.Shared, null));
	}

	@Test
	public void startShowsTheEnglishListNewestFirst() throws Exception {
		ListDaily activity = start("1");
		assertEquals(2, activity.lv.getAdapter().getCount());
		assertEquals("2014-03-05|The Good Shepherd|The Lord is my shepherd.", row(activity.lv, 0));
		assertEquals("2014-03-04|Light of the World|You are the light of the world.", row(activity.lv, 1));
		assertEquals(View.GONE, activity.pb1.getVisibility());
	}

	@Test
	public void failedFetchToastsConnectionError() throws Exception {
		// With the server stopped, the fetch fails, but the list still gets an empty adapter along
		// with the toast.
		DevotionalServer.stop();
		ListDaily activity = start("1");
		assertEquals("Connection Error...", ShadowToast.getTextOfLatestToast());
		assertEquals(0, activity.lv.getAdapter().getCount());
	}

	@Test
	public void choosingIndonesianSavesItAndReloads() throws Exception {
		// Stores false beforehand, to check that switching language leaves the notification
		// setting alone.
		prefs(ListDaily.MyPREFERENCES).edit().putString(ListDaily.notif_check, "false").commit();
		ListDaily activity = start("1");
		// Item 0 is Indonesian. Choosing it stores "0" under bhs and reloads, so the wait lasts
		// until the first row carries the Indonesian title.
		activity.getSupportActionBar().setSelectedNavigationItem(0);
		Wait.until(() -> activity.lv.getAdapter() != null && activity.lv.getAdapter().getCount() == 2
				&& row(activity.lv, 0).contains("Gembala"));
		assertEquals("0", prefs(ListDaily.MyPREFERENCES).getString("bhs", null));
		assertEquals("2014-03-05|Gembala yang Baik|Tuhan adalah gembalaku.", row(activity.lv, 0));
		assertEquals("2014-03-04|Terang Dunia|Kamu adalah terang dunia.", row(activity.lv, 1));
		assertEquals("false", prefs(ListDaily.MyPREFERENCES).getString(ListDaily.notif_check, null));
	}

	@Test
	public void tappingARowOpensTheDevotional() throws Exception {
		ListDaily activity = start("1");
		shadowOf(activity.lv).populateItems();
		// populateItems lays out the children so getChildAt(1) exists; position 1 is the older
		// entry, 2014-03-04 with id 101.
		activity.lv.performItemClick(activity.lv.getChildAt(1), 1, 1);
		Intent in = shadowOf(activity).getNextStartedActivity();
		assertEquals(DailyDevotional.class.getName(), in.getComponent().getClassName());
		assertEquals("2014-03-04", in.getStringExtra("date"));
		assertEquals("101", in.getStringExtra("idNews"));
		assertEquals("You are the light of the world.", in.getStringExtra("desc"));
		assertEquals("Light of the World", in.getStringExtra("title"));
		assertEquals("inggris", in.getStringExtra("bahasa"));
	}

	@Test
	public void ratePromptShowsFrom50To59AndItsButtonsAct() throws Exception {
		start("49");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Each case pairs a button label with the count stored after it is pressed. Yes leaves no
		// value (null), Later resets it to "0", and No sets "1000", outside the 50 to 59 range.
		String[][] cases = {{"Yes", null}, {"Later", "0"}, {"No", "1000"}};
		int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL,
				DialogInterface.BUTTON_NEGATIVE};
		for (int i = 0; i < 3; i++) {
			ListDaily activity = start(i == 0 ? "50" : "59");
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Rate Us", shadowOf(dialog).getTitle().toString());
			assertEquals(cases[i][0], dialog.getButton(buttons[i]).getText().toString());
			dialog.getButton(buttons[i]).performClick();
			// Runs queued main-looper work before the preference is read.
			Wait.idle();
			assertEquals(cases[i][1], prefs("rateShared").getString(RateUsActivity.Shared, null));
			if (i == 0) {
				assertEquals("market://details?id=com.syvoto.dailydevotional",
						shadowOf(activity).getNextStartedActivity().getDataString());
			}
		}
	}

	/**
	 * Opens the notification dialog from the menu and sets the checkbox unless checked is null,
	 * which keeps it as loaded. It then presses OK and waits. When a toast is given, the box must
	 * be checked exactly when the toast ends in " registered", so "already registered" means
	 * checked.
	 */
	private static Dialog okInSetting(ListDaily activity, Boolean checked, String toast)
			throws InterruptedException {
		shadowOf(activity).clickMenuItem(R.id.notifme);
		Dialog dialog = ShadowDialog.getLatestDialog();
		CheckBox cb = (CheckBox) dialog.findViewById(R.id.checkBox1);
		if (checked != null) {
			cb.setChecked(checked);
		}
		dialog.findViewById(R.id.bt_ok).performClick();
		// When a toast is expected the condition holds at once, so that toast must appear from the
		// click itself or from the one idle that follows.
		Wait.until(() -> toast != null || !dialog.isShowing());
		if (toast != null) {
			assertEquals(toast, ShadowToast.getTextOfLatestToast());
			assertEquals(toast.endsWith(" registered"), cb.isChecked());
		}
		return dialog;
	}

	@Test
	public void notificationSettingPostsOnlyAChange() throws Exception {
		// Seeds device-1 as known both to GCM and, through the registered set, to the server.
		prefs("gcm_stub").edit().putString("regId", "device-1").putBoolean("onServer", true).commit();
		DevotionalServer.registered.add("device-1");
		ListDaily activity = start("1");
		// OK with the box unchanged posts nothing and only toasts.
		okInSetting(activity, null, "already registered").dismiss();
		// Unchecking and then pressing OK unregisters device-1, stores "false" and closes the
		// dialog without a toast.
		assertFalse(okInSetting(activity, false, null).isShowing());
		assertFalse(DevotionalServer.registered.contains("device-1"));
		assertEquals("false", prefs(ListDaily.MyPREFERENCES).getString(ListDaily.notif_check, null));
		okInSetting(activity, null, "already unregistered").dismiss();
		assertFalse(okInSetting(activity, true, null).isShowing());
		assertTrue(DevotionalServer.registered.contains("device-1"));
	}

	@Test
	public void aFailedNotificationChangeIsUndoneAndToasted() throws Exception {
		prefs("gcm_stub").edit().putString("regId", "device-4").putBoolean("onServer", true).commit();
		// Runs once from each stored state. The server stops only after the start-up requests are
		// drained, so only the toggle's post fails.
		for (String before : new String[] {"false", "true"}) {
			prefs(ListDaily.MyPREFERENCES).edit().putString(ListDaily.notif_check, before).commit();
			ListDaily activity = start("1");
			Wait.drain();
			DevotionalServer.stop();
			ShadowToast.reset();
			// Checks the box only when "false" is stored, so each pass asks for the opposite of
			// the stored value.
			okInSetting(activity, before.equals("false"), null);
			assertEquals("Connection Error...", ShadowToast.getTextOfLatestToast());
			assertEquals(before, prefs(ListDaily.MyPREFERENCES).getString(ListDaily.notif_check, null));
			// The activity's check_ field must roll back too, not only the stored preference.
			assertEquals(before, activity.check_);
			DevotionalServer.start();
		}
	}

	@Test
	public void newsAboutAndSuggestMenus() throws Exception {
		ListDaily activity = start("1");
		shadowOf(activity).clickMenuItem(R.id.news);
		assertEquals(News.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		shadowOf(activity).clickMenuItem(R.id.aboutus);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("About Us", shadowOf(about).getTitle().toString());
		ViewGroup box = (ViewGroup) shadowOf(about).getView();
		assertTrue(((TextView) box.getChildAt(0)).getText().toString().contains("versi : 1.1.8"));
		Button shareApp = (Button) box.getChildAt(1);
		assertEquals("Share App", shareApp.getText().toString());
		shareApp.performClick();
		Intent share = sharedIntent(shadowOf(activity).getNextStartedActivity());
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("market://details?id=com.syvoto.dailydevotional",
				share.getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(activity).clickMenuItem(R.id.saran);
		Intent mail = sharedIntent(shadowOf(activity).getNextStartedActivity());
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("support@contohkarya.example", mail.getData().getSchemeSpecificPart());
		assertEquals("Suggest Us", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void backAsksInTheSavedLanguage() throws Exception {
		ListDaily activity = start("1");
		// The exit dialog reads the saved language each time it opens: English by default, and
		// Indonesian once bhs is "0".
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("are you sure want to exit", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Wait.idle();
		assertFalse(activity.isFinishing());

		prefs(ListDaily.MyPREFERENCES).edit().putString("bhs", "0").commit();
		activity.onBackPressed();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Keluar Aplikasi", shadowOf(dialog).getTitle().toString());
		assertEquals("Ya", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Wait.idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pushMessageWakesTheDevice() throws Exception {
		ListDaily activity = start("1");
		// Sends the push-message broadcast that the list screen listens for while it runs.
		activity.sendBroadcast(new Intent("com.syvoto.dailydevotional.main.DISPLAY_MESSAGE")
				.putExtra("message", "New devotional"));
		Wait.until(() -> ShadowPowerManager.getLatestWakeLock() != null);
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertEquals("dailydevotional:wakelock", shadowOf(lock).getTag());
		// The lock was taken, and it has already been released by the time the test looks.
		assertFalse(lock.isHeld());
	}

	@Test
	public void startRegistersAnUnregisteredIdOnce() throws Exception {
		prefs("gcm_stub").edit().putString("regId", "device-2").commit();
		ListDaily first = start("1");
		// mRegisterTask returns to null once the registration post ends.
		Wait.until(() -> first.mRegisterTask == null);
		assertTrue(DevotionalServer.registered.contains("device-2"));
		assertTrue(GCMRegistrar.isRegisteredOnServer(first));
		ListDaily second = start("1");
		// With the on-server flag now set, a second start creates no task.
		assertNull(second.mRegisterTask);
	}

	@Test
	public void publicCallsUnregisterAndLogData() throws Exception {
		ListDaily activity = start("1");
		DevotionalServer.registered.add("device-3");
		activity.regId = "device-3";
		// GetText unregisters regId on the server; it is public, so the test calls it directly.
		activity.GetText();
		assertFalse(DevotionalServer.registered.contains("device-3"));

		activity.new DownloadFirstParagraphTask().execute(
				"http://api.devotional.example/api.renungan.harian/index.php/json/detailrenungan?id=102");
		Wait.until(() -> !ShadowLog.getLogsForTag("Share First Paragraf").isEmpty());
		// The paragraphs are logged joined by a literal backslash and n, two characters rather
		// than line breaks.
		assertEquals("The Lord is my shepherd.\\nHe leads me beside still waters.\\nFear no evil.",
				ShadowLog.getLogsForTag("Share First Paragraf").get(0).msg);
	}
}
