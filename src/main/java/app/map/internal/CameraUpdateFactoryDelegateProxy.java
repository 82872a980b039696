/*
 * Client side of CameraUpdateFactoryDelegate: it parcels the camera position, sends it over the
 * binder and decodes the wrapped update from the reply.
 */
package app.map.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

import binder.BaseProxy;
import binder.ParcelCodec;
import util.WrapperParcels;
import wrapper.IObjectWrapper;

public final class CameraUpdateFactoryDelegateProxy extends BaseProxy implements CameraUpdateFactoryDelegate {

    public CameraUpdateFactoryDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
    }

    @Override
    public final IObjectWrapper newCameraPosition(CameraPosition cameraPosition) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeParcelable(data, cameraPosition);
        // Code 7 must match the remote interface's numbering; WrapperParcels reads the returned
        // binder from the reply.
        return WrapperParcels.readObjectWrapper(transactWithReply(7, data));
    }
}
