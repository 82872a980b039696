/*
 * Declares the map operations the app invokes on a remote map: adding markers, clearing, setting
 * the map type and camera, and registering an info window adapter and a click listener.
 * GoogleMapDelegateProxy implements each as one binder transaction.
 */
package app.map.internal;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.RecentlyNonNull;

import javax.annotation.Nullable;

import binder.MarkerDelegate;
import model.MarkerSettings;
import wrapper.IObjectWrapper;

public interface GoogleMapDelegate extends IInterface {
    void setInfoWindowAdapter(@RecentlyNonNull IObjectWrapper infoWindowAdapter) throws RemoteException;

    MarkerDelegate addMarker(MarkerSettings markerOptions) throws RemoteException;

    @RecentlyNonNull
    UiSettingsDelegate getUiSettings() throws RemoteException;

    void clear() throws RemoteException;

    void setMapType(int type) throws RemoteException;

    /**
     * Moves the camera at once to the update made by CameraUpdateFactoryDelegate.
     */
    void moveCamera(@RecentlyNonNull IObjectWrapper cameraUpdate) throws RemoteException;

    void setOnMapClickListener(@Nullable InfoWindowAdapter callback) throws RemoteException;
}
