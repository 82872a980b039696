/*
 * Receives info window requests from the remote map and answers them with a wrapped view or a
 * wrapped null. Code 1 asks for a whole window and gets null; code 2 builds a contents view from
 * the marker's tag, looking up the place record and the activity's selected place to show a
 * distance. Each answer is written after writeNoException, and unknown codes return false without
 * writing a reply.
 */
package app.map.internal;

import android.location.Location;
import android.os.Parcel;
import android.os.RemoteException;
import android.widget.RelativeLayout;
import android.widget.TextView;

import binder.InterfaceBinder;
import binder.MarkerDelegate;
import binder.MarkerDelegateStub;
import binder.ParcelCodec;
import es.garlelor.unitedstateszipcodes.R;
import es.garlelor.ziplib.ActivityMap;
import map.InfoWindowAdapterWrapper;
import map.MapController;
import model.RemoteCallException;
import wrapper.ObjectWrapper;
import app.zipcode.AppHelper;
import app.zipcode.City;

public abstract class InfoWindowAdapterStub extends InterfaceBinder implements InfoWindowAdapter {

    public InfoWindowAdapterStub() {
        super("com.google.android.gms.maps.internal.IInfoWindowAdapter");
    }

    @Override
    public final boolean handleTransaction(int code, Parcel in, Parcel out, int flags) {
        ObjectWrapper<?> result;
        switch (code) {
            case 1: {
                // No custom window frame
                MarkerDelegate marker = MarkerDelegateStub.asInterface(in.readStrongBinder());
                // A missing marker binder fails the whole transaction instead of returning a null
                // view.
                if (marker == null) {
                    throw new NullPointerException("null reference");
                }
                result = new ObjectWrapper<>(null);
                break;
            }
            case 2: {
                // Contents view filled with the marker's zip code record
                MarkerDelegate marker = MarkerDelegateStub.asInterface(in.readStrongBinder());
                // Only an InfoWindowAdapterWrapper subclass whose provider is an
                // ActivityMap.MarkerInfoAdapter works here; anything else throws
                // ClassCastException.
                MapController.InfoWindowProvider provider = ((InfoWindowAdapterWrapper) this).provider;
                if (marker == null) {
                    throw new NullPointerException("null reference");
                }
                ActivityMap.MarkerInfoAdapter adapter = (ActivityMap.MarkerInfoAdapter) provider;
                RelativeLayout layout = (RelativeLayout) adapter.activity.getLayoutInflater()
                        .inflate(R.layout.inflate_map_marker, null);
                TextView zipView = layout.findViewById(R.id.txt_map_zip);
                TextView cityView = layout.findViewById(R.id.txt_map_city);
                TextView countyStateView = layout.findViewById(R.id.txt_map_county_state);
                TextView distanceView = layout.findViewById(R.id.txt_map_dist_from_selected);
                Object tag;
                try {
                    tag = ObjectWrapper.unwrap(marker.getTag());
                } catch (RemoteException e) {
                    // handleTransaction declares no checked exceptions, so the RemoteException
                    // from reading the tag is rethrown wrapped.
                    throw new RemoteCallException(e);
                }
                // The marker tag must hold the place id as numeric text; anything else throws
                // NumberFormatException.
                int placeId = Integer.parseInt(tag.toString());
                // Precondition: every marker's place id has a record in placeStore.
                City city = adapter.activity.placeStore.getPlace(placeId);
                zipView.setText(city.zipCode);
                cityView.setText(city.getLocalizedCity());
                countyStateView.setText(String.format("%s, %s", city.county, city.getStateName()));
                // With no selected place the distance text is cleared through setOptionalText with
                // null.
                if (adapter.activity.selectedPlace != null) {
                    StringBuilder builder = new StringBuilder()
                            .append(String.format(AppHelper.getString(adapter.activity, R.string.distance_from_selected), adapter.activity.selectedPlace.getLocalizedCity()))
                            .append(" ");
                    City selected = adapter.activity.selectedPlace;
                    // Both points are plain Location objects built only to use distanceTo on their
                    // coordinates.
                    Location location = new Location("");
                    location.setLongitude(selected.longitude);
                    location.setLatitude(selected.latitude);
                    Location location1 = new Location("");
                    location1.setLongitude(city.longitude);
                    location1.setLatitude(city.latitude);
                    // distanceTo gives metres, so dividing by 1000 gives kilometres: 16093 m
                    // becomes 16.093 km, shown as "16.09 km".
                    double distance = location.distanceTo(location1) / 1000.0F;
                    String unit = AppHelper.getString(city.context, R.string.distance_km);
                    // When MEASUREMENT_UNITS is 1 the kilometres are divided by 1.6 and labelled
                    // in miles, so 16.093 km shows as "10.06 mi".
                    if (city.prefs.getInt("MEASUREMENT_UNITS") == 1) {
                        distance /= 1.6;
                        unit = AppHelper.getString(city.context, R.string.distance_mi);
                    }
                    adapter.setOptionalText(distanceView, builder.append(String.format("%1.2f %s", Double.valueOf(distance), unit)).toString());
                } else {
                    adapter.setOptionalText(distanceView, null);
                }
                result = new ObjectWrapper<>(layout);
                break;
            }
            default:
                return false;
        }
        // The status header must come before the wrapped result, since the caller reads the reply
        // in that order.
        out.writeNoException();
        ParcelCodec.writeStrongInterface(out, result);
        return true;
    }
}
