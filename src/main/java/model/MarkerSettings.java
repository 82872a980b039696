/*
 * Carries a new marker's options across the binder. writeToParcel and CREATOR must keep the same
 * field order. The icon travels as its remote object's binder and is rebuilt on read into a
 * BitmapDescriptor through WrapperParcels.
 */
package model;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

import binder.ParcelCodec;
import util.WrapperParcels;

/**
 * Options of a new marker, sent to the map with addMarker. Parcel layout: position (flag + LatLng),
 * title, snippet, the icon's binder (null for the default icon), visible as an int.
 */
public final class MarkerSettings implements Parcelable {
    public LatLng position;
    public String title;
    public String snippet;
    public BitmapDescriptor icon;
    /**
     * New markers are visible unless set otherwise.
     */
    public boolean visible = true;

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // A presence flag comes before the coordinates, so a null position is written as just 0.
        ParcelCodec.writeParcelable(out, position);
        out.writeString(title);
        out.writeString(snippet);
        // A null icon becomes a null binder, which the reader turns back into a null icon.
        out.writeStrongBinder(icon == null ? null : icon.remoteObject.asBinder());
        out.writeInt(visible ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MarkerSettings> CREATOR = new Creator<MarkerSettings>() {
        @Override
        public MarkerSettings createFromParcel(Parcel in) {
            MarkerSettings settings = new MarkerSettings();
            // Reads the flag that ParcelCodec.writeParcelable wrote before the coordinates.
            settings.position = in.readInt() != 0 ? LatLng.CREATOR.createFromParcel(in) : null;
            settings.title = in.readString();
            settings.snippet = in.readString();
            IBinder icon = in.readStrongBinder();
            settings.icon = icon == null ? null : new BitmapDescriptor(WrapperParcels.asObjectWrapper(icon));
            // Any nonzero int reads as visible; the writer only sends 1 or 0.
            settings.visible = in.readInt() != 0;
            return settings;
        }

        @Override
        public MarkerSettings[] newArray(int size) {
            return new MarkerSettings[size];
        }
    };
}
