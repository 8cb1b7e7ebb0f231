/*
 * Keeps login state, a push-messaging id, a tab name and a currency code in four separate private
 * preference files, shared through one lazily created static instance. Save_userid marks the user
 * as logged in and stores the id and name, while logout clears only the "login" file, so the FCM
 * id, tab name and currency code survive a logout. The string getters return an empty string when
 * nothing has been saved, and isLoggedin returns false.
 */
package com.ralneria.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class LoginSession {

    public static LoginSession loginSession = null;

    /**
     * The first Activity passed creates the instance, which keeps only its application context;
     * later calls return that instance and ignore their argument.
     */
    public static LoginSession getInstance(Activity activity) {
        // Only the first call creates the instance, but the constructor is public, so code can
        // still build separate instances that read and write the same files.
        if (loginSession == null) {
            loginSession = new LoginSession(activity);
        }
        return loginSession;
    }

    Context context;
    SharedPreferences preferences, fcm_preferences, currencyPref, tabNamePreferences;
    SharedPreferences.Editor editor, fcm_Editor, currencyEditor, tabNameEditor;
    String userid;

    public LoginSession(Activity activity) {
        this.context = activity.getApplicationContext();
        preferences = activity.getSharedPreferences("login", Activity.MODE_PRIVATE);
        editor = preferences.edit();

        fcm_preferences = activity.getSharedPreferences("FCM", Activity.MODE_PRIVATE);
        fcm_Editor = fcm_preferences.edit();

        tabNamePreferences = activity.getSharedPreferences("TABNAME", Activity.MODE_PRIVATE);
        tabNameEditor = tabNamePreferences.edit();

        currencyPref = activity.getSharedPreferences("Currency", Activity.MODE_PRIVATE);
        currencyEditor = currencyPref.edit();
    }

    public void Save_userid(String user_id, String res_name) {
        // isLoggedin reads this flag, and logout removes it together with the id and name.
        editor.putBoolean("boolean", true);
        editor.putString("userid", user_id);
        editor.putString("res_name", res_name);
        editor.commit();
    }

    public boolean isLoggedin() {
        return preferences.getBoolean("boolean", false);
    }

    public void logout() {
        // clear followed by commit empties the whole "login" file synchronously and leaves the
        // other three files untouched.
        editor.clear();
        editor.commit();
    }

    public String getuserid() {
        // Each call also stores the value it reads in the userid field.
        userid = preferences.getString("userid", "");
        return userid;
    }

    public String Get_Resname() {
        String resname = preferences.getString("res_name", "");
        return resname;
    }

    public void SaveFcmId(String fcm_id) {
        fcm_Editor.putString("fcmid", fcm_id);
        fcm_Editor.commit();
    }

    public String getFcmId() {
        String fcmid = fcm_preferences.getString("fcmid", "");
        return fcmid;
    }

    public void saveTabName(String tabName) {
        tabNameEditor.putString("name", tabName);
        tabNameEditor.commit();
    }

    public String getTabName() {
        String name = tabNamePreferences.getString("name", "");
        return name;
    }

    public void setCurrencyCode(String currencyCode) {
        currencyEditor.putString("currencyCode", currencyCode);
        currencyEditor.commit();
    }

    public String getCurrencyCode() {
        String currencyCode = currencyPref.getString("currencyCode", "");
        return currencyCode;
    }
}
