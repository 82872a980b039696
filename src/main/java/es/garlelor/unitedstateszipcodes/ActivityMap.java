/*
 * Exposes the library's map screen in this app's package, with onCreate delegating to the base
 * class unchanged.
 */
package es.garlelor.unitedstateszipcodes;

import android.os.Bundle;

public class ActivityMap extends es.garlelor.ziplib.ActivityMap {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
