/*
 * Passes an ad metadata change from the wrapped adapter to its listener. When both zzb and zza of
 * the adapter are non-null, it builds a Bundle and gives it to the listener's a.Z. The listener
 * call fails if this runs off the main thread. Remote failures are logged and do not escape.
 */
package c.c.a.d;

import android.os.Bundle;
import android.os.RemoteException;

import c.c.b.a.b.l.d_2;
import c.c.b.a.e.a.hh;
import c.c.b.a.e.a.tj2;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.common.internal.Preconditions;

public final class h extends c.c.b.a.a.b0.a_2 {
    public final AbstractAdViewAdapter a;

    public h(AbstractAdViewAdapter abstractAdViewAdapter) {
        this.a = abstractAdViewAdapter;
    }


    @Override
    public final void c() {
        // zzb and zza are called again below, so both are checked for null first.
        if (AbstractAdViewAdapter.zzb(this.a) != null && AbstractAdViewAdapter.zza(this.a) != null) {
            tj2 adManager = AbstractAdViewAdapter.zzb(this.a).a;
            if (adManager == null) {
                // throw null raises a NullPointerException.
                throw null;
            }
            // Falls back to an empty bundle when there is no metadata source or the call fails.
            Bundle bundle;
            try {
                if (adManager.e != null) {
                    bundle = adManager.e.A();
                } else {
                    bundle = new Bundle();
                }
            } catch (RemoteException e) {
                d_2.S1("#007 Could not call remote method.", e);
                bundle = new Bundle();
            }
            hh adListener = AbstractAdViewAdapter.zza(this.a);
            if (adListener == null) {
                throw null;
            }
            // This check comes after the Bundle is built, so the remote read still happens on any
            // thread.
            Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
            d_2.X1("Adapter called onAdMetadataChanged.");
            try {
                adListener.a.Z(bundle);
            } catch (RemoteException e2) {
                // A failed delivery is only logged, and the method returns normally.
                d_2.S1("#007 Could not call remote method.", e2);
            }
        }
    }
}
