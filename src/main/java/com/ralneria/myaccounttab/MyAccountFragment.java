/*
 * Shows the logged-in store's name from the saved login session. Its logout button calls the
 * session's logout, then opens the login screen and closes the hosting activity.
 */
package com.ralneria.myaccounttab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralneria.R;
import com.ralneria.base.LoginScreen;
import com.ralneria.common.LoginSession;

/**
 * My Account tab: the store's name and log out, back to the login screen.
 */
public class MyAccountFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_account, container, false);
        // Declared final so the click listener below can use this same session object.
        final LoginSession loginSession = LoginSession.getInstance(getActivity());
        ((TextView) view.findViewById(R.id.storeNameTextView)).setText(loginSession.Get_Resname());
        view.findViewById(R.id.logoutButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginSession.logout();
                startActivity(new Intent(getActivity(), LoginScreen.class));
                // Finishing the hosting activity keeps Back from returning to the tabs after
                // logout.
                getActivity().finish();
            }
        });
        return view;
    }
}
