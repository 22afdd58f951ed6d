// Stand-in for an obfuscated library class that can't be had: the empty base of c.c.b.b.w.d_2.
package c.c.b.b.o.d;

public class a_2 {
}
