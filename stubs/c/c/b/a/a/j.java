// Stand-in for the ads SDK, which no registry serves here: an interstitial ad. There is no ad server, so none is ever loaded.
package c.c.b.a.a;

import android.content.Context;

import c.c.b.a.e.a.tj2;

public class j {
    /** The ad's manager, whose metadata c.c.a.d.h forwards. */
    public final tj2 a = new tj2();
    public String adUnitId;

    public j(Context context) {
    }

    /** Sets the ad unit id. */
    public void c(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Asks for an ad; none comes. */
    public void b(e request) {
    }

    /** Whether an ad is loaded: never. */
    public boolean a() {
        return false;
    }

    /** Shows the loaded ad; there is none. */
    public void e() {
    }
}
