// Stand-in for the ads SDK, which no registry serves here: an ad request and its builder a_2.
package c.c.b.a.a;

public class e {

    public static class a_2 {
        public e a() {
            return new e();
        }
    }
}
