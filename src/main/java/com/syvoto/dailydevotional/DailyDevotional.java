/*
 * Shows one devotional article, chosen by an id in the launching intent, across three tabs: the
 * article, a daily quote, and Bible readings. onCreate reads the intent extras, builds the tabs
 * and starts dailyDevoArticle. That task's result starts the quote fetch (kutipanAsync), a
 * view-count fetch (GetViews) and one Bible task per reference, and each GetViews result in turn
 * fires an UpdateTheClick request. All five AsyncTask classes POST to a URL, read the whole body
 * and return it or a one-character error code, and they share the activity's HTTP fields, the
 * progress bar and the Bible list. Sharing sends ACTION_SEND chooser intents from the menu or from
 * the two tab buttons.
 */
package com.syvoto.dailydevotional;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.syvoto.jawaban.com.tempData.HeaderItem;
import com.syvoto.jawaban.com.tempData.InterfaceItem;
import com.syvoto.jawaban.com.tempData.ListAdapter;
import com.syvoto.jawaban.com.tempData.ListItem;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself as the date-set listener, and that callback refetches the article
 * and shows the progress bar.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DailyDevotional extends SherlockActivity implements DatePickerDialog.OnDateSetListener, DialogInterface.OnClickListener{
	
	private TabHost tabHost;
	TabHost.TabSpec spec1, spec2, spec3;
	/**
	 * These four values come from the intent extras "date", "bahasa", "title" and "idNews". bhs
	 * picks the tab labels and the share format, and equalsIgnoreCase is called on it, so the
	 * "bahasa" extra must be present.
	 */
	private String dates, bhs, title, idNews;
	/**
	 * dailyDev holds the last parsed article, and GetViews reads its "id_news" when it updates the
	 * article's click count.
	 */
	private JSONObject dailyDev, bibleJson, bibleResponse;
	private JSONArray jArrayBible;
	private TextView TitleTextView, TitleTextViewQuote;
	private TextView isiTextView,sumberTextView, textSumberTextView, isiTextViewQuote, sumberTextViewQuote, textSumberTextViewQuote;
	private TextView viewerTextView, viewerTextView2;
	private String share_first_; 
	private ListView alkitabListView;
	private ArrayAdapter<String> adapterActionBar;
	/**
	 * Backing list for the Bible tab. Each Bible task appends a HeaderItem followed by one
	 * ListItem per verse, and nothing in this class removes entries.
	 */
	private ArrayList<InterfaceItem> alkitabSetahunArrayList;
	private ListAdapter alkitabAdapter;
	private ProgressBar progressBar;
	private ActionBar actionBar;
	private Pattern pattern, patternEnglish;
	private Matcher matcher;
	private dailyDevoArticle requestArticle;
	private GetViews getViews;
	private UpdateTheClick updateTheClick;
	private ArrayList<String> bibleRange;
	private String urlBibleFormatted, urlFormatted;
	private Bible getBible;
	private DialogFragment newFragment;
	private Calendar calendar;
	private Date date;
	private SimpleDateFormat sdf;
	private String formattedDate,datePickedString , dailyDevoString;
	private String bahasa;
	private TextView datePickedTextView;
	int year, monthOfYear, dayOfMonth;
	private String[] strings;
	private Intent intent;
	private int count = 0;
	List<ResolveInfo> activities;
	private String titleFacebook, body;
	AlertDialog.Builder facebookBuilder;
	Button share,shareRenungan;
	private JSONObject getNewsObject;
	private JSONArray jArray;
	/**
	 * dailyQuote holds the last parsed quote, and its "id_news" is read when GetViews handles the
	 * quote's view count.
	 */
	private JSONObject viewsResponse, dailyQuote;
	// http
	private String URLDataArtikel = "http://api.devotional.example/api.renungan.harian/index.php/json/detailrenungan?id=", 
											URLDataArtikel2;
	/**
	 * String.format fills the %s with one reference taken from the article's "kitab_singkatan"
	 * array.
	 */
	private String URLBible = "http://www.devotional-portal.example/api/dailydevo.php?m=bible&range=%s";
	/**
	 * Both this URL and the click-update URL below receive an id_news value in place of %s.
	 */
	private String URLGetNews = "http://www.devotional-portal.example/api/dailydevo.php?m=getview&id_news=%s";
	private String URLUpdateClick = "http://www.devotional-portal.example/api/dailydevo.php?m=updateclick&id_news=%s";
	/**
	 * All tasks share these fields, and each background step overwrites them before its own
	 * request, so they hold only the objects of the most recent request.
	 */
	private HttpClient client;
	private HttpPost post;
	private HttpParams httpParameters;
	private HttpResponse response;
	private InputStream inputStream;
	private InputStreamReader inputStreamReader;
	private BufferedReader reader;
    private String result;
    AlertDialog.Builder builder;
    String sharedUrl;
    Thread thread;
    boolean shareLink = false;
	
	// error codes returned by the background tasks instead of a response body
	public static String ConnectTimeout = "1",
									ClientProtocol = "2",
									IOException = "3",
									Exception = "4",
									UnsupportedEncoding = "5";

	/**
	 * Both values are milliseconds (20 seconds each), used as the connect and socket-read
	 * timeouts. A connect timeout becomes ConnectTimeoutException, and the task returns the code
	 * "1".
	 */
	int timeoutConnection = 20000;
	int timeoutSocket = 20000;
	int shareReqCode = 10;
	AdView adView;
	
	
	/**
	 * The intent extras are read before the tabs and URL are built, because the article URL and
	 * the tab labels both depend on them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dailydevotional);
		
		RelativeLayout admobRL = (RelativeLayout) findViewById(R.id.admob1);
		
		// The banner is created in code and added to the admob1 container, then a default ad
		// request is loaded into it.
		adView = new AdView(this);
	    adView.setAdSize(AdSize.BANNER);
	    adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	    admobRL.addView(adView);
	    adView.loadAd(new AdRequest.Builder().build());
		
		Intent in = getIntent();
		dates = in.getStringExtra("date");
		bhs = in.getStringExtra("bahasa");
		title = in.getStringExtra("title");
		idNews = in.getStringExtra("idNews");
		
		// The article URL is the base URL with idNews appended. dailyDevoArticle reads this field
		// rather than its execute parameters.
		URLDataArtikel2 = URLDataArtikel + idNews;
		progressBar = (ProgressBar)findViewById(R.id.progressBar1);
		share = (Button) findViewById(R.id.shareTab2);
		shareRenungan = (Button) findViewById(R.id.shareTab1);
		// The devotional's button shares as the menu's share item does.
		shareRenungan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onOptionsItemSelected(new ActionMenuItem(DailyDevotional.this, Menu.NONE, R.id.shareContent, Menu.NONE, Menu.NONE, null));
			}
		});
		// The quote's share sends the quote tab's title and body as plain text, separated by a
		// blank line.
		share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, TitleTextViewQuote.getText()+"\n\n"+isiTextViewQuote.getText());
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, "Share"));
			}
		});
		
		//Tab Host
		tabHost = (TabHost) findViewById(R.id.tabhost);
		tabHost.setup();
		// Only the tab labels depend on the language. Both branches attach the same three content
		// views in the same order.
		if(bhs.equalsIgnoreCase("indonesia")){
			
		// Tab 1
		spec1 = tabHost.newTabSpec("TAB 1");
		spec1.setContent(R.id.dailyDevotional);
		spec1.setIndicator("Renungan Harian");
		// Tab 2
		spec2 = tabHost.newTabSpec("TAB 2");
		spec2.setIndicator("Kutipan Harian");
		spec2.setContent(R.id.dailyQuotes);
		// Tab 3
		spec3 = tabHost.newTabSpec("TAB 3");
		spec3.setContent(R.id.alkitabListView);
		spec3.setIndicator("Bacaan Alkitab Setahun");
		
		tabHost.addTab(spec1);
		tabHost.addTab(spec2);
		tabHost.addTab(spec3);
		}else{
			// Tab 1
			spec1 = tabHost.newTabSpec("TAB 1");
			spec1.setContent(R.id.dailyDevotional);
			spec1.setIndicator("Daily Devotional");
			// Tab 2
			spec2 = tabHost.newTabSpec("TAB 2");
			spec2.setIndicator("Daily Quotes");
			spec2.setContent(R.id.dailyQuotes);
			// Tab 3
			spec3 = tabHost.newTabSpec("TAB 3");
			spec3.setContent(R.id.alkitabListView);
			spec3.setIndicator("Bible");
			
			tabHost.addTab(spec1);
			tabHost.addTab(spec2);
			tabHost.addTab(spec3);
		}
		
		// Enable back button in action bar
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			getActionBar().setDisplayHomeAsUpEnabled(true);
		
		alkitabListView = (ListView)findViewById(R.id.alkitabListView);
		
		TitleTextView = (TextView) findViewById(R.id.title);
		isiTextView = (TextView)findViewById(R.id.isi);
	    sumberTextView = (TextView) findViewById(R.id.nama_sumber_tab1);
	    textSumberTextView = (TextView) findViewById(R.id.sumber_tab1);
	    viewerTextView = (TextView) findViewById(R.id.textViewViewer);
	    
	    // The text views start empty, so the tabs show nothing until the tasks fill them in.
	    TitleTextView.setText("");
	    isiTextView.setText("");
	    sumberTextView.setText("");
	    textSumberTextView.setText("");
	    
	    viewerTextView2 = (TextView) findViewById(R.id.textViewViewer2);
	    
	    TitleTextViewQuote = (TextView) findViewById(R.id.title_dailyquote);
	    isiTextViewQuote = (TextView) findViewById(R.id.isi_dailyquote);
	    sumberTextViewQuote = (TextView) findViewById(R.id.nama_sumber_tab2);
	    textSumberTextViewQuote = (TextView) findViewById(R.id.sumber_tab2);
	    
	    TitleTextViewQuote.setText("");
	    isiTextViewQuote.setText("");
	    sumberTextViewQuote.setText("");
	    textSumberTextViewQuote.setText("");

		alkitabSetahunArrayList = new ArrayList<InterfaceItem>();
		// The adapter wraps the live list, so every append made later must be followed by
		// notifyDataSetChanged before it shows.
		alkitabAdapter = new ListAdapter(this, alkitabSetahunArrayList);
		
		alkitabListView.setAdapter(alkitabAdapter);
		
		// Group 2 captures the text between [kitab] and [/kitab] tags, or between [bible] tags in
		// the English pattern. Only letters, digits, underscore, colon and hyphen are allowed, so
		// "[kitab]Abc1:2-3[/kitab]" yields "Abc1:2-3".
		pattern = Pattern.compile("(\\[kitab\\]([a-zA-Z_0-9:-]*)\\[/kitab\\])");
		patternEnglish = Pattern.compile("(\\[bible\\]([a-zA-Z_0-9:-]*)\\[/bible\\])");
		
		bibleRange = new ArrayList<String>();
		
		newFragment = new DatePickerFragment();
		calendar = Calendar.getInstance();
		date = calendar.getTime();
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		formattedDate = sdf.format(date);
		bahasa = "id";
		
		year = calendar.get(Calendar.YEAR);
		// Calendar months start at zero, so one is added for display; March comes back as 2 and is
		// stored as 3.
		monthOfYear = calendar.get(Calendar.MONTH)+1;
		dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

		datePickedTextView = (TextView) findViewById(R.id.datePickedTextView);

		datePickedTextView.setText(String.valueOf(dayOfMonth) + "-"
										+ String.valueOf(monthOfYear)+"-"
										+ String.valueOf(year));
		
		// Only the day is zero-padded. Month 3 and day 5 give a string ending in "-3-05", while
		// day 15 gives "-3-15".
		if (dayOfMonth < 10)
			datePickedString = String.valueOf(year)+"-"+String.valueOf(monthOfYear)+"-0"+String.valueOf(dayOfMonth);
		else
			datePickedString = String.valueOf(year)+"-"+String.valueOf(monthOfYear)+"-"+String.valueOf(dayOfMonth);

		// No parameters are passed here, because the task takes its URL from URLDataArtikel2.
		new dailyDevoArticle().execute();
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.daily_devotional, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home closes the activity and returns true at once. The share item breaks out of the
		// switch and returns whatever the superclass returns.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.shareContent:
			
			// The Indonesian text ends with sharedUrl, which is assigned only when
			// dailyDevoArticle's onPostExecute parses the "share" field.
			if(bhs.equalsIgnoreCase("indonesia")){
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Renungan Harian");
				sendIntent.putExtra(Intent.EXTRA_TEXT, title+"\n\n"+getIntent().getStringExtra("desc")+"\n\n"+sharedUrl);
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, "Share"));
				
			}else{
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Renungan Harian");
				// The English link is built from the date extra with hyphens turned into slashes,
				// so a "yyyy-MM-dd" value becomes "yyyy/MM/dd" in the path. A fixed segment and
				// idNews follow it.
				sendIntent.putExtra(Intent.EXTRA_TEXT, title+"\n\n"+getIntent().getStringExtra("desc")+"\n\n"+"http://www.devotional-portal.example/read/article/en/"+dates.replaceAll("-", "/")+"/63/"+idNews);
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, "Share"));
				
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * nullornot acts as a tag: the article passes an empty string and the quote passes "quote".
	 * GetViews uses it to choose which viewer label to fill and which stored object's id to send
	 * to UpdateClick.
	 */
	public void GetViewsMethod(String idNews, String nullornot){
		getViews = new GetViews();
		getViews.execute(idNews, nullornot);
	}
	
	/**
	 * The request is sent and forgotten; its result is only logged.
	 */
	public void UpdateClick(String idNews){
		updateTheClick = new UpdateTheClick();
		updateTheClick.execute(idNews);
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onDateSet(DatePicker view, int years, int monthOfYears,
			int dayOfMonths) {
		calendar = Calendar.getInstance();
		// A fresh Calendar is set to the picked date, so the formatted string reflects the
		// picker's zero-based month. Picking March passes 2, and the result formats as month 03.
		calendar.set(years, monthOfYears, dayOfMonths);
		date = calendar.getTime();
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		formattedDate = sdf.format(date);
		// The progress bar stays visible until a Bible task finishes, or until the article task's
		// failure or no-reference path hides it.
		progressBar.setVisibility(View.VISIBLE);
		requestArticle = new dailyDevoArticle();
		requestArticle.execute(bahasa, formattedDate);
		
		year = years;
		// The stored month is one-based for display, matching how onCreate stores it.
		monthOfYear = monthOfYears+1;
		dayOfMonth = dayOfMonths;
		
	}
	
	public static class DatePickerFragment extends DialogFragment {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			return null;
			
		}
		
	}
		
	/**
	 * Fetches the daily quote from the URL given as the first parameter and fills the quote tab.
	 */
	class kutipanAsync extends AsyncTask<String, Void, String>{
		
		@Override
		protected String doInBackground(String... params) {
			// Each task builds a fresh client with the two 20-second timeouts before it posts.
			httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			client = new DefaultHttpClient(httpParameters);
			post = new HttpPost(params[0]);

			try {
				response = client.execute(post);
				inputStream = response.getEntity().getContent();
				inputStreamReader = new InputStreamReader(inputStream);
				reader = new BufferedReader(inputStreamReader);
				StringBuilder out = new StringBuilder();
				String line;
				// Lines are joined without separators, so the body's line breaks are dropped; the
				// JSON parser does not need them.
				while ((line = reader.readLine()) != null)
					out.append(line);

				inputStream.close();
				inputStreamReader.close();
				reader.close();

				return out.toString();

			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				return ConnectTimeout;
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return ClientProtocol;
			} catch (java.io.IOException e) {
				e.printStackTrace();
				return IOException;
			} catch (Exception e) {
				e.printStackTrace();
				return Exception;
			}
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		
			try {				
				JSONObject jsonObj = new JSONObject(result);
				// The quote tab is filled only when "success" equals "1". Any other value leaves
				// the tab blank and starts no view count.
				if(jsonObj.getString("success").equalsIgnoreCase("1")){
					TitleTextViewQuote.setText(jsonObj.getString("title"));
					// Literal backslash-n pairs become single newlines, and Html.fromHtml then
					// renders tags and entities. toString keeps only the plain text and drops the
					// styling spans.
					isiTextViewQuote.setText(Html.fromHtml(jsonObj.getString("data").replaceAll("\\\\n", "\n")).toString());
					dailyQuote = jsonObj;
					GetViewsMethod(jsonObj.getString("id_news"), "quote");
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Fetches the article from URLDataArtikel2, fills the devotional tab, and then starts the
	 * view-count, quote and Bible requests.
	 */
	class dailyDevoArticle extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {

			httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			client = new DefaultHttpClient(httpParameters);
			post = new HttpPost(URLDataArtikel2);

			try {
				response = client.execute(post);
				inputStream = response.getEntity().getContent();
				inputStreamReader = new InputStreamReader(inputStream);
				reader = new BufferedReader(inputStreamReader);
				StringBuilder out = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null)
					out.append(line);

				inputStream.close();
				inputStreamReader.close();
				reader.close();

				return out.toString();

			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				return ConnectTimeout;
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return ClientProtocol;
			} catch (java.io.IOException e) {
				e.printStackTrace();
				return IOException;
			} catch (Exception e) {
				e.printStackTrace();
				return Exception;
			}
		
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i("detail", result);
			// This list stays empty whenever parsing fails before the copy loop ends. That sends
			// control to the branch below that hides the progress bar.
			ArrayList<String> kitabsingkatan = new ArrayList<String>();
			 try {		
				 JSONObject jsonObj = new JSONObject(result);
					
					// Each literal backslash-n in the article becomes a blank line (two newlines).
					// The &nbsp; entity is removed outright rather than turned into a space.
					String replaced = jsonObj.getString("data").replaceAll("\\\\n", "\n\n");
					// The title shown comes from the intent extra, not from the response.
					TitleTextView.setText(title);
					isiTextView.setText(replaced.replaceAll("&nbsp;", ""));
					dailyDev = jsonObj;
					// The view count starts as soon as the text is shown, before "kitab_singkatan"
					// and "share" are read. If either key is missing, the view count still runs,
					// but the quote fetch and the Bible tasks do not start.
					GetViewsMethod(idNews, "");
				
					JSONArray kitab2 = jsonObj.getJSONArray("kitab_singkatan");
					
					sharedUrl = jsonObj.getString("share");
					
					for (int a = 0; a < kitab2.length(); a++) {
						kitabsingkatan.add(kitab2.getString(a));
					}
					
					kutipanAsync kutipanAsync = new kutipanAsync();
					// The quote is requested with the same idNews as the article.
					kutipanAsync.execute("http://api.devotional.example/api.renungan.harian/index.php/json/detailkutipan?id="+idNews);
		            
			 } catch (JSONException e) {
				 // An error code or malformed body hides the progress bar and shows the "No Data"
				 // toast. The list below is then empty, so no Bible task starts.
				 progressBar.setVisibility(View.GONE);
				 Toast.makeText(DailyDevotional.this, "No Data", Toast.LENGTH_LONG).show();
			 }
	           
	            // One Bible task starts per reference. With two references, two requests run, and
	            // each appends its own header and verses in whatever order they finish.
	            if(kitabsingkatan.size() > 0){
	            	for (int i = 0; i < kitabsingkatan.size(); i++) {
		            	getBible = new Bible();
		            	getBible.execute(kitabsingkatan.get(i));
		            }
	            }else{
	            	// With no references, no Bible task will hide the progress bar, so it is
	            	// hidden here.
	            	if(progressBar.getVisibility() == View.VISIBLE){
            			progressBar.setVisibility(View.GONE);
            		}
	            }
		}	
		}
	
	/**
	 * Fetches one reference's verses and appends them to the Bible tab's list.
	 */
	class Bible extends AsyncTask<String, Void, String>{
		
		@Override
		protected String doInBackground(String... params) {
			urlBibleFormatted = String.format(URLBible, params[0]);
			
			httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			client = new DefaultHttpClient(httpParameters);
			post = new HttpPost(urlBibleFormatted);

			try {
				response = client.execute(post);
				inputStream = response.getEntity().getContent();
				inputStreamReader = new InputStreamReader(inputStream);
				reader = new BufferedReader(inputStreamReader);
				StringBuilder out = new StringBuilder();
	            // The shared result field serves as the line variable while the body is read.
	            result = null;
	            while ((result = reader.readLine()) != null)
	                out.append(result);
	            
				inputStream.close();
				inputStreamReader.close();
				reader.close();
				
				return out.toString();
				
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				return ConnectTimeout;
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return ClientProtocol;
			} catch (java.io.IOException e) {
				e.printStackTrace();
				return IOException;
			} catch (Exception e) {
				e.printStackTrace();
				return Exception;
			}
			
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			try {
				bibleResponse = new JSONObject(result);
				
				// The response must have a "title" string and a "bible" array of objects with
				// "pasal", "ayat" and "isi". Each response becomes one HeaderItem followed by one
				// ListItem per verse.
				jArrayBible = bibleResponse.getJSONArray("bible");
				
				alkitabSetahunArrayList.add(new HeaderItem(bibleResponse.getString("title")));
				for (int i = 0; i < jArrayBible.length(); i++) {
					bibleJson = (JSONObject) jArrayBible.get(i);
					alkitabSetahunArrayList.add(new ListItem(bibleJson.getString("pasal"), bibleJson.getString("ayat"), bibleJson.getString("isi")));
				}
				alkitabAdapter.notifyDataSetChanged();
				
				// The first task to succeed hides the progress bar, even while other Bible tasks
				// are still running.
				progressBar.setVisibility(View.GONE);
			} catch (JSONException e) {
				
				progressBar.setVisibility(View.GONE);
				// The placeholder is added only to an empty list. If every reference fails, the
				// first failure adds "Not Available Yet" and later ones see a size of 1 and add
				// nothing. A failure that comes after a success also adds nothing.
				if (alkitabSetahunArrayList.size() <= 0) {
					alkitabSetahunArrayList.add(new HeaderItem("Not Available Yet"));
					alkitabAdapter.notifyDataSetChanged();
				}
			}
		}
		
	}
	
	/**
	 * nullornot is kept on the task because it is set in the background step and read later in
	 * onPostExecute.
	 */
	class GetViews extends AsyncTask<String, Void, String>{
		String nullornot;
		
		@Override
		protected String doInBackground(String... params) {
			nullornot = params[1];
			urlFormatted = String.format(URLGetNews, params[0]);
			
			httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			client = new DefaultHttpClient(httpParameters);
			post = new HttpPost(urlFormatted);

			try {
				response = client.execute(post);
				inputStream = response.getEntity().getContent();
				inputStreamReader = new InputStreamReader(inputStream);
				reader = new BufferedReader(inputStreamReader);
				StringBuilder out = new StringBuilder();
				String line;
	            while ((line = reader.readLine()) != null)
	                out.append(line);
	            
				inputStream.close();
				inputStreamReader.close();
				reader.close();
				
				return out.toString();
				
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				return ConnectTimeout;
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return ClientProtocol;
			} catch (java.io.IOException e) {
				e.printStackTrace();
				return IOException;
			} catch (Exception e) {
				e.printStackTrace();
				return Exception;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				
				viewsResponse = new JSONObject(result);
				// The count is the "total" of the first element of "totalview". An empty array or
				// an error code throws JSONException, which is caught with no effect, so no click
				// update is sent.
				jArray = viewsResponse.getJSONArray("totalview");
				getNewsObject = (JSONObject) jArray.get(0);
				
				// The article path passes an empty tag and fills the devotional tab's viewer
				// label. The quote path passes "quote" and fills the second label, then updates
				// using dailyQuote's id.
				if (nullornot == "") {
					viewerTextView.setText("Viewers : " + getNewsObject.getString("total"));
					UpdateClick(dailyDev.getString("id_news"));
				} else {
					viewerTextView2.setText("Viewers : "+getNewsObject.getString("total"));
					UpdateClick(dailyQuote.getString("id_news"));
				}
				
			} catch (JSONException e) {}
		}
		
	}
	
	/**
	 * Posts the click-update URL for one id_news and only logs the reply.
	 */
	class UpdateTheClick extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			urlFormatted = String.format(URLUpdateClick, params[0]);
			
			httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			client = new DefaultHttpClient(httpParameters);
			post = new HttpPost(urlFormatted);

			try {
				response = client.execute(post);
				inputStream = response.getEntity().getContent();
				inputStreamReader = new InputStreamReader(inputStream);
				reader = new BufferedReader(inputStreamReader);
				StringBuilder out = new StringBuilder();
				String line;
	            
	            while ((line = reader.readLine()) != null)
					out.append(line);
	            
	            inputStream.close();
				inputStreamReader.close();
				reader.close();
				
				return out.toString();
				
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				return ConnectTimeout;
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return ClientProtocol;
			} catch (java.io.IOException e) {
				e.printStackTrace();
				return IOException;
			}catch (Exception e) {
				e.printStackTrace();
				return Exception;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			try {
				JSONObject jsonObject = new JSONObject(result);
				// Only the integer "success" is logged. A missing key or an error-code body ends
				// in the printed JSONException.
				int returnSuccess = jsonObject.getInt("success");
				Log.i("succec click", "success click return : "+ String.valueOf(returnSuccess));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	
	}
}
