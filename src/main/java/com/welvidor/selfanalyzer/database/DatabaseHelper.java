/*
 * Creates the TouchCount.db SQLite file at version 1 with one History table holding a serial
 * number, a date as text and a touch count.
 */
package com.welvidor.selfanalyzer.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database, which holds one History row per archived day.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "TouchCount.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no key or unique constraint, so rows that repeat an srno or a date are all
        // kept.
        db.execSQL("create table if not exists History(srno integer,date text,touchcount integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
