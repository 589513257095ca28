/*
 * Binds three parallel lists to list rows. titles goes to the ArrayAdapter base, which sets the
 * row count and getItem. dates and descs are read at the same position, so both must be at least
 * as long as titles.
 */
package com.syvoto.dailydevotional;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the given layout, each showing the date, title and description at its index of the
 * three parallel lists.
 */
public class CustomAdapter extends ArrayAdapter<String> {

	private final ArrayList<String> dates, descs;
	private final int layout;

	public CustomAdapter(Context context, ArrayList<String> dates,
			ArrayList<String> titles, ArrayList<String> descs, int layout) {
		super(context, layout, titles);
		this.dates = dates;
		this.descs = descs;
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given; every row comes from the same layout, so all
		// three text views are present.
		View row = convertView != null ? convertView : LayoutInflater.from(
				getContext()).inflate(layout, parent, false);
		((TextView) row.findViewById(R.id.tgl)).setText(dates.get(position));
		((TextView) row.findViewById(R.id.title)).setText(getItem(position));
		((TextView) row.findViewById(R.id.desc)).setText(descs.get(position));
		return row;
	}
}
