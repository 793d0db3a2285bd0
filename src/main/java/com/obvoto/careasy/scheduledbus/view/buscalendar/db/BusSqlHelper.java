/*
 * Creates and opens the local SQLite database "sign.db" at schema version 1. It holds a single
 * table, sign_table, with an autoincrement id plus bus line id, shift index, year, month, day and
 * an isSign integer for each row.
 */
package com.obvoto.careasy.scheduledbus.view.buscalendar.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class BusSqlHelper extends SQLiteOpenHelper {

    public BusSqlHelper(Context context) {
        // Fixes the file name, uses the default cursor factory and sets version 1.
        // SQLiteOpenHelper runs onCreate only when the database file does not yet exist.
        this(context,"sign.db",null,1);
    }

    public BusSqlHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }


    private static final String CREATE_SIGN = "create table sign_table (id integer primary key autoincrement, "
            +"bus_line_id char, shift_index char, year integer, month integer, day integer, isSign integer)";

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        Log.e("BusSqlHelper","onCreate CREATE_SIGN: "+CREATE_SIGN);
        // Runs once, on first creation, and logs the statement before executing it.
        sqLiteDatabase.execSQL(CREATE_SIGN);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {


    }
}
