// Stand-in for the ads SDK, which no registry serves here: the SDK's shared state; f reads a flag.
package c.c.b.a.e.a;

public class kh2 {
    public static final kh2 j = new kh2();
    public final Flags f = new Flags();

    public static class Flags {
        public <T> T a(i<T> flag) {
            return flag.a;
        }
    }
}
