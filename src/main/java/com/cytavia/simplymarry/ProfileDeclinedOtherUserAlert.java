/*
 * Fragment that only inflates the profile_declined_other_msg layout into its container, without
 * attaching it, and adds no behavior of its own.
 */
package com.cytavia.simplymarry;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ProfileDeclinedOtherUserAlert extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.profile_declined_other_msg, container, false);
    }
}
