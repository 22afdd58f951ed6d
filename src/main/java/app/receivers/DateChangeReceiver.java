/*
 * Closes out a finished day when the date changes. It writes the day's touch count, kept in
 * FloatingWindow's static currentDate and touchCount, as a History row. It then resets both fields
 * to today and zero. If the FloatingWindow service is running, it is restarted in the foreground
 * with the finished date and count. Nothing is saved or reset while today still equals
 * currentDate.
 */
package app.receivers;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvidor.selfanalyzer.database.DatabaseHelper;
import app.util.Util;

import com.welvidor.selfanalyzer.services.FloatingWindow;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public class DateChangeReceiver extends BroadcastReceiver {

    public DatabaseHelper dbHelper;

    public SQLiteDatabase db;
    public Date now;
    public String today;
    /**
     * History dates and FloatingWindow.currentDate are compared as strings, so they must use this
     * same pattern to match.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");

    @Override
    public void onReceive(Context context, Intent intent) {

        dbHelper = new DatabaseHelper(context);
        db = dbHelper.getWritableDatabase();
        if (intent.getAction().equals("android.intent.action.DATE_CHANGED")) {
            now = Calendar.getInstance().getTime();
            today = dateFormat.format(now);
            // An unchanged date means no day has ended, so the helper is closed and all state is
            // left as it was.
            if (today.equals(FloatingWindow.currentDate)) {
                dbHelper.close();
                return;
            }

            // The finished day's values are read before the reset so the extras sent to the
            // service still carry them.
            int countCurrent = FloatingWindow.touchCount;
            String finishedDate = FloatingWindow.currentDate;

            // The new row's serial number is the current row count plus one.
            Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM  History", null);

            int srno = 0;
            // The loop only counts rows. With 3 rows it ends at 3, and the line after it makes
            // srno 4.
            if (cursor.moveToFirst()) {
                do {

                    srno++;
                } while (cursor.moveToNext());
            }
            cursor.close();
            srno++;
            // The query is built before the existence check and is run only when no row has the
            // finished date.
            String query = Util.newBuilder("insert or replace into History (srno,date,touchcount) values(")
                    .append(srno)
                    .append(",'")
                    .append(FloatingWindow.currentDate)
                    .append("',")
                    .append(countCurrent)
                    .append(");")
                    .toString();
            // Store the finished day's count only if that date is not saved yet.
            Boolean IsExist = false;
            try {
                Cursor cur2 = db.rawQuery("SELECT * FROM  History", null);

                if (cur2.moveToFirst()) {
                    do {
                        String rowDate = cur2.getString(cur2.getColumnIndex("date"));
                        // The match ignores case. Any matching row sets IsExist, and the scan
                        // still goes on to the last row.
                        if (rowDate.equalsIgnoreCase(FloatingWindow.currentDate)) {
                            IsExist = true;
                        }
                    } while (cur2.moveToNext());
                }
                cur2.close();
                if (!IsExist) {
                    db.execSQL(query);
                }
            } catch (Exception e) {
                // Not saved: the day and its count stay, and the next date change tries again.
                dbHelper.close();
                return;
            }
            dbHelper.close();
            // This reset also runs when the date already had a row, so the count that was not
            // inserted is dropped.
            FloatingWindow.currentDate = today;
            FloatingWindow.touchCount = 0;
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            boolean serviceRunning = false;
            // serviceRunning is true if any running service has FloatingWindow's class name.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (FloatingWindow.class.getName().equals(service.service.getClassName())) {
                    serviceRunning = true;
                }
            }

            // A stopped service is not started here; only a running one gets the finished-day
            // extras.
            if (serviceRunning) {
                Intent serviceIntent = new Intent(context, FloatingWindow.class);
                serviceIntent.putExtra("inputExtra", "Foreground Service Example in Android");
                // FloatingWindow posts the previous-day notification from these two extras.
                serviceIntent.putExtra("fromDateChangeRecieverDATE", finishedDate);
                serviceIntent.putExtra("fromDateChangeRecieverTOUCHES", String.valueOf(countCurrent));
                androidx.core.content.ContextCompat.startForegroundService(context, serviceIntent);
            }


        }
    }
}
