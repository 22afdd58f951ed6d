// Stand-in for the ads SDK, which no registry serves here: an empty SDK type.
package c.c.b.a.e.a;

public class j02 {
}
