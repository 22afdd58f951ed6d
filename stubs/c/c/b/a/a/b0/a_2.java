// Stand-in for the ads SDK, which no registry serves here: the base of an ad's event forwarder.
package c.c.b.a.a.b0;

public abstract class a_2 {
    /** Called when the ad's metadata changed. */
    public abstract void c();
}
