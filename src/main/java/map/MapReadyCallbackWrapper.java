/*
 * Adapts the app's MapReadyCallback to the map service's ready-callback binder and holds the
 * callback it forwards to.
 */
package map;

import app.map.internal.OnMapReadyCallbackStub;

/** Binder the map service calls when the map is ready; passes it on to callback. */
public final class MapReadyCallbackWrapper extends OnMapReadyCallbackStub {
    public final MapController.MapReadyCallback callback;

    public MapReadyCallbackWrapper(MapController.MapReadyCallback callback) {
        this.callback = callback;
    }
}
