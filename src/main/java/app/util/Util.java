/*
 * Static helpers with no shared state: StringBuilder shortcuts that take a capacity hint, a linear
 * arithmetic mapping, a null-checked map insert, and Binder and Parcel helpers.
 */
package app.util;

import android.os.Parcel;
import android.os.RemoteException;

import androidx.recyclerview.widget.RecyclerView;

import c.c.b.a.b.l.d_2;
import c.c.b.a.e.a.j02;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;

public class Util {

    /**
     * Computes (Input - second) * third + fourth; for example, 5, 2, 3, 1 gives 3 * 3 + 1 = 10.
     */
    public static float scaleOffset(float Input, float ValueRangeMin, float ValueRangeMax, float OutputRangeMin) {
        return ((Input - ValueRangeMin) * ValueRangeMax) + OutputRangeMin;
    }

    public static int lengthPlus(String s, int cnt) {
        // String.valueOf turns null into "null", so ("abc", 2) gives 5 and (null, 2) gives 6.
        return String.valueOf(s).length() + cnt;
    }

    /**
     * cnt is only the initial capacity; the builder grows if the text is longer.
     */
    public static StringBuilder buildString4(int cnt, String s, String s2, String s3, String s4) {
        return new StringBuilder(cnt).append(s)
                .append(s2)
                .append(s3)
                .append(s4);
    }

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder().append(s);
    }

    public static void putChecked(String s, String s2, j02 item, String s3, LinkedHashMap linkedHashMap, String adapterKey, j02 adapterData) {
        // Either check throws before the put, so the map changes only when s and item are both
        // non-null. s2 and s3 are the messages, and the value stored is adapterData, not item.
        Preconditions.checkNotNull(s, s2);
        Preconditions.checkNotNull(item, s3);
        linkedHashMap.put(adapterKey, adapterData);
    }

    /**
     * The exception is returned, not thrown, so the caller writes the throw; msg and e are not
     * attached to it.
     */
    public static RemoteException remoteException(String msg, Throwable e) {
        d_2.J1(msg, e);
        return new RemoteException();
    }

    public  static IObjectWrapper readInterface(Parcel parcel){
        // The parcel is recycled after the read, so the caller must not use it again.
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return result;
    }

    /**
     * For example, (0, "n=", 3) returns "n=3"; length only sizes the buffer.
     */
    public static String concatWithInt(int length, String s, int tx) {
        return new StringBuilder(length).append(s)
                .append(tx)
                .toString();
    }

    public static String concatWithInts(int length, String s, int tx,String s2, int tx2) {
        return new StringBuilder(length).append(s)
                .append(tx)
                .append(s2)
                .append(tx2)
                .toString();
    }

    public static String concat3(int length, String s, String s2, String s3) {
        return new StringBuilder(length).append(s)
                .append(s2)
                .append(s3)
                .toString();
    }

    /**
     * sb itself is appended to, so the caller's builder keeps the added text.
     */
    public static String appendViewDescription(RecyclerView rv, StringBuilder sb){
        sb.append(rv.toString());
        return sb.toString();
    }

    public static String concat2(String s, String s2) {
        return s + s2;
    }

    /**
     * The position description goes before s, and sb keeps both after the call.
     */
    public static String appendPositionDescription(XmlPullParser parser, StringBuilder sb, String s) {
        sb.append(parser.getPositionDescription());
        sb.append(s);
        return sb.toString();
    }
}
