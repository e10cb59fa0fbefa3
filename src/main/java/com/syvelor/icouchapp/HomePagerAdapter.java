/*
 * Supplies the home screen's pager with one fragment per entry in home.arrTabs, choosing the
 * fragment kind from each tab's type. The page count and every page are read live from that list,
 * so it must be filled before the pager asks for pages. Chat pages take their ids from the home's
 * shared preferences.
 */
package com.syvelor.icouchapp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syvelor.icouchapp.timeline2.ChatRoomFragment;
import com.syvelor.icouchapp.timeline2.TimelineFeedsFragment;
import com.syvelor.icouchapp.util.Logger;

class HomePagerAdapter extends FragmentPagerAdapter {

    final AppHome home;

    public HomePagerAdapter(AppHome home, FragmentManager fm) {
        super(fm);
        this.home = home;
    }

    @Override
    public int getCount() {
        return home.arrTabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        try {
            // Type 0 gives a timeline feed page and type 1 a chat room page. Any other type, or an
            // exception such as a position outside arrTabs, leaves fragment null.
            switch (home.arrTabs.get(position).getType()) {
                case 0:
                    fragment = TimelineFeedsFragment.newInstance(position, 1, "", false, true);
                    break;

                case 1:
                    // The schedule id preference fills three argument slots. Every key falls back
                    // to an empty string when unset.
                    fragment = ChatRoomFragment.newInstance(
                            home.sharedPref.getString("spChatProgId", ""),
                            home.sharedPref.getString("spChatScheduleId", ""),
                            home.sharedPref.getString("spChatScheduleId", ""),
                            "",
                            home.sharedPref.getString("spChatRoomId", ""),
                            true,
                            home.sharedPref.getString("spChatScheduleId", ""));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.error("AppHome::", e);
        }
        return fragment;
    }
}
