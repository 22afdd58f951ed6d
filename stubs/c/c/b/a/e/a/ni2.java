// Stand-in for the ads SDK, which no registry serves here: the SDK's manager. No ad service is behind it, so each call is taken and does nothing.
package c.c.b.a.e.a;

import com.google.android.gms.dynamic.IObjectWrapper;

public class ni2 {
    public void O1(wj2.a_2 listener) {
    }

    public void Y1(ua adapterCreator) {
    }

    public void F0() {
    }

    public void j7(String appId, IObjectWrapper context) {
    }

    public void R6(rk2 configuration) {
    }
}
