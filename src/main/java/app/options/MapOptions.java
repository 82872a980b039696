/*
 * Holds immutable map settings copied from a Builder whose public fields start with defaults:
 * disabled, map type 0, traffic and compass off, minimum zoom 1, no callback.
 */
package app.options;

import callbacks.OptionsCallback;

public final class MapOptions {

    /**
     * Every field is copied, so later changes to the builder do not affect this object.
     */
    public MapOptions(Builder builder) {
        this.enabled = builder.enabled;
        this.mapType = builder.mapType;
        this.trafficEnabled = builder.trafficEnabled;
        this.minZoom = builder.minZoom;
        this.callback = builder.callback;
        this.compassEnabled = builder.compassEnabled;
    }

    public final boolean enabled;
    public final int mapType;
    public final boolean trafficEnabled;
    public final int minZoom;
    public final OptionsCallback callback;
    public final boolean compassEnabled;

    public static final class Builder {
        public boolean enabled = false;
        public int mapType = 0;
        public boolean trafficEnabled = false;
        public int minZoom = 1;
        public OptionsCallback callback;
        public boolean compassEnabled = false;
    }
}
