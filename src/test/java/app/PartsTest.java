/*
 * Robolectric tests for helpers that sit beside the app screens: one-time ad setup across activity
 * launches, handing ad metadata to a listener, the parcel round trip of ExtendableSavedState, and
 * the string, map, parcel and view helpers in Util. Each test builds its own objects. The only
 * shared state is the object returned by wj2.c(), which the first test reads after launching
 * MainActivity.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.recyclerview.widget.RecyclerView;

import app.state.ExtendableSavedState;
import app.util.Util;

import c.c.a.d.h;
import c.c.b.a.a.j;
import c.c.b.a.e.a.hh;
import c.c.b.a.e.a.j02;
import c.c.b.a.e.a.wj2;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.welvidor.selfanalyzer.activities.History;
import com.welvidor.selfanalyzer.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    @Test
    public void adsStartOncePerProcessAndNoAdIsShown() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        wj2 settings = wj2.c();
        assertTrue(settings.c_4);
        assertTrue(settings.f != null);
        // Clearing f and then launching a second MainActivity checks that the setup is not
        // repeated, since a repeat would set f again and the assertNull below would fail.
        settings.f = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(settings.f);
        assertFalse(main.interstitialAd.a());
        assertFalse(Robolectric.buildActivity(History.class).setup().get().interstitialAd.a());
    }

    @Test
    public void adMetadataReachesTheListener() {
        AbstractAdViewAdapter adapter = new AbstractAdViewAdapter() {};
        Bundle[] received = new Bundle[1];
        // The listener only records the Bundle it is handed, so each c() call below is judged by
        // what lands in received[0].
        adapter.listener = new hh(bundle -> received[0] = bundle);
        // The calls cover four cases in turn: no interstitial, an interstitial whose a.e has not
        // been replaced, a.e returning a Bundle, and a.e throwing RemoteException. Only the first
        // case leaves received[0] null.
        new h(adapter).c();
        assertNull(received[0]);

        adapter.interstitial = new j(RuntimeEnvironment.getApplication());
        new h(adapter).c();
        assertTrue(received[0].isEmpty());
        Bundle metadata = new Bundle();
        metadata.putString("key", "value");
        adapter.interstitial.a.e = () -> metadata;
        new h(adapter).c();
        // assertSame requires the very Bundle that a.e returned, not a copy of it.
        assertSame(metadata, received[0]);

        adapter.interstitial.a.e = () -> {
            throw new RemoteException();
        };
        new h(adapter).c();
        // Comparing against metadata proves that a new empty Bundle is sent after the failure,
        // rather than the one left from the previous call.
        assertTrue(received[0] != metadata);
        assertTrue(received[0].isEmpty());
    }

    @Test
    public void savedStateKeepsItsNamedBundlesThroughAParcel() {
        Bundle superState = new Bundle();
        superState.putInt("scroll", 7);
        ExtendableSavedState state = new ExtendableSavedState(superState);
        // Entries go in as b then a, so the checks below read them by key and do not rely on
        // order.
        for (String name : new String[]{"b", "a"}) {
            Bundle bundle = new Bundle();
            bundle.putString("name", name);
            state.extendableStates.put(name, bundle);
        }
        // Each pass writes a fresh parcel, because the previous one has been recycled. It reads
        // the parcel back once through the plain creator and once through the class-loader
        // overload.
        for (boolean withLoader : new boolean[]{false, true}) {
            Parcel parcel = Parcel.obtain();
            state.writeToParcel(parcel, 0);
            // Rewind to the start, because reading from the end of the written data would find
            // nothing.
            parcel.setDataPosition(0);
            ExtendableSavedState read = withLoader
                    ? (ExtendableSavedState) ((android.os.Parcelable.ClassLoaderCreator<?>) ExtendableSavedState.CREATOR).createFromParcel(parcel, getClass().getClassLoader())
                    : ExtendableSavedState.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            assertEquals(7, ((Bundle) read.getSuperState()).getInt("scroll"));
            assertEquals(2, read.extendableStates.size());
            assertEquals("a", read.extendableStates.get("a").getString("name"));
            assertEquals("b", read.extendableStates.get("b").getString("name"));
        }
    }

    @Test
    public void utilHelpers() throws Exception {
        assertEquals(10f, Util.scaleOffset(5, 2, 3, 1), 0f);
        assertEquals(6, Util.lengthPlus(null, 2));
        assertEquals("abcd", Util.buildString4(1, "a", "b", "c", "d").toString());
        assertEquals("x1", Util.newBuilder("x").append(1).toString());
        assertEquals("n=3", Util.concatWithInt(0, "n=", 3));
        assertEquals("a1b2", Util.concatWithInts(0, "a", 1, "b", 2));
        assertEquals("abc", Util.concat3(0, "a", "b", "c"));
        assertEquals("ab", Util.concat2("a", "b"));
        assertTrue(Util.remoteException("failed", new Exception()).getMessage() == null);

        LinkedHashMap<String, j02> map = new LinkedHashMap<>();
        j02 data = new j02();
        // The item is checked against null and then stored under the key. A null item must throw
        // with its own message and leave the map without the key.
        Util.putChecked("s", "s must be set", data, "item must be set", map, "adapter", data);
        assertSame(data, map.get("adapter"));
        try {
            Util.putChecked("s", "s must be set", null, "item must be set", map, "other", data);
            fail();
        } catch (NullPointerException e) {
            assertEquals("item must be set", e.getMessage());
            assertFalse(map.containsKey("other"));
        }

        // Writing the wrapper's binder and reading it back must give the same wrapper object, not
        // a proxy, because the binder never leaves this process.
        IObjectWrapper wrapped = ObjectWrapper.wrap("object");
        Parcel parcel = Parcel.obtain();
        parcel.writeStrongBinder(wrapped.asBinder());
        parcel.setDataPosition(0);
        assertSame(wrapped, Util.readInterface(parcel));

        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        assertEquals("at " + list, Util.appendViewDescription(list, new StringBuilder("at ")));
        // The history_row layout serves only as a real XML parser whose position text can be
        // compared.
        XmlPullParser parser = RuntimeEnvironment.getApplication().getResources().getLayout(com.welvidor.selfanalyzer.R.layout.history_row);
        assertEquals(parser.getPositionDescription() + "!", Util.appendPositionDescription(parser, new StringBuilder(), "!"));
    }
}
