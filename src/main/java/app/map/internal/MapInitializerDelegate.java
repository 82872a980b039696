/*
 * Declares the entry calls for the remote map code: initializing it with a wrapped object and
 * version code, getting the camera and bitmap factory delegates, and creating fragment delegates.
 */
package app.map.internal;

import android.os.IInterface;
import android.os.RemoteException;

import binder.BitmapDescriptorFactoryDelegate;
import wrapper.IObjectWrapper;

public interface MapInitializerDelegate extends IInterface {
    void initialize(IObjectWrapper wrapper, int versionCode) throws RemoteException;

    CameraUpdateFactoryDelegate getCameraUpdateFactoryDelegate() throws RemoteException;

    BitmapDescriptorFactoryDelegate getBitmapDescriptorFactoryDelegate() throws RemoteException;

    MapFragmentDelegate newMapFragmentDelegate(IObjectWrapper activity) throws RemoteException;
}
