/*
 * Puts the count from a broadcast into MainActivity's static touchCountView. The "count" extra
 * must be an integer string, or parseInt throws.
 */
package app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvidor.selfanalyzer.activities.MainActivity;

public class CountReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String countIn=intent.getStringExtra("count");
        int count= Integer.parseInt(countIn);
        MainActivity.touchCountView.setText(String.valueOf(count));

    }
}
