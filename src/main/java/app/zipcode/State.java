/*
 * Holds one state: its code, abbreviation, localized name, flag drawable and the number of
 * counties it has. The constructor looks up the flag by abbreviation and counts counties with a
 * database query, so each State built costs one query. States order by state code, and
 * StateAdapter displays them.
 */
package app.zipcode;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;

import common.DatabaseHelper;

import es.garlelor.unitedstateszipcodes.R;

import java.util.HashMap;
import java.util.Map;

public class State implements Comparable<Object> {

    public Localizer localizer;

	public String name;
	public String stateCode;
    public String abbreviation;
    public Drawable flag;
	/**
	 * Number of distinct County values in the codes table for this state code, fixed when the
	 * object is built.
	 */
	public Integer countyCount;

	public State(Context context, String stateName, String stateCode,
                 String abbreviation) {
        String locale = context.getResources().getString(R.string.locale);
        this.localizer = new Localizer(locale);
        this.name = stateName;
		this.stateCode = stateCode;
        this.abbreviation = abbreviation;

        // Maps 52 upper-case abbreviations (50 states plus PR and DC) to flag drawables; any other
        // abbreviation leaves flag null.
        Map<String, Integer> flags = new HashMap<String, Integer>();
        flags.put("AK", R.drawable.flag_ak);
        flags.put("AL", R.drawable.flag_al);
        flags.put("AR", R.drawable.flag_ar);
        flags.put("AZ", R.drawable.flag_az);
        flags.put("CA", R.drawable.flag_ca);
        flags.put("CO", R.drawable.flag_co);
        flags.put("CT", R.drawable.flag_ct);
        flags.put("DE", R.drawable.flag_de);
        flags.put("FL", R.drawable.flag_fl);
        flags.put("GA", R.drawable.flag_ga);
        flags.put("HI", R.drawable.flag_hi);
        flags.put("IA", R.drawable.flag_ia);
        flags.put("ID", R.drawable.flag_id);
        flags.put("IL", R.drawable.flag_il);
        flags.put("IN", R.drawable.flag_in);
        flags.put("KS", R.drawable.flag_ks);
        flags.put("KY", R.drawable.flag_ky);
        flags.put("LA", R.drawable.flag_la);
        flags.put("MA", R.drawable.flag_ma);
        flags.put("MD", R.drawable.flag_md);
        flags.put("ME", R.drawable.flag_me);
        flags.put("MI", R.drawable.flag_mi);
        flags.put("MN", R.drawable.flag_mn);
        flags.put("MO", R.drawable.flag_mo);
        flags.put("MS", R.drawable.flag_ms);
        flags.put("MT", R.drawable.flag_mt);
        flags.put("NC", R.drawable.flag_nc);
        flags.put("ND", R.drawable.flag_nd);
        flags.put("NE", R.drawable.flag_ne);
        flags.put("NH", R.drawable.flag_nh);
        flags.put("NJ", R.drawable.flag_nj);
        flags.put("NM", R.drawable.flag_nm);
        flags.put("NV", R.drawable.flag_nv);
        flags.put("NY", R.drawable.flag_ny);
        flags.put("OH", R.drawable.flag_oh);
        flags.put("OK", R.drawable.flag_ok);
        flags.put("OR", R.drawable.flag_or);
        flags.put("PA", R.drawable.flag_pa);
        flags.put("PR", R.drawable.flag_pr);
        flags.put("RI", R.drawable.flag_ri);
        flags.put("SC", R.drawable.flag_sc);
        flags.put("SD", R.drawable.flag_sd);
        flags.put("TN", R.drawable.flag_tn);
        flags.put("TX", R.drawable.flag_tx);
        flags.put("UT", R.drawable.flag_ut);
        flags.put("VA", R.drawable.flag_va);
        flags.put("VT", R.drawable.flag_vt);
        flags.put("WA", R.drawable.flag_wa);
        flags.put("WI", R.drawable.flag_wi);
        flags.put("WV", R.drawable.flag_wv);
        flags.put("WY", R.drawable.flag_wy);
        flags.put("DC", R.drawable.flag_dc);

        // The lookup key is the abbreviation, while the county query below uses stateCode.
        Integer resId = flags.get(abbreviation);
        if (resId != null && resId != 0)
            this.flag = context.getResources().getDrawable(resId);

        DatabaseHelper database = AppHelper.getDatabase(context);
        // Single quotes in the code are doubled for the SQL literal; String.valueOf turns a null
        // code into the text null instead of throwing.
        String query = "SELECT DISTINCT County FROM codes WHERE State = '"
                + String.valueOf(stateCode).replace("'", "''") + "'";
        Cursor countyCursor = database.query(query);
        // Only the row count is used, and the cursor is closed right after.
        this.countyCount = countyCursor.getCount();
        countyCursor.close();
	}

	public String getName() {
        // The display name comes from localizing stateCode; the stored name field is not used
        // here.
        return this.localizer.getLocalizedName(this.stateCode);
	}

    @Override
    public int compareTo(Object another) {
        // Comparison is by stateCode; any non-State argument throws ClassCastException.
        return this.stateCode.compareTo(((State) another).stateCode);
    }
}
