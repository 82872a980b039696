/*
 * Holds a county name ready for SQL, its sort key and its state, with the localizer and database
 * needed to work with it. Counties order by sortKey.
 */
package app.zipcode;

import android.content.Context;

import common.DatabaseHelper;

import es.garlelor.unitedstateszipcodes.R;

public class County implements Comparable<Object> {

	public String escapedName;
	public String sortKey;
    public String stateCode;
    public State state;

    public Localizer localizer;

	public DatabaseHelper database;
    public Context context;

	public County(Context context, String name,
                  String stateCode, String sortKey) {
        String locale = context.getResources().getString(R.string.locale);
        this.localizer = new Localizer(locale);
        this.stateCode = stateCode;
        // Doubling single quotes makes the name safe to place inside a quoted SQL literal, e.g.
        // O'Brien becomes O''Brien.
        this.escapedName = name.replace("'", "''");
		this.sortKey = sortKey;
        this.state = AppHelper.getLocalizer(context).findState(stateCode);
        this.database = AppHelper.getDatabase(context);
        this.context = context;
	}

    @Override
    public int compareTo(Object another) {
        // Casting to County throws ClassCastException for any other type.
        return this.sortKey
                .compareTo(((County) another).sortKey);
    }
}
