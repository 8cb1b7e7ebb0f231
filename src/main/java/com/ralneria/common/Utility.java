/*
 * Binds a set of screen helpers to one activity: a network check, short toasts, a no-connection
 * alert and one progress dialog at a time. getInstance caches the last helper in a static field
 * and builds a new one when another activity asks. This way a progress dialog is hidden through
 * the same helper that showed it.
 */
package com.ralneria.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Helpers bound to one activity: connection check, toasts, alert and progress dialogs.
 */
public class Utility {

    /**
     * Only the last helper is kept, so asking for activity A, then B, then A again builds three
     * separate helpers.
     */
    static Utility utility = null;

    /**
     * Returns the helper of this activity, so a progress dialog shown through it is hidden
     * through it too.
     */
    public static Utility getInstance(Activity activity) {
        if (utility == null || utility.activity != activity) {
            utility = new Utility(activity);
        }
        return utility;
    }

    Activity activity;
    ProgressDialog progressDialog;

    public Utility(Activity activity) {
        this.activity = activity;
    }

    public boolean CheckInternet() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public void noInternetAlertDialog() {
        new AlertDialog.Builder(activity)
                .setTitle("No Internet Connection!!!")
                .setMessage("Please check your connection and try again.")
                .setPositiveButton("Ok", null)
                .show();
    }

    public void toast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog() {
        // On the same helper, a second call dismisses the earlier dialog before showing the new
        // one.
        hideProgressDialog();
        // The dialog is indeterminate and not cancelable, so the user cannot dismiss it and
        // hideProgressDialog has to be called.
        progressDialog = ProgressDialog.show(activity, null, "Please wait...", true, false);
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared even when nothing was showing, so a second hide or a hide without a
        // show does nothing.
        progressDialog = null;
    }
}
