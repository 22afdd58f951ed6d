// Stand-in for the ads SDK, which no registry serves here: wraps an object as an a_2.
package c.c.b.a.c;

public class b_2<T> extends a_2.a_3 {
    public final T a;

    public b_2(T a) {
        this.a = a;
    }
}
