package com.cytavia.simplymarry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valvito.sm.model.ImageDescriptionModel;

import java.util.List;

/**
 * Rows of one profile section: each row shows a field's heading over its value, with the item's
 * icon, if it has one, before the value. Items without a heading show the value alone.
 */
public class CustomEditRowAdapter extends ArrayAdapter<ImageDescriptionModel> {

	public CustomEditRowAdapter(Context context, List<ImageDescriptionModel> items) {
		super(context, R.layout.custom_edit_row, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Row views are recycled, so every field below is set on each call; leaving one out would
		// show the previous row's heading, text or icon.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_edit_row, parent, false);
		}
		ImageDescriptionModel item = getItem(position);
		TextView heading = (TextView) convertView.findViewById(R.id.txtHeading);
		heading.setText(item.getTxtHeading());
		// Only a null heading hides the view; an empty string keeps an empty heading line above
		// the value.
		heading.setVisibility(item.getTxtHeading() == null ? View.GONE : View.VISIBLE);
		TextView description = (TextView) convertView.findViewById(R.id.txtDescription);
		description.setText(item.getDescription());
		// A resource id of 0 means no drawable, which also clears the icon a recycled row showed
		// before.
		description.setCompoundDrawablesWithIntrinsicBounds(item.getImageResource(), 0, 0, 0);
		return convertView;
	}
}
