/*
 * Robolectric tests of the touch-counting overlay service and its receivers: counting outside
 * touches, restoring the count on restart, archiving a finished day on a date change or after
 * boot, and posting the previous-day review. State flows between the service, the Pref preferences
 * file, the History table and the static fields touchCount and currentDate, which the tests set
 * directly to fake a past day. Each test starts from a zero count with ActivityManager listing
 * FloatingWindow as running, and it idles the main looper after every start or broadcast.
 */
package com.welvidor.selfanalyzer.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.MotionEvent;

import app.receivers.DateChangeReceiver;

import com.welvidor.selfanalyzer.activities.MainActivity;
import com.welvidor.selfanalyzer.activities.PreviousDayReview;
import com.welvidor.selfanalyzer.database.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("Pref", 0);
    private final DatabaseHelper helper = new DatabaseHelper(app);
    private final String today = FloatingWindow.dateFormat.format(new Date());

    @Before
    public void setUp() {
        FloatingWindow.touchCount = 0;
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, FloatingWindow.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    private FloatingWindow start(Intent intent) {
        // Creates the service and delivers one start command with flags 0 and start id 1, as the
        // system would after startService.
        FloatingWindow service = Robolectric.buildService(FloatingWindow.class, intent).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private long rows() {
        return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "History");
    }

    private Intent nextStart() {
        // Returns the next service start the app made and checks that it targets FloatingWindow,
        // so the caller can replay it with start().
        Intent next = shadowOf(app).getNextStartedService();
        assertEquals(FloatingWindow.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void eachTouchIsCountedStoredNotifiedAndShownOnTheMainScreen() {
        // MainActivity is launched first because the service writes the count into its static
        // touchCountView, which is checked at the end.
        Robolectric.buildActivity(MainActivity.class).setup();
        FloatingWindow service = start(new Intent());
        // Touches arrive as ACTION_OUTSIDE events at the origin. Each one adds one to the count,
        // the stored preference and the notification text.
        service.overlayView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        service.overlayView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, FloatingWindow.touchCount);
        assertEquals(2, prefs.getInt("TouchCountSoFar", 0));
        assertEquals("2 touches", text(shadowOf(service).getLastForegroundNotification()));
        assertEquals("2", MainActivity.touchCountView.getText().toString());
    }

    @Test
    public void startPostsTheNotificationRestoresTheCountAndListensForTheDate() {
        prefs.edit().putInt("TouchCountSoFar", 9).commit();
        FloatingWindow fresh = start(new Intent());
        // A start without the fromReciever extra ignores the stored 9, begins at 0 and records
        // wasRunning as yes.
        assertEquals("0 touches", text(shadowOf(fresh).getLastForegroundNotification()));
        assertEquals("yes", prefs.getString("wasRunning", null));
        // The service registers its own dateChangeReceiver for ACTION_DATE_CHANGED.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(r -> r.getBroadcastReceiver() == fresh.dateChangeReceiver
                && r.getIntentFilter().hasAction(Intent.ACTION_DATE_CHANGED)));

        // With fromReciever set to 1, the count is restored from TouchCountSoFar.
        FloatingWindow restored = start(new Intent().putExtra("fromReciever", 1));
        assertEquals(9, FloatingWindow.touchCount);
        assertEquals("9 touches", text(shadowOf(restored).getLastForegroundNotification()));
        // No day was archived, so no review notification with id 59 exists.
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(59));

        // Destroyed before any start registered the date receiver
        Robolectric.buildService(FloatingWindow.class).create().destroy();
    }

    @Test
    public void dateChangeArchivesTheDayOnceAndTheRestartPostsItsReview() {
        FloatingWindow service = start(new Intent());
        // Fakes a finished day of 33 touches before the date broadcast.
        FloatingWindow.currentDate = "01-Jan-2020";
        FloatingWindow.touchCount = 33;
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows());
        assertEquals(0, FloatingWindow.touchCount);
        assertEquals(today, FloatingWindow.currentDate);

        // Archiving restarts the service. Replaying that start posts notification 59, whose intent
        // opens PreviousDayReview with the finished date and count as strings.
        start(nextStart());
        Notification review = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(59);
        Intent opened = shadowOf(review.contentIntent).getSavedIntent();
        assertEquals(PreviousDayReview.class.getName(), opened.getComponent().getClassName());
        assertEquals("01-Jan-2020", opened.getStringExtra("DATE"));
        assertEquals("33", opened.getStringExtra("TOUCHES"));

        // A repeated change for the same date must not add a second row.
        FloatingWindow.currentDate = "01-Jan-2020";
        new DateChangeReceiver().onReceive(app, new Intent(Intent.ACTION_DATE_CHANGED));
        assertEquals(1, rows());

        // A failed write keeps the finished day's count instead of resetting it
        helper.getWritableDatabase().execSQL("create trigger full before insert on History begin select raise(abort, 'disk full'); end");
        FloatingWindow.currentDate = "02-Jan-2020";
        FloatingWindow.touchCount = 5;
        new DateChangeReceiver().onReceive(app, new Intent(Intent.ACTION_DATE_CHANGED));
        assertEquals(5, FloatingWindow.touchCount);
        // The date does not advance either, so both values stay as they were before the failed
        // archive.
        assertEquals("02-Jan-2020", FloatingWindow.currentDate);
    }

    @Test
    public void restartAfterBootResumesARunningServiceAndArchivesTheOldDay() {
        // With wasRunning set to no, boot starts nothing.
        prefs.edit().putString("wasRunning", "no").commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        // A service that was running on 01-Jan-2020 with 12 touches: boot restarts it with
        // fromReciever 1, archives the day, and moves the stored date to today with a zero count.
        prefs.edit().putString("wasRunning", "yes").putString("currentDateInApp", "01-Jan-2020").putInt("TouchCountSoFar", 12).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, nextStart().getIntExtra("fromReciever", 0));
        assertEquals(1, rows());
        assertEquals(0, prefs.getInt("TouchCountSoFar", -1));
        assertEquals(today, prefs.getString("currentDateInApp", null));

        // On the same day, a second boot restarts the service but keeps the stored 4 and adds no
        // row.
        prefs.edit().putInt("TouchCountSoFar", 4).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, nextStart().getIntExtra("fromReciever", 0));
        assertEquals(4, prefs.getInt("TouchCountSoFar", -1));
        assertEquals(1, rows());
    }
}
