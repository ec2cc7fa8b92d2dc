/*
 * Binds one ConciseProfileDTO per row into card_view_layout and routes taps back out.
 * onBindViewHolder fills the views by position, and each ViewHolder reports clicks with its
 * current adapter position, so the listener indexes the same list the adapter was given.
 */
package com.valvito.sm.ui;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvito.sm.model.ConciseProfileDTO;
import com.cytavia.simplymarry.NotificationCardView;
import com.cytavia.simplymarry.R;

import java.util.List;

/**
 * Invitation cards: the sender's photo, name, age, language, religion and place. Taps on the card
 * and on its left and right parts go to the listener with the card's position.
 */
public class CardViewAdapter extends RecyclerView.Adapter<CardViewAdapter.ViewHolder> {

	private List<ConciseProfileDTO> profiles;
	private NotificationCardView.OnItemTouchListener onItemTouchListener;

	public CardViewAdapter(List<ConciseProfileDTO> profiles, NotificationCardView.OnItemTouchListener touchListener) {
		this.profiles = profiles;
		this.onItemTouchListener = touchListener;
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero cards.
		return profiles == null ? 0 : profiles.size();
	}

	/**
	 * Maps null as well as empty to "", so none of the joined fields below prints as the word
	 * null.
	 */
	private static String text(String value) {
		return TextUtils.isEmpty(value) ? "" : value;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_layout, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		ConciseProfileDTO profile = profiles.get(position);
		// With no dot, or a dot only at index 0, the path gets ".jpg": "/img/42" becomes
		// "/img/42.jpg", "/img/42.png" is kept, and a null path becomes just ".jpg".
		String imagePath = text(profile.getImagePath());
		// paths without an extension are served as .jpg
		if (imagePath.lastIndexOf(".") <= 0)
			imagePath += ".jpg";
		ImageLoader.getInstance().displayImage("http://mobile.matrimony-app.example" + imagePath, holder.profileImage);
		holder.userName.setText(profile.getProfileName());
		// Empty fields keep their separators, so age "27" with no language and religion "Hindu"
		// reads "27, , Hindu".
		holder.userAgeAddress.setText(text(profile.getProfileAge()) + ", " + text(profile.getProfileLanguage()) + ", "
				+ text(profile.getProfileReligion()));
		// The received_date view holds the place, city then state.
		holder.receivedDate.setText(text(profile.getProfileCity()) + ", " + text(profile.getProfileState()));
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private ImageView profileImage;
		private TextView userName, userAgeAddress, receivedDate;
		private View leftView, rightView;

		public ViewHolder(View itemView) {
			super(itemView);
			profileImage = (ImageView) itemView.findViewById(R.id.profileImage);
			userName = (TextView) itemView.findViewById(R.id.user_name);
			userAgeAddress = (TextView) itemView.findViewById(R.id.user_age_address);
			receivedDate = (TextView) itemView.findViewById(R.id.received_date);
			leftView = itemView.findViewById(R.id.left_view);
			rightView = itemView.findViewById(R.id.right_view);
			// The left and right parts have their own listeners, so a tap on them reaches onClick
			// with that part as v, not the whole card.
			itemView.setOnClickListener(this);
			leftView.setOnClickListener(this);
			rightView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// getAdapterPosition can be RecyclerView.NO_POSITION while the list is changing, and
			// it is passed on unchanged.
			if (v == leftView)
				onItemTouchListener.onLeftViewClick(v, getAdapterPosition());
			else if (v == rightView)
				onItemTouchListener.onRightViewClick(v, getAdapterPosition());
			else
				onItemTouchListener.onCardViewTap(v, getAdapterPosition());
		}
	}
}
