/*
 * Robolectric tests of the main screen: the today, yesterday and average figures, archiving a
 * finished day when the app is reopened, the on/off switch and its overlay permission check, the
 * reset dialog, and the menu intents. The tests share three pieces of state with the app: the Pref
 * preferences file, the TouchCount.db History table and the static FloatingWindow.touchCount,
 * which is cleared before each test. The helpers launch MainActivity and idle the main looper,
 * then read text views, started services and started activities from Robolectric's shadows.
 */
package com.welvidor.selfanalyzer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.welvidor.selfanalyzer.R;
import com.welvidor.selfanalyzer.database.DatabaseHelper;
import com.welvidor.selfanalyzer.services.FloatingWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is MODE_PRIVATE. The name must match the file the activity and the service use, or
     * the seeded values would go unseen.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("Pref", 0);
    /**
     * Formatted with the service's own format, so it compares equal to the dates the app stores.
     */
    private final String today = FloatingWindow.dateFormat.format(new Date());

    @Before
    public void setUp() {
        // touchCount is static and outlives each test's activity, so a count left by one test
        // would show up in the next.
        FloatingWindow.touchCount = 0;
    }

    private void addDay(String date, int touches) {
        // srno is always 1 here; the table has no key, so several rows with that value are kept.
        new DatabaseHelper(app).getWritableDatabase().execSQL("insert into History values(?,?,?)", new Object[]{1, date, touches});
    }

    private MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void markRunning() {
        // Makes ActivityManager list FloatingWindow as running, so the activity sees the service
        // as on.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, FloatingWindow.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(info));
    }

    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(int id, MainActivity activity) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void firstLaunchStoresDefaultsAndShowsDashesWithoutHistory() {
        MainActivity activity = open();
        assertTrue(prefs.getBoolean("firstTime", false));
        assertEquals("off", prefs.getString("APPSTATUS", null));
        assertEquals(0, prefs.getInt("count", -1));
        assertEquals("0", text(R.id.TvToches, activity));
        // With no History rows, yesterday and average show an underscore instead of a number.
        assertEquals("_", text(R.id.TvTochesyesterday, activity));
        assertEquals("_", text(R.id.TvTochesAverage, activity));
        assertEquals("Turn on", activity.toggleSwitch.getText().toString());
        assertEquals(View.VISIBLE, activity.bannerView.getVisibility());
    }

    @Test
    public void showsTodayYesterdayAndTruncatedAverage() {
        addDay("01-Jan-2020", 10);
        addDay("02-Jan-2020", 7);
        addDay("03-Jan-2020", 8);
        FloatingWindow.touchCount = 4;
        MainActivity activity = open();
        assertEquals("4", text(R.id.TvToches, activity));
        // Yesterday is the last inserted row, 8. The average is (10 + 7 + 8) / 3 = 25 / 3 = 8.33,
        // truncated to 8.
        assertEquals("8", text(R.id.TvTochesyesterday, activity));
        assertEquals("8", text(R.id.TvTochesAverage, activity));
        // A zero day makes yesterday show an underscore, yet it still counts in the average: 25 /
        // 4 = 6.25, truncated to 6.
        addDay("04-Jan-2020", 0);
        activity.refreshStats();
        assertEquals("_", text(R.id.TvTochesyesterday, activity));
        assertEquals("6", text(R.id.TvTochesAverage, activity));

        // Every cursor a refresh opens is closed again
        List<Cursor> cursors = new ArrayList<>();
        // Opens the same file with a cursor factory that records every cursor, then swaps the
        // helper so that refreshStats reads through this database.
        SQLiteDatabase tracked = SQLiteDatabase.openDatabase(app.getDatabasePath("TouchCount.db").getPath(),
                (db, driver, table, query) -> { Cursor cursor = new SQLiteCursor(driver, table, query); cursors.add(cursor); return cursor; }, 0);
        activity.dbHelper = new DatabaseHelper(app) {
            @Override
            public SQLiteDatabase getReadableDatabase() {
                return tracked;
            }
        };
        activity.refreshStats();
        assertTrue(cursors.stream().allMatch(Cursor::isClosed));
    }

    @Test
    public void reopeningOnANewDayArchivesThatDayOnceAndRestartsTheService() {
        // Simulates a service that was running on 01-Jan-2020 with 42 touches, with the app
        // reopened on a later day.
        prefs.edit().putString("wasRunning", "yes").putString("currentDateInApp", "01-Jan-2020").putInt("TouchCountSoFar", 42).commit();
        MainActivity activity = open();
        // The stale day's 42 is archived and shown as yesterday. Today restarts at 0, the stored
        // date moves to today, and the service is started again.
        assertEquals("42", text(R.id.TvTochesyesterday, activity));
        assertEquals("0", text(R.id.TvToches, activity));
        assertEquals(today, prefs.getString("currentDateInApp", null));
        assertEquals(0, prefs.getInt("TouchCountSoFar", -1));
        assertEquals(FloatingWindow.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

        // Rewinding the stored date to the day already archived must not add a second row for it:
        // one day with 42 touches remains, and the 50 is not archived.
        prefs.edit().putString("currentDateInApp", "01-Jan-2020").putInt("TouchCountSoFar", 50).commit();
        open();
        assertEquals(1, activity.getDayCount());
        assertEquals(42, activity.getYesterdayTouches());
    }

    @Test
    public void switchOnWithPermissionStartsTheServiceAndOffStopsIt() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = open();
        // setChecked runs the switch's listener just as a tap would.
        activity.toggleSwitch.setChecked(true);
        assertEquals("Turn off", activity.toggleSwitch.getText().toString());
        assertEquals(View.GONE, activity.bannerView.getVisibility());
        assertEquals(FloatingWindow.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

        // The stop is checked with the service listed as running.
        markRunning();
        activity.toggleSwitch.setChecked(false);
        assertEquals("Turn on", activity.toggleSwitch.getText().toString());
        assertEquals(View.VISIBLE, activity.bannerView.getVisibility());
        assertEquals(FloatingWindow.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertEquals("no", prefs.getString("wasRunning", null));
    }

    @Test
    public void switchOnWithoutPermissionAsksForItAndStaysOff() {
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity activity = open();
        activity.toggleSwitch.setChecked(true);
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        // The request targets this package's own overlay-permission page, and the switch is
        // flipped back so that no service starts without the permission.
        assertEquals(Uri.parse("package:" + app.getPackageName()), asked.getData());
        assertFalse(activity.toggleSwitch.isChecked());
        assertEquals("Turn on", activity.toggleSwitch.getText().toString());
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void resetAsksAndOkSetsTheCountToZero() {
        prefs.edit().putString("wasRunning", "yes").putString("currentDateInApp", today).putInt("TouchCountSoFar", 5).commit();
        MainActivity activity = open();
        // Drains the start made by the launch, so the assertion after reset sees only the start
        // that reset triggers.
        shadowOf(activity).getNextStartedService();
        activity.resetButton.performClick();
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(5, FloatingWindow.touchCount);

        activity.resetButton.performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, FloatingWindow.touchCount);
        assertEquals("0", text(R.id.TvToches, activity));
        assertEquals(FloatingWindow.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void resetIsRefusedWhileOffAndNotOfferedAtZero() {
        MainActivity activity = open();
        activity.resetButton.performClick();
        // At zero the button shows no dialog at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        FloatingWindow.touchCount = 3;
        // Both the static count and the shown text are raised to 3, because the launch left both
        // at zero. The service is still off, so OK must be refused.
        activity.touchCountView.setText("3");
        activity.resetButton.performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Can't reset while turned off", ShadowToast.getTextOfLatestToast());
        assertEquals(3, FloatingWindow.touchCount);
    }

    @Test
    public void menuOpensHistoryShareRateAndMoreApps() {
        MainActivity activity = open();
        for (int id : new int[]{R.id.menuHistory, R.id.submenu1}) {
            shadowOf(activity).clickMenuItem(id);
            // The History entry and the first submenu item both open History.
            assertEquals(History.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        shadowOf(activity).clickMenuItem(R.id.submenu2);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the shareMessage string followed by the package name.
        assertEquals(app.getString(R.string.shareMessage) + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(R.id.submenu3);
        // By default Robolectric records started intents without checking them, so the first rate
        // click records the store app link.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());

        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName());
        Uri developer = Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio");
        // Registers a browser for the two web pages only, so the store app link has no resolver.
        for (Uri uri : new Uri[]{web, developer}) {
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new android.content.pm.ActivityInfo();
            browser.activityInfo.packageName = "browser";
            browser.activityInfo.name = "Browser";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, uri), browser);
        }
        // With activity checks on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, so the rate item is expected to fall back to the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.submenu3);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
        shadowOf(activity).clickMenuItem(R.id.submenu4);
        assertEquals(developer, shadowOf(activity).getNextStartedActivity().getData());
    }
}
