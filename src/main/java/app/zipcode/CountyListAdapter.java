/*
 * Builds one row per county, showing the localized county name, the name of its state and the
 * number of places in that county. Each getView call inflates a fresh row without reusing
 * convertView and runs a database query to get the count, so the query cost is paid for every row
 * drawn.
 */
package app.zipcode;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.garlelor.unitedstateszipcodes.R;

import java.util.List;

/**
 * List adapter for counties.
 * Simple implementation like CityListAdapter.
 */
public class CountyListAdapter extends ArrayAdapter<County> {
    public List<County> counties;
    public Activity activity;

    /**
     * List adapter constructor
     *
     * @param activity activity hosting the list
     * @param counties Counties
     */
    public CountyListAdapter(Activity activity, List<County> counties) {
        super(activity, R.layout.inflate_county, counties);
        this.counties = counties;
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        County county = counties.get(position);
        View vi = activity.getLayoutInflater().inflate(R.layout.inflate_county, null);

        TextView countyName = vi.findViewById(R.id.txt_county);
        countyName.setText(county.localizer.getLocalizedName(county.sortKey));

        TextView countysState = vi.findViewById(R.id.txt_countys_state);
        countysState.setText(AppHelper.getLocalizer(county.context).findState(county.stateCode).getName());

        TextView cities = vi.findViewById(R.id.txt_cities);
        // Counts rows in codes whose State equals the county's stateCode and whose County equals
        // escapedName; only getCount is used, and the cursor is closed at once.
        Cursor placeRows = county.database.query("SELECT City FROM codes WHERE State = '" +
                county.stateCode + "' AND County = '" + county.escapedName + "'");
        int count = placeRows.getCount();
        placeRows.close();
        // The places string is a format pattern that receives the count.
        cities.setText(String.format(AppHelper.getString(activity, R.string.places), count));
        // The tag joins stateCode and sortKey with a semicolon, so a state code CA and key Alameda
        // give CA;Alameda.
        vi.setTag(county.stateCode + ";" + county.sortKey);
        return vi;
    }
}
