/*
 * Sends each GoogleMapDelegate call as a binder transaction to the remote map object, packing
 * arguments in the order the remote side reads them. Calls that return an interface read a binder
 * from the reply, turn it into a local object or a proxy, then recycle the reply Parcel they own.
 */
package app.map.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BaseProxy;
import binder.MarkerDelegate;
import binder.MarkerDelegateStub;
import binder.ParcelCodec;
import model.MarkerSettings;
import wrapper.IObjectWrapper;

/**
 * This is class implements the interface GoogleMapDelegate
 */
public final class GoogleMapDelegateProxy extends BaseProxy implements GoogleMapDelegate {

    public GoogleMapDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IGoogleMapDelegate");
    }

    @Override
    public final void setInfoWindowAdapter(IObjectWrapper wrapper) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, wrapper);
        transactVoid(5, data);
    }

    @Override
    public final MarkerDelegate addMarker(MarkerSettings markerOptions) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeParcelable(data, markerOptions);
        // The reply Parcel is owned here, so it is recycled only after the marker binder has been
        // read from it.
        Parcel reply = transactWithReply(11, data);
        MarkerDelegate marker = MarkerDelegateStub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return marker;
    }

    @Override
    public final UiSettingsDelegate getUiSettings() throws RemoteException {
        Parcel reply = transactWithReply(25, obtainData());
        IBinder strongBinder = reply.readStrongBinder();
        UiSettingsDelegate iInterface;
        // An absent binder yields null rather than a proxy, so callers of getUiSettings must
        // handle null.
        if (strongBinder == null) {
            iInterface = null;
        } else {
            // queryLocalInterface returns the object itself when it lives in this process,
            // avoiding a needless proxy; otherwise calls go through UiSettingsDelegateProxy.
            IInterface queryLocalInterface = strongBinder.queryLocalInterface("com.google.android.gms.maps.internal.IUiSettingsDelegate");
            iInterface = queryLocalInterface instanceof UiSettingsDelegate ? (UiSettingsDelegate) queryLocalInterface : new UiSettingsDelegateProxy(strongBinder);
        }
        reply.recycle();
        return iInterface;
    }

    @Override
    public final void clear() throws RemoteException {
        transactVoid(14, obtainData());
    }

    @Override
    public final void setMapType(int type) throws RemoteException {
        Parcel data = obtainData();
        // The type value is passed through unchecked; the remote side decides what each number
        // means.
        data.writeInt(type);
        transactVoid(16, data);
    }

    @Override
    public final void moveCamera(IObjectWrapper cameraUpdate) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, cameraUpdate);
        transactVoid(4, data);
    }

    @Override
    public final void setOnMapClickListener(InfoWindowAdapter callback) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, callback);
        transactVoid(33, data);
    }

}
