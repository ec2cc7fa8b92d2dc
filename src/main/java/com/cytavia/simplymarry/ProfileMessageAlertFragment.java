/*
 * Shows a yes/no prompt for one received message and sends the member's answer to the server.
 * onCreateView reads the user type and message id once, then wires both buttons; each click either
 * shows an upgrade alert for free users or builds a JSON body with the user's unique id and the
 * message id, hands it to an accept or decline request and logs an analytics event.
 */
package com.cytavia.simplymarry;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.valvito.sm.services.PerformMessageAcceptRequest;
import com.valvito.sm.services.PerformMessageDeclineRequest;
import com.valvito.sm.util.SMSharedPreference;
import com.valvito.sm.util.SMUtility;

import org.json.JSONObject;

public class ProfileMessageAlertFragment extends Fragment {

	private TextView yesBtn, noBtn;
	String messageId, userType;
	SMSharedPreference prefs;

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.profile_message_alert, container, false);
		// userType is read only here, so a membership change while this view lives is not seen
		// until the view is rebuilt.
		userType = prefs.getUserTypePrefs(getActivity());
		// The fragment must be created with an arguments bundle holding "MSG_ID".
		messageId = getArguments().getString("MSG_ID");
		yesBtn = (TextView) view.findViewById(R.id.yesBtn);
		noBtn = (TextView) view.findViewById(R.id.noBtn);

		yesBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the exact string "Free" blocks the action; null or any other value goes on
				// to send the request.
				if("Free".equals(userType)){
					SMUtility.displayMembershipAlert(getActivity(),"Upgrade your profile");
				}else{
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("indiaTimesId",SMSharedPreference.getUniqueUserIdPrefs(getActivity()));
						jsonObject.put("msgId",messageId);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The body is sent as a form-style value, for example
					// jsonString={"indiaTimesId":"...","msgId":"42"}.
					String receivedData = "jsonString="+jsonObject.toString();
					new PerformMessageAcceptRequest(getActivity()).performRequest(receivedData);
					
					FlurryAgent.logEvent("Yes Button From Profile Message Alert");
				}
			}
		});

		noBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if("Free".equals(userType)){
					SMUtility.displayMembershipAlert(getActivity(),"Upgrade your profile");
				}else{
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("indiaTimesId",SMSharedPreference.getUniqueUserIdPrefs(getActivity()));
						jsonObject.put("msgId",messageId);
					} catch (Exception e) {
						e.printStackTrace();
					}
					String receivedData = "jsonString="+jsonObject.toString();
					// Same body as the yes button; only the request class and the logged event
					// name differ.
					new PerformMessageDeclineRequest(getActivity()).performRequest(receivedData);
					FlurryAgent.logEvent("No Button From Profile Message Alert");
				}
			}
		});
		return view;
	}
}
