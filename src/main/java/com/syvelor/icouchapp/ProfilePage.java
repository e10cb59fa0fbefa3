package com.syvelor.icouchapp;

import android.os.Bundle;

import com.syvelor.icouchapp.timeline2.ProfileFragment;
import com.syvelor.icouchapp.util.Logger;

/**
 * Hosts the profile of the user whose token comes in "userToken": the own profile can be edited,
 * another user's is read only.
 */
public class ProfilePage extends TrackedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_page_icouchapp);
        try {
            if (savedInstanceState == null) {
                String userToken = getIntent().getStringExtra("userToken");
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fl_profile_page, ProfileFragment.newInstance(userToken == null ? "" : userToken))
                        .commit();
            }
        } catch (Exception e) {
            Logger.error("ProfilePage::", e);
        }
    }
}
