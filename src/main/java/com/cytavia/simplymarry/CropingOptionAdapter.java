/*
 * Fills a list with rows from the croping_selector layout, each showing one CropingOption's icon
 * and title.
 */
package com.cytavia.simplymarry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CropingOptionAdapter extends ArrayAdapter {
    private ArrayList mOptions;
    private LayoutInflater mInflater;

    public CropingOptionAdapter(Context context, ArrayList options) {
        super(context, R.layout.croping_selector, options);

        mOptions = options;

        mInflater = LayoutInflater.from(context);
    }

    /**
     * Reuses a recycled row when one is given and inflates a new one otherwise; its icon and title
     * are then overwritten for the item at position. A null item returns null instead of a view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        if (convertView == null)
            convertView = mInflater.inflate(R.layout.croping_selector, null);

        CropingOption item = (CropingOption) mOptions.get(position);

        if (item != null) {
            ((ImageView) convertView.findViewById(R.id.img_icon))
                    .setImageDrawable(item.icon);
            ((TextView) convertView.findViewById(R.id.txt_name))
                    .setText(item.title);

            return convertView;
        } else
            return null;
    }


}
