/*
 * Runs the signed-in home screen, where a bottom navigation bar swaps one of three fragments
 * (orders, history, account) into frameLayout. The tab on show is kept as a name in LoginSession,
 * and both onCreate and the navigation listener read it. They use it to set the toolbar title and
 * the calendar, refresh and reset views, and to skip rebuilding a tab that is already shown. The
 * toolbar views are held in static fields that are reassigned on every onCreate, so they point at
 * the views of the most recently created instance.
 */
package com.ralrotor.base;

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

import com.ralrotor.R;
import com.ralrotor.common.LoginSession;
import com.ralrotor.common.Utility;
import com.ralrotor.historytab.HistoryManageScreen;
import com.ralrotor.myaccounttab.MyAccountFragment;
import com.ralrotor.orderstab.OrderManageScreen;

public class BaseHomeScreen extends BaseActivity {

    /**
     * Static, so each new instance overwrites these with its own toolbar views in onCreate.
     */
    public static ImageView calendarImageView;
    public static ImageView refreshImageView;
    static TextView actionBarTitleTextview;
    public static TextView resetButton;
    FrameLayout  frameLayout;
    Toolbar toolbar;
    LoginSession loginSession;
    Utility utility;
    /**
     * The fragment last placed in frameLayout, or the one the fragment manager restored into it.
     */
    Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_home_screen);
        hideActionBar();
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        actionBarTitleTextview = (TextView) toolbar.findViewById(R.id.actionBarTitleTextview);
        calendarImageView = (ImageView) toolbar.findViewById(R.id.calendarImageView);
        refreshImageView = (ImageView) toolbar.findViewById(R.id.refreshImageView);
        resetButton = (TextView) toolbar.findViewById(R.id.resetButton);
        frameLayout = (FrameLayout)findViewById(R.id.frameLayout);
        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        // The listener is an instance field initializer, so it is already built when the
        // constructor finishes, before onCreate runs, and is not null here.
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        loginSession = LoginSession.getInstance(this);
        utility = Utility.getInstance(this);

        // The orders tab loads on a first creation. A recreated activity keeps the fragment restored
        // in frameLayout, and the toolbar follows the saved tab name.
        fragment = getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        if (fragment == null){
            actionBarTitleTextview.setText(loginSession.Get_Resname());
            calendarImageView.setVisibility(View.GONE);
            refreshImageView.setVisibility(View.VISIBLE);
            fragment = new OrderManageScreen();
            fragmentChange(fragment);
            // Saving the name makes a later tap on the orders item a no-op instead of a second
            // OrderManageScreen.
            loginSession.saveTabName("ORDERSTAB");
        } else {
            String tabName = loginSession.getTabName();
            // For example, a saved "HISTORYTAB" gives the restaurant name as the title, with the
            // calendar and refresh views visible. "ACCOUNTTAB" gives "My Account" with both views
            // hidden.
            actionBarTitleTextview.setText(tabName.equals("ACCOUNTTAB") ? "My Account" : loginSession.Get_Resname());
            calendarImageView.setVisibility(tabName.equals("HISTORYTAB") ? View.VISIBLE : View.GONE);
            refreshImageView.setVisibility(tabName.equals("ACCOUNTTAB") ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * replace drops whatever fragment is in frameLayout and adds the given one. commit only
     * schedules the change on the main thread, and the support library throws
     * IllegalStateException if it is called after the activity's state has been saved.
     */
    public void fragmentChange(Fragment fragment){
        FragmentManager fragmentManager=getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.frameLayout,fragment).commit();
    }

    BottomNavigationView navigation;
    /**
     * Returning true makes the tapped item show as selected, even when its branch skipped the
     * reload because that tab was already current.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            switch (item.getItemId()) {
                case R.id.navigation_order:
                    // For example, with "HISTORYTAB" saved, tapping orders sets the restaurant
                    // name, hides the calendar and reset views, shows refresh, saves "ORDERSTAB"
                    // and loads a new OrderManageScreen. With "ORDERSTAB" already saved, nothing
                    // changes.
                    if ((!loginSession.getTabName().equals("ORDERSTAB"))) {
                        actionBarTitleTextview.setText(loginSession.Get_Resname());
                        calendarImageView.setVisibility(View.GONE);
                        refreshImageView.setVisibility(View.VISIBLE);
                        resetButton.setVisibility(View.GONE);
                        loginSession.saveTabName("ORDERSTAB");
                        fragment = new OrderManageScreen();
                        fragmentChange(fragment);
                    }
                    return true;
                case R.id.navigation_history:
                    if (!loginSession.getTabName().equals("HISTORYTAB")){
                        actionBarTitleTextview.setText(loginSession.Get_Resname());
                        // The tab name is saved before the fragment commit, so a quick second tap
                        // already sees the new tab and does nothing.
                        loginSession.saveTabName("HISTORYTAB");
                        calendarImageView.setVisibility(View.VISIBLE);
                        refreshImageView.setVisibility(View.VISIBLE);
                        resetButton.setVisibility(View.GONE);
                        fragment = new HistoryManageScreen();
                        fragmentChange(fragment);
                    }
                    return true;
                case R.id.navigation_profile:
                    // The account tab uses a fixed title and hides all three toolbar controls.
                    if (!loginSession.getTabName().equals("ACCOUNTTAB")){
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
            // Ids not handled above return false, which leaves the current selection in place.
            return false;
        }

    };
}
