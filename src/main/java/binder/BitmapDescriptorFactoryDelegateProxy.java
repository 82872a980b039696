/*
 * Sends icon requests to the map service's descriptor factory binder and returns the wrapper read
 * from each reply.
 */
package binder;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import util.WrapperParcels;
import wrapper.IObjectWrapper;

/** Client side of IBitmapDescriptorFactoryDelegate: fromResource is transaction 1, fromBitmap 6. */
public final class BitmapDescriptorFactoryDelegateProxy extends BaseProxy implements BitmapDescriptorFactoryDelegate {

    public BitmapDescriptorFactoryDelegateProxy(IBinder iBinder) {
        // This name goes first into every request through obtainData, so it must match the
        // service's interface name exactly.
        super(iBinder, "com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
    }

    @Override
    public IObjectWrapper fromResource(int resourceId) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(resourceId);
        return WrapperParcels.readObjectWrapper(transactWithReply(1, data));
    }

    @Override
    public IObjectWrapper fromBitmap(Bitmap image) throws RemoteException {
        Parcel data = obtainData();
        // Writes a presence flag and then the bitmap's own parcel form, so a null image is sent as
        // just 0.
        ParcelCodec.writeParcelable(data, image);
        return WrapperParcels.readObjectWrapper(transactWithReply(6, data));
    }
}
