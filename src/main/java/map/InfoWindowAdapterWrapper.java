/*
 * Adapts the app's InfoWindowProvider to the map's info window binder, so the provider can be
 * handed to the map service.
 */
package map;

import app.map.internal.InfoWindowAdapterStub;

/** Binder the map service asks for marker windows; InfoWindowAdapterStub builds them with provider. */
public final class InfoWindowAdapterWrapper extends InfoWindowAdapterStub {
    public final MapController.InfoWindowProvider provider;

    public InfoWindowAdapterWrapper(MapController.InfoWindowProvider provider) {
        this.provider = provider;
    }
}
