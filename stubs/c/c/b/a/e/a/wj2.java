// Stand-in for the ads SDK, which no registry serves here: the SDK's settings manager, one per process.
package c.c.b.a.e.a;

import android.content.Context;

import c.c.b.a.a.o;
import c.c.b.a.a.w.c_2;

public class wj2 {
    public static wj2 instance;
    public final Object a = new Object();
    public ni2 b_4;
    public boolean c_4;
    public final o e = new o();
    public xj2 f;

    public static synchronized wj2 c() {
        if (instance == null) {
            instance = new wj2();
        }
        return instance;
    }

    /** Opens the manager that the start-up block talks to. */
    public void b(Context context) {
        if (b_4 == null) {
            b_4 = new ni2();
        }
    }

    /** The SDK's version. */
    public String a() {
        return "stand-in";
    }

    public class a_2 {
        public a_2(c_2 listener, Object unused) {
        }
    }
}
