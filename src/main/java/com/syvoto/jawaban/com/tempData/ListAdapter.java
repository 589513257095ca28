/*
 * Each row's kind comes from isHeader(), which picks both its view type and its layout. Because of
 * this, a recycled convertView handed back by the ListView always matches the item being drawn.
 * Headers are bare TextViews from bible_header, and verses are bible_item rows.
 */
package com.syvoto.jawaban.com.tempData;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syvoto.dailydevotional.R;

import java.util.ArrayList;

/**
 * Shows a HeaderItem as a header row and a ListItem as a verse row, over the caller's own list.
 */
public class ListAdapter extends ArrayAdapter<InterfaceItem> {

	public ListAdapter(Context context, ArrayList<InterfaceItem> items) {
		super(context, 0, items);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// View types must stay within 0 to getViewTypeCount()-1: 0 is a header and 1 is a verse.
		return getItem(position).isHeader() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InterfaceItem item = getItem(position);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		if (item.isHeader()) {
			TextView header = (TextView) (convertView != null ? convertView
					: inflater.inflate(R.layout.bible_header, parent, false));
			header.setText(((HeaderItem) item).Title);
			return header;
		}
		View row = convertView != null ? convertView : inflater.inflate(
				R.layout.bible_item, parent, false);
		ListItem verse = (ListItem) item;
		((TextView) row.findViewById(R.id.pasal)).setText(verse.pasal + ":");
		((TextView) row.findViewById(R.id.ayat)).setText(verse.ayat);
		((TextView) row.findViewById(R.id.isi)).setText(verse.isi);
		return row;
	}
}
