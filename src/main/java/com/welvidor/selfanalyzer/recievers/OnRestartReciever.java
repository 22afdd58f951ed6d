package com.welvidor.selfanalyzer.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.core.content.ContextCompat;

import com.welvidor.selfanalyzer.database.DatabaseHelper;

import com.welvidor.selfanalyzer.services.FloatingWindow;

import java.util.Calendar;
import java.util.Date;

/**
 * Restarts FloatingWindow. When the stored day differs from today, it first saves the previous
 * day's touch count to History and resets the counters.
 */
public class OnRestartReciever extends BroadcastReceiver {
    public DatabaseHelper databaseHelper;
    public SQLiteDatabase database;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    @Override
    public void onReceive(Context context, Intent intent) {
        databaseHelper = new DatabaseHelper(context);
        database = databaseHelper.getWritableDatabase();
        preferences = context.getSharedPreferences("Pref", Context.MODE_PRIVATE);
        editor = preferences.edit();

        if (intent!=null)
        {
            // "wasRunning" is set to "yes" only in FloatingWindow.onCreate, so nothing is
            // restarted until the service has run once.
            if(preferences.getString("wasRunning","no").equals("no"))
            {
                databaseHelper.close();
                return;
            }
            else {
                Date startDate = Calendar.getInstance().getTime();
                String currentDate = FloatingWindow.dateFormat.format(startDate);
                // The fallback never equals a current date, so a missing preference always takes
                // the day-changed branch.
                String currentDateInApp = preferences.getString("currentDateInApp","02-Apr-2000");

                // The day changed while the service was stopped: store the previous day's count
                if(!currentDate.equals(currentDateInApp))
                {
                    int TouchCountSoFar = preferences.getInt("TouchCountSoFar", 0);
                    String query = "insert or replace into History (srno,date,touchcount) values(?,?,?);";

                    // The row count gives the next srno. For example, 3 existing rows give srno 4.
                    Cursor cursor = databaseHelper.getReadableDatabase().rawQuery("SELECT * FROM  History", null);
                    int count = 0;
                    if (cursor.moveToFirst()) {

                        do {
                            count++;
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                    Object[] values = {count + 1, currentDateInApp, TouchCountSoFar};

                    try {
                        Cursor cursor1 = database.rawQuery("SELECT * FROM  History", null);
                        boolean repeat = false;
                        if (cursor1.moveToFirst()) {

                            do {
                                // History keeps one row per date. If the date already exists, the
                                // insert is skipped, but the counters below are still reset.
                                if (cursor1.getString(cursor1.getColumnIndex("date")).equalsIgnoreCase(currentDateInApp)) {
                                    repeat = true;
                                }
                            } while (cursor1.moveToNext());
                        }
                        cursor1.close();
                        if (repeat == false)
                            database.execSQL(query, values);

                        FloatingWindow.previousDate = currentDate;
                    } catch (Exception e) {

                    }

                    // The static and stored counters move to today before the restart, so the
                    // restarted service reads 0.
                    FloatingWindow.currentDate = currentDate;
                    FloatingWindow.touchCount = 0;
                    editor.putString("currentDateInApp", currentDate);
                    editor.putInt("TouchCountSoFar",0);
                    editor.commit();

                    Intent intent1 = new Intent(context, FloatingWindow.class);
                    // fromReciever=1 makes onStartCommand load TouchCountSoFar into touchCount.
                    intent1.putExtra("fromReciever",1);
                    ContextCompat.startForegroundService(context,intent1);
                }
                else
                {
                    // On the same day, the restart keeps the stored TouchCountSoFar.
                    Intent intent1 = new Intent(context, FloatingWindow.class);
                    intent1.putExtra("fromReciever",1);
                    ContextCompat.startForegroundService(context,intent1);

                }
            }
        }
        databaseHelper.close();
    }
}
