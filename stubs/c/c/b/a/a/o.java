// Stand-in for the ads SDK, which no registry serves here: the request configuration; -1 leaves a field unset.
package c.c.b.a.a;

public class o {
    public int a = -1;
    public int b = -1;
}
