// Stand-in for the ads SDK, which no registry serves here: a banner view. There is no ad server, so no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import c.c.b.a.a.e;

/**
 * The SDK's AdView is a ViewGroup (through BaseAdView); this one is a plain View.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Asks for an ad; none comes, and the banner stays empty. */
    public void a(e request) {
    }
}
