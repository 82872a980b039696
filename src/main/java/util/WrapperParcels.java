/*
 * Converts binders read from a parcel into IObjectWrapper values. A wrapper living in this process
 * comes back as itself, while a binder from elsewhere is wrapped in a lambda whose only method,
 * asBinder, returns that binder.
 */
package util;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import wrapper.IObjectWrapper;

public final class WrapperParcels {
    private WrapperParcels() {
    }

    /** Reads the reply's binder as an object wrapper, then recycles the reply. */
    public static IObjectWrapper readObjectWrapper(Parcel reply) {
        IBinder binder = reply.readStrongBinder();
        // The binder is read before recycling, since a recycled reply goes back to the pool and
        // must not be used afterwards.
        reply.recycle();
        return asObjectWrapper(binder);
    }

    /** Null for null; a same-process wrapper as is; a remote one as a plain handle on its binder. */
    public static IObjectWrapper asObjectWrapper(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
        return local instanceof IObjectWrapper ? (IObjectWrapper) local : () -> binder;
    }
}
