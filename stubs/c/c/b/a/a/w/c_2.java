// Stand-in for the ads SDK, which no registry serves here: the listener told when the SDK has started.
package c.c.b.a.a.w;

public interface c_2 {
}
