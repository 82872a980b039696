/* Stands in for the Maps SDK's CameraUpdateFactory; delegate is set when a map fragment starts. */
package com.google.android.gms.maps;

import app.map.internal.CameraUpdateFactoryDelegate;

public final class CameraUpdateFactory {
    /**
     * Unlike the Maps SDK's CameraUpdateFactory, this stub has no factory methods such as
     * newLatLngZoom; it only holds the delegate.
     */
    public static CameraUpdateFactoryDelegate delegate;

    private CameraUpdateFactory() {
    }
}
