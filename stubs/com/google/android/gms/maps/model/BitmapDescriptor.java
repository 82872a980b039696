/* Stands in for the Maps SDK's BitmapDescriptor: a marker icon made by the map service. */
package com.google.android.gms.maps.model;

import wrapper.IObjectWrapper;

public final class BitmapDescriptor {
    public final IObjectWrapper remoteObject;

    public BitmapDescriptor(IObjectWrapper remoteObject) {
        this.remoteObject = remoteObject;
    }
}
