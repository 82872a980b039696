/*
 * Wraps the map's GoogleMapDelegate for app code and declares the two callbacks that the map
 * wrappers forward to. Remote failures come out as the unchecked RemoteCallException.
 */
package map;

import android.os.RemoteException;
import android.widget.TextView;

import com.google.android.gms.maps.UiSettings;

import app.map.internal.GoogleMapDelegate;
import model.RemoteCallException;

/** The app's handle on a ready map; calls go through its delegate. */
public final class MapController {
    public final GoogleMapDelegate delegate;
    private UiSettings uiSettings;

    public MapController(GoogleMapDelegate delegate) {
        this.delegate = delegate;
    }

    /** Fetched from the map once, then reused. */
    public UiSettings getUiSettings() {
        // Only the first successful call crosses the binder. A failed call leaves the field null,
        // so the next call tries again.
        if (uiSettings == null) {
            try {
                uiSettings = new UiSettings(delegate.getUiSettings());
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
        }
        return uiSettings;
    }

    /** Receives the map once it is ready (through MapReadyCallbackWrapper). */
    public interface MapReadyCallback {
        void onMapReady(MapController map);
    }

    /** Fills marker windows (through InfoWindowAdapterWrapper). */
    public interface InfoWindowProvider {
        /** Shows text in the view, or hides the view when there is none. */
        void setOptionalText(TextView view, String text);
    }
}
