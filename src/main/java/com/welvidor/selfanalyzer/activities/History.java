/*
 * Shows the rows of the History SQLite table newest first in a RecyclerView, and switches to an
 * empty layout when there are none. A row is removed by swiping it either way: a red strip with a
 * delete icon is painted behind it, and a dialog then offers Delete or Undo for the removed entry.
 * The floating button drops and recreates the whole table after confirmation. The views, list,
 * adapter and database helper are static fields set in onCreate. loadHistory rebuilds histories,
 * items and count from the database, so onCreate must assign those fields before its first call to
 * loadHistory.
 */
package com.welvidor.selfanalyzer.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;

import c.c.b.a.a.j;

import com.welvidor.selfanalyzer.R;
import app.decoration.DecorationParams;
import app.history.adapter.HistoryAdapter;
import app.history.dialog.DeleteClickListener;
import app.history.dialog.UndoDeleteListener;
import com.welvidor.selfanalyzer.database.DatabaseHelper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class History extends AppCompatActivity {


    /**
     * Static so the swipe callback, the dialog context and the adapter share one list; each
     * loadHistory call replaces it with a fresh newest-first list.
     */
    public static List<HistoryEntry> histories = new ArrayList<HistoryEntry>();
    public static FloatingActionButton fab;
    public static HistoryAdapter adapter;
    public static RecyclerView recyclerView;
    public static DatabaseHelper dbHelper;
    public static RelativeLayout emptyLayout;
    /**
     * Holds entries taken out by a swipe, indexed by the adapter position they had. loadHistory
     * reallocates it one slot larger than the list.
     */
    public HistoryEntry[] items;
    /**
     * Number of entries still shown. deleteByDate lowers it and reloads from the database once it
     * reaches zero.
     */
    public int count;

  /**
   * Drag flags of 0 disable moving, and LEFT|RIGHT lets a swipe in either direction reach
   * onSwiped.
   */
  public ItemTouchHelper.SimpleCallback swipeCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
      @Override
      public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

          DecorationParams decorationParams = new DecorationParams(c,recyclerView,viewHolder,dX,dY,actionState,isCurrentlyActive);
          // Both sides get the same red, so both swipe directions paint an identical background.
          decorationParams.headerBackgroundColor = decorationParams.backgroundColor = ContextCompat.getColor(History.this,R.color.red);
          decorationParams.iconId = decorationParams.headerIconId = R.drawable.ic_baseline_delete_24;

          try{

              // draw the background and the delete icon only while swiping
              if (decorationParams.actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                  // A positive dX is a swipe to the right, so the strip grows from the item's left
                  // edge. A negative dX is handled below from the right edge.
                  if (decorationParams.dX > 0){
                      // Clip first so the background and icon cannot paint outside the strip from
                      // the item's left edge to left + dX.
                      decorationParams.canvas.clipRect(decorationParams.viewHolder.itemView.getLeft(), decorationParams.viewHolder.itemView.getTop(), decorationParams.viewHolder.itemView.getLeft()+(int)decorationParams.dX, decorationParams.viewHolder.itemView.getBottom());
                      if (decorationParams.headerBackgroundColor != 0) {
                          Drawable background = new ColorDrawable(decorationParams.headerBackgroundColor);
                          background.setBounds(decorationParams.viewHolder.itemView.getLeft(), decorationParams.viewHolder.itemView.getTop(), decorationParams.viewHolder.itemView.getLeft()+(int)decorationParams.dX, decorationParams.viewHolder.itemView.getBottom());
                          background.draw(decorationParams.canvas);
                      }
                      // The icon appears only once the strip is wider than the margin horizontalPadding, so it is
                      // never drawn over the item.
                      if (decorationParams.headerIconId != 0 && decorationParams.dX > decorationParams.horizontalPadding) {
                          Drawable headerIcon = decorationParams.recyclerView.getContext().getDrawable(decorationParams.headerIconId);
                          if (headerIcon != null) {
                              // Half the icon's height, used to centre the icon vertically. For an
                              // item spanning y=100..200 and a 48 px icon, the top is 50 - 24 +
                              // 100 = 126.
                              int intrinsicHeight = headerIcon.getIntrinsicHeight() / 2;
                              int headerIconTop = (decorationParams.viewHolder.itemView.getBottom() - decorationParams.viewHolder.itemView.getTop()) / 2 - intrinsicHeight + decorationParams.viewHolder.itemView.getTop();
                              headerIcon.setBounds(decorationParams.viewHolder.itemView.getLeft()+decorationParams.horizontalPadding, headerIconTop, decorationParams.viewHolder.itemView.getLeft()+decorationParams.horizontalPadding+headerIcon.getIntrinsicWidth(), headerIcon.getIntrinsicHeight()+headerIconTop);
                              if (decorationParams.headerIconTint != null) {
                                  headerIcon.setColorFilter(decorationParams.headerIconTint, PorterDuff.Mode.SRC_IN);
                              }
                              headerIcon.draw(decorationParams.canvas);
                          }
                      }
                  } else if (decorationParams.dX < 0){
                      // Mirror of the right-swipe case: with dX negative, the strip runs from
                      // right + dX to the item's right edge.
                      decorationParams.canvas.clipRect(decorationParams.viewHolder.itemView.getRight()+(int)decorationParams.dX, decorationParams.viewHolder.itemView.getTop(), decorationParams.viewHolder.itemView.getRight(), decorationParams.viewHolder.itemView.getBottom());
                      if (decorationParams.backgroundColor != 0) {
                          Drawable background = new ColorDrawable(decorationParams.backgroundColor);
                          background.setBounds(decorationParams.viewHolder.itemView.getRight()+(int)decorationParams.dX, decorationParams.viewHolder.itemView.getTop(), decorationParams.viewHolder.itemView.getRight(), decorationParams.viewHolder.itemView.getBottom());
                          background.draw(decorationParams.canvas);
                      }
                      // Same padding threshold as the left side, with the sign flipped because dX
                      // is negative here.
                      if (decorationParams.iconId != 0 && decorationParams.dX < -decorationParams.horizontalPadding) {
                          Drawable footerIcon = decorationParams.recyclerView.getContext().getDrawable(decorationParams.iconId);
                          if (footerIcon != null) {
                              int intrinsicHeight = footerIcon.getIntrinsicHeight() / 2;
                              int footerIconTop = (decorationParams.viewHolder.itemView.getBottom() - decorationParams.viewHolder.itemView.getTop()) / 2 - intrinsicHeight + decorationParams.viewHolder.itemView.getTop();
                              // Uses twice the half height as the icon's width, measured inward
                              // from right minus padding. With right=1080, padding 32 and a 48 px
                              // icon, the icon spans x=1000..1048.
                              footerIcon.setBounds(decorationParams.viewHolder.itemView.getRight() - decorationParams.horizontalPadding - intrinsicHeight *2, footerIconTop, decorationParams.viewHolder.itemView.getRight() - decorationParams.horizontalPadding, footerIcon.getIntrinsicHeight()+footerIconTop);
                              if (decorationParams.iconTint != null) {
                                  footerIcon.setColorFilter(decorationParams.iconTint, PorterDuff.Mode.SRC_IN);
                              }
                              footerIcon.draw(decorationParams.canvas);
                          }
                      }
                  }
              }
          }
          catch (Exception ex){
              String tag = DecorationParams.class.getName();
              Log.e(tag,ex.getMessage());
          }

          // The superclass call still runs after the painting, translating the item view by dX so
          // the swipe animates.
          super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

      }

      @Override
      public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
          // Returning false refuses every drag-to-reorder move.
          return false;
      }

      // Keeps the swiped entry in items and asks whether to delete it for good or put it back.
      @Override
      public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
          // The entry moves out of histories into items at the same index, and both dialog
          // listeners receive that same position. notifyItemRemoved animates the row away before
          // the user answers.
          int position = viewHolder.getAdapterPosition();
          items[position] = histories.remove(position);
          adapter.notifyItemRemoved(position);
          HistoryDialogContext dialogContext = new HistoryDialogContext();
          // Not cancelable, so the dialog closes only through one of its two buttons.
          new AlertDialog.Builder(History.this)
                  .setMessage("Delete this day's touch count?")
                  .setPositiveButton("Delete", new DeleteClickListener(dialogContext, position))
                  .setNegativeButton("Undo", new UndoDeleteListener(dialogContext, position))
                  .setCancelable(false)
                  .show();
      }
  };

  /**
   * What the swipe dialog's listeners work on: this screen and its delete.
   */
  public class HistoryDialogContext {
      /**
       * Gives the listeners built outside this activity a handle on the current History instance.
       */
      public final History history = History.this;

      /**
       * Deletes every row whose date equals the argument, passing the date as a bound parameter,
       * then lowers count. When the last shown entry goes, count hits 0 and loadHistory switches
       * to the empty layout. Returns false if any step throws.
       */
      public boolean deleteByDate(String date)
      {
          try {
              SQLiteDatabase db = dbHelper.getWritableDatabase();

              db.execSQL("DELETE FROM History WHERE date = ?;", new Object[]{date});

              count--;
              if(count == 0){
                  loadHistory();
              }
              return true;
          }
          catch (Exception e){
              return false;
          }
      }
  }

    public j interstitialAd;
    @Override
    public void onBackPressed() {

        // Passes the back press to the dispatcher, which runs any registered callbacks and
        // otherwise falls back to the default behaviour.
        getOnBackPressedDispatcher().onBackPressed();

    }
    /**
     * A single history entry: the date and the touch count recorded for it.
     */
    public static class HistoryEntry {

        public String date;
        public int touchCount;

        /**
         * creates a new entry from a row of the History table.
         *
         * @param id - the row number, not stored
         * @param date - the date when the touches were counted
         * @param touchCount - the number of touches counted on that date
         */
        public HistoryEntry(int id, String date, int touchCount) {
            this.date = date;
            this.touchCount = touchCount;
        }
    }


    /**
     * initializes the history screen.
     *
     * @param savedInstanceState - saves the current state of the activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // loadHistory reads recyclerView, emptyLayout, fab and dbHelper, so these must be assigned
        // before it is first called.
        recyclerView = findViewById(R.id.RLv);
        emptyLayout = findViewById(R.id.rlhistory);
        fab = findViewById(R.id.delete_btn_floating);
        dbHelper = new DatabaseHelper(this);

        //setting-up the layout manager for your RecyclerView
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // add item decoration to define RecyclerView items separators
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), mLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_baseline_chevron_left_24, getTheme()));
        getSupportActionBar().setElevation(0.0F);

        // The light status bar flag asks the system for dark status bar icons.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);


        //loads all the history saved in the database
        loadHistory();
        // Asks for confirmation before wiping all history; Cancel only closes the dialog.
        fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                new AlertDialog.Builder(History.this)
                        .setTitle("Confirm Deletion")
                        .setMessage("This Action will delete your whole touch count history. Do you want to proceed ?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                try{
                                    SQLiteDatabase db = dbHelper.getWritableDatabase();

                                    // Delete All Rows
                                    db.execSQL("drop table History");
                                    // Recreates the table empty with the three columns loadHistory
                                    // reads (srno, date, touchcount). The reload that follows
                                    // finds zero rows and shows the empty layout.
                                    db.execSQL("create table if not exists History(srno integer,date text,touchcount integer); ");
                                    loadHistory();
                                    Toast.makeText(History.this, "Whole History deleted Successfully", Toast.LENGTH_SHORT).show();
                                    if(interstitialAd.a()){
                                        interstitialAd.e();
                                    }
                                }
                                catch (Exception ex){

                                }


                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                        .create()
                        .show();

               }
        });
        // The helper is built with swipeCallback, so swipes on this list go through its
        // onChildDraw and onSwiped.
        ItemTouchHelper mIth = new ItemTouchHelper(this.swipeCallback);
        // attach the swipe helper to the list, detaching it from any previous one
        mIth.attachToRecyclerView(recyclerView);

        this.interstitialAd = new j(this);
        this.interstitialAd.c(getResources().getString(R.string.interstitialOnHistoryDeletePressed));
        this.interstitialAd.b(new c.c.b.a.a.e.a_2().a());
    }

    /**
     * loads all the history saved in the database
     */
    public void loadHistory()
    {

        // Reads every History row in table order, looking columns up by name, then copies them in
        // reverse so the last stored row shows first. For stored rows A, B, C, the screen lists C,
        // B, A.
        final List<HistoryEntry> listFromDB = new ArrayList();
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor query = db.rawQuery("SELECT * FROM  " + "History", null);
        if (query.moveToFirst()) {
            do {
                HistoryEntry touchInfo = new HistoryEntry(query.getInt(query.getColumnIndex("srno")),
                        query.getString(query.getColumnIndex("date")),
                        query.getInt(query.getColumnIndex("touchcount")));

                listFromDB.add(touchInfo);
            } while (query.moveToNext());
        }
        // On an empty table moveToFirst returns false, the loop is skipped and listFromDB stays
        // empty.
        query.close();
        ArrayList<HistoryEntry> listtodisplay = new ArrayList<>();
        if(listFromDB.size()==0){

        }
        else {
            int counter = listFromDB.size();
            while (counter > 0) {
                listtodisplay.add(listFromDB.get(counter - 1));
                counter--;
            }
        }

        histories = listtodisplay;
        // A new adapter is built on every load instead of updating the old one, and the items
        // array is replaced.
        if (histories.size() > 0) {
            // One slot per shown entry plus one: for 3 entries, items has length 4 and count is 3.
            items = new HistoryEntry[histories.size() + 1];
            count = histories.size();
            //sets visibility of empty layout  to GONE as we now have items in the history screen.
            recyclerView.setVisibility(View.VISIBLE);
            fab.show();
            emptyLayout.setVisibility(View.GONE);
            adapter = new HistoryAdapter(histories, this);
            recyclerView.setAdapter(adapter);
        }
        else {
            //sets visibility of the empty layout to VISIBLE to give impact since there are
            //no entries in the history yet
            emptyLayout.setVisibility(View.VISIBLE);
            // With no rows, the list and the delete-all button are hidden and only the empty
            // layout stays visible.
            recyclerView.setVisibility(View.GONE);
            fab.hide();
        }
    }
}
