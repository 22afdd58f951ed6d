/*
 * Handles the confirm button of a delete dialog by deleting the entry saved at a fixed position,
 * found by its date. The position is stored when the listener is built, so the entry must still be
 * at that index in holder.history.items when the button is clicked.
 */
package app.history.dialog;

import android.content.DialogInterface;

import com.welvidor.selfanalyzer.activities.History;

public class DeleteClickListener implements DialogInterface.OnClickListener {
    public final History.HistoryDialogContext holder;
    public final int position;

    public DeleteClickListener(History.HistoryDialogContext history, int position) {
        this.holder = history;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        try {
            holder.deleteByDate(holder.history.items[position].date);
            // The ad calls run only if deleteByDate returns without throwing.
            if (holder.history.interstitialAd.a()) {
                holder.history.interstitialAd.e();
            }
        } catch (Exception e) {

        }
    }
}
