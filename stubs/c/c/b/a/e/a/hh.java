// Stand-in for the ads SDK, which no registry serves here: a mediation listener; a is told of the ad's metadata.
package c.c.b.a.e.a;

import android.os.Bundle;
import android.os.RemoteException;

public class hh {
    public final Listener a;

    public hh(Listener a) {
        this.a = a;
    }

    public interface Listener {
        void Z(Bundle metadata) throws RemoteException;
    }
}
