package com.ralneria.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralneria.common.LoginSession;

/**
 * The launcher: opens the home screen for a logged-in store, the login screen otherwise.
 */
public class LaunchScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean loggedIn = LoginSession.getInstance(this).isLoggedin();
        startActivity(new Intent(this, loggedIn ? BaseHomeScreen.class : LoginScreen.class));
        finish();
    }
}
