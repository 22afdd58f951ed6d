/*
 * Robolectric tests of the History screen against the real TouchCount.db. Each test seeds rows,
 * launches the activity and checks the newest-first list, the empty layout, the delete-all and
 * swipe-to-delete dialogs, and the red swipe strip. History keeps its list, adapter, empty layout
 * and fab in static fields, so the helpers read them through the class after the latest launch.
 * Every launch, click and swipe is followed by idling the main looper, so posted work and dialog
 * callbacks have run before anything is asserted.
 */
package com.welvidor.selfanalyzer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.selfanalyzer.R;
import com.welvidor.selfanalyzer.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Opens the same database file the activity reads, so the rows inserted here are the ones it
     * lists.
     */
    private final DatabaseHelper helper = new DatabaseHelper(app);

    private History open(int days) {
        // Row i gets the date 0i-Jan-2020 and i × 10 touches; for example, i = 3 gives 03-Jan-2020
        // and 30. The day has two digits only for i below 10.
        for (int i = 1; i <= days; i++) {
            helper.getWritableDatabase().execSQL("insert into History values(?,?,?)", new Object[]{i, "0" + i + "-Jan-2020", i * 10});
        }
        return idle(Robolectric.buildActivity(History.class).setup().get());
    }

    private static <T> T idle(T value) {
        shadowOf(Looper.getMainLooper()).idle();
        return value;
    }

    private static String row(int position, int id) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, and
        // this line then throws NullPointerException.
        return ((TextView) History.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static void answer(int button) {
        idle(ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick());
    }

    private int rows() {
        return (int) android.database.DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "History");
    }

    private static void swipe(History history, int position) {
        // Calls the callback directly with a left swipe instead of simulating a drag.
        history.swipeCallback.onSwiped(History.recyclerView.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
        idle(history);
    }

    @Test
    public void listsDaysNewestFirstAndGoesBack() {
        History history = open(3);
        assertEquals(3, History.adapter.getItemCount());
        // Rows were inserted oldest first, so position 0 must be day 3 with 3 × 10 = 30 touches.
        assertEquals("03-Jan-2020", row(0, R.id.TvDAteList));
        assertEquals("30", row(0, R.id.TvTouchesList));
        assertEquals("01-Jan-2020", row(2, R.id.TvDAteList));
        assertEquals(View.GONE, History.emptyLayout.getVisibility());

        // The chevron navigates up to the manifest's parent; the rest of the way is the system's.
        assertTrue(shadowOf(history).clickMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), androidx.core.app.NavUtils.getParentActivityName(history));
        // A second, freshly launched History checks that Back finishes the activity.
        History back = open(0);
        back.onBackPressed();
        assertTrue(back.isFinishing());
    }

    @Test
    public void showsTheEmptyLayoutWithoutDays() {
        open(0);
        assertEquals(View.VISIBLE, History.emptyLayout.getVisibility());
        assertEquals(View.GONE, History.recyclerView.getVisibility());
        assertEquals(View.GONE, History.fab.getVisibility());
    }

    @Test
    public void deleteAllAsksAndYesEmptiesTheHistory() {
        open(2);
        // No keeps both rows; only Yes deletes them, after which the empty layout and the toast
        // appear.
        idle(History.fab.performClick());
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, rows());

        idle(History.fab.performClick());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, rows());
        assertEquals(View.VISIBLE, History.emptyLayout.getVisibility());
        assertEquals("Whole History deleted Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void swipedDayIsDeletedOrPutBack() {
        History history = open(2);
        swipe(history, 0);
        // The item leaves the adapter as soon as it is swiped, before the dialog is answered, and
        // No puts it back at its old position.
        assertEquals(1, History.adapter.getItemCount());
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, History.adapter.getItemCount());
        assertEquals("02-Jan-2020", row(0, R.id.TvDAteList));
        assertEquals(2, rows());

        // Position 1 holds 01-Jan-2020 again. Deleting it leaves one row, so the list stays
        // visible; deleting the last row brings up the empty layout.
        swipe(history, 1);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, rows());
        assertEquals(View.GONE, History.emptyLayout.getVisibility());
        swipe(history, 0);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, rows());
        assertEquals(View.VISIBLE, History.emptyLayout.getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void swipingPaintsTheStripRedAndLeavesTheRestAlone() {
        History history = open(1);
        RecyclerView.ViewHolder holder = History.recyclerView.findViewHolderForAdapterPosition(0);
        View item = holder.itemView;
        Bitmap bitmap = Bitmap.createBitmap(History.recyclerView.getWidth(), History.recyclerView.getHeight(), Bitmap.Config.ARGB_8888);
        // A dX of 100 is a swipe to the right, so the strip starts at the item's left edge. A
        // pixel 2 px in is red, one 28 px in is opaque white, and one 150 px in lies past the 100
        // px painted width and stays transparent.
        history.swipeCallback.onChildDraw(new Canvas(bitmap), History.recyclerView, holder, 100, 0, ItemTouchHelper.ACTION_STATE_SWIPE, true);
        int red = app.getColor(R.color.red);
        int middle = (item.getTop() + item.getBottom()) / 2;
        assertEquals(red, bitmap.getPixel(item.getLeft() + 2, middle));
        assertEquals(0xFFFFFFFF, bitmap.getPixel(item.getLeft() + 28, middle));
        assertEquals(0, bitmap.getPixel(item.getLeft() + 150, middle));

        // A dX of -100 mirrors the strip onto the right edge, so a pixel 150 px from the right is
        // again outside it.
        history.swipeCallback.onChildDraw(new Canvas(bitmap), History.recyclerView, holder, -100, 0, ItemTouchHelper.ACTION_STATE_SWIPE, true);
        assertEquals(red, bitmap.getPixel(item.getRight() - 2, middle));
        assertEquals(0, bitmap.getPixel(item.getRight() - 150, middle));
    }
}
