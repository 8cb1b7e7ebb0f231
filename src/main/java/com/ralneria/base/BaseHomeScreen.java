/*
 * Hosts the signed-in home screen with a bottom navigation bar for orders, history and account,
 * which swaps a fragment in frameLayout and sets the toolbar title and icons for each tab. The
 * selected tab is stored in LoginSession as "ORDERSTAB", "HISTORYTAB" or "ACCOUNTTAB". The
 * navigation listener compares against that name so that tapping the current tab does not rebuild
 * its fragment. onCreate reads the same name to restore the toolbar after the activity is
 * recreated. The toolbar views are kept in static fields, which each onCreate reassigns to the
 * newest activity's views.
 */
package com.ralneria.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralneria.R;
import com.ralneria.common.LoginSession;
import com.ralneria.common.Utility;
import com.ralneria.historytab.HistoryManageScreen;
import com.ralneria.myaccounttab.MyAccountFragment;
import com.ralneria.orderstab.OrderManageScreen;

public class BaseHomeScreen extends BaseActivity
{
    BottomNavigationView navigation;
    Fragment fragment;
    FrameLayout frameLayout;
    /**
     * Static, so every instance shares one reference, which points at the toolbar of the most
     * recently created activity.
     */
    static TextView actionBarTitleTextview;
    /**
     * Public and static, so code outside this activity can reach these toolbar views without a
     * reference to the activity.
     */
    public static ImageView calendarImageView,refreshImageView;
    public static TextView resetButton;
    LoginSession loginSession;
    Toolbar toolbar;
    Utility utility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_home_screen);
        hideActionBar();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        actionBarTitleTextview = (TextView) toolbar.findViewById(R.id.actionBarTitleTextview);
        calendarImageView = (ImageView) toolbar.findViewById(R.id.calendarImageView);
        refreshImageView = (ImageView) toolbar.findViewById(R.id.refreshImageView);
        resetButton = (TextView) toolbar.findViewById(R.id.resetButton);
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        navigation = (BottomNavigationView) findViewById(R.id.navigation);

        // The listener reads and writes the tab name through loginSession, which is assigned just
        // below in the same onCreate.
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        loginSession = LoginSession.getInstance(this);
        utility = Utility.getInstance(this);

        // A first creation starts on the orders tab and saves that tab name. A recreated activity
        // keeps the fragment restored in frameLayout, and the toolbar follows the saved tab name.
        fragment = getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        if(fragment == null)
        {
            actionBarTitleTextview.setText(loginSession.Get_Resname());
            calendarImageView.setVisibility(View.GONE);
            refreshImageView.setVisibility(View.VISIBLE);
            fragment = new OrderManageScreen();
            fragmentChange(fragment);
            loginSession.saveTabName("ORDERSTAB");
        }
        else
        {
            String tabName = loginSession.getTabName();
            // For a saved tab of "HISTORYTAB", the title becomes the restaurant name, the calendar
            // icon is shown and the refresh icon is shown; only "ACCOUNTTAB" gets the "My Account"
            // title and a hidden refresh icon.
            actionBarTitleTextview.setText(tabName.equals("ACCOUNTTAB") ? "My Account" : loginSession.Get_Resname());
            calendarImageView.setVisibility(tabName.equals("HISTORYTAB") ? View.VISIBLE : View.GONE);
            refreshImageView.setVisibility(tabName.equals("ACCOUNTTAB") ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Each known item returns true, which keeps it shown as selected even when nothing changes; an
     * unknown item id returns false.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item)
        {

            switch (item.getItemId())
            {
                case R.id.navigation_order:
                    // Tapping the tab that is already open skips every step below, so the current
                    // fragment and its state stay as they are.
                    if(!loginSession.getTabName().equals("ORDERSTAB")) {
                        actionBarTitleTextview.setText(loginSession.Get_Resname());
                        calendarImageView.setVisibility(View.GONE);
                        refreshImageView.setVisibility(View.VISIBLE);
                        // Each tab switch hides the reset button on the toolbar.
                        resetButton.setVisibility(View.GONE);
                        loginSession.saveTabName("ORDERSTAB");
                        fragment = new OrderManageScreen();
                        fragmentChange(fragment);
                    }
                    return true;

                case R.id.navigation_history:
                    if(!loginSession.getTabName().equals("HISTORYTAB")) {
                        actionBarTitleTextview.setText(loginSession.Get_Resname());
                        loginSession.saveTabName("HISTORYTAB");
                        calendarImageView.setVisibility(View.VISIBLE);
                        refreshImageView.setVisibility(View.VISIBLE);
                        resetButton.setVisibility(View.GONE);
                        fragment = new HistoryManageScreen();
                        fragmentChange(fragment);
                    }
                    return true;

                case R.id.navigation_profile:
                    if(!loginSession.getTabName().equals("ACCOUNTTAB")) {
                        actionBarTitleTextview.setText("My Account");
                        loginSession.saveTabName("ACCOUNTTAB");
                        calendarImageView.setVisibility(View.GONE);
                        refreshImageView.setVisibility(View.GONE);
                        resetButton.setVisibility(View.GONE);
                        fragment = new MyAccountFragment();
                        fragmentChange(fragment);
                    }
                    return true;
            }
            return false;
        }
    };

    /**
     * replace() removes whatever fragment sits in frameLayout and adds the given one. commit()
     * only schedules the change, and it throws IllegalStateException if called after the
     * activity's state has been saved.
     */
    public void fragmentChange(Fragment fragment)
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.frameLayout, fragment).commit();
    }
}
