/*
 * Declares the two calls that turn a resource id or a Bitmap into a map icon descriptor held
 * behind an IObjectWrapper.
 */
package binder;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

import wrapper.IObjectWrapper;

/** Makes marker icons; each result is the map's own descriptor object, wrapped. */
public interface BitmapDescriptorFactoryDelegate extends IInterface {
    IObjectWrapper fromResource(int resourceId) throws RemoteException;

    IObjectWrapper fromBitmap(Bitmap image) throws RemoteException;
}
