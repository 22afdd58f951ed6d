// Stand-in for the ads SDK, which no registry serves here: the task posted when the SDK's start-up is unavailable; the listener has nothing to be told.
package c.c.b.a.e.a;

import c.c.b.a.a.w.c_2;

public class yj2 implements Runnable {
    public yj2(wj2 manager, c_2 listener) {
    }

    @Override
    public void run() {
    }
}
