/*
 * Checks that the day-review screen compares the day in its intent with the average of all History
 * rows and picks its wording and emoji by the sign of the difference. It also checks that the fab
 * closes the screen.
 */
package com.welvidor.selfanalyzer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.welvidor.selfanalyzer.R;
import com.welvidor.selfanalyzer.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreviousDayReviewTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private PreviousDayReview review(int touches) {
        // DATE and TOUCHES travel as strings, matching the extras of the review notification's
        // intent.
        Intent intent = new Intent(app, PreviousDayReview.class).putExtra("DATE", "02-Jan-2020").putExtra("TOUCHES", String.valueOf(touches));
        return Robolectric.buildActivity(PreviousDayReview.class, intent).setup().get();
    }

    @Test
    public void comparesTheDayWithTheHistoryAverage() {
        DatabaseHelper helper = new DatabaseHelper(app);
        // The two rows average (100 + 141) / 2 = 120.5, truncated to 120, and the three reviews
        // below are measured against that.
        helper.getWritableDatabase().execSQL("insert into History values(?,?,?),(?,?,?)", new Object[]{1, "01-Jan-2020", 100, 2, "02-Jan-2020", 141});

        PreviousDayReview below = review(100);
        assertEquals("100\nTouches", below.touchCountView.getText().toString());
        // 100 is 120 − 100 = 20 below the average and gets the happy face.
        assertEquals("WOW !\nThat's 20 less than Usual", below.descriptionView.getText().toString());
        assertEquals(R.drawable.ic_emoji_happy, shadowOf(below.imageView.getDrawable()).getCreatedFromResId());

        PreviousDayReview above = review(150);
        // 150 is 30 above the average and gets the sad face.
        assertEquals("Ah !\nThat's 30 more than Usual", above.descriptionView.getText().toString());
        assertEquals(R.drawable.ic_emoji_sad, shadowOf(above.imageView.getDrawable()).getCreatedFromResId());

        PreviousDayReview same = review(120);
        assertEquals("That's same as Usual", same.descriptionView.getText().toString());
        // A day equal to the average also gets the happy face.
        assertEquals(R.drawable.ic_emoji_happy, shadowOf(same.imageView.getDrawable()).getCreatedFromResId());

        same.fab.performClick();
        assertTrue(same.isFinishing());
    }
}
