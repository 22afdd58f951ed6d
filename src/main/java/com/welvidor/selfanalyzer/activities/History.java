package com.welvidor.selfanalyzer.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.b.k.e;
import b.h.l.d_2;
import b.o.d.l;
import b.o.d.o;

import c.c.b.a.a.j;

import com.welvidor.selfanalyzer.R;
import app.history.adapter.HistoryAdapter;
import com.welvidor.selfanalyzer.database.DatabaseHelper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class History extends e {


    /**
     * These statics are shared by every History instance; onCreate assigns them, and loadHistory
     * and the swipe callback read them, so a newer instance replaces an older one's views.
     */
    public static List<HistoryEntry> histories = new ArrayList<HistoryEntry>();
    public static FloatingActionButton fab;
    public static HistoryAdapter adapter;
    public static RecyclerView recyclerView;
    public static DatabaseHelper dbHelper;
    public static RelativeLayout emptyLayout;
    public HistoryEntry[] items;
    /**
     * Number of entries from the last load; deleteByDate counts it down and reloads when it
     * reaches zero.
     */
    public int count;

  // swipe directions: left (4) | right (8)
  public o.g swipeCallback = new o.g(0, 12) {
      @Override
      public void f(Canvas c, RecyclerView recyclerView, RecyclerView.a0 viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

          d.a.a.a.a.a_2 decorationParams = new d.a.a.a.a.a_2(c,recyclerView,viewHolder,dX,dY,actionState,isCurrentlyActive);
          // i and f get the same red, so both swipe directions paint an identical background.
          decorationParams.i = decorationParams.f = b.h.e.a_2.a(History.this,R.color.red);
          decorationParams.g = decorationParams.j = R.drawable.ic_baseline_delete_24;

          try{

              // draw the background and the delete icon only while swiping
              if (decorationParams.e == 1) {
                  if (decorationParams.d > 0){
                      // Clip first so the background and icon cannot paint outside the strip from
                      // the item's left edge to left + d.
                      decorationParams.a.clipRect(decorationParams.c.a.getLeft(), decorationParams.c.a.getTop(), decorationParams.c.a.getLeft()+(int)decorationParams.d, decorationParams.c.a.getBottom());
                      if (decorationParams.i != 0) {
                          Drawable background = new ColorDrawable(decorationParams.i);
                          background.setBounds(decorationParams.c.a.getLeft(), decorationParams.c.a.getTop(), decorationParams.c.a.getLeft()+(int)decorationParams.d, decorationParams.c.a.getBottom());
                          background.draw(decorationParams.a);
                      }
                      // The icon appears only once the strip is wider than the margin l, so it is
                      // never drawn over the item.
                      if (decorationParams.j != 0 && decorationParams.d > decorationParams.l) {
                          Drawable headerIcon = decorationParams.b.getContext().getDrawable(decorationParams.j);
                          if (headerIcon != null) {
                              int intrinsicHeight = headerIcon.getIntrinsicHeight() / 2;
                              // Centers the icon vertically: item top 100, bottom 200, icon height
                              // 48 gives 50 - 24 + 100 = 126, so the icon spans 126 to 174.
                              int headerIconTop = (decorationParams.c.a.getBottom() - decorationParams.c.a.getTop()) / 2 - intrinsicHeight + decorationParams.c.a.getTop();
                              headerIcon.setBounds(decorationParams.c.a.getLeft()+decorationParams.l, headerIconTop, decorationParams.c.a.getLeft()+decorationParams.l+headerIcon.getIntrinsicWidth(), headerIcon.getIntrinsicHeight()+headerIconTop);
                              if (decorationParams.k != null) {
                                  headerIcon.setColorFilter(decorationParams.k, PorterDuff.Mode.SRC_IN);
                              }
                              headerIcon.draw(decorationParams.a);
                          }
                      }
                  } else if (decorationParams.d < 0){
                      decorationParams.a.clipRect(decorationParams.c.a.getRight()+(int)decorationParams.d, decorationParams.c.a.getTop(), decorationParams.c.a.getRight(), decorationParams.c.a.getBottom());
                      if (decorationParams.f != 0) {
                          Drawable background = new ColorDrawable(decorationParams.f);
                          background.setBounds(decorationParams.c.a.getRight()+(int)decorationParams.d, decorationParams.c.a.getTop(), decorationParams.c.a.getRight(), decorationParams.c.a.getBottom());
                          background.draw(decorationParams.a);
                      }
                      decorationParams.c.a.getRight();
                      if (decorationParams.g != 0 && decorationParams.d < -decorationParams.l) {
                          Drawable footerIcon = decorationParams.b.getContext().getDrawable(decorationParams.g);
                          if (footerIcon != null) {
                              int intrinsicHeight = footerIcon.getIntrinsicHeight() / 2;
                              int footerIconTop = (decorationParams.c.a.getBottom() - decorationParams.c.a.getTop()) / 2 - intrinsicHeight + decorationParams.c.a.getTop();
                              footerIcon.setBounds(decorationParams.c.a.getRight() - decorationParams.l - intrinsicHeight *2, footerIconTop, decorationParams.c.a.getRight() - decorationParams.l, footerIcon.getIntrinsicHeight()+footerIconTop);
                              if (decorationParams.h != null) {
                                  footerIcon.setColorFilter(decorationParams.h, PorterDuff.Mode.SRC_IN);
                              }
                              footerIcon.draw(decorationParams.a);
                          }
                      }
                  }
              }
          }
          catch (Exception ex){
              String tag = d.a.a.a.a.a_2.class.getName();
              Log.e(tag,ex.getMessage());
          }

          // Runs after the custom drawing, and also when that drawing throws.
          super.f(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

      }

      // Deletes every row with this date; the date is bound as a parameter, not concatenated into
      // the SQL. count drops by one however many rows matched. On an exception count is left
      // unchanged and false is returned.
      public boolean deleteByDate(String date)
      {
          try {
              SQLiteDatabase db = dbHelper.getWritableDatabase();

              db.execSQL("DELETE FROM History WHERE date = ?;", new Object[]{date});

              count--;
              // When the last entry goes, reloading switches the screen to the empty layout.
              if(count == 0){
                  loadHistory();
              }
              return true;
          }
          catch (Exception e){
              return false;
          }
      }
  };

    public j interstitialAd;
    @Override
    public void onBackPressed() {

        f.a();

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
        recyclerView = findViewById(R.id.RLv);
        emptyLayout = findViewById(R.id.rlhistory);
        fab = findViewById(R.id.delete_btn_floating);
        // The views and dbHelper must be assigned before loadHistory below, which reads all of
        // them.
        dbHelper = new DatabaseHelper(this);

        //setting-up the layout manager for your RecyclerView
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // add item decoration to define RecyclerView items separators
        l dividerItemDecoration = new l(recyclerView.getContext(), mLayoutManager.r);
        recyclerView.h(dividerItemDecoration);
        p().h(true);
        p().j(getResources().getDrawable(R.drawable.ic_baseline_chevron_left_24, getTheme()));
        p().i(0.0F);

        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);


        //loads all the history saved in the database
        loadHistory();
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
                                    db.execSQL("create table if not exists History(srno integer,date text,touchcount integer); ");
                                    // Any failure in this block skips the reload, the toast and
                                    // the ad silently.
                                    loadHistory();
                                    Toast.makeText(History.this, "Whole History deleted Successfully", Toast.LENGTH_SHORT).show();
                                    // The ad is shown only after a successful delete, and only if
                                    // a() reports it ready.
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
        o mIth = new o(this.swipeCallback);
        // attach the swipe helper to the list, detaching it from any previous one
        RecyclerView target = recyclerView;
        RecyclerView current = mIth.r;
        // Attaching to the list already held is a no-op; otherwise the old list's listeners and
        // pending state are released first.
        if (current != target) {
            if (current != null) {
                current.d0(mIth);
                RecyclerView attached = mIth.r;
                RecyclerView.q touchListener = mIth.B;
                attached.q.remove(touchListener);
                if (attached.r_2 == touchListener) {
                    attached.r_2 = null;
                }
                List<RecyclerView.o> listeners = mIth.r.D;
                if (listeners != null) {
                    listeners.remove(mIth);
                }
                for (int i = mIth.p.size() - 1; i >= 0; i--) {
                    o.f recoverAnimation = mIth.p.get(0);
                    mIth.m.a(recoverAnimation.e);
                }
                mIth.p.clear();
                mIth.x = null;
                mIth.y = -1;
                VelocityTracker velocityTracker = mIth.t;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    mIth.t = null;
                }
                o.e gestureListener = mIth.A;
                if (gestureListener != null) {
                    gestureListener.b = false;
                    mIth.A = null;
                }
                if (mIth.z != null) {
                    mIth.z = null;
                }
            }
            // The new list gets the helper as an item decoration, a touch listener and a
            // child-attach listener. The listener list D is created on first use.
            mIth.r = target;
            if (target != null) {
                Resources resources = target.getResources();
                // Swipe velocity limits and touch slop come from the target list's resources and
                // context.
                mIth.f = resources.getDimension(b.o.a_2.item_touch_helper_swipe_escape_velocity);
                mIth.g = resources.getDimension(b.o.a_2.item_touch_helper_swipe_escape_max_velocity);
                mIth.q = ViewConfiguration.get(mIth.r.getContext()).getScaledTouchSlop();
                mIth.r.h(mIth);
                RecyclerView attached = mIth.r;
                RecyclerView.q touchListener = mIth.B;
                attached.q.add(touchListener);
                RecyclerView attachedView = mIth.r;
                if (attachedView.D == null) {
                    attachedView.D = new ArrayList<>();
                }
                attachedView.D.add(mIth);
                mIth.A = mIth.new e();
                mIth.z = new d_2(mIth.r.getContext(), mIth.A);
            }
        }

        // Assigned before onCreate returns, so the dialog's Yes handler, which runs only on a
        // later click, finds it set.
        this.interstitialAd = new j(this);
        this.interstitialAd.c(getResources().getString(R.string.interstitialOnHistoryDeletePressed));
        this.interstitialAd.b(new c.c.b.a.a.e.a_2().a());
    }

    /**
     * loads all the history saved in the database
     */
    public void loadHistory()
    {

        // Reads every History row. The displayed list is the cursor order reversed: rows A, B, C
        // show as C, B, A.
        final List<HistoryEntry> listFromDB = new ArrayList();
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // The History table must exist here; onCreate's delete path recreates it, but nothing in
        // this method does.
        Cursor query = db.rawQuery("SELECT * FROM  " + "History", null);
        if (query.moveToFirst()) {
            do {
                HistoryEntry touchInfo = new HistoryEntry(query.getInt(query.getColumnIndex("srno")),
                        query.getString(query.getColumnIndex("date")),
                        query.getInt(query.getColumnIndex("touchcount")));

                listFromDB.add(touchInfo);
            } while (query.moveToNext());
        }
        // The cursor is closed before the views are updated; the entries are already copied into
        // listFromDB.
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

        // Replaces the shared list rather than appending, so repeated loads never duplicate
        // entries.
        histories = listtodisplay;
        if (histories.size() > 0) {
            items = new HistoryEntry[histories.size() + 1];
            boolean[] checkboxes = new boolean[histories.size() + 1];
            // Resets the countdown used by deleteByDate to the freshly loaded size.
            count = histories.size();
            //sets visibility of empty layout  to GONE as we now have items in the history screen.
            recyclerView.setVisibility(View.VISIBLE);
            fab.o(null,true);
            emptyLayout.setVisibility(View.GONE);
            // A new adapter is built on every load and replaces the previous one.
            adapter = new HistoryAdapter(histories, this);
            recyclerView.setAdapter(adapter);
        }
        else {
            //sets visibility of the empty layout to VISIBLE to give impact since there are
            //no entries in the history yet
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            fab.h(null,true);
        }
    }
}
