/*
 * Nulls AppHelper's cached helpers, clears its log list and drops ActivityMain's static adapter
 * and handler. This keeps what one test builds in the shared process from leaking into the next.
 */
package es.garlelor.unitedstateszipcodes;

import app.zipcode.AppHelper;
import es.garlelor.ziplib.ActivityMain;

/** Clears the process-wide caches that AppHelper and ActivityMain keep between tests. */
public final class TestSupport {
    public static void reset() {
        AppHelper.adsConfig = null;
        AppHelper.database = null;
        AppHelper.purchaseManager = null;
        AppHelper.storeConfig = null;
        AppHelper.prefs = null;
        AppHelper.localizer = null;
        AppHelper.entitlements = null;
        AppHelper.logEntries.clear();
        ActivityMain.cityAdapter = null;
        ActivityMain.defaultHandler = null;
    }
}
