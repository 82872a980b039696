/*
 * Holds one city row: its name keys, county, zip code, coordinates and resolved state. The shared
 * localizer from AppHelper resolves the state, while a per-city Localizer built from the locale
 * string translates names. getWikiUrl reads the wiki table through the shared database to build a
 * localized Wikipedia link.
 */
package app.zipcode;

import android.content.Context;
import android.database.Cursor;

import com.google.android.gms.maps.model.LatLng;

import common.AppPreferences;
import common.DatabaseHelper;

import es.garlelor.unitedstateszipcodes.R;

public class City implements Comparable<Object> {
    public Context context;
    public Localizer localizer;
    public AppPreferences prefs;

    public String name;
    public String nameKey;
    public String zipCode;
    public String county;
    public double latitude;
    public double longitude;
    public State state;
    public String stateCode;
    public int cityId;

    public City(Context context, int id, String name, String nameKey, String county, String zipCode, String state, String stateFullName, double latitude, double longitude) {
        this.cityId = id;
        this.context = context;
        this.name = name;
        this.nameKey = nameKey;
        this.county = county;
        this.zipCode = zipCode;
        this.stateCode = state;
        this.latitude = latitude;
        this.longitude = longitude;
        // Resolved once here through the shared localizer; getStateName looks the code up again
        // instead of reading this field.
        this.state = AppHelper.getLocalizer(context).findState(state);
        // Separate from the shared AppHelper localizer: this one is built from the locale resource
        // string and only serves getLocalizedCity.
        this.localizer = new Localizer(context.getResources().getString(R.string.locale));
        this.prefs = AppHelper.getPrefs(context);
    }

    @Override
    public int compareTo(Object another) {
        // Sorting is by nameKey, not the display name; passing anything other than a City throws
        // ClassCastException from the cast.
        return this.nameKey
                .compareTo(((City) another).nameKey);
    }

    /**
     * Joins four fields with semicolons, e.g. Austin, Travis, 78701 and TX give
     * "Austin;Travis;78701;TX".
     */
    public String toKey() {
        return String.format("%s;%s;%s;%s", this.name, this.county,
                this.zipCode, this.stateCode);
    }

    public LatLng getLatLng() {
        return new LatLng(this.latitude, this.longitude);
    }

    public String getLocalizedCity() {
        return this.localizer.getLocalizedName(this.nameKey);
    }

    public String getStateName() {
        Localizer stateLocalizer = AppHelper.getLocalizer(this.context);
        State state = stateLocalizer.findState(this.stateCode);
        return state.getName();
    }

    /**
     *
     * @return Wikipedia URL for further information about the city, or null
     * if there is none.
     */
    public String getWikiUrl() {
        String query = "SELECT * FROM wiki WHERE CityID = " + this.cityId;
        DatabaseHelper db = AppHelper.getDatabase(this.context);
        Cursor c = db.query(query);

        try {
            if (c.getCount() > 0) {
                c.moveToFirst();
                String locale = AppHelper.getString(this.context, R.string.locale);

                if (locale.equals("es")) {
                    int pageId = c.getInt(c.getColumnIndex("ES"));
                    if (pageId > 0) {
                        return String.format("https://%s.m.wikipedia.org/w/index.php?curid=%s", "es", pageId);
                    }
                } else {
                    int pageId = c.getInt(c.getColumnIndex("EN"));
                    if (pageId > 0) {
                        return String.format("https://%s.m.wikipedia.org/w/index.php?curid=%s", "en", pageId);
                    }
                }
            }
            return null;
        } finally {
            // The finally block closes the cursor on every path, including the early returns
            // above.
            c.close();
        }
    }
}
