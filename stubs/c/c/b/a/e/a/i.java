// Stand-in for the ads SDK, which no registry serves here: a flag with its default value.
package c.c.b.a.e.a;

public class i<T> {
    public final T a;

    public i(T a) {
        this.a = a;
    }
}
