/*
 * Shows a list of news entries fetched as JSON from a web endpoint, and opens a dialog with the
 * full entry when a row is tapped. onCreate starts a DownloadNewsTask, which fetches on a
 * background thread through JSONParser. Back on the UI thread, the task copies each entry's
 * created, title and description into three parallel lists and binds them to the list view through
 * CustomAdapter. The click listener reads those same lists by row position, so they must stay
 * equal in length and order.
 */
package com.syvoto.dailydevotional;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class News extends SherlockActivity {
	
	ListView lv;
	ProgressBar pb1;

	JSONArray jArray; 
	/**
	 * Index i in each of the three lists belongs to the same news entry; only onPostExecute adds
	 * to them.
	 */
	private ArrayList<String> mTitle = new ArrayList<String>();
	private ArrayList<String> mDesc = new ArrayList<String>();
	private ArrayList<String> mDate = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		lv = (ListView) findViewById(R.id.list);
		pb1 = (ProgressBar) findViewById(R.id.pb1);

		new DownloadNewsTask().execute("http://api.devotional.example/api.renungan.harian/index.php/json/news");
		
		 lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
					final Dialog dialog = new Dialog(com.syvoto.dailydevotional.News.this);
					dialog.setContentView(R.layout.what_news);
					TextView date = (TextView)dialog.findViewById(R.id.tgl);
					TextView desc = (TextView)dialog.findViewById(R.id.desc);
					TextView title = (TextView)dialog.findViewById(R.id.title);
					Button bt_ok = (Button)dialog.findViewById(R.id.bt_ok);
					bt_ok.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.setTitle("News");
					// pos comes from the adapter built on these same lists, so it is a valid index
					// into all three.
					date.setText(mDate.get(pos));
					desc.setText(mDesc.get(pos));
					title.setText(mTitle.get(pos));
					dialog.show();
				}

		    });
		
	}
	
	public class DownloadNewsTask extends AsyncTask<String, String, JSONObject>{
		 
	  @Override
	  protected void onPreExecute() {
		  // The spinner shows during the download and is hidden again at the end of onPostExecute.
		  pb1.setVisibility(View.VISIBLE);
		  super.onPreExecute();
	  }
	  @Override
	  protected JSONObject doInBackground(String... params) {
		  JSONParser jParser = new JSONParser();
	        JSONObject json = jParser.getJSONFromUrl(params[0]);
	        return json;
	  }
	  
	  @Override
	  protected void onPostExecute(JSONObject result) {
		  try {
			jArray = result.getJSONArray("data");
			for(int i = 0; i< jArray.length(); i++ ) {
				JSONObject c = jArray.getJSONObject(i);
				// If any of the three fields is missing, getString throws before the adds, so the
				// lists stay aligned and the loop stops there.
				String date_ = c.getString("created");
				String news_ = c.getString("title");
				String desc_news_ = c.getString("description");
				mDate.add(date_);
				mTitle.add(news_);
				mDesc.add(desc_news_);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		  
		  // The adapter is set even after a parse error, showing whichever entries were added
		  // before it.
		  CustomAdapter adapter = new CustomAdapter(com.syvoto.dailydevotional.News.this, mDate, mTitle, mDesc, R.layout.item3);
		  lv.setAdapter(adapter);
		  
		  pb1.setVisibility(View.GONE);
	  }
	    
		}
}
