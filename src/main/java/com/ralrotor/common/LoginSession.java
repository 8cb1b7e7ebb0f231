/*
 * Keeps login details, a messaging id, a tab name and a currency code in four separate private
 * preference files. The constructor creates one editor for each file. Callers normally share one
 * instance through getInstance, so these editors and the application context last for the rest of
 * the process. Each setter commits at once. Each getter falls back to an empty string when nothing
 * is stored, and isLoggedin falls back to false.
 */
package com.ralrotor.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class LoginSession {
	SharedPreferences preferences, fcm_preferences, tabNamePreferences,
			currencyPref;
	SharedPreferences.Editor editor, fcm_Editor, tabNameEditor, currencyEditor;
	Context context;
	String userid;

	public static LoginSession loginSession = null;

	/**
	 * The first Activity passed creates the shared instance, which keeps only its application
	 * context, and later calls ignore their argument.
	 */
	public static LoginSession getInstance(Activity activity) {
		if (loginSession == null) {
			loginSession = new LoginSession(activity);
		}
		return loginSession;
	}

	public LoginSession(Activity activity) {
		this.context = activity.getApplicationContext();
		preferences = this.context.getSharedPreferences("login",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		fcm_preferences = this.context.getSharedPreferences("FCM",
				Context.MODE_PRIVATE);
		fcm_Editor = fcm_preferences.edit();

		tabNamePreferences = this.context.getSharedPreferences("TABNAME",
				Context.MODE_PRIVATE);
		tabNameEditor = tabNamePreferences.edit();

		currencyPref = this.context.getSharedPreferences("Currency",
				Context.MODE_PRIVATE);
		currencyEditor = currencyPref.edit();
	}

	public void Save_userid(String userid, String res_name) {

		// isLoggedin reads this flag under the key "boolean", so saving an id always marks the
		// session as logged in.
		editor.putBoolean("boolean", true);
		editor.putString("userid", userid);
		editor.putString("res_name", res_name);
		editor.commit();

	}

	public boolean isLoggedin() {

		return preferences.getBoolean("boolean", false);

	}

	public void logout() {
		// Only the "login" file is cleared. The messaging id, tab name and currency code survive a
		// logout.
		editor.clear();
		editor.commit();
	}

	public String getuserid() {
		// The value is also cached in the userid field, which is overwritten on every call.
		userid = preferences.getString("userid", "");
		return userid;
	}

	public String Get_Resname() {
		String resname = preferences.getString("res_name", "");
		return resname;
	}

	public void SaveFcmId(String fcmid) {

		fcm_Editor.putString("fcmid", fcmid);
		fcm_Editor.commit();
	}

	public String getFcmId() {
		String fcmid = fcm_preferences.getString("fcmid", "");
		return fcmid;
	}

	public void saveTabName(String name) {
		tabNameEditor.putString("name", name);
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
