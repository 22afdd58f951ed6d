// Stand-in for the ads SDK, which no registry serves here: the SDK's manager. No ad service is behind it, so each call is taken and does nothing; as a binder call, each may throw RemoteException.
package c.c.b.a.e.a;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public class ni2 {
    public void O1(wj2.a_2 listener) throws RemoteException {
    }

    public void Y1(ua adapterCreator) throws RemoteException {
    }

    public void F0() throws RemoteException {
    }

    public void j7(String appId, IObjectWrapper context) throws RemoteException {
    }

    public void R6(rk2 configuration) throws RemoteException {
    }
}
