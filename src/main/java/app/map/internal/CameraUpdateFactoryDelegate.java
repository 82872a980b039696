/*
 * Declares the remote call that turns a CameraPosition into a wrapped camera update, the object
 * later handed to GoogleMapDelegate.moveCamera.
 */
package app.map.internal;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.maps.model.CameraPosition;

import wrapper.IObjectWrapper;

public interface CameraUpdateFactoryDelegate extends IInterface {
    @RecentlyNonNull
    IObjectWrapper newCameraPosition(@RecentlyNonNull CameraPosition cameraPosition) throws RemoteException;
}
