/*
 * Feeds a list of contact-request entries to a RecyclerView as card rows. For each row it sets the
 * name, loads a photo through the shared image loader from a URL built on the entry's image path,
 * and fills one text line with age, language and religion and another with city and state. Row
 * taps go to the listener given at construction, together with the tapped row's position.
 */
package com.cytavia.simplymarry;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

class RequestViewAdapter extends RecyclerView.Adapter<RequestViewAdapter.ViewHolder> {


    /**
     * The caller's list itself is stored, not copied, so later changes to it appear only after the
     * adapter is notified.
     */
    private List<RequestContactDataModel> shortProfilesList;
    private ViewContactRequest.OnItemTouchListener onItemTouchListener;
    public ImageLoader imageLoader;

    public RequestViewAdapter(List<RequestContactDataModel> profileList, ViewContactRequest.OnItemTouchListener touchListener) {
        this.shortProfilesList = profileList;
        this.onItemTouchListener = touchListener;
        // The image loader singleton must already be initialised, as the application class does at
        // startup, before displayImage is called in onBindViewHolder.
        imageLoader = ImageLoader.getInstance();

    }


    @Override
    public int getItemCount() {

        // A null list yields zero rows, so no row is ever bound against it.
        return shortProfilesList == null ? 0 : shortProfilesList.size();
    }

    /**
     * This to avoid the values being shown as null.
     */
    private String returnValue(String value) {
        // TextUtils.isEmpty is true for both null and zero length, so either becomes an empty
        // string.
        return TextUtils.isEmpty(value) ? "" : value;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        RequestContactDataModel profile = shortProfilesList.get(position);

        holder.user_name.setText(profile.getProfileName());

        String imagePath = returnValue(profile.getImagePath());
        String extension = "";
        // The extension runs from the last dot to the end, and only when that dot is past index 0:
        // "/p/abc.png" gives ".png", while "/p/abc" gives "".
        if (imagePath.lastIndexOf(".") > 0)
            extension = imagePath.substring(imagePath.lastIndexOf("."));
        // Only an empty extension passes this test, so "/p/abc" becomes "/p/abc.jpg" and any path
        // that already has a dot past index 0 is left alone.
        if ("".equalsIgnoreCase(extension) && !(".jpg".equalsIgnoreCase(extension) || ".jpeg".equalsIgnoreCase(extension) || ".png".equalsIgnoreCase(extension))) {
            // Append .jpg when the path has no extension
            imagePath += ".jpg";
        }
        // The image path is concatenated straight after the host, so "/p/abc.jpg" yields the host
        // followed by "/p/abc.jpg".
        String photoUrl = "http://mobile.matrimony-app.example" + imagePath;
        if (photoUrl != null)
            imageLoader.displayImage(photoUrl, holder.profileImage);
        // first line -> age, language, religion

        holder.user_age_address.setText(returnValue(profile.getProfileAge()) + ", " + returnValue(profile.getProfileLanguage()) + ", " +
                returnValue(profile.getProfileReligion()));

        // second line -> city, state

        holder.received_date.setText(returnValue(profile.getProfileCity()) + ", " + returnValue(profile.getProfileState()));

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent supplies layout parameters, while false leaves attaching the row to
        // RecyclerView.
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_layout, parent, false);
        return new ViewHolder(rowView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView profileImage;
        private TextView user_name, user_age_address, received_date;
        private LinearLayout left_view, right_view;


        public ViewHolder(View itemView) {
            super(itemView);

            profileImage = (ImageView) itemView.findViewById(R.id.profileImage);
            user_name = (TextView) itemView.findViewById(R.id.user_name);
            user_age_address = (TextView) itemView.findViewById(R.id.user_age_address);
            received_date = (TextView) itemView.findViewById(R.id.received_date);
            left_view = (LinearLayout) itemView.findViewById(R.id.left_view);
            right_view = (LinearLayout) itemView.findViewById(R.id.right_view);

            left_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            right_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is read when the tap happens rather than at bind time; the
                    // listener must be non-null or the tap throws.
                    onItemTouchListener.onCardViewTap(v, getPosition());

                }
            });

        }
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        holder.setIsRecyclable(false);
        super.onViewRecycled(holder);
    }

}
