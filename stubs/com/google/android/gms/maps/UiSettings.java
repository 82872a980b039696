/* Stands in for the Maps SDK's UiSettings: the map's UI settings delegate. */
package com.google.android.gms.maps;

import app.map.internal.UiSettingsDelegate;

/**
 * Unlike the Maps SDK's UiSettings, this stub has no setters such as setCompassEnabled; it only
 * keeps the delegate.
 */
public final class UiSettings {
    public final UiSettingsDelegate delegate;

    public UiSettings(UiSettingsDelegate delegate) {
        this.delegate = delegate;
    }
}
