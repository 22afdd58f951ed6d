// Stand-in for the ads SDK, which no registry serves here: an ad's manager; e, when set, gives the ad's metadata.
package c.c.b.a.e.a;

import android.os.Bundle;
import android.os.RemoteException;

public class tj2 {
    public Metadata e;

    public interface Metadata {
        Bundle A() throws RemoteException;
    }
}
