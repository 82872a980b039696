package app.map.internal;

import android.os.IInterface;

/**
 * Binder interface the map service calls back with the map (transaction 1, served by
 * OnMapReadyCallbackStub).
 */
public interface OnMapReadyCallback extends IInterface {
}
