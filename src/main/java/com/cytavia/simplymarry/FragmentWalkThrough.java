/*
 * Shows the first walkthrough page, which has two links. Login opens LoginFormActivity. Register
 * opens WebViewActivity, passing the registration address as a Uri in the "url" extra. Becoming
 * visible to the user reports "Take a tour1" through StaticMethods.GAUpdate and logs a Flurry page
 * view.
 */
package com.cytavia.simplymarry;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

public class FragmentWalkThrough extends Fragment {

	TextView registerLink, loginLink;
	/**
	 * Public and static, so it can be read or changed from outside without an instance; each click
	 * reads the current value.
	 */
	public static String mRegisterationLink = "https://www.matchmaking-portal.example/matrimonial/registration?origin=mobile";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_wt, container, false);
		loginLink = (TextView) rootView.findViewById(R.id.frag1Login);
		registerLink = (TextView) rootView.findViewById(R.id.frag1Register);

		loginLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent loginIntent = new Intent(getActivity(),
						LoginFormActivity.class);
				startActivity(loginIntent);

			}
		});

		registerLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent registrationIntent = new Intent(getActivity(),
						WebViewActivity.class);
				// Put as a Uri (Parcelable), so the receiving activity must read "url" as a Uri,
				// not a String.
				registrationIntent.putExtra("url",
						Uri.parse(mRegisterationLink));
				startActivity(registrationIntent);

			}
		});
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			StaticMethods.GAUpdate(getActivity(),"Take a tour1");
			FlurryAgent.onPageView();
		}
	}
}
