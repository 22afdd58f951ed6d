// Stand-in for the ads SDK, which no registry serves here: the SDK's status while its start-up is unavailable.
package c.c.b.a.e.a;

public class xj2 {
    public xj2(wj2 manager) {
    }
}
