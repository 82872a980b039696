/*
 * Exposes the library's in-app browser in this app's package, with onCreate delegating to the base
 * class unchanged.
 */
package es.garlelor.unitedstateszipcodes;

import android.os.Bundle;

public class ActivityBrowser extends es.garlelor.ziplib.ActivityBrowser {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
