/*
 * Binder that registers itself as the local interface for its descriptor and forwards transactions
 * to handleTransaction, which subclasses override; the base version returns false.
 */
package binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class InterfaceBinder extends Binder implements IInterface {

    public InterfaceBinder(String descriptor) {
        attachInterface(this, descriptor);
    }

    public boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
        return false;
    }

    @Override // IInterface
    public final IBinder asBinder() {
        return this;
    }

    @Override // Binder
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes up to 0xFFFFFF must carry this binder's interface token or enforceInterface
        // throws; larger codes go to Binder first and reach handleTransaction only when Binder
        // does not handle them.
        if (code <= 0xFFFFFF) { // codes above 0xFFFFFF are system transactions handled by Binder itself
            data.enforceInterface(this.getInterfaceDescriptor());
        } else if (super.onTransact(code, data, reply, flags)) {
            return true;
        }

        return handleTransaction(code, data, reply, flags);
    }
}
