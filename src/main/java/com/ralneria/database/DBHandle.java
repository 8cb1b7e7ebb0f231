/*
 * Wraps the app's SQLite table of order ids and their open flags, reached through the Database
 * helper. Each method fetches the database itself rather than relying on open(). Insert and
 * Get_openstatus close the handle afterwards, while the update, delete and count methods leave it
 * open. Change_status writes "Yes" into the open-list column for an order id, and Get_openstatus
 * reads that column back.
 */
package com.ralneria.database;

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
        this.database = new Database(context, Database.DATABASE_NAME, null, Database.DATABASE_VERSION);
    }

    public void open() {
        db = database.getWritableDatabase();
    }

    public void close() {
        database.close();
    }

    public void Insert(String orderid, String status) {
        db = database.getWritableDatabase();

        ContentValues cv = new ContentValues();

        cv.put(Database.ORDER_ID, orderid);
        cv.put(Database.OPEN_LIST, status);

        try {
            // SQLiteDatabase.insert returns -1 on a failed insert instead of throwing, and the log
            // line prints the values either way.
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
        db.update(Database.TABLE_NAME, cv, Database.ORDER_ID + "=?", new String[]{String.valueOf(id)});
    }

    public String Get_openstatus(String id) {
        String status = null;
        String selectQuery = "SELECT * FROM " + Database.TABLE_NAME + " Where orderid" + "=?";
        Log.e("Query String ", selectQuery);

        db = database.getReadableDatabase();

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});

        if (c.moveToFirst()) {
            do {
                // Column index 2 is read by position from SELECT *, so it depends on the table's
                // column order. With several matching rows the last one wins, and with none the
                // method returns null.
                status = c.getString(2);
                Log.e("Open status ", status + "");
            } while (c.moveToNext());
        }

        c.close();
        db.close();

        return status;
    }

    public void Delete(String orderid) {
        db = database.getWritableDatabase();

        db.delete(Database.TABLE_NAME, Database.ORDER_ID + "=?", new String[]{String.valueOf(orderid)});
        Log.w("Order id deleted", "deleted");
    }

    public int GetCount() {

        String countQuery = "select * from " + Database.TABLE_NAME;
        db = database.getReadableDatabase();
        Cursor c = db.rawQuery(countQuery, null);
        // The cursor covers every row, so the count equals the number of stored orders.
        int count = c.getCount();
        c.close();
        return count;
    }

    public void ClearTable() {
        db = database.getWritableDatabase();
        // A null where clause deletes every row but keeps the table.
        db.delete(Database.TABLE_NAME, null, null);
    }
}
