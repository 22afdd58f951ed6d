/*
 * Shows a list of History.HistoryEntry values in a RecyclerView, one row per entry, inflated from
 * history_row with the entry's date and touch count. The constructor keeps the caller's list
 * itself, not a copy, and getItemCount reads it live. Any change to that list must be followed by
 * a RecyclerView notify call, or the rows shown fall out of step with the data.
 */
package app.history.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.selfanalyzer.R;
import com.welvidor.selfanalyzer.activities.History;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    public List<History.HistoryEntry> items;
    public LayoutInflater inflater;

    public HistoryAdapter(List<History.HistoryEntry> items, Context context) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the row its layout params.
        return new HistoryViewHolder(inflater.inflate(R.layout.history_row, parent, false));
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        History.HistoryEntry entry = items.get(position);
        holder.dateText.setText(entry.date);
        // String.valueOf is needed because setText(int) would treat the count as a string resource
        // id.
        holder.touchesText.setText(String.valueOf(entry.touchCount));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder   {


        public TextView dateText;
        public TextView touchesText;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            // Both ids must exist in history_row; otherwise findViewById returns null and
            // onBindViewHolder throws a NullPointerException.
            dateText = (TextView) itemView.findViewById(R.id.TvDAteList);
            touchesText = (TextView) itemView.findViewById(R.id.TvTouchesList);
        }
    }
}
