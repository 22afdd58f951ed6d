package com.welvidor.selfanalyzer.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.receivers.DateChangeReceiver;

import com.welvidor.selfanalyzer.R;
import com.welvidor.selfanalyzer.activities.MainActivity;
import com.welvidor.selfanalyzer.activities.PreviousDayReview;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Foreground service holding a 1x1 overlay that counts touches. The count is kept in "Pref" under
 * TouchCountSoFar and shown in the notification.
 */
public class FloatingWindow extends Service {

    public LinearLayout overlayView;
    public int windowType;
    public WindowManager windowManager;
    public static String currentDate;
    public static String previousDate = "02-Apr-2000";
    /**
     * Dates are compared as strings in this format, both in preferences and in History rows.
     * Changing the pattern stops old values from matching.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
    public Date startDate;
    public Notification notification;
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    /**
     * Static so OnRestartReciever can reset it without a service instance.
     */
    public static int touchCount = 0;
    public DateChangeReceiver dateChangeReceiver = new DateChangeReceiver();

    public Handler handler = new Handler();
    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run reposts itself about 80 s later, aligned to the elapsed-realtime second.
            // For example, at 12,345 ms the delay is 80,000 − 345 = 79,655 ms.
            handler.postDelayed(tickRunnable, 80000 - (SystemClock.elapsedRealtime() % 1000));
        }
    };

    public FloatingWindow()
    {

    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        preferences = getApplicationContext().getSharedPreferences("Pref", MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        startDate = Calendar.getInstance().getTime();
        currentDate = dateFormat.format(startDate);

        // A 1x1 transparent overlay that is notified of touches outside of it
        windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
        overlayView = new LinearLayout(this);
        overlayView.setBackgroundColor(Color.TRANSPARENT);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        overlayView.setLayoutParams(params);

        // Before O, overlays use TYPE_SYSTEM_ALERT; from O on, TYPE_APPLICATION_OVERLAY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        // WATCH_OUTSIDE_TOUCH delivers touches elsewhere on screen as ACTION_OUTSIDE.
        // NOT_TOUCH_MODAL passes them on to the app underneath, and NOT_FOCUSABLE keeps key input
        // away from the overlay.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(1,
                1,
                (windowType),
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSPARENT);

        params.gravity = Gravity.CENTER;
        layoutParams.x = 0;
        layoutParams.y = 0;
        try {
            // If addView throws, the service keeps running but the listener receives no touches.
            windowManager.addView(overlayView, layoutParams);
        }catch (Exception e){}


        overlayView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            // Every event delivered to the overlay adds one. Returning false leaves the event
            // unconsumed.
            touchCount++;
            Intent intent = new Intent();
            intent.setAction("ACTION");
            intent.putExtra("count", String.valueOf(touchCount));
            sendBroadcast(intent);
            showNotification(touchCount+" touches");
            try {
                // Committed on every touch so OnRestartReciever reads the latest count.
                preferencesEditor.putInt("TouchCountSoFar", touchCount);
                preferencesEditor.commit();
            }
            catch (Exception e)
            {

            }
                return false;
            }
        });

        // This flag lets OnRestartReciever restart the service later.
        preferencesEditor.putString("wasRunning","yes");
        preferencesEditor.commit();
    }

    /**
     * Calling startForeground again with id 1 replaces the ongoing notification in place.
     */
    public void showNotification(String message) {

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("msg","clickedNoti");
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(this,"ForegroundServiceChannel")
                .setContentTitle("Touch Count So Far")
                .setContentText(message)
                .setContentIntent(pendingIntent);

        mNotifyBuilder.setSmallIcon(R.drawable.ic_baseline_touch__24);
        mNotifyBuilder.setColorized(true);
        mNotifyBuilder.setColor(Color.parseColor("#5390F8"));

        notification = mNotifyBuilder.build();
        try
        {
            startForeground(1,notification);

        }
        catch (Exception e)
        {

        }
    }

    /**
     * Uses id 59 so it does not replace the foreground notification with id 1. It is
     * auto-cancelled when tapped.
     */
    public void showPreviousDayNotification(String date,int touches) {

        Intent intent = new Intent(this, PreviousDayReview.class);
        intent.putExtra("DATE",date);
        intent.putExtra("TOUCHES",String.valueOf(touches));
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(this,"ForegroundServiceChannel");


        mNotifyBuilder.setSmallIcon(R.drawable.ic_baseline_touch__24);
        Notification notification = mNotifyBuilder.setContentIntent(pendingIntent).setContentTitle("Tap To See").setChannelId("ForegroundServiceChannel")
                .setContentText("Here is your previous day performance").setPriority(NotificationCompat.PRIORITY_DEFAULT).setAutoCancel(true).build();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        notificationManager.notify(59,notification);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Throws if addView failed in onCreate
            windowManager.removeView(overlayView);
        }catch (IllegalArgumentException e){}
        try {
            // Throws if no onStartCommand registered it
            unregisterReceiver(dateChangeReceiver);
        }catch (IllegalArgumentException e){}
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Staged on the shared editor and written by its next commit, such as the next touch.
        preferencesEditor.putString("currentDateInApp",currentDate);
        int startedFromReciever = 0;
        try {
            // A null intent leaves this at 0.
            startedFromReciever = intent.getIntExtra("fromReciever",0);
        }catch (Exception e){}

        try {
            // These extras are set only by the date-change path. Otherwise parseInt throws and no
            // review notification is posted.
            String date = intent.getStringExtra("fromDateChangeRecieverDATE");
            String touchCount = intent.getStringExtra("fromDateChangeRecieverTOUCHES");
            showPreviousDayNotification(date,Integer.parseInt(touchCount));
        }
        catch (Exception e)
        {

        }

        int TouchCountSoFar = preferences.getInt("TouchCountSoFar",0);

        String texttoShow = "";

        // touchCount is 0 in a fresh process, so "0 touches" is shown unless the receiver path
        // below restores the stored count.
        if(FloatingWindow.touchCount==0)
        texttoShow = 0+" touches";
        else texttoShow = TouchCountSoFar+" touches";

        if(startedFromReciever==1)
        {
            texttoShow = TouchCountSoFar+" touches";
            FloatingWindow.touchCount = TouchCountSoFar;
        }

        // On O and later, the channel must exist before the notification is posted. Low importance
        // and a null sound keep per-touch updates silent.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
        {
            NotificationChannel notificationChannel = new NotificationChannel("ForegroundServiceChannel", "Foreground Service Channel", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setSound(null,null);
            notificationChannel.setShowBadge(false);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);

        }

        showNotification(texttoShow);

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.DATE_CHANGED");
        registerReceiver(dateChangeReceiver, filter);

        // The system does not recreate the service after killing it. Restarts go through
        // OnRestartReciever.
        return START_NOT_STICKY;
    }

}
