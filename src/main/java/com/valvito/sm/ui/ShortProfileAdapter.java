/*
 * Binds a list of ConciseProfileDTO objects to list rows, one row per profile. The constructor
 * keeps the row layout id and an inflater. getView inflates a row only when no recycled view is
 * passed in, and keeps that row's child views in a holder stored as the view's tag. It then fills
 * the texts, the image URL and the badge visibility from the profile at that position. viewHolder
 * is an instance field that each getView call overwrites, so it only holds meaning within one
 * call.
 */
package com.valvito.sm.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvito.sm.model.ConciseProfileDTO;
import com.cytavia.simplymarry.R;

import java.util.List;

public class ShortProfileAdapter extends ArrayAdapter<ConciseProfileDTO> {
	public ImageLoader imageLoader = ImageLoader.getInstance();
	public Context context;
	private final int rowResourceId;
	private final List<ConciseProfileDTO> shortProfilesList;
	ShortProfileViewHolder viewHolder ;
	LayoutInflater inflater ;
	String membershipStatus;
	
	public ShortProfileAdapter(Context ctxt, int rowResourceId, List<ConciseProfileDTO> shortProfilesList) 
	{
		super(ctxt, rowResourceId, shortProfilesList);
		context = ctxt;
		this.shortProfilesList= shortProfilesList;
		this.rowResourceId = rowResourceId;
		inflater = (LayoutInflater) ctxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		
		// A null list gives zero rows instead of failing.
		if(shortProfilesList != null )
			return shortProfilesList.size();
		else
			return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Child lookups run only for newly inflated rows. Recycled rows get the holder back from
		// their tag, so setTag must come after the lookups are stored.
		if (convertView == null) {
			convertView = inflater.inflate(rowResourceId, parent, false);
		
			viewHolder = new ShortProfileViewHolder();
			
			viewHolder.profileImage = (ImageView) convertView.findViewById(R.id.profileImage);
			viewHolder.leftProfileLayout = (RelativeLayout) convertView.findViewById(R.id.leftProfileLayout);
			viewHolder.profileName = (TextView) convertView.findViewById(R.id.profileName);
			viewHolder.profileId = (TextView) convertView.findViewById(R.id.profileId);
			viewHolder.profileAge = (TextView) convertView.findViewById(R.id.profileAge);
			viewHolder.profileHeight = (TextView) convertView.findViewById(R.id.profileHeight);
			viewHolder.profileCaste = (TextView) convertView.findViewById(R.id.profileCaste);
			viewHolder.profileAddress = (TextView) convertView.findViewById(R.id.profileAddress);

			viewHolder.mobileAvailableImage = (ImageView) convertView.findViewById(R.id.mobileAvailableImage);
			viewHolder.astroAvailableImage = (ImageView) convertView.findViewById(R.id.astroAvailableImage);

			viewHolder.userMembershipType = (LinearLayout)convertView.findViewById(R.id.userMembershipType);
			viewHolder.userMembershipText = (TextView)convertView.findViewById(R.id.userMembershipText);
			
			viewHolder.rightProfileLayout = (RelativeLayout) convertView.findViewById(R.id.rightProfileLayout);
			
			
			convertView.setTag(viewHolder);
			
		} else {
			viewHolder = (ShortProfileViewHolder)convertView.getTag();
		}
		try{
			ConciseProfileDTO profileDTO = shortProfilesList.get(position);
			System.out.println("setData---Adapter");
			String profileName="", profileId="", profileAge="", profileHeight="", profileCaste="", profileAddress="", profileImage ="";
		
			
				
				
				if(profileDTO != null)
				{
					profileImage = profileDTO.getImagePath();
					String imageExt = "";
					// Requiring an index above 0 means a dot in first position counts as no
					// extension. For example, "/p/12.png" gives ".png" and "/p/12" gives "".
					if(profileImage.lastIndexOf(".") > 0)
					{
						imageExt = (profileImage.substring(profileImage.lastIndexOf(".")));
					}
					// Any non-empty extension takes the first branch and only gets the host
					// prefixed. An empty extension takes the else branch, so "/p/12" becomes host
					// + "/p/12.jpg".
					if(!"".equalsIgnoreCase(imageExt) ||
							(".jpg".equalsIgnoreCase(imageExt)) || (".jpeg".equalsIgnoreCase(imageExt)) || (".png".equalsIgnoreCase(imageExt))){
						profileImage = "http://mobile.example" + profileImage;
					}else{
						profileImage = "http://mobile.example" +profileImage + ".jpg";
					}
					
					profileName = profileDTO.getProfileName();
					// For example, id 42 and age 27 are shown as "(42)" and "27 yrs, ".
					profileId = "("+profileDTO.getProfileId()+")";
					profileAge = profileDTO.getProfileAge()+" yrs, ";
					profileHeight = profileDTO.getProfileHt();
					profileCaste = profileDTO.getProfileReligion();
					
					String address = profileDTO.getProfileCity();
					// The comma goes in only when the city is not blank. City "A" with state "B"
					// shows "A, B", and a blank city shows only "B".
					if(address.trim().equalsIgnoreCase(""))
						profileAddress = address;
					else 
						profileAddress = address + ", ";
					profileAddress += profileDTO.getProfileState();
					
					boolean isMobverified = profileDTO.isMobileVerified();
					boolean isAstroAvail = profileDTO.isAstroAvailable();
					
					
					if(profileImage != null) {
						imageLoader.displayImage(profileImage, viewHolder.profileImage);
					}
					viewHolder.profileName.setText(profileName);
					viewHolder.profileId.setText(profileId);
					viewHolder.profileAge.setText(profileAge);
					viewHolder.profileHeight.setText(profileHeight);
					viewHolder.profileCaste.setText(profileCaste);
					viewHolder.profileAddress.setText(profileAddress);
					
					// INVISIBLE keeps the badge's space in the layout, so the other views don't
					// shift between rows.
					if(isMobverified){
						viewHolder.mobileAvailableImage.setVisibility(View.VISIBLE);//Mobile+
					}else{
						viewHolder.mobileAvailableImage.setVisibility(View.INVISIBLE);
					}
					// The astrology badge is always hidden, whatever isAstroAvail says
					viewHolder.astroAvailableImage.setVisibility(View.GONE);//Astrology+
					
					
					// Only "TSM" and "SM" show a membership view; any other status hides both.
					membershipStatus = profileDTO.getProfileMembershipStatus();
					// Each branch sets both views because a recycled row still has the visibility
					// left by its previous profile.
					if("TSM".equals(membershipStatus)){
						viewHolder.userMembershipType.setVisibility(View.VISIBLE);
						viewHolder.userMembershipText.setVisibility(View.GONE);
					}
					else if("SM".equals(membershipStatus)){
						viewHolder.userMembershipType.setVisibility(View.GONE);
						viewHolder.userMembershipText.setVisibility(View.VISIBLE);
					}else{
						viewHolder.userMembershipType.setVisibility(View.GONE);
						viewHolder.userMembershipText.setVisibility(View.GONE);
					}
				
				
				}
			}catch (Exception e) {
				// When binding throws, the stack trace is printed and the row is still returned
				// with whatever was set before the failure.
				e.printStackTrace();
			}
		
		return convertView;
		
	}
	
	/**
	 * Holds one row's child views so that findViewById runs only once per inflated row, not on
	 * every bind.
	 */
	private class ShortProfileViewHolder{
		ImageView profileImage;RelativeLayout leftProfileLayout;
		TextView profileName , profileId, profileAge, profileHeight, profileCaste, profileAddress,userMembershipText;
		ImageView mobileAvailableImage, astroAvailableImage;
		LinearLayout userMembershipType;
		RelativeLayout rightProfileLayout;
	}

}
