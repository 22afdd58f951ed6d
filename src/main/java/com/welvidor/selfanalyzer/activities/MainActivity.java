/*
 * Main screen of a touch-counting app: it reads the running count from FloatingWindow, keeps a
 * per-day History table in SQLite, and starts or stops the FloatingWindow service from a switch.
 * onCreate sets up views, preferences, the table and ads, then handles a day change: if the day
 * saved in preferences is not today, it stores that day's count as a History row and zeroes the
 * count. The statistics helpers each run their own full scan of History, and refreshStats combines
 * them for the screen. The "wasRunning" preference decides whether the service is restarted on
 * launch and whether reset is allowed.
 */
package com.welvidor.selfanalyzer.activities;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import c.c.b.a.a.j;
import c.c.b.a.a.o;
import c.c.b.a.a.w.c_2;
import c.c.b.a.b.l.d_2;
import c.c.b.a.e.a.i;
import c.c.b.a.e.a.kh2;
import c.c.b.a.e.a.ni2;
import c.c.b.a.e.a.pa;
import c.c.b.a.e.a.rk2;
import c.c.b.a.e.a.s;
import c.c.b.a.e.a.ua;
import c.c.b.a.e.a.vj2;
import c.c.b.a.e.a.wj2;
import c.c.b.a.e.a.xj2;
import c.c.b.a.e.a.xm;
import c.c.b.a.e.a.yj2;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.welvidor.selfanalyzer.R;
import com.welvidor.selfanalyzer.services.FloatingWindow;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.Date;

import com.welvidor.selfanalyzer.database.DatabaseHelper;
import app.receivers.CountReceiver;

public class MainActivity extends AppCompatActivity {

    /**
     * Static, so these views are shared by every instance of the activity rather than owned by
     * one.
     */
    public static TextView averageTouchesView, yesterdayTouchesView, touchCountView;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public Switch toggleSwitch;
    public Button resetButton;
    public TextView bannerView;
    public AdView adView;
    public DatabaseHelper dbHelper; //Helper for the history database
    /**
     * Registered for the "ACTION" broadcast in onCreate and onResume, and unregistered in onPause.
     */
    public CountReceiver touchReceiver = new CountReceiver();
    public j interstitialAd;
    public SQLiteDatabase database;

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toggleSwitch = findViewById(R.id.switch_);
        resetButton = findViewById(R.id.rst);
        bannerView = findViewById(R.id.Tvbanner);
        yesterdayTouchesView = findViewById(R.id.TvTochesyesterday);
        averageTouchesView = findViewById(R.id.TvTochesAverage);
        touchCountView = findViewById(R.id.TvToches);
        dbHelper = new DatabaseHelper(this); //Using the Helper Class
        adView = findViewById(R.id.adView);

        // Writable handle, used for the table creation and the day-change insert; the statistics
        // methods open their own readable handles.
        database = dbHelper.getWritableDatabase(); //For Writing to the DB instance
        //Initializing the Shared Preferences
        prefs = getApplicationContext().getSharedPreferences("Pref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        getSupportActionBar().setElevation(0.0F);
        //Initializing the database
        try {
            // History holds one row per finished day: a serial number, the date string and that
            // day's touch total; a failure here is swallowed.
            database.execSQL("create table if not exists " +
                    "History(srno integer,date text,touchcount integer); ");
        } catch (Exception ignored) {
        }
        //Initialise Ads
        c_2 initListener = new c_2() {};
        // The whole block runs under the manager's lock and is skipped once its flag has been set
        // inside it, so a second onCreate does not initialise again; a RemoteException is logged,
        // not rethrown.
        wj2 settingManager = wj2.c();
        synchronized (settingManager.a) {
            if (!settingManager.c_4) {
                try {
                    if (pa.b == null) {
                        pa.b = new pa();
                    }
                    pa.b.b(this, null);
                    settingManager.b(this);
                    settingManager.c_4 = true;
                    settingManager.b_4.O1(settingManager.new a_2(initListener, null));
                    settingManager.b_4.Y1(new ua());
                    settingManager.b_4.F0();
                    ni2 manager = settingManager.b_4;
                    vj2 initTask = new vj2(settingManager, this);
                    manager.j7(null, ObjectWrapper.wrap(initTask));
                    // The request configuration is pushed only when either of its two fields
                    // differs from -1.
                    if (settingManager.e.a != -1 || settingManager.e.b != -1) {
                        o requestConfiguration = settingManager.e;
                        try {
                            settingManager.b_4.R6(new rk2(requestConfiguration));
                        } catch (RemoteException ex) {
                            d_2.J1("Unable to set request configuration parcel.", ex);
                        }
                    }
                    s.a(this);
                    i<Boolean> flag = s.v2;
                    // When the flag check is false and the manager's string does not end in "0",
                    // the notice is logged, a fallback object is installed, and a task carrying
                    // initListener is posted.
                    if (!kh2.j.f.a(flag).booleanValue() && !settingManager.a().endsWith("0")) {
                        d_2.f2("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        settingManager.f = new xj2(settingManager);
                        xm.b.post(new yj2(settingManager, initListener));
                    }
                } catch (RemoteException ex) {
                    d_2.N1("MobileAdsSettingManager initialization failed", ex);
                }
            }
        }

        //Register the touch count receiver
        IntentFilter filter = new IntentFilter("ACTION");
        registerReceiver(touchReceiver, filter);
        // Runs only on first launch: it sets "firstTime" so it won't repeat, then sets the
        // defaults, committing after each put.
        if (!prefs.getBoolean("firstTime", false)) {
            prefsEditor.putBoolean("firstTime", true);
            prefsEditor.commit();
            prefsEditor.putString("APPSTATUS", "off");
            prefsEditor.commit();
            prefsEditor.putInt("count", 0);
            prefsEditor.commit();
        }
        //Refresh Statistics
        refreshStats();
/////////////////---Reset the Toggle state after every relaunch of the activity(if necessary)---////////////////////
        if (!prefs.getString("wasRunning", "no").equals("no")) {

            //Getting the date for adding this to the database
            Date currntDate = Calendar.getInstance().getTime();
            // Today and the saved day are compared as plain strings, so both must come from the
            // same formatter.
            String currentDate = FloatingWindow.dateFormat.format(currntDate);
            String currentDateInApp = prefs.getString("currentDateInApp", "02-Apr-2000");

            // This is the day-change path: the saved day is over, so its count is archived and
            // today's count starts again from zero.
            if (!currentDate.equals(currentDateInApp)) {
                int touchCount = prefs.getInt("TouchCountSoFar", 0);
                // srno is the current row count plus one, so with 4 stored days the new row gets
                // srno 5; the row keeps the old saved date, not today.
                String INSERT = "insert or replace into History (srno,date,touchcount) values(" + (getDayCount() + 1) + ",'" + currentDateInApp + "'," + touchCount + ");";
                try {
                    // Scans every row for the saved date, ignoring case, so a day that is already
                    // stored is not written twice.
                    Cursor cursor = database.rawQuery("SELECT * FROM  History", null);
                    boolean dateExists = false;
                    if (cursor.moveToFirst()) {
                        do {
                            if (cursor.getString(cursor.getColumnIndex("date")).equalsIgnoreCase(currentDateInApp)) {
                                dateExists = true;
                            }

                        } while (cursor.moveToNext());

                    }
                    cursor.close();
                    //Add into history database if that day does'nt already exist
                    if (!dateExists) {
                        database.execSQL(INSERT);
                    }
                    //Update the previous date
                    FloatingWindow.previousDate = currentDate;
                } catch (Exception ignored) {
                }
                // Runs even if the insert failed: memory and preferences both move to today with a
                // zero count.
                FloatingWindow.currentDate = currentDate;
                FloatingWindow.touchCount = 0;
                prefsEditor.putString("currentDateInApp", currentDate);
                prefsEditor.putInt("TouchCountSoFar", 0);
                prefsEditor.commit();
            }
            // Any "wasRunning" value other than "no" counts as running, so the service is
            // restarted. The count is then reloaded from preferences, which gives 0 after a day
            // change.
            startFloatingService();
            FloatingWindow.touchCount = prefs.getInt("TouchCountSoFar", 0);
            touchCountView.setText(String.valueOf(FloatingWindow.touchCount));

        }
        //Shifting the state of the layout with the running state of the Service
        if (isServiceRunning(FloatingWindow.class)) {
            // The switch state is set here before its change listener is attached below, so these
            // setChecked calls neither start nor stop the service.
            toggleSwitch.setChecked(true);
            toggleSwitch.setText("Turn off");
            bannerView.setVisibility(View.GONE);
        } else {
            resetButton.setActivated(false);
            toggleSwitch.setChecked(false);
            toggleSwitch.setText("Turn on");
            bannerView.setVisibility(View.VISIBLE);
        }
        //--------------------------Reset Button event Handler---------------------//
        resetButton.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {

                                               // Nothing to reset when the count is already zero,
                                               // either in memory or on screen.
                                               if (FloatingWindow.touchCount == 0 || touchCountView.getText().equals("0")) {
                                                   //----Relax !----//

                                               } else { //Show alert
                                                   new AlertDialog.Builder(MainActivity.this).setTitle("Attention").setMessage("This action will reset your touch count to ZERO.").setCancelable(true).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                                       //Yes button pressed
                                                       public void onClick(final DialogInterface dialog, final int id) {
                                                           // The reset is refused while the saved state says
                                                           // the service is off.
                                                           if (prefs.getString("wasRunning", "no").equals("no")) {
                                                               //If the user clicks the reset button when the service is stopped
                                                               Toast.makeText(MainActivity.this, "Can't reset while turned off", Toast.LENGTH_SHORT).
                                                                       show();
                                                           } else { //Restart the service with touchcount=0
                                                               // The count is zeroed in memory, on screen and in
                                                               // the editor before the service is started again.
                                                               FloatingWindow.touchCount = 0;
                                                               touchCountView.setText("0");
                                                               prefsEditor.putInt("TouchCountSoFar", 0);
                                                               //Restart the service
                                                               startFloatingService();
                                                           }
                                                       }
                                                   }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                                       //No button pressed
                                                       public void onClick(final DialogInterface dialog, final int id) {
                                                           dialog.cancel();
                                                       }

                                                   }).create().show();
                                               }

                                           }
                                       }

        );
        /////////////////---Handle toggle Switch Events---////////////////////
        toggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                    @Override
                                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                                        if (toggleSwitch.isChecked()) {
                                                            // Overlay permission is checked each time the switch
                                                            // is turned on; the service is started only when it
                                                            // is granted.
                                                            if (Settings.canDrawOverlays(MainActivity.this)) {//Permission is present
                                                                toggleSwitch.setText("Turn off");
                                                                bannerView.setVisibility(View.GONE);
                                                                startFloatingService();
                                                                //Show the interstitial ad
                                                                if (interstitialAd.a()) {
                                                                    interstitialAd.e();
                                                                }
                                                            } else {//Ask permission
                                                                // Unchecking fires this listener again with the
                                                                // switch off, which takes the else branch: it shows
                                                                // "Turn on", stops the service if it is running and
                                                                // saves "wasRunning" as "no". The user is then sent
                                                                // to this package's overlay-permission settings.
                                                                toggleSwitch.setChecked(false);
                                                                //Asking for permission
                                                                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), -1);
                                                            }
                                                            // Set on both paths, including the case where
                                                            // permission is still missing.
                                                            resetButton.setActivated(true);

                                                        } else {
                                                            toggleSwitch.setText("Turn on");
                                                            bannerView.setVisibility(View.VISIBLE);
                                                            if (isServiceRunning(FloatingWindow.class)) {
                                                                stopService(new Intent(MainActivity.this, FloatingWindow.class));
                                                            }
                                                            // Turning the switch off is what saves "no", which
                                                            // blocks both the reset and the restart on the next
                                                            // launch.
                                                            prefsEditor.putString("wasRunning", "no");
                                                            prefsEditor.commit();
                                                        }
                                                    }
                                                }

        );

        // admob main
        adView = findViewById(R.id.adView);
        // Loads the banner ad with a freshly built request.
        c.c.b.a.a.e adRequest = new c.c.b.a.a.e.a_2().a();
        adView.a(adRequest);

        //admob interstitial
        interstitialAd = new j(this);
        // Created last in onCreate; the toggle listener only uses it on a later user action, by
        // which time it exists.
        interstitialAd.c(getResources().getString(R.string.InterstitialOnServiceStart));
        interstitialAd.b(new c.c.b.a.a.e.a_2().a());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        int id = item.getItemId();
        // Both the history item and the first submenu open History; every branch returns true.
        switch (id) {
            case R.id.menuHistory:
                intent = new Intent(MainActivity.this, History.class);
                startActivity(intent);
                return true;
            case R.id.submenu1:
                intent = new Intent(MainActivity.this, History.class);
                startActivity(intent);
                return true;
            case R.id.submenu2:
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    // The share text is the string resource followed by the package name.
                    String shareBody = getResources().getString(R.string.shareMessage) + getPackageName();
                    share.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(share, "Choose One"));
                } catch (Exception e) {
                }
                return true;
            case R.id.submenu3:
                final String appPackageName = getPackageName();
                Uri uri = Uri.parse("market://details?id=" + appPackageName);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // If no app handles the market scheme, the ActivityNotFoundException falls through
                // to the web store page for the same package.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                return true;
            // Same pattern as above, but both tries use the same web URL.
            case R.id.submenu4:
                String url = "https://play.google.com/store/apps/developer?id=Sample+Studio";
                uri = Uri.parse(url);
                goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
        }
        // Ids that no case matches are also reported as handled.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so the receiver only listens while the
        // activity is in the foreground.
        unregisterReceiver(touchReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        //update the UI with FloatingWindow.touchCount
        touchCountView.setText(String.valueOf(FloatingWindow.touchCount));
        refreshStats();
        if (!isServiceRunning(FloatingWindow.class)) {
            resetButton.setActivated(false);
        }
        //register the receiver again, it is unregistered in onPause
        IntentFilter filter = new IntentFilter("ACTION");
        registerReceiver(touchReceiver, filter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_option, menu);
        return true;
    }

    //Get the total average touch count
    public int getAverageTouches() {
        // Sums touchcount over all rows and divides by getDayCount() using integer division. For
        // example, 120, 95 and 101 give 316 / 3 = 105. The divisor is non-zero whenever the cursor
        // has a first row, and an empty table returns 0.
        int totalRows = getDayCount();
        SQLiteDatabase DBfor_read = dbHelper.getReadableDatabase();
        int total = 0;
        Cursor cursor = DBfor_read.rawQuery("SELECT * FROM  History", null);
        if (cursor.moveToFirst()) {
            do {
                total += (cursor.getInt(cursor.getColumnIndex("touchcount")));

            } while (cursor.moveToNext());
            cursor.close();
            return (total / totalRows);
        } else {
            cursor.close();
            return 0;
        }
    }

    //Count the days stored in the history
    public int getDayCount() {
        // Counts rows by walking the cursor, so 0 means History is empty.
        SQLiteDatabase DBfor_read = dbHelper.getReadableDatabase();
        int totalDays = 0;
        Cursor cursor = DBfor_read.rawQuery("SELECT * FROM  History", null);
        if (cursor.moveToFirst()) {
            do {
                totalDays++;

            } while (cursor.moveToNext());

        }
        cursor.close();
        return totalDays;
    }

    //Get yesterday's touches
    public int getYesterdayTouches() {
        // Walks the cursor until the position equals the row count and returns the touchcount of
        // the row reached last. The query has no ORDER BY, so "last" is SQLite's result order;
        // with 3 rows the third row's value is returned.
        int totalRows = getDayCount();
        SQLiteDatabase DBfor_read = dbHelper.getReadableDatabase();
        Cursor cursor = DBfor_read.rawQuery("SELECT * FROM  History", null);
        if (cursor.moveToFirst()) {
            int i = 0;
            do {
                i++;
                if (i == totalRows) {
                    int touches = cursor.getInt(cursor.getColumnIndex("touchcount"));
                    cursor.close();
                    return touches;
                }

            } while (cursor.moveToNext());
            cursor.close();
            return 0;
        } else {
            cursor.close();
            return 0;
        }

    }

    //Checking if the service is running
    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Compares the class name of each service reported by ActivityManager with the given
        // class.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    //Refreshing the stats on UI
    public void refreshStats() {
        // Each getter is called twice, once to test and once to display. A value of 0, whether
        // from an empty table or a real zero, is shown as "_".
        touchCountView.setText(String.valueOf(FloatingWindow.touchCount));
        //yesterday's touches
        if (getYesterdayTouches() != 0) {
            yesterdayTouchesView.setText(String.valueOf(getYesterdayTouches()));
        } else {
            yesterdayTouchesView.setText(String.valueOf("_"));
        }
        //Average touches
        if (getAverageTouches() != 0) {
            averageTouchesView.setText(String.valueOf(getAverageTouches()));
        } else {
            averageTouchesView.setText(String.valueOf("_"));
        }
    }

    //Starts the Foreground Service
    public void startFloatingService() {
        // Started as a foreground service through ContextCompat, which picks the right call for
        // the platform level.
        Intent ii = new Intent(this, FloatingWindow.class);
        ii.putExtra("inputExtra", "Foreground Service Example in Android");
        androidx.core.content.ContextCompat.startForegroundService(this, ii);
    }

}
