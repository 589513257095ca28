/*
 * Shows a list of daily devotional entries in Indonesian or English and opens the tapped one in
 * DailyDevotional. Picking a language in the action bar list saves it under "bhs", cancels any
 * running DownloadListTask, empties the lists and starts a new download whose result fills the
 * parallel lists behind the CustomAdapter. Start-up also checks GCM registration, may show a rate
 * dialog and loads a banner ad. The options menu turns push notifications on or off by posting the
 * registration id from a worker thread, and notificationFailed rolls the stored setting back when
 * that request throws.
 */
package com.syvoto.dailydevotional;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List navigation in the action bar drives the whole screen, so the activity is its own
 * OnNavigationListener.
 */
@SuppressLint("NewApi")
public class ListDaily extends SherlockActivity implements ActionBar.OnNavigationListener {

	ArrayList<String> date = new ArrayList<String>();
	ArrayList<String> news = new ArrayList<String>();
	ArrayList<String> id = new ArrayList<String>();
	ArrayList<String> id_news = new ArrayList<String>();
	ArrayList<String> asd = new ArrayList<String>();
	/**
	 * mId, mTitle, mIdNews, mDesc and mDate are parallel lists filled in step by
	 * DownloadListTask. One index means one entry, and the list click handler relies on that.
	 */
	private ArrayList<String> mId = new ArrayList<String>();
	private ArrayList<String> mTitle = new ArrayList<String>();
	private ArrayList<String> mIdNews = new ArrayList<String>();
	private ArrayList<String> mDesc = new ArrayList<String>();
	private ArrayList<String> mDate = new ArrayList<String>();
	private ArrayAdapter<String> adapterActionBar;
	/**
	 * Holds the "data" array of the most recent list response; it is replaced on each successful
	 * download.
	 */
	JSONArray jArray = null;
	ListView lv;
	/**
	 * Created on the UI thread but dismissed from the worker thread that sends the register or
	 * unregister request.
	 */
	ProgressDialog ringProgressDialog;
	/**
	 * Name of the private preferences file that holds both the notification setting and the "bhs"
	 * language choice.
	 */
	public static final String MyPREFERENCES = "myOperator";
	public static final String Name = "nameKey";
	/**
	 * This constant is the preference key, not a value; the setting stored under it is the string
	 * "true" or "false".
	 */
	public static final String notif_check = "true";
	SharedPreferences sharedpreferences;
	ArrayList<String> first = new ArrayList<String>();
	HttpResponse response;
	AdView adView;
	/**
	 * regId is the GCM registration id sent to the server; bahasa is "indonesia" or "inggris" and
	 * is passed on to the detail screen.
	 */
	String regId, bahasa;
	AsyncTask<Void, Void, Void> mRegisterTask;
	/**
	 * Kept so that a language switch can cancel a download that is still running.
	 */
	DownloadListTask mDownloadTask;
	Controller aController;
	ProgressBar pb1;
	/**
	 * check_ is the in-memory copy of the notification setting, and it is compared with check2_,
	 * the value read back after the settings dialog saves.
	 */
	String check_, check2_, desc_first, headline_first, date_first,
			idnews_first, id_first;
	/**
	 * One editor shared by every language switch, each of which clears it, refills it and commits.
	 */
	SharedPreferences.Editor edit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		aController = (Controller) getApplicationContext();
		sharedpreferences = getSharedPreferences(MyPREFERENCES,
				Context.MODE_PRIVATE);
		edit = sharedpreferences.edit();

		// The action string must match the broadcast sent for push messages; onDestroy unregisters
		// this receiver.
		registerReceiver(mHandleMessageReceiver, new IntentFilter(
				"com.syvoto.dailydevotional.main.DISPLAY_MESSAGE"));

		GCMRegistrar.checkDevice(this);

		GCMRegistrar.checkManifest(this);

		// An empty id means the device has no GCM registration yet.
		regId = GCMRegistrar.getRegistrationId(this);
		Log.i("regId", regId);
		if (regId.equals("")) {
			// GCMRegistrar.register runs asynchronously, so the id read right after it may still
			// be empty.
			GCMRegistrar.register(this, "000000000000");
			regId = GCMRegistrar.getRegistrationId(this);
		} else {
			// Device is already registered on GCM
			if (GCMRegistrar.isRegisteredOnServer(this)) {
				Log.i("status", "registered");
			} else {
				Log.i("status", "not registered");
				// The device has a GCM id but the server does not know it yet, so the id is sent
				// from a background task.
				mRegisterTask = new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						aController.register(ListDaily.this, regId);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// Clearing the reference means onDestroy only cancels a task that has not
						// finished.
						mRegisterTask = null;
					}

				};
				mRegisterTask.execute(null, null, null);
			}
		}

		// A missing setting defaults to "true", so notifications count as on until the user
		// changes them.
		check_ = sharedpreferences.getString(notif_check, "true");
		first.add("first");
		if (getIntent().getExtras() != null) {

			String opened = getIntent().getStringExtra("opened");
			// When extras are present, they must include "opened" as an integer string, or
			// parseInt throws.
			int open_ = Integer.parseInt(opened);

			// The rate dialog appears only for values from 50 to 59: 55 shows it, while 49 and 60
			// do not.
			if (open_ >= 50 && open_ < 60) {

				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog.setTitle("Rate Us");
				alertDialog.setMessage("Rate us if this apps useful");
				alertDialog.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("market://details?id=com.syvoto.dailydevotional")));

							}
						});
				alertDialog.setNeutralButton("Later",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// "Later" and "No" both hand the separate "rateShared" file to
								// RateUsActivity, which records the choice through noShow or
								// neverShow.
								SharedPreferences rateShared = getSharedPreferences(
										"rateShared", Context.MODE_PRIVATE);
								RateUsActivity rate = new RateUsActivity(
										rateShared);
								rate.noShow();

							}
						});
				alertDialog.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								SharedPreferences rateShared = getSharedPreferences(
										"rateShared", Context.MODE_PRIVATE);
								RateUsActivity rate = new RateUsActivity(
										rateShared);
								rate.neverShow();
							}
						});

				alertDialog.show();

			}

		}
		// Advert
		RelativeLayout admobRL = (RelativeLayout) findViewById(R.id.admob);
		pb1 = (ProgressBar) findViewById(R.id.pb1);
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		admobRL.addView(adView);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		lv = (ListView) findViewById(R.id.list);
		// pos indexes all the parallel lists at once, so tapping row 3 sends the date, id,
		// description and title of entry 3.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				Intent in = new Intent(getApplicationContext(),
						DailyDevotional.class);
				in.putExtra("date", mDate.get(pos));
				in.putExtra("idNews", mIdNews.get(pos));
				in.putExtra("desc", mDesc.get(pos));
				in.putExtra("bahasa", bahasa);
				in.putExtra("title", mTitle.get(pos));
				startActivity(in);

			}
		});

		String[] strings = getResources().getStringArray(R.array.bahasa);

		ActionBar actionBar = getSupportActionBar();

		// The position of each string in R.array.bahasa is the position onNavigationItemSelected
		// receives; 0 means Indonesian.
		adapterActionBar = new ArrayAdapter<String>(getBaseContext(),
				R.layout.bahasa, strings);

		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

		actionBar.setListNavigationCallbacks(adapterActionBar, this);

		// A missing "bhs" reads as "null", which is not "0", so a first launch selects item 1
		// (English); selecting an item is what triggers onNavigationItemSelected and the first
		// download.
		if (sharedpreferences.getString("bhs", "null").equalsIgnoreCase(
				"0")) {
			actionBar.setSelectedNavigationItem(0);
		} else {
			actionBar.setSelectedNavigationItem(1);
		}

	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// Position 0 loads lang=id and any other position loads lang=en. The chosen language is
		// saved under "bhs" so the next launch and the back dialog follow it.
		// A list download still running is cancelled, so it can't append after the lists are
		// emptied below.
		if (mDownloadTask != null) {
			mDownloadTask.cancel(true);
		}
		if (itemPosition == 0) {

			// "indonesia" goes to DailyDevotional as the bahasa extra.
			bahasa = "indonesia";
			// clear() removes every key in this preferences file, so the notification setting is
			// written back with "bhs".
			edit.clear();
			edit.putString(notif_check, check_);
			edit.putString("bhs", "0");
			edit.commit();
			date.clear();
			news.clear();
			id.clear();
			id_news.clear();
			asd.clear();
			mTitle.clear();
			mDesc.clear();
			mDate.clear();
			mIdNews.clear();
			// Removing the adapter first keeps the ListView from drawing lists that are being
			// emptied.
			lv.setAdapter(null);
			mDownloadTask = new DownloadListTask();
			mDownloadTask.execute("http://api.contohkarya.example/api.renungan.harian/index.php/json/listfirstparagraph?lang=id");

		} else {

			// Any position other than 0 is treated as English.
			bahasa = "inggris";
			edit.clear();
			edit.putString(notif_check, check_);
			edit.putString("bhs", "1");
			edit.commit();
			mDesc.clear();
			mDate.clear();
			date.clear();
			news.clear();
			id.clear();
			id_news.clear();
			mIdNews.clear();
			asd.clear();
			mTitle.clear();
			lv.setAdapter(null);
			mDownloadTask = new DownloadListTask();
			mDownloadTask.execute("http://api.contohkarya.example/api.renungan.harian/index.php/json/listfirstparagraph?lang=en");

		}
		// Returning false reports the selection event as not handled.
		return false;
	}

	/**
	 * Turns the list endpoint response into entries, fills the parallel lists and shows them in
	 * the ListView through a CustomAdapter.
	 */
	public class DownloadListTask extends
			AsyncTask<String, String, JSONObject> {

		@Override
		protected void onPreExecute() {
			// onPreExecute runs on the UI thread, so the progress bar shows before the network
			// call begins.
			pb1.setVisibility(View.VISIBLE);

			super.onPreExecute();

		}

		@Override
		protected JSONObject doInBackground(String... urls) {
			JSONParser jParser = new JSONParser();

			// A null result is read by onPostExecute as a connection error.
			JSONObject json = jParser.getJSONFromUrl(urls[0]);

			return json;

		}

		@Override
		protected void onPostExecute(JSONObject json) {
			if (json != null) {
				try {

					// Each element of "data" must have date, headline_news, id, id_news and
					// desc_news; a missing key throws JSONException, which stops the loop, and
					// entries added before it stay in the lists.
					jArray = json.getJSONArray("data");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject c = jArray.getJSONObject(i);
						String date_ = c.getString("date");
						String news_ = c.getString("headline_news");
						String id_ = c.getString("id");
						String id_news_ = c.getString("id_news");
						String desc_news_ = c.getString("desc_news");
						// All five lists get one item per element in the same order, which keeps
						// one index equal to one entry.
						mDate.add(date_);
						mTitle.add(news_);
						mId.add(id_);
						mIdNews.add(id_news_);
						mDesc.add(desc_news_);

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				Toast.makeText(getApplicationContext(), "Connection Error...",
						Toast.LENGTH_SHORT).show();
			}

			// The adapter is set even after an error, so the list shows whatever the lists hold,
			// which is nothing right after a language switch.
			CustomAdapter adapter = new CustomAdapter(ListDaily.this, mDate,
					mTitle, mDesc, R.layout.item2);
			lv.setAdapter(adapter);

			pb1.setVisibility(View.GONE);

		}

	}

	/**
	 * Fetches a URL and logs the "data" field of the response as a string.
	 */
	public class DownloadFirstParagraphTask extends
			AsyncTask<String, String, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected JSONObject doInBackground(String... urls) {
			JSONParser jParser = new JSONParser();

			JSONObject json = jParser.getJSONFromUrl(urls[0]);

			return json;

		}

		@Override
		protected void onPostExecute(JSONObject json) {
			try {

				// getString would also turn a non-string "data" value into text.
				String share_first_ = json.getString("data");
				Log.d("Share First Paragraf", share_first_);
				Log.d("Share First Paragraf", "ASDDDDDDDDDDDDD");

			} catch (JSONException e) {
				e.printStackTrace();

			}

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.daily_devotional2, menu);
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		// Opens a settings dialog with a single checkbox that starts from the current check_
		// value.
		case R.id.notifme:
			Dialog dialog = new Dialog(ListDaily.this);
			dialog.setContentView(R.layout.cb);
			dialog.setTitle("Setting");
			Button bt_ok = (Button) dialog.findViewById(R.id.bt_ok);
			final CheckBox cb = (CheckBox) dialog.findViewById(R.id.checkBox1);

			if (check_.equalsIgnoreCase("true")) {
				cb.setChecked(true);

			} else {
				cb.setChecked(false);

			}

			bt_ok.setOnClickListener(new View.OnClickListener() {

				// The string "true" or "false" that this click saves.
				String n;

				@Override
				public void onClick(View arg0) {

					if (cb.isChecked()) {
						n = "true";

					} else {
						n = "false";

					}
					// The new choice is committed before it is compared, so check2_ reads back the
					// value just saved.
					SharedPreferences.Editor editor = sharedpreferences.edit();
					editor.putString(notif_check, n);
					editor.commit();
					if (dialog.isShowing()) {

						check2_ = sharedpreferences.getString(notif_check,
								"false");

						// check_ still holds the value from before this click, so equal values
						// mean nothing changed and only a toast is shown.
						if (check_.equalsIgnoreCase(check2_)) {
							if (check_.equalsIgnoreCase("false")) {
								Toast.makeText(getApplicationContext(),
										"already unregistered",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getApplicationContext(),
										"already registered",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							// From here check_ follows the new choice; if the request below
							// throws, notificationFailed resets it.
							check_ = sharedpreferences.getString(notif_check,
									"false");
							if (check_.equalsIgnoreCase("true")) {

								// The id is read again so the server gets the current GCM
								// registration.
								regId = GCMRegistrar.getRegistrationId(ListDaily.this);
								ringProgressDialog = ProgressDialog.show(
										ListDaily.this, "Please wait ...",
										"Registering ...", true);
								ringProgressDialog.setCancelable(true);

								// The POST runs off the UI thread because Android forbids network
								// calls on the main thread.
								new Thread(new Runnable() {
									public void run() {
										try {
											HttpClient httpclient = new DefaultHttpClient();
											HttpPost httppost = new HttpPost(
													"http://api.contohkarya.example/api.renungan.harian/index.php/gcm/register");
											List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
													1);
											nameValuePairs.add(new BasicNameValuePair(
													"regId", regId));
											httppost.setEntity(new UrlEncodedFormEntity(
													nameValuePairs));
											ResponseHandler<String> responseHandler = new BasicResponseHandler();
											httpclient.execute(httppost, responseHandler);

										} catch (Exception e) {
											// Enabling failed, so the setting returns to "false".
											notificationFailed("false");
										}

										ringProgressDialog.dismiss();
										dialog.dismiss();
									}

								}).start();
								Thread.interrupted();

							} else {
								ringProgressDialog = ProgressDialog.show(
										ListDaily.this, "Please wait ...",
										"UnRegistering ...", true);
								regId = GCMRegistrar.getRegistrationId(ListDaily.this);
								ringProgressDialog.setCancelable(true);

								new Thread(new Runnable() {
									public void run() {
										try {
											HttpClient httpclient = new DefaultHttpClient();
											HttpPost httppost = new HttpPost(
													"http://api.contohkarya.example/api.renungan.harian/index.php/gcm/unregister");
											List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
													1);
											nameValuePairs.add(new BasicNameValuePair(
													"regId", regId));
											httppost.setEntity(new UrlEncodedFormEntity(
													nameValuePairs));
											ResponseHandler<String> responseHandler = new BasicResponseHandler();
											String response = httpclient
													.execute(httppost,
															responseHandler);
											System.out.println("Response : "
													+ response);

										} catch (Exception e) {
											// Disabling failed, so the setting returns to "true".
											notificationFailed("true");
										}

										ringProgressDialog.dismiss();
										dialog.dismiss();
									}

								}).start();
								Thread.interrupted();
							}

						}
					}
				}

			});
			dialog.show();

			break;
		case R.id.news:

			Intent in = new Intent(getApplicationContext(), News.class);
			startActivity(in);

			break;
		case R.id.aboutus:
			// Builds the About dialog's body in code: a vertical layout with the app description
			// above a share button.
			LinearLayout verLinearLayout = new LinearLayout(
					getApplicationContext());
			verLinearLayout.setOrientation(LinearLayout.VERTICAL);

			Button shareApp = new Button(getApplicationContext());
			shareApp.setPadding(5, 0, 5, 0);
			shareApp.setText("Share App");
			ActionBar.LayoutParams vp = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.WRAP_CONTENT,
					ActionBar.LayoutParams.WRAP_CONTENT);
			vp.setMargins(10, 0, 0, 10);
			shareApp.setLayoutParams(vp);
			shareApp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Shares the Play Store link as plain text through a chooser.
					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.putExtra(Intent.EXTRA_TEXT,
							"market://details?id=com.syvoto.dailydevotional");
					sendIntent.setType("text/plain");
					startActivity(Intent.createChooser(sendIntent, "Share"));
				}
			});

			TextView tv = new TextView(this);
			tv.setAutoLinkMask(Linkify.WEB_URLS);
			tv.setTextSize(20);
			tv.setPadding(10, 0, 10, 0);
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			tv.setText("Aplikasi Renungan Harian untuk Android\n"
					+ "Aplikasi Renungan ini dan kutipan ini merupakan kerjasama LPH (Lembaga Pelita Harapan) atau yang biasa disebut juga dengan sebutan Harapan.example dengan PT. Contoh Karya. Menggunakan kutipan-kutipan yang resmi dari LPH.\n"
					+ "Lembaga Pelita Harapan (LPH) adalah sebuah yayasan yang hadir untuk memberitakan kasih dan kebaikan Tuhan melalui media dengan cara kreatif dan kontekstual. Lembaga Pelita Harapan mempunyai program TV yang menjadi tayangan utama, dan yang paling dikenal adalah Solusi. Tidak hanya mempunyai program TV saja, namun demi meningkatkan pelayanan cinta kasih kepada masyarakat, maka dibangun sebuah aplikasi mobile yaitu Daily Devotional.\n"
					+ "Untuk keterangan lebih lanjut :\nLembaga Pelita Harapan (LPH) : www.harapan.example\n\nContoh Karya : www.contohkarya.example\n"
					+ "versi : 1.1.8");

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("About Us");
			verLinearLayout.addView(tv);
			verLinearLayout.addView(shareApp);
			// Add the buttons
			builder.setPositiveButton("OK", null);

			// Create the AlertDialog
			AlertDialog dialog2 = builder.create();
			dialog2.setCanceledOnTouchOutside(true);
			dialog2.setView(verLinearLayout);
			dialog2.show();

			break;
		case R.id.saran:
			// Opens a mail composer for the support address with a preset subject; the catch
			// handles devices with no mail app.
			Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
					"mailto", "support@contohkarya.example", null));
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Suggest Us");
			try {
				startActivity(Intent.createChooser(emailIntent,
						"Send Suggestion"));
				Log.i("Finished sending email...", "");
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(this, "There is no email client installed.",
						Toast.LENGTH_SHORT).show();
			}

			break;

		}
		// Every item, handled here or not, is also passed to the superclass.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Receiving push messages
	 * */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String newMessage = intent.getExtras().getString("message");
			// Waking up mobile if it is sleeping
			aController.acquireWakeLock(getApplicationContext());

			// Releasing wake lock
			aController.releaseWakeLock();
		}
	};

	@Override
	protected void onDestroy() {
		// Stops a server registration that is still pending when the activity closes.
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		// Errors from unregistering the receiver or from GCMRegistrar are logged, so
		// super.onDestroy still runs.
		try {
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		// The exit dialog follows the saved language: "0" gives Indonesian text, and any other
		// value, or none, gives English.
		if (sharedpreferences.getString("bhs", "null").equalsIgnoreCase(
				"0")) {
			alertDialog.setTitle("Keluar Aplikasi");
			alertDialog.setPositiveButton("Ya",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							finish();
						}
					});
			alertDialog.setNegativeButton("Tidak",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});

			alertDialog.show();
		} else {
			alertDialog.setTitle("are you sure want to exit");
			alertDialog.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							finish();
						}
					});
			alertDialog.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});

			alertDialog.show();
		}

	}

	/**
	 * After a failed register or unregister request, puts the notification setting back to the
	 * value it had and tells the user.
	 */
	private void notificationFailed(final String setting) {
		// Callers run on worker threads, so preferences, check_ and the toast are updated on the
		// UI thread; after a failed enable, for example, "false" is stored and the checkbox opens
		// unchecked next time.
		runOnUiThread(new Runnable() {
			public void run() {
				sharedpreferences.edit().putString(notif_check, setting).commit();
				check_ = setting;
				Toast.makeText(getApplicationContext(), "Connection Error...",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Sends the registration id to the unregister endpoint as a URL-encoded form body through
	 * URLConnection and reads the reply into a string.
	 */
	public void GetText() throws UnsupportedEncodingException {

		// Both name and value are URL-encoded, so an id like "ab:c" becomes "regId=ab%3Ac".
		String regid_data2 = URLEncoder.encode("regId", "UTF-8") + "="
				+ URLEncoder.encode(regId, "UTF-8");

		BufferedReader reader = null;

		try {
			// Defined URL where to send data
			URL url = new URL(
					"http://api.contohkarya.example/api.renungan.harian/index.php/gcm/unregister");

			// Send POST data request

			URLConnection conn = url.openConnection();
			// setDoOutput makes the connection send a request body, which makes the request a
			// POST.
			conn.setDoOutput(true);
			OutputStreamWriter wr = new OutputStreamWriter(
					conn.getOutputStream());
			wr.write(regid_data2);
			wr.flush();

			// Get the server response

			reader = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			StringBuilder sb = new StringBuilder();
			String line = null;
			String hasiljson = "";
			// Read Server Response
			while ((line = reader.readLine()) != null) {
				// Append server response in string
				sb.append(line + "\n");
			}

			hasiljson = sb.toString();

		} catch (Exception ex) {

		} finally {
			// reader stays null if the request fails before a response is read; the inner catch
			// absorbs any exception from close.
			try {

				reader.close();
			}

			catch (Exception ex) {
			}
		}

	}
}
