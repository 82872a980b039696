/*
 * Declares the calls that drive a remote map fragment: one-time setup with resources and options,
 * the fragment lifecycle callbacks forwarded one by one, creating the view, saving state, and
 * asking for the map asynchronously through a callback.
 */
package app.map.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.maps.GoogleMapOptions;

import javax.annotation.Nullable;

import wrapper.IObjectWrapper;

public interface MapFragmentDelegate extends IInterface {
    /**
     * Options may be null; resources arrive wrapped so they can cross the binder as an interface.
     */
    void initialize(@RecentlyNonNull IObjectWrapper resources, @Nullable GoogleMapOptions options, @RecentlyNonNull Bundle args) throws RemoteException;

    void onSaveInstanceState(@RecentlyNonNull Bundle outState) throws RemoteException;

    void onStart() throws RemoteException;

    @RecentlyNonNull
    IObjectWrapper onCreateView(@RecentlyNonNull IObjectWrapper inflater, @RecentlyNonNull IObjectWrapper container, @RecentlyNonNull Bundle args) throws RemoteException;

    void onCreate(@RecentlyNonNull Bundle args) throws RemoteException;

    void onStop() throws RemoteException;

    void onExit() throws RemoteException;

    void onDestroy() throws RemoteException;

    void onLowMemory() throws RemoteException;

    void onPause() throws RemoteException;

    void onResume() throws RemoteException;

    void getMapAsync(OnMapReadyCallback callback) throws RemoteException;
}
