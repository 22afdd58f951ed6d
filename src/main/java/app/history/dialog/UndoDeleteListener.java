package app.history.dialog;

import android.content.DialogInterface;

import com.welvidor.selfanalyzer.activities.History;

public class UndoDeleteListener implements DialogInterface.OnClickListener {
    public final History.HistoryDialogContext holder;
    public final int position;

    public UndoDeleteListener(History.HistoryDialogContext history, int position) {
        this.holder = history;
        this.position = position;
    }

    /**
     * Reinserts the entry at its old index, which must lie between 0 and the current list size.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Put the entry back into the list and tell the adapter one item was inserted.
        History.histories.add(position, holder.history.items[position]);
        History.adapter.notifyItemRangeInserted(position,1);
        // Runs after the list and adapter are updated, so the dialog closes on a consistent list.
        dialog.cancel();
    }
}
