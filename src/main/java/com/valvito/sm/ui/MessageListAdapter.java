package com.valvito.sm.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvito.sm.model.ConciseProfileDTO;
import com.valvito.sm.model.MessageDTO;
import com.valvito.sm.ui.textdrawable.ColorGenerator;
import com.valvito.sm.ui.textdrawable.TextDrawable;
import com.valvito.sm.util.SMUtility;
import com.cytavia.simplymarry.R;

import java.util.List;

/**
 * Lists message threads; each row shows the sender's photo or an initial, name, id, age, height,
 * last message, date and unread count.
 */
public class MessageListAdapter extends ArrayAdapter<MessageDTO>
{
	public Context context;
	private List<MessageDTO> messageList;
	public ImageLoader imageLoader;
	private final int rowResourceId;
	private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
	private TextDrawable.IBuilder mDrawableBuilder;
	LayoutInflater inflater;
	MessageViewHolder viewHolder;

	public MessageListAdapter(Context context, int resource,
			List<MessageDTO> messageList)
	{
		super(context, resource, messageList);
		this.context = context;
		this.messageList = messageList;
		this.rowResourceId = resource;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDrawableBuilder = TextDrawable.builder().round();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Reset for every row so a null image path falls through to the initial placeholder.
		String picUrl = null;
		if (convertView == null)
		{
			convertView = inflater.inflate(rowResourceId, parent, false);
			viewHolder = new MessageViewHolder();
			viewHolder.profileImage = (ImageView) convertView
					.findViewById(R.id.profileImage);
			viewHolder.leftProfileLayout = (RelativeLayout) convertView
					.findViewById(R.id.leftProfileLayout);
			viewHolder.profileName = (TextView) convertView
					.findViewById(R.id.profileName);
			viewHolder.messageDate = (TextView) convertView
					.findViewById(R.id.messageDate);
			viewHolder.profileId = (TextView) convertView
					.findViewById(R.id.profileId);
			viewHolder.profileAge = (TextView) convertView
					.findViewById(R.id.profileAge);
			viewHolder.profileHeight = (TextView) convertView
					.findViewById(R.id.profileHeight);
			viewHolder.msgText = (TextView) convertView
					.findViewById(R.id.msg_text);
			viewHolder.msgCount = (TextView) convertView
					.findViewById(R.id.msg_count);
			viewHolder.line = (ImageView) convertView
					.findViewById(R.id.line);
			viewHolder.profileImageDemo = (ImageView) convertView.findViewById(R.id.profileImage_demo);
			// The date is made visible once when the row is created; recycled rows keep that
			// state.
			viewHolder.messageDate.setVisibility(View.VISIBLE);
			
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder = (MessageViewHolder) convertView.getTag();
		}

		ConciseProfileDTO conciseProfileDTO = messageList.get(position)
				.getProfileDetails();

		if (conciseProfileDTO != null)
		{
			imageLoader = ImageLoader.getInstance();
			picUrl = conciseProfileDTO.getImagePath();
			if (picUrl != null)
			{
				String extension = "";
				// The dot must come after the first character to count as an extension, so
				// "/a.jpg" yields ".jpg" and a path with no dot yields "".
				if (picUrl.lastIndexOf(".") > 0)
					extension = picUrl.substring(picUrl.lastIndexOf("."));
				// Paths without an extension get ".jpg" appended
				if (("".equalsIgnoreCase(extension))
						&& !(".jpg".equalsIgnoreCase(extension))
						&& !(".jpeg".equalsIgnoreCase(extension))
						&& !(".png".equalsIgnoreCase(extension)))
				{
					picUrl = "http://images.example" + picUrl
							+ ".jpg";
				}
				else
				{
					picUrl = "http://images.example" + picUrl;
				}
			}

			String profilename = conciseProfileDTO.getProfileName();
			String profileid = "(" + conciseProfileDTO.getProfileId() + ")";
			String messageDate = messageList.get(position).getMessageDate();
			messageDate = SMUtility.changeMessageDateFormat(messageDate);
			String profileage = conciseProfileDTO.getProfileAge() + ",";
			String profileheight = conciseProfileDTO.getProfileHt();
			int color = mColorGenerator.getColor(profilename);

			viewHolder.line.setBackgroundColor(color);

			// Null or placeholder paths show a coloured initial instead of loading a remote image.
			if (picUrl == null
					|| picUrl.contains("inbpro_Mdummy")
					|| picUrl.contains("male_dummy_display") || picUrl
							.contains("inbpro_Fdummy"))
			{
				viewHolder.profileImageDemo.setVisibility(View.VISIBLE);
				viewHolder.profileImage.setVisibility(View.GONE);
				// trim() throws if the profile name is null; a blank name leaves whatever drawable
				// the recycled view held.
				if (!TextUtils.isEmpty(profilename.trim()))
				{
					String firstChar = String.valueOf(profilename.trim().charAt(0)).toUpperCase();
					TextDrawable drawable = mDrawableBuilder.build(firstChar,
							color);
					viewHolder.profileImageDemo.setImageDrawable(drawable);
				}

			}
			else
			{
				viewHolder.profileImageDemo.setVisibility(View.GONE);
				viewHolder.profileImage.setVisibility(View.VISIBLE);
				imageLoader.displayImage(picUrl, viewHolder.profileImage);
			}
			viewHolder.profileName.setText(profilename);
			viewHolder.profileId.setText(profileid);
			viewHolder.messageDate.setText(messageDate);
			viewHolder.profileAge.setText(profileage);
			viewHolder.profileHeight.setText(profileheight);
			viewHolder.msgText.setText(conciseProfileDTO.getLastmessage());
			// A non-numeric count makes parseInt throw; an empty count leaves the badge and date
			// colour from the recycled row.
			if (!TextUtils.isEmpty(conciseProfileDTO.getTotalunreadcount()))
			{
				if (Integer.parseInt(conciseProfileDTO.getTotalunreadcount()) == 0)
				{
					viewHolder.msgCount.setVisibility(View.GONE);
					viewHolder.messageDate.setTextColor(Color.parseColor("#999999"));

				}
				else
				{
					viewHolder.msgCount.setVisibility(View.VISIBLE);
					viewHolder.msgCount.setText(conciseProfileDTO
							.getTotalunreadcount());
					viewHolder.messageDate.setTextColor(Color.parseColor("#f19f18"));
				}
			}

			viewHolder.leftProfileLayout.setVisibility(View.VISIBLE);
			// Hides the badge for read threads even when a non-zero count was set above.
			if (!messageList.get(position).isUnRead())
				viewHolder.msgCount.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Replaces the adapter's list and redraws; ArrayAdapter's own copy given to super is not
	 * updated.
	 */
	public void removeItem(List<MessageDTO> messageList)
	{
		this.messageList = messageList;
		notifyDataSetChanged();
	}

	/**
	 * Unlike removeItem, does not notify, so the list shows the change only on the next redraw.
	 */
	public void setList(List<MessageDTO> messageList)
	{
		this.messageList = messageList;
	}

	private class MessageViewHolder
	{
		ImageView profileImage;
		TextView profileName;
		TextView messageDate;
		TextView profileId;
		TextView profileAge;
		TextView profileHeight;
		TextView msgText;
		TextView msgCount;
		ImageView line;
		ImageView profileImageDemo;
		RelativeLayout leftProfileLayout;
	}
}
