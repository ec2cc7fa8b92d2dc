/*
 * Feeds the side menu list from parallel arrays of titles and icon resource ids, both indexed by
 * position. The row count follows titles, so iconIds needs at least as many entries. Each call
 * inflates a new row. The row at position 1 shows the user's photo, read through the shared
 * preference helpers, in place of a plain icon.
 */
package com.valvito.sm.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvito.sm.util.SMSharedPreference;
import com.cytavia.simplymarry.R;

public class SideMenuListAdapter extends BaseAdapter {

	// Declare Variables
	
	Context context;
	String[] titles;
	String[] subtitles;
	int[] iconIds;
	public ImageLoader imageLoader;
	LayoutInflater inflater;

	public SideMenuListAdapter(Context context, String[] titles, String[] subtitles, int[] iconIds) {
		this.context = context;
		this.titles = titles;
		this.subtitles = subtitles;
		this.iconIds = iconIds;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the title string, and the item id is just the position.
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is ignored, so each row is built from scratch every time it is shown.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.side_menu_item, parent, false);
		TextView txttitle = (TextView) itemView.findViewById(com.payu.india.R.id.title);
		ImageView imgIcon = (ImageView) itemView.findViewById(com.payu.india.R.id.icon);
		
		txttitle.setText(titles[position]);
		imgIcon.setImageResource(iconIds[position]);
		
		// This row is stretched with FIT_XY to fit the photo, while other icons are centred at
		// their own size. With a primary photo, stored id 7 gives host +
		// "/photos/show/7/thumbnail". Otherwise a gender of "Male", in any case, picks the male
		// placeholder, and any other stored value picks the female one.
		if(position == 1){
			imgIcon.setScaleType(ImageView.ScaleType.FIT_XY);
			if(SMSharedPreference.getHasPrimaryPhotoPrefs(context)){
				String photoUrl = "http://mobile.example/photos/show/" + SMSharedPreference.getPhotoIdPrefs(context) + "/thumbnail";
				imageLoader.displayImage(photoUrl, imgIcon);
			}else{
				if("Male".equalsIgnoreCase(SMSharedPreference.getGenderPrefs(context)))
					imageLoader.displayImage("http://mobile.example" + "/images/male_dummy_display.jpg", imgIcon);
				else
					imageLoader.displayImage("http://mobile.example" + "/images/female_dummy_display.jpg", imgIcon);
			}
		}else{
			imgIcon.setScaleType(ImageView.ScaleType.CENTER);
		}
		
		
		return itemView;
	}
}
