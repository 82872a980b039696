/*
 * Turns MarkerDelegate calls into binder transactions on a marker's remote object.
 */
package binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import util.WrapperParcels;
import wrapper.IObjectWrapper;

/** Client side of IMarkerDelegate: setTag is transaction 29, getTag 30. */
public final class MarkerDelegateProxy extends BaseProxy implements MarkerDelegate {

    public MarkerDelegateProxy(IBinder iBinder) {
        super(iBinder, DESCRIPTOR);
    }

    @Override
    public void setTag(IObjectWrapper tag) throws RemoteException {
        Parcel data = obtainData();
        // A null tag goes out as a null binder rather than failing.
        ParcelCodec.writeStrongInterface(data, tag);
        transactVoid(29, data);
    }

    @Override
    public IObjectWrapper getTag() throws RemoteException {
        // The request carries only the interface token, and the tag comes back as a wrapped
        // binder.
        return WrapperParcels.readObjectWrapper(transactWithReply(30, obtainData()));
    }
}
