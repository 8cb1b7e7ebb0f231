/*
 * Stores one order count as an int in the private "count" preferences file. Get_Count reads it
 * back as 0 when nothing is saved, and each write is committed synchronously.
 */
package com.ralrotor.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class CountPreferences {
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	Activity activity;

	public CountPreferences(Activity activity) {
		this.activity = activity;
		preferences = this.activity.getSharedPreferences("count",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	public void SaveCount(int count) {

		editor.putInt("order_count", count);
		editor.commit();

	}

	public int Get_Count() {

		return preferences.getInt("order_count", 0);

	}

	public void ClearCount() {
		// This empties the whole "count" file, so Get_Count returns 0 afterwards.
		editor.clear();
		editor.commit();
	}

}
