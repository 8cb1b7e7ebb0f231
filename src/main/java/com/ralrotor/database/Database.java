/*
 * SQLite schema for a single table that records, per order id, an open status as text. The helper
 * only creates the table and, on a version change, drops and recreates it.
 */
package com.ralrotor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local table that remembers, per order id, whether the order was opened.
 */
public class Database extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "orders.db";
    /**
     * Raising this runs onUpgrade, which drops every saved row.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String TABLE_NAME = "open_orders";
    public static final String ORDER_ID = "orderid";
    public static final String OPEN_LIST = "openstatus";

    /**
     * Name and version come from the caller rather than from the constants above, so a caller has
     * to pass DATABASE_NAME and DATABASE_VERSION to reach this table.
     */
    public Database(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * DBHandle.Get_openstatus reads the open status as the third column.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + ORDER_ID + " TEXT, " + OPEN_LIST + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration: the old rows are lost and the table is rebuilt empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
