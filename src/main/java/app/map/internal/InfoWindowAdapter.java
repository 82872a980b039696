package app.map.internal;

import android.os.IInterface;

import wrapper.IObjectWrapper;

/**
 * Binder interface the map service asks for a marker's window (transaction 1) or contents
 * (transaction 2), served by InfoWindowAdapterStub. GoogleMapDelegate.setInfoWindowAdapter sends it
 * as an IObjectWrapper, hence the supertype.
 */
public interface InfoWindowAdapter extends IObjectWrapper {
}
