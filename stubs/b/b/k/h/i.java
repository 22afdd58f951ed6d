// Stand-in for the ads SDK, which no registry serves here: its thread check.
package b.b.k.h;

import android.os.Looper;

public class i {
    /** Throws an IllegalStateException with the message when not called on the main thread. */
    public static void f(String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(message);
        }
    }
}
