// Stand-in for the ads SDK, which no registry serves here: the SDK's adapter registry.
package c.c.b.a.e.a;

import android.content.Context;

public class pa {
    public static pa b;

    public void b(Context context, String appId) {
    }
}
