// Stand-in for the ads SDK, which no registry serves here: its logging.
package c.c.b.a.b.l;

import android.util.Log;

public class d_2 {
    public static final String TAG = "Ads";

    public static void J1(String message, Throwable e) {
        Log.e(TAG, message, e);
    }

    public static void N1(String message, Throwable e) {
        Log.e(TAG, message, e);
    }

    public static void S1(String message, Throwable e) {
        Log.w(TAG, message, e);
    }

    public static void f2(String message) {
        Log.i(TAG, message);
    }

    public static void X1(String message) {
        Log.d(TAG, message);
    }
}
