/* Stands in for the Maps SDK's BitmapDescriptorFactory; delegate is set when a map fragment starts. */
package com.google.android.gms.maps.model;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

import binder.BitmapDescriptorFactoryDelegate;
import model.RemoteCallException;

/**
 * Only fromResource is offered here, while the Maps SDK's factory also has fromBitmap and
 * defaultMarker.
 */
public final class BitmapDescriptorFactory {
    public static BitmapDescriptorFactoryDelegate delegate;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        try {
            return new BitmapDescriptor(Preconditions.checkNotNull(delegate, "IBitmapDescriptorFactory is not initialized")
                    .fromResource(resourceId));
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }
}
