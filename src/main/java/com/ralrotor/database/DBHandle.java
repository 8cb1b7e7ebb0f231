/*
 * Wraps the Database helper around a table that maps order ids to an open-list value. Callers can
 * insert a row, set the value to "Yes", read it back, delete by id, count the rows or empty the
 * table. Each method fetches its own handle from the helper instead of relying on open, and stores
 * it in the shared db field.
 */
package com.ralrotor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DBHandle {
	Context context;
	Database database;
	SQLiteDatabase db;

	public DBHandle(Context context) {
		this.context = context;
		database = new Database(context, Database.DATABASE_NAME, null,
				Database.DATABASE_VERSION);

	}

	public void open() {
		db = database.getWritableDatabase();

	}

	public void close() {
		database.close();
	}

	public void Insert(String orderid, String open_list) {
		db = database.getWritableDatabase();

		ContentValues cv = new ContentValues();

		cv.put(Database.ORDER_ID, orderid);
		cv.put(Database.OPEN_LIST, open_list);

		try {
			// insert returns -1 on a failed insert instead of throwing, so the catch block does
			// not see ordinary insert failures.
			db.insert(Database.TABLE_NAME, null, cv);
			Log.e("Valuesinsertintotable ", "Inserted" + cv);
			db.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	public void Change_status(String id) {

		Log.e("ID Came", "ID Came " + id);

		db = database.getWritableDatabase();

		ContentValues cv = new ContentValues();

		cv.put(Database.OPEN_LIST, "Yes");

		db.update(Database.TABLE_NAME, cv, Database.ORDER_ID + "=?", new String[]{id});

	}

	public String Get_openstatus(String id) {
		String status = null;

		String query = "SELECT * FROM " + Database.TABLE_NAME + " Where orderid=?";
		Log.e("Query String ", query);

		db = database.getReadableDatabase();

		Cursor c = db.rawQuery(query, new String[]{id});

		if (c.moveToFirst()) {
			do {

				// This reads the third column. If several rows share the id, the value from the
				// last row wins. If none match, the result stays null.
				status = c.getString(2);
				Log.e("Open status ", "" + status);
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return status;

	}

	public void Delete(String orderid) {

		db = database.getWritableDatabase();

		db.delete(Database.TABLE_NAME, Database.ORDER_ID + "=?", new String[]{orderid});
		Log.w("Order id deleted", "deleted");

	}

	public int GetCount() {

		String query = "select * from " +Database.TABLE_NAME ;
		
		db = database.getReadableDatabase();

		Cursor c = db.rawQuery(query, null);
		
		// The count comes from loading every row into the cursor, not from a COUNT query.
		int count = c.getCount();
		c.close();
		return count;
		
	}
	
	public void ClearTable(){
		
		db = database.getWritableDatabase();

		db.delete(Database.TABLE_NAME, null, null);
		
	}
}
