// Stand-in for the ads SDK, which no registry serves here: a mediation adapter holding its interstitial and its listener.
package com.google.ads.mediation;

import c.c.b.a.a.j;
import c.c.b.a.e.a.hh;

public abstract class AbstractAdViewAdapter {
    public j interstitial;
    public hh listener;

    public static j zzb(AbstractAdViewAdapter adapter) {
        return adapter.interstitial;
    }

    public static hh zza(AbstractAdViewAdapter adapter) {
        return adapter.listener;
    }
}
