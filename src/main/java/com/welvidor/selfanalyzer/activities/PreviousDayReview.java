/*
 * Compares one past day's touch count with the average over the History table and shows the result
 * with an emoji. The average is computed in onCreate from two scans of History, one counting rows
 * and one summing touchcount. The day's count arrives as the "TOUCHES" string extra, and the
 * floating button just closes the screen.
 */
package com.welvidor.selfanalyzer.activities;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welvidor.selfanalyzer.R;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.welvidor.selfanalyzer.database.DatabaseHelper;

public class PreviousDayReview extends AppCompatActivity {

    public AdView adView;
    public TextView touchCountView, descriptionView;
    public ImageView imageView;
    public int averageTouches, previousTouches;

    public DatabaseHelper dbHelper; //Helper for the history database
    public FloatingActionButton fab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previous_day_review);

        touchCountView = findViewById(R.id.TVPreviousDayTCount);
        descriptionView = findViewById(R.id.TVPreviousDayTCountDesc);
        fab = findViewById(R.id.FabPreviousDay);
        imageView = findViewById(R.id.IVemoji);

        dbHelper = new DatabaseHelper(this); //Using the Helper Class

        // The first scan only counts rows, so the divisor below is known before summing.
        int totalRows = 0;
        SQLiteDatabase DBfor_read = dbHelper.getReadableDatabase();
        Cursor cursor = DBfor_read.rawQuery("SELECT * FROM  History", null);
        if (cursor.moveToFirst()) {
            do {
                totalRows++;

            } while (cursor.moveToNext());

        }
        cursor.close();
        int total = 0;
        cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM  History", null);
        if (cursor.moveToFirst()) {
            do {
                total += (cursor.getInt(cursor.getColumnIndex("touchcount")));

            } while (cursor.moveToNext());
            cursor.close();
            // Integer average, as in the main screen; 0 when History is empty, which also avoids
            // dividing by zero.
            averageTouches = total /= totalRows;
        } else {
            cursor.close();
            averageTouches = 0;
        }

        getIntent().getStringExtra("DATE");
        // Throws NumberFormatException if "TOUCHES" is missing or is not a decimal integer.
        previousTouches = Integer.parseInt(getIntent().getStringExtra("TOUCHES"));

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // With an average of 105 and 90 touches, this shows the happy emoji and "15 less than
        // Usual"; above the average it shows the sad emoji and the excess, and an equal count
        // shows "same as Usual".
        if (previousTouches < averageTouches) {
            touchCountView.setText(previousTouches + "\nTouches");
            imageView.setImageDrawable(getDrawable(R.drawable.ic_emoji_happy));
            descriptionView.setText("WOW !\nThat's " + (averageTouches - previousTouches) + " less than Usual");
        } else if (previousTouches > averageTouches) {
            touchCountView.setText(previousTouches + "\nTouches");
            imageView.setImageDrawable(getDrawable(R.drawable.ic_emoji_sad));
            descriptionView.setText("Ah !\nThat's " + (previousTouches - averageTouches) + " more than Usual");
        } else if (previousTouches == averageTouches) {
            touchCountView.setText(previousTouches + "\nTouches");
            imageView.setImageDrawable(getDrawable(R.drawable.ic_emoji_happy));
            descriptionView.setText("That's same as Usual");
        }
        adView = findViewById(R.id.adViewPDR);
        // Loads this screen's banner ad with a freshly built request.
        c.c.b.a.a.e adRequest = new c.c.b.a.a.e.a_2().a();
        adView.a(adRequest);
    }
}
