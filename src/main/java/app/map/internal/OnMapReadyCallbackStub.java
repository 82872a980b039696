/*
 * Receives the remote map's ready call, code 1, turns the incoming binder into a GoogleMapDelegate
 * and hands it, wrapped in a MapController, to the callback held by MapReadyCallbackWrapper.
 */
package app.map.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import binder.InterfaceBinder;
import map.MapController;
import map.MapReadyCallbackWrapper;

public abstract class OnMapReadyCallbackStub extends InterfaceBinder implements OnMapReadyCallback {
    public OnMapReadyCallbackStub() {
        super("com.google.android.gms.maps.internal.IOnMapReadyCallback");
    }

    @Override
    public final boolean handleTransaction(int code, Parcel in, Parcel out, int flags) {
        if (code != 1) {
            return false;
        }
        IBinder strongBinder = in.readStrongBinder();
        GoogleMapDelegate delegate;
        // A null binder still reaches the callback, as a MapController over a null delegate.
        if (strongBinder == null) {
            delegate = null;
        } else {
            IInterface queryLocalInterface = strongBinder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            delegate = queryLocalInterface instanceof GoogleMapDelegate ? (GoogleMapDelegate) queryLocalInterface : new GoogleMapDelegateProxy(strongBinder);
        }
        ((MapReadyCallbackWrapper) this).callback.onMapReady(new MapController(delegate));
        out.writeNoException();
        return true;
    }
}
