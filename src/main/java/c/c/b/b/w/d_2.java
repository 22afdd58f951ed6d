/*
 * Declares an empty subclass that adds nothing to its parent a_2.
 */
package c.c.b.b.w;

public class d_2 extends c.c.b.b.o.d.a_2 {

}
