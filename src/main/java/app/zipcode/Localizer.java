/*
 * Gives US state data two ways. The context constructor reads the distinct state codes of the
 * bundled codes table into a sorted list and a map by code, for findState. The locale constructor
 * builds a code-to-name map from STATES, for getLocalizedName. Each instance fills only one of the
 * two, so findState needs the context form and getLocalizedName the locale form.
 */
package app.zipcode;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The localizer. Built from a context it holds the states of the data; built from a locale it
 * names state codes in that language and returns any other key unchanged.
 */
public class Localizer {
    /**
     * Flat table of triples: code, English name, then the Spanish name or an empty string where
     * Spanish uses the English one. Its length must stay a multiple of three for the locale
     * constructor's loop.
     */
    public static final String[] STATES = {
            "AK", "Alaska", "", "AL", "Alabama", "", "AR", "Arkansas", "", "AZ", "Arizona", "", "CA", "California", "",
            "CO", "Colorado", "", "CT", "Connecticut", "", "DC", "District of Columbia", "Distrito de Columbia",
            "DE", "Delaware", "", "FL", "Florida", "", "GA", "Georgia", "", "HI", "Hawaii", "Hawái", "IA", "Iowa", "",
            "ID", "Idaho", "", "IL", "Illinois", "", "IN", "Indiana", "", "KS", "Kansas", "", "KY", "Kentucky", "",
            "LA", "Louisiana", "Luisiana", "MA", "Massachusetts", "", "MD", "Maryland", "", "ME", "Maine", "",
            "MI", "Michigan", "Míchigan", "MN", "Minnesota", "", "MO", "Missouri", "Misuri", "MS", "Mississippi", "Misisipi",
            "MT", "Montana", "", "NC", "North Carolina", "Carolina del Norte", "ND", "North Dakota", "Dakota del Norte",
            "NE", "Nebraska", "", "NH", "New Hampshire", "Nuevo Hampshire", "NJ", "New Jersey", "Nueva Jersey",
            "NM", "New Mexico", "Nuevo México", "NV", "Nevada", "", "NY", "New York", "Nueva York", "OH", "Ohio", "",
            "OK", "Oklahoma", "", "OR", "Oregon", "Oregón", "PA", "Pennsylvania", "Pensilvania", "PR", "Puerto Rico", "",
            "RI", "Rhode Island", "", "SC", "South Carolina", "Carolina del Sur", "SD", "South Dakota", "Dakota del Sur",
            "TN", "Tennessee", "", "TX", "Texas", "", "UT", "Utah", "", "VA", "Virginia", "", "VT", "Vermont", "",
            "WA", "Washington", "", "WI", "Wisconsin", "", "WV", "West Virginia", "Virginia Occidental", "WY", "Wyoming", ""};

    /**
     * Filled in database order, so it is sorted by code; states maps each code to the same State
     * objects.
     */
    public List<State> stateList;
    public Map<String, State> states;
    public Map<String, String> names;

    public Localizer(Context context) {
        this.stateList = new ArrayList<State>();
        this.states = new HashMap<String, State>();
        // DISTINCT gives one row per state however many codes share it, and ORDER BY keeps
        // stateList sorted.
        Cursor cursor = AppHelper.getDatabase(context).query("SELECT DISTINCT State FROM codes ORDER BY State ASC");
        while (cursor.moveToNext()) {
            String code = cursor.getString(0);
            State state = new State(context, code, code, code);
            this.stateList.add(state);
            this.states.put(code, state);
        }
        cursor.close();
    }

    public Localizer(String locale) {
        this.names = new HashMap<String, String>();
        // Steps by three to reach each code. For "es", "DC" gets "Distrito de Columbia", while
        // "AK" has an empty third entry and falls back to "Alaska". Any other locale always gets
        // the English name.
        for (int i = 0; i < STATES.length; i += 3)
            // Spanish uses the English name where no other is given
            this.names.put(STATES[i], "es".equals(locale) && STATES[i + 2].length() > 0 ? STATES[i + 2] : STATES[i + 1]);
    }

    public State findState(String code) {
        return this.states.get(code);
    }

    public String getLocalizedName(String key) {
        // A key with no entry, such as a code not in STATES, comes back unchanged rather than as
        // null.
        String name = this.names.get(key);
        return name == null ? key : name;
    }
}
