/*
 * Binds NotificationDTO rows into a list: sender name, HTML-formatted message text, date, and
 * either a remote photo or a round letter avatar. Each row's child views are cached in a holder
 * stored as the row's tag, so recycled rows skip findViewById. The DTO's image path becomes a full
 * URL by prefixing a fixed host and, when it has no extension, appending ".jpg". Paths naming a
 * dummy display image get a letter avatar, coloured by ColorGenerator.MATERIAL from the sender
 * name, instead of a network load.
 */
package com.valvito.sm.ui;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvito.sm.model.NotificationDTO;
import com.valvito.sm.ui.textdrawable.ColorGenerator;
import com.valvito.sm.ui.textdrawable.TextDrawable;
import com.cytavia.simplymarry.R;

import java.util.List;

public class NotificationProfileAdapter extends ArrayAdapter<NotificationDTO>
{
	private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
	private Context context;
	private final List<NotificationDTO> shortProfilesList;
	private final int rowResourceId;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private TextDrawable.IBuilder mDrawableBuilder;
	/**
	 * Reassigned at the start of every getView call, so it only describes the row currently being
	 * bound.
	 */
	private ShortProfileViewHolder viewHolder;

	public NotificationProfileAdapter(Context context, int resource,
			List<NotificationDTO> shortProfilesList)
	{
		super(context, resource, shortProfilesList);
		this.context = context;
		this.shortProfilesList = shortProfilesList;
		this.rowResourceId = resource;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One round-shape builder, reused to make a letter avatar for each row that needs one.
		mDrawableBuilder = TextDrawable.builder().round();
		// Universal Image Loader singleton shared with the rest of the app; it loads and displays
		// remote photos into rows.
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			viewHolder = new ShortProfileViewHolder();
			convertView = inflater.inflate(rowResourceId, parent, false);
			viewHolder.profileImage = (ImageView) convertView
					.findViewById(R.id.profileImage);
			viewHolder.profileImageDemo = (ImageView) convertView
					.findViewById(R.id.profileImage_demo);
			viewHolder.profileName = (TextView) convertView
					.findViewById(R.id.profileName);
			viewHolder.message = (TextView) convertView
					.findViewById(R.id.message);
			viewHolder.messageDate = (TextView) convertView
					.findViewById(R.id.messageDate);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ShortProfileViewHolder) convertView.getTag();
		}
		NotificationDTO shortProfileDTO = null;
		shortProfileDTO = shortProfilesList.get(position);
		// A null entry returns the row unchanged, so a recycled row keeps whatever the previous
		// binding left in it.
		if (shortProfileDTO != null)
		{
			String profileImgUrl = shortProfileDTO.getProfileImgUrl();
			String extension = "";
			// getProfileImgUrl must be non-null; the extension keeps its dot, so "/p/12.png" gives
			// ".png", while "/p/12" or a leading-dot-only path gives "".
			if (profileImgUrl.lastIndexOf(".") > 0)
				extension = profileImgUrl.substring(profileImgUrl.lastIndexOf("."));

			// Paths without an extension get ".jpg" appended
			if (("".equalsIgnoreCase(extension)) && !(".jpg".equalsIgnoreCase(extension))
					&& !(".jpeg".equalsIgnoreCase(extension))
					&& !(".png".equalsIgnoreCase(extension)))
			{
				// "/p/12" has an empty extension and becomes host + "/p/12.jpg".
				profileImgUrl = "http://images.example"
						+ profileImgUrl + ".jpg";
			}
			else
			{
				// Any non-empty extension gets only the host prefix; a dot in a directory, as in
				// "/a.b/12", also lands here because the extension is taken from the last dot.
				profileImgUrl = "http://images.example"
						+ profileImgUrl;
			}

			String profilename = shortProfileDTO.getFromName();
			int color = mColorGenerator.getColor(profilename);

			// A dummy-display marker in the URL switches the row to the letter avatar; both views'
			// visibility is set on every bind because recycled rows may hold the other state.
			if (profileImgUrl != null
					&& (profileImgUrl.contains("female_dummy_display") || profileImgUrl
							.contains("male_dummy_display"))) 
			{
				viewHolder.profileImageDemo.setVisibility(View.VISIBLE);
				viewHolder.profileImage.setVisibility(View.GONE);
				// An empty name leaves the avatar view with whatever drawable it last showed.
				if (!TextUtils.isEmpty(profilename))
				{
					TextDrawable drawable = mDrawableBuilder.build(
							String.valueOf(profilename.charAt(0)), color);
					viewHolder.profileImageDemo.setImageDrawable(drawable);
				}
			}
			else 
			{
				viewHolder.profileImageDemo.setVisibility(View.GONE);
				viewHolder.profileImage.setVisibility(View.VISIBLE);
				imageLoader.displayImage(profileImgUrl,
						viewHolder.profileImage);
			}
			viewHolder.profileName.setText(profilename);
			// Message text is parsed as HTML, so tags and entities render as formatting rather
			// than literal text.
			viewHolder.message.setText(Html.fromHtml(shortProfileDTO
					.getMsgText()));
			viewHolder.messageDate.setText(shortProfileDTO.getMsgDate());
		}

		return convertView;
	}

	/**
	 * Caches one row's child views; stored as the row's tag so a recycled row can be rebound
	 * without looking them up again.
	 */
	private class ShortProfileViewHolder
	{
		ImageView profileImage;
		ImageView profileImageDemo;
		TextView profileName;
		TextView message;
		TextView messageDate;
	}

}
