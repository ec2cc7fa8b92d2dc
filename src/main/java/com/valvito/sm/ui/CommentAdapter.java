package com.valvito.sm.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvito.sm.model.MessageDetailDTO;
import com.valvito.sm.util.Emoticons;
import com.valvito.sm.util.SMConstants;
import com.cytavia.simplymarry.R;

import java.util.List;

/**
 * Rows of one conversation. The list holds the newest message first and is shown the other way
 * round. The other member's messages sit on the left beside their photo, one's own on the right.
 */
public class CommentAdapter extends ArrayAdapter<MessageDetailDTO>
{
	private final int rowResourceId;
	private final String otherProfileId;
	private final String selfImageUrl;
	private final String otherImageUrl;
	private final ImageLoader imageLoader = ImageLoader.getInstance();

	public CommentAdapter(Context context, int rowResourceId, List<MessageDetailDTO> messages,
			String selfProfileId, String otherProfileId, String selfImageUrl, String otherImageUrl)
	{
		super(context, rowResourceId, messages);
		this.rowResourceId = rowResourceId;
		this.otherProfileId = otherProfileId;
		this.selfImageUrl = selfImageUrl;
		this.otherImageUrl = otherImageUrl;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(rowResourceId, parent, false);
		MessageDetailDTO message = getItem(getCount() - 1 - position);
		String sender = message.getSenderProfileID();
		boolean fromOther = sender != null && sender.equalsIgnoreCase(otherProfileId);

		ImageView otherImage = (ImageView) convertView.findViewById(R.id.otherUserImage);
		ImageView selfImage = (ImageView) convertView.findViewById(R.id.selfUserImage);
		otherImage.setVisibility(fromOther ? View.VISIBLE : View.INVISIBLE);
		selfImage.setVisibility(fromOther ? View.INVISIBLE : View.VISIBLE);
		imageLoader.displayImage(fromOther ? otherImageUrl : selfImageUrl, fromOther ? otherImage : selfImage);
		((LinearLayout) convertView.findViewById(R.id.commentBubble))
				.setGravity(fromOther ? Gravity.START : Gravity.END);

		String text = message.getMessageText() == null ? "" : message.getMessageText();
		TextView commentText = (TextView) convertView.findViewById(R.id.commentText);
		commentText.setText(Emoticons.getInstance().getSmiledText(getContext(), text));
		commentText.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
		((TextView) convertView.findViewById(R.id.commentDate)).setText(message.getMessageDate());

		// A picture just sent is still a local file, its path marked with an "M:" prefix; any
		// other attached picture is fetched by its path on the server.
		ImageView commentImage = (ImageView) convertView.findViewById(R.id.commentImage);
		String attachment = message.getAttachmentPath();
		commentImage.setVisibility(TextUtils.isEmpty(attachment) ? View.GONE : View.VISIBLE);
		if (!TextUtils.isEmpty(attachment))
			imageLoader.displayImage(message.shouldShowImageFromLocal() ? "file://" + attachment.substring(2)
					: SMConstants.SM_MOBILE_SERVER_URL + attachment, commentImage);
		return convertView;
	}
}
