/*
 * Shared helpers for the app's activities. The alert and the action-bar hiding are done here
 * directly, and every toast, connection check and progress call goes through
 * Utility.getInstance(this), so the helper is bound to the calling activity.
 */
package com.ralrotor.base;

import android.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;

import com.ralrotor.common.Utility;

/**
 * Base of the app's screens: the dialogs, toasts and connection check come from this screen's
 * Utility.
 */
public class BaseActivity extends AppCompatActivity {

    public void hideActionBar() {
        // getSupportActionBar returns null when the theme gives no action bar, so the check avoids
        // a NullPointerException.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    /**
     * True only when the whole string matches Android's email pattern; email must not be null,
     * since Pattern.matcher needs a value.
     */
    public boolean validEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public void showAlertDialog(String message) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("Ok", null).show();
    }

    public void toast(String message) {
        Utility.getInstance(this).toast(message);
    }

    public boolean checkInternet() {
        return Utility.getInstance(this).CheckInternet();
    }

    public void noInternetAlertDialog() {
        Utility.getInstance(this).noInternetAlertDialog();
    }

    /**
     * Show and hide must come from the same activity: Utility keeps the dialog per helper, and a
     * call from another activity gets a new helper that does not hold it.
     */
    public void showProgressDialog() {
        Utility.getInstance(this).showProgressDialog();
    }

    public void hideProgressDialog() {
        Utility.getInstance(this).hideProgressDialog();
    }
}
