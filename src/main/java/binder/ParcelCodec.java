/*
 * Holds the two write helpers whose formats the readers must mirror: a presence flag before a
 * parcelable, and a binder for an interface.
 */
package binder;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/** Parcel writers shared by the proxies and stubs. */
public final class ParcelCodec {
    private ParcelCodec() {
    }

    /** A presence flag (0 for null, 1 otherwise), then the value's own parcel form. */
    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            // A reader checks this int first, as MarkerSettings.createFromParcel does for
            // position.
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    public static void writeStrongInterface(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
