// Stand-in for the ads SDK, which no registry serves here: the SDK's flags. With no ad service, its start-up is never available.
package c.c.b.a.e.a;

import android.content.Context;

public class s {
    public static final i<Boolean> v2 = new i<>(false);

    /** Loads the flags; the defaults are all there is. */
    public static void a(Context context) {
    }
}
