// Stand-in for the ads SDK, which no registry serves here: a request configuration sent to the manager.
package c.c.b.a.e.a;

import c.c.b.a.a.o;

public class rk2 {
    public final o a;

    public rk2(o a) {
        this.a = a;
    }
}
