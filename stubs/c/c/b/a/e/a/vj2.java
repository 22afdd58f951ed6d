// Stand-in for the ads SDK, which no registry serves here: the SDK's start-up task.
package c.c.b.a.e.a;

import android.content.Context;

public class vj2 {
    public vj2(wj2 manager, Context context) {
    }
}
