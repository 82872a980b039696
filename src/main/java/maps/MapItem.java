/*
 * Holds the delegate of one added marker, through which its tag can be set and read.
 */
package maps;

import binder.MarkerDelegate;

/** A marker added to the map. */
public final class MapItem {
    public final MarkerDelegate delegate;

    public MapItem(MarkerDelegate delegate) {
        this.delegate = delegate;
    }
}
