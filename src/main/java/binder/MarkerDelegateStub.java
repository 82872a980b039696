/*
 * Turns a raw marker binder into a MarkerDelegate, avoiding a binder round trip when the object
 * lives in this process.
 */
package binder;

import android.os.IBinder;
import android.os.IInterface;

public final class MarkerDelegateStub {
    /**
     * Private, so the class serves only its static method.
     */
    private MarkerDelegateStub() {
    }

    /** Null for a null binder; a same-process MarkerDelegate as is; anything else through a proxy. */
    public static MarkerDelegate asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(MarkerDelegate.DESCRIPTOR);
        return local instanceof MarkerDelegate ? (MarkerDelegate) local : new MarkerDelegateProxy(binder);
    }
}
