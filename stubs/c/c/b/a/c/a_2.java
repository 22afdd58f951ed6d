// Stand-in for the ads SDK, which no registry serves here: an object handed across a Binder, and a_3, which wraps one and reads one back.
package c.c.b.a.c;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface a_2 extends IInterface {

    abstract class a_3 extends Binder implements a_2 {

        public a_3() {
            attachInterface(this, a_2.class.getName());
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** The a_2 behind a binder: the local object where there is one, else a proxy; null for null. */
        public static a_2 J1(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(a_2.class.getName());
            return local instanceof a_2 ? (a_2) local : () -> binder;
        }
    }
}
