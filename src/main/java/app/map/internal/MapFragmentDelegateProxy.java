/*
 * Forwards each MapFragmentDelegate call as one binder transaction with its own code, writing
 * wrapped objects as binders and bundles as parcelables. Only onSaveInstanceState and onCreateView
 * read a reply; the rest send and return.
 */
package app.map.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

import binder.BaseProxy;
import binder.ParcelCodec;
import util.WrapperParcels;
import wrapper.IObjectWrapper;

public final class MapFragmentDelegateProxy extends BaseProxy implements MapFragmentDelegate {

    public MapFragmentDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IMapFragmentDelegate");
    }

    @Override
    public final void initialize(IObjectWrapper resources, GoogleMapOptions mapOptions, Bundle args) throws RemoteException {
        // Argument order, wrapper then options then bundle, must match what the remote side reads
        // for code 2.
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, resources);
        ParcelCodec.writeParcelable(data, mapOptions);
        ParcelCodec.writeParcelable(data, args);
        transactVoid(2, data);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeParcelable(data, outState);
        Parcel reply = transactWithReply(10, data);
        // A nonzero flag means a Bundle follows, which is read into the caller's outState in
        // place; a zero leaves outState as it was.
        if (reply.readInt() != 0) {
            outState.readFromParcel(reply);
        }
        // The reply is recycled on both paths, after any bundle has been read from it.
        reply.recycle();
    }

    @Override
    public final void onStart() throws RemoteException {
        transactVoid(15, obtainData());
    }

    @Override
    public final IObjectWrapper onCreateView(IObjectWrapper inflater, IObjectWrapper container, Bundle args) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, inflater);
        ParcelCodec.writeStrongInterface(data, container);
        ParcelCodec.writeParcelable(data, args);
        // The result comes back as a wrapped object decoded from the reply by WrapperParcels.
        return WrapperParcels.readObjectWrapper(transactWithReply(4, data));
    }

    @Override
    public final void onCreate(Bundle args) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeParcelable(data, args);
        transactVoid(3, data);
    }

    @Override
    public final void onStop() throws RemoteException {
        // Lifecycle codes are not in call order: onResume is 5, onPause 6, onStop 7, onDestroy 8,
        // onStart 15 and onExit 16.
        transactVoid(7, obtainData());
    }

    @Override
    public final void onExit() throws RemoteException {
        transactVoid(16, obtainData());
    }

    @Override
    public final void onDestroy() throws RemoteException {
        transactVoid(8, obtainData());
    }

    @Override
    public final void onLowMemory() throws RemoteException {
        transactVoid(9, obtainData());
    }

    @Override
    public final void onPause() throws RemoteException {
        transactVoid(6, obtainData());
    }

    @Override
    public final void onResume() throws RemoteException {
        transactVoid(5, obtainData());
    }

    @Override
    public final void getMapAsync(OnMapReadyCallback callback) throws RemoteException {
        Parcel data = obtainData();
        // The callback goes across as a binder; the remote map calls back into it later, which
        // OnMapReadyCallbackStub handles.
        ParcelCodec.writeStrongInterface(data, callback);
        transactVoid(12, data);
    }
}
