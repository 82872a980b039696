/*
 * Typed view of one map marker's remote object. It only stores and reads back a tag object, and
 * DESCRIPTOR is shared by the proxy and the stub.
 */
package binder;

import android.os.IInterface;
import android.os.RemoteException;

import wrapper.IObjectWrapper;

/** One marker on the map; MarkerDelegateProxy sends each call as its own transaction. */
public interface MarkerDelegate extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.maps.model.internal.IMarkerDelegate";

    void setTag(IObjectWrapper tag) throws RemoteException;

    IObjectWrapper getTag() throws RemoteException;
}
