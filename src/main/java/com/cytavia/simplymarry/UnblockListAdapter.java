/*
 * Draws each blocked profile as a row with its name, its id in parentheses, a coloured line, and
 * either a downloaded photo or a round letter. getView reuses row views through a ViewHolder kept
 * in each view's tag and builds the photo URL from the model's image path. When the path names a
 * dummy display image, getView draws the letter instead. Row count comes from the list passed in,
 * which Unblock fills in place, so the rows follow that list after the adapter is set again or
 * notified.
 */
package com.cytavia.simplymarry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvito.sm.ui.textdrawable.ColorGenerator;
import com.valvito.sm.ui.textdrawable.TextDrawable;

import java.util.ArrayList;

public class UnblockListAdapter extends ArrayAdapter<UnblockListDataModel> {

	private ArrayList<UnblockListDataModel> blockList;
	private Context context;
	private ImageLoader imageLoader;
	private TextDrawable.IBuilder mDrawableBuilder;
	/**
	 * Maps each name to a colour, which the row's line and its letter circle share.
	 */
	private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;

	public UnblockListAdapter(ArrayList<UnblockListDataModel> pBlockList,
			Context context) {
		super(context, android.R.layout.simple_list_item_1, pBlockList);
		this.blockList = pBlockList;
		this.context = context;
		// Places the placeholder letter inside a circle.
		mDrawableBuilder = TextDrawable.builder().round();
		// The universal-image-loader singleton; that library needs it configured before
		// displayImage is called.
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// Reads the live size of the shared list rather than a copy.
		return blockList.size();
	}

	@Override
	public UnblockListDataModel getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public class ViewHolder {
		ImageView profileImage;
		ImageView lineView;
		ImageView dummyImage;
		TextView profileIdText;
		TextView profileNameText;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		UnblockListAdapter.ViewHolder viewHolder;

		// Only a new row is inflated and has its child views looked up; a recycled row reuses the
		// holder from its tag.
		if (convertView == null) {
			LayoutInflater mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.unblock_row_list, null);

			viewHolder = new UnblockListAdapter.ViewHolder();

			viewHolder.profileImage = (ImageView) convertView
					.findViewById(R.id.profileImage);
			viewHolder.lineView = (ImageView) convertView
					.findViewById(R.id.line);
			viewHolder.dummyImage = (ImageView) convertView
					.findViewById(R.id.profileImage_demo);
			viewHolder.profileNameText = (TextView) convertView
					.findViewById(R.id.profileName);
			viewHolder.profileIdText = (TextView) convertView
					.findViewById(R.id.profileId);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (UnblockListAdapter.ViewHolder) convertView.getTag();
		}

		UnblockListDataModel blockListDataModel = blockList.get(position);
		String imageStringUrl ="";

		if (blockListDataModel != null) {

				String userImage = blockListDataModel.getImagePath();
				String extension = "";

				// A dot at index 0 is ignored. For example, /photos/a.png gives .png and /photos/a
				// gives an empty extension.
				if (userImage.lastIndexOf(".") > 0) {
					extension = userImage.substring(userImage.lastIndexOf("."));
				}
				// Paths without an extension are served as .jpg
				if("".equalsIgnoreCase(extension) && !".jpg".equalsIgnoreCase(extension) && !".jpeg".equalsIgnoreCase(extension) && !".png".equalsIgnoreCase(extension))
				{
					// For example, /photos/a becomes the host prefix followed by /photos/a.jpg.
					userImage = "http://mobile.app.example" + userImage + ".jpg";
				}
				else
				{
					userImage = "http://mobile.app.example" + userImage;
				}

			imageStringUrl = userImage;

			String blockedProfileName = blockListDataModel
					.getBlockedProfileName();
			// For example, an id of 12345 shows as (12345).
			String blockedProfileID = "("
					+ blockListDataModel.getBlockedProfileID() + ")";

			viewHolder.profileNameText.setText(blockedProfileName);

			viewHolder.profileIdText.setText(blockedProfileID);

			// The same name always gives the same colour.
			int color = mColorGenerator.getColor(blockedProfileName);

			viewHolder.lineView.setBackgroundColor(color);

			// Paths naming a female or male dummy display image get the letter circle instead of a
			// download.
			if (imageStringUrl == null || imageStringUrl.contains("female_dummy_display") || imageStringUrl.contains("male_dummy_display")) {
				viewHolder.dummyImage.setVisibility(View.VISIBLE);
				viewHolder.profileImage.setVisibility(View.GONE);

				// Uses the first character of the name, so an empty name throws here.
				TextDrawable drawable1 = mDrawableBuilder.build(
						String.valueOf(blockedProfileName.charAt(0)), color);

				viewHolder.dummyImage.setImageDrawable(drawable1);

			} else {

				viewHolder.dummyImage.setVisibility(View.GONE);
				viewHolder.profileImage.setVisibility(View.VISIBLE);
				// Load and display image asynchronously
				imageLoader.displayImage(imageStringUrl,
						viewHolder.profileImage);

			}
		}
		return convertView;
	}
}
